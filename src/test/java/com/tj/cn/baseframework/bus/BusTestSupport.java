/*
 * Shared fixtures for bus tests. It opens the CanBus once through the start screen, sets a temp
 * file as the GNSS serial port and feeds it NMEA sentences with valid checksums, and writes GPIO
 * levels to the file CPVxProtocolProxy.levelsFile returns. It also starts an in-memory MQTT broker
 * on a free local port and inserts zone rows through the DAO. board() calls open() itself, so it
 * works whether or not a test has already opened the bus.
 */
package com.tj.cn.baseframework.bus;

import android.content.ContentValues;

import com.cpdevice.cpcomm.proto.CPVxProtocolProxy;
import com.fenrania.heavyDynamic.ui.activity.SplashScreenActivity;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The bus is one per process, as in the app: the start screen opens it once and it stays open.
 */
public class BusTestSupport {
    /**
     * Set once under the class lock; later calls skip the start screen and return the instance the
     * first call created.
     */
    private static boolean opened;

    public static synchronized CanBus open() {
        if (!opened) {
            Robolectric.buildActivity(SplashScreenActivity.class).create();
            opened = true;
        }
        return CanBus.Instance();
    }

    public static void append(File file, byte[] bytes) throws IOException {
        // The true flag opens the file in append mode, so each call adds after the bytes already
        // written instead of truncating them.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(bytes);
        }
    }

    public static <T> T take(BlockingQueue<T> queue) throws InterruptedException {
        // Waits up to five seconds; poll returns null on timeout, which is turned into an
        // assertion failure.
        T value = queue.poll(5, TimeUnit.SECONDS);
        if (value == null) {
            throw new AssertionError("nothing arrived");
        }
        return value;
    }

    /**
     * Stores a local pile zone.
     */
    public static void zone(final String id, final String name) {
        // With REPLACE, storing an id that already exists overwrites that zone's row instead of
        // failing.
        new PilingZoneDaoImpl().insert(new SqlParam.Builder("PilingZoneModel").build(), Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int index) {
                ContentValues values = new ContentValues();
                values.put("SiteIntervalId", id);
                values.put("PilingZoneName", name);
                values.put("Type", 0);
                return values;
            }
        });
    }

    public static int freePort() throws IOException {
        // Port 0 makes the OS pick any free port; try-with-resources closes the socket on return
        // so the broker can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /**
     * An MQTT broker on 127.0.0.1 at the port.
     */
    public static Server broker(int port) throws IOException {
        Properties properties = new Properties();
        // Binding only to the loopback address, with anonymous clients allowed and persistence
        // off, keeps the broker local and in memory with no login step.
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(properties));
        return broker;
    }

    public static String nmea(String body) {
        // XOR of every character between '$' and '*', written as two upper-case hex digits and
        // followed by CR LF; for example, body "A" (0x41) gives "$A*41\r\n".
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return String.format("$%s*%02X\r\n", body, sum);
    }

    /**
     * Sets the vendor board's GPIO inputs ("input=level" lines), then runs the main looper for the
     * given time.
     */
    public static void gpio(String levels, long wait) throws Exception {
        File file = CPVxProtocolProxy.levelsFile();
        file.getParentFile().mkdirs();
        // Files.write truncates by default, so the lines passed here replace every level written
        // before.
        Files.write(file.toPath(), levels.getBytes());
        // Idles in 50 ms steps: a wait of 0 returns right after writing, and a wait of 120 runs
        // three rounds.
        for (long waited = 0; waited < wait; waited += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * The GNSS board on a fresh stand-in serial port, the hammer position taken at the antenna.
     */
    public static File board() throws Exception {
        ConfigUtil config = ConfigUtil.getInstance();
        config.setGnssMoudle("false");
        config.setBuseAngleModel("false");
        File port = File.createTempFile("ttyGnss", "");
        config.setGnssSerial(port.getPath(), 38400, 0);
        config.setGnssTrans(DeviceTransEnum.SerialPort);
        // The port, baud rate and transport are stored first, then the board server is started
        // with them in place.
        open().getSsm().initBoardServer();
        CanBus.Instance().getMould().getMould().mouldThreshold();
        return port;
    }

    /**
     * RTK-fixed positions at the latitude on 108°E, one every 100 ms.
     */
    public static void fixes(File port, String latitude, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Fix quality 4 in a GGA sentence is RTK fixed; 10800.0000000,E is 108°00' in NMEA's
            // dddmm.mmmm form, and the latitude is expected in the same form.
            append(port, nmea("GPGGA,020000.00," + latitude + ",N,10800.0000000,E,4,12,0.9,50.0,M,0.0,M,1.0,0001").getBytes());
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // A final idle lets work posted after the last sentence run before the caller checks
        // results.
        ShadowLooper.idleMainLooper();
    }
}
