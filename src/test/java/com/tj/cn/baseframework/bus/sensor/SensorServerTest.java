/*
 * Drives serial and GPIO sensor servers through plain files. A temporary file takes the place of
 * the serial device: bytes the test appends to it are what the server reads, and what the server
 * sends appears at the same path with ".out" added. Each test builds a server from a "path:baud"
 * ConnectionParam, binds observers that push values and device states into blocking queues, starts
 * the server, feeds input and takes results with BusTestSupport.take. The hall-record test works
 * instead on the files AppEnvironment names, and the hammer test sets GPIO inputs through
 * BusTestSupport.gpio.
 */
package com.tj.cn.baseframework.bus.sensor;

import android.os.Environment;

import com.tj.cn.baseframework.bus.BusTestSupport;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.HallRecordUtil;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerServer;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionObserver;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionServer;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static com.tj.cn.baseframework.bus.BusTestSupport.append;
import static com.tj.cn.baseframework.bus.BusTestSupport.take;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SensorServerTest {
    /**
     * The poll request the tension server is expected to send. It is compared byte for byte with
     * the start of the ".out" file.
     */
    private static final byte[] TENSION_REQUEST = {0x01, 0x03, 0x00, 0x03, 0x00, 0x01, 0x74, 0x0A};

    @Test
    public void aPolledSerialSensorParsesFramesCutAcrossChunks() throws Exception {
        File port = File.createTempFile("ttyTension", "");
        // The address is the device path and the baud rate separated by a colon.
        ConnectionParam param = new ConnectionParam(port.getPath() + ":9600");
        // A 100 ms poll period, which the 350 ms sleep below relies on to see at least two
        // requests.
        param.setPeriod(100);
        TensionServer server = new TensionServer("SSM_TENSION", param, DeviceTransEnum.SerialPort);
        final BlockingQueue<Float> values = new LinkedBlockingQueue<>();
        final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        server.bindSubject("test", new TensionObserver() {
            @Override
            public void tensionValue(float tension) {
                values.add(tension);
            }
        });
        server.bindDeviceObserver("test", new SensorDeviceObserver() {
            @Override
            public void deviceStateNotify(SensorDeviceState state) {
                states.add(state.getType());
            }
        });
        server.start();
        // The states observer was bound before start, so CONNECT, the first state reported, is not
        // missed.
        assertEquals(DeviceStateEnum.CONNECT.getType(), (int) take(states));

        // The reply is split across two appends with a pause between them, so one read sees only
        // the first four bytes. The server must keep those and join them with the rest before
        // parsing.
        append(port, new byte[]{0x01, 0x04, 0x04, 0x00});
        Thread.sleep(100);
        append(port, new byte[]{0x00, 0x01, 0x2C, 0x00, 0x01});
        // The two chunks together must give a single reading of 300.
        assertEquals(300f, take(values), 0f);
        // RECV is the next state after CONNECT once data has come in.
        assertEquals(DeviceStateEnum.RECV.getType(), (int) take(states));

        // At a 100 ms period, 350 ms allows three or more polls. The check asks only for two whole
        // requests.
        Thread.sleep(350);
        byte[] written = Files.readAllBytes(new File(port.getPath() + ".out").toPath());
        assertTrue(written.length >= 2 * TENSION_REQUEST.length);
        byte[] first = new byte[TENSION_REQUEST.length];
        // Only the first request is compared. Later bytes may be cut short if a poll is being
        // written while the file is read.
        System.arraycopy(written, 0, first, 0, first.length);
        assertArrayEquals(TENSION_REQUEST, first);
        server.stop();
    }

    /**
     * Builds an encoder server of the given type on a fresh file port, feeds it one frame and
     * returns the first count it reports. The server is stopped in finally whether take returns or
     * throws.
     */
    private static int firstReading(int type, byte[] frame) throws Exception {
        File port = File.createTempFile("ttyEncoder", "");
        ConnectionParam param = new ConnectionParam(port.getPath() + ":9600");
        param.setPeriod(100);
        // type selects which reply format the server parses.
        EncoderServer server = new EncoderServer("SSM_ENCODER", param, DeviceTransEnum.SerialPort, type, 1);
        final BlockingQueue<Integer> values = new LinkedBlockingQueue<>();
        server.bindSubject("test", new EncoderObserver() {
            @Override
            public void notifyEncoder(int value) {
                values.add(value);
            }
        });
        server.start();
        append(port, frame);
        try {
            return take(values);
        } finally {
            server.stop();
        }
    }

    @Test
    public void encodersReportTheirCountFromOneWholeReplyWithItsSign() throws Exception {
        // Three formats: a text reply with an explicit minus sign, a binary reply expected to read
        // 0x1234, and a text reply with no sign giving a positive 1000.
        assertEquals(-150, firstReading(1, "X01>-0000150\r".getBytes()));
        assertEquals(0x1234, firstReading(3, new byte[]{0x01, 0x03, 0x04, 0x00, 0x01, 0x12, 0x34, 0x00, 0x00}));
        assertEquals(1000, firstReading(0, "@01#00001000 ".getBytes()));
    }

    @Test
    public void theHallRecordIsRestoredFromItsBackupAndKeptInItsOwnFile() throws Exception {
        File record = new File(AppEnvironment.getHallRecordPath());
        File backup = new File(AppEnvironment.getHallRecordBackPath());
        File config = new File(AppEnvironment.getConfigFilePath());
        // Deleting the record makes init fall back to the backup file.
        record.delete();
        backup.getParentFile().mkdirs();
        Files.write(backup.toPath(), "encoderHallRecord=4321\n".getBytes());
        // A snapshot of the shared config file, or null when the file is absent, used to prove
        // that setRecord leaves it untouched.
        byte[] settings = config.exists() ? Files.readAllBytes(config.toPath()) : null;
        HallRecordUtil.init();
        // init restored the value written to the backup, 4321.
        assertEquals(4321, HallRecordUtil.getInstance().getRecord());
        assertTrue(HallRecordUtil.getInstance().setRecord(555));
        // assertArrayEquals treats two nulls as equal, so a config file that did not exist before
        // must still not exist.
        assertArrayEquals(settings, config.exists() ? Files.readAllBytes(config.toPath()) : null);
        // ISO-8859-1 maps each byte to exactly one character, so the search works whatever else
        // the file holds.
        assertTrue(new String(Files.readAllBytes(record.toPath()), "ISO-8859-1").contains("encoderHallRecord=555"));
    }

    @Test
    public void aMissingDevicePathFails() throws Exception {
        // A path that does not exist cannot be opened, and FAIL is the state expected first.
        TensionServer server = new TensionServer("SSM_TENSION",
                new ConnectionParam("/no/such/tty:9600"), DeviceTransEnum.SerialPort);
        final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        server.bindDeviceObserver("test", new SensorDeviceObserver() {
            @Override
            public void deviceStateNotify(SensorDeviceState state) {
                states.add(state.getType());
            }
        });
        server.start();
        assertEquals(DeviceStateEnum.FAIL.getType(), (int) take(states));
        server.stop();
    }

    @Test
    public void aVendorGpioInputReachesTheHammerObserver() throws Exception {
        // Pin 3 reads 0 before the server starts.
        BusTestSupport.gpio("3=0\n", 0);
        // "3:0" follows the same pin numbering as the "3=0" input line, and a 50 ms period sets
        // how often the pin is read.
        ConnectionParam param = new ConnectionParam("3:0");
        param.setPeriod(50);
        HammerServer server = new HammerServer("SSM_HAMMER", param, DeviceTransEnum.GPIOS8);
        final BlockingQueue<Integer> values = new LinkedBlockingQueue<>();
        server.bindSubject("test", new HammerObserver() {
            @Override
            public void hammerValue(int state) {
                values.add(state);
            }
        });
        server.start();
        // An input level of 0 is reported as hammer value 1, so the observer sees the inverse of
        // the pin.
        assertEquals(1, (int) take(values));
        BusTestSupport.gpio("3=1\n", 0);
        int value;
        // Readings still queued from level 0 are drained until the change to pin level 1 shows up
        // as value 0.
        do {
            value = take(values);
        } while (value == 1);
        assertEquals(0, value);
        server.stop();
        assertTrue(Environment.getExternalStorageDirectory().exists());
    }
}
