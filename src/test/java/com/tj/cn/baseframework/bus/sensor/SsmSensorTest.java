/*
 * Writes each sensor's settings into ConfigUtil and asks the SsmNode to init it, then checks what
 * reaches the observers and what the server writes back. File ports work as in the other sensor
 * tests: appended bytes are input, and the path plus ".out" collects output. The tests cover NMEA
 * parsing into plane coordinates and satellite maps, and NTRIP and SDK corrections against a local
 * NtripCaster. They also cover a polled hall sensor releasing its port, CAN inclination with
 * zeroing, and current and depth sensors. Several tests set their transport back to CLOSE and
 * re-init, so that server does not keep running into later tests.
 */
package com.tj.cn.baseframework.bus.sensor;

import com.tj.cn.baseframework.bus.BusTestSupport;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.SSM.ServerNodeObserver;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.Depth.DepthObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import caster.NtripCaster;

import static com.tj.cn.baseframework.bus.BusTestSupport.append;
import static com.tj.cn.baseframework.bus.BusTestSupport.nmea;
import static com.tj.cn.baseframework.bus.BusTestSupport.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sensors started from their settings by SsmNode, as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class SsmSensorTest {
    /**
     * Bytes the caster serves for the mountpoint. The test only looks for them, unchanged, in the
     * radio port's output.
     */
    private static final byte[] RTCM = {(byte) 0xD3, 0x00, 0x03, 0x3E, (byte) 0xD0, 0x00, 0x11, 0x22, 0x33};

    /**
     * A fix at 30°N 108°E with quality 4 and altitude 50.0 m, made into a full sentence by nmea.
     * It feeds the board, the caster upload and the depth sensor.
     */
    private static final String GGA = nmea("GPGGA,020000.00,3000.0000000,N,10800.0000000,E,4,12,0.9,50.0,M,-10.0,M,1.0,0001");

    /**
     * Fetches the SsmNode through BusTestSupport.open on every call.
     */
    private static SsmNode ssm() {
        return BusTestSupport.open().getSsm();
    }

    private static File port(String name) throws Exception {
        return File.createTempFile(name, "");
    }

    /**
     * The device's states as the bus reports them, from before its server starts.
     */
    private static BlockingQueue<Integer> states(final String deviceKey) {
        // The observer is bound to the node before any server starts, so early CONNECT or FAIL
        // states are caught. States of other devices are dropped by the key check.
        final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        ssm().bindSubject("test", new ServerNodeObserver() {
            @Override
            public void notifyDeviceState(SensorDeviceState state) {
                if (deviceKey.equals(state.getDeviceKey())) {
                    states.add(state.getType());
                }
            }
        });
        return states;
    }

    private static boolean contains(File file, byte[] part) throws Exception {
        // Decoding both sides as ISO-8859-1 turns bytes into characters one for one, so contains
        // finds a byte sequence. A missing file counts as not containing it.
        return file.exists() && new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains(new String(part, "ISO-8859-1"));
    }

    private static void waitFor(File file, byte[] part) throws Exception {
        // Checks up to 100 times at 50 ms intervals, about 5 s in all, then asserts so that a
        // timeout fails with the file's name.
        for (int i = 0; i < 100 && !contains(file, part); i++) {
            Thread.sleep(50);
        }
        assertTrue(file + " lacks what was sent", contains(file, part));
    }

    @Test
    public void anNmeaFeedGivesPlaneCoordinatesSatellitesAndTheCorrectRate() throws Exception {
        File port = port("ttyGnss");
        ConfigUtil.getInstance().setGnssSerial(port.getPath(), 38400, 0);
        ConfigUtil.getInstance().setGnssTrans(DeviceTransEnum.SerialPort);
        // Builds the board server from the settings just written. It must exist before
        // get("SSM_BOARD") below.
        ssm().initBoardServer();
        final BlockingQueue<BoardTrack> tracks = new LinkedBlockingQueue<>();
        final BlockingQueue<GSVMapEvent> satellites = new LinkedBlockingQueue<>();
        final BlockingQueue<float[]> rates = new LinkedBlockingQueue<>();
        ssm().get("SSM_BOARD").bindSubject("test", new BoardTrackObserver() {
            @Override
            public void trackNotify(BoardTrack track) {
                tracks.add(track);
            }

            @Override
            public void gsvNotify(GSVMapEvent gsv) {
                satellites.add(gsv);
            }

            @Override
            public void rightRate(float rate, int count) {
                rates.add(new float[]{rate, count});
            }
        });
        // A single append carries, in order: a GSA listing satellites 05 and 12 as used, a
        // two-part GPS GSV naming five satellites, a one-part BeiDou GSV naming one, a GGA at 40°N
        // with a hand-written checksum of 00, and finally the valid GGA.
        append(port, (nmea("GPGSA,A,3,05,12,,,,,,,,,,,1.8,0.9,1.5")
                + nmea("GPGSV,2,1,05,05,45,120,44,12,30,200,40,15,10,300,30,18,60,050,45")
                + nmea("GPGSV,2,2,05,20,15,090,35")
                + nmea("BDGSV,1,1,01,07,50,180,41")
                + "$GPGGA,020000.00,4000.0,N,10800.0,E,4,12,0.9,50.0,M,-10.0,M,1.0,0001*00\r\n"
                + GGA).getBytes());

        // This first track comes from the valid sentence. A Y1 of 500000 m, the usual false
        // easting, places the fix on the projection's central meridian at 108°E.
        BoardTrack track = take(tracks);
        assertEquals(4, track.getGpsQualitylnd1());
        assertEquals(3320113.4, track.getX1(), 1.0);
        assertEquals(500000.0, track.getY1(), 0.01);
        // The first satellite event holds the five GPS satellites once both GSV parts are in.
        assertEquals(5, take(satellites).mMap.size());
        // The next event adds the BeiDou satellite, giving six seen. The entries read below show
        // one satellite marked used, one not, and the BeiDou SNR of 41 from its GSV.
        GSVMapEvent all = take(satellites);
        assertEquals(6, all.mSeenSatNum);
        assertTrue(all.mMap.get(1005).mUsed);
        assertFalse(all.mMap.get(1015).mUsed);
        assertEquals(41f, all.mMap.get(4007).mSnr, 0f);
        float[] rate = take(rates);
        assertEquals(6, (int) rate[1]);
        assertEquals(5f / 6, rate[0], 1e-6);
        // Nothing more reached the track queue, so the 40°N sentence with checksum 00 gave no fix.
        assertTrue("the bad sentence made no fix", tracks.isEmpty());
    }

    /**
     * Writes the same user, password and mountpoint into both the NTRIP and the SDK settings, so
     * either correction path uses them.
     */
    private static void login(ConfigUtil config, String password) {
        NtripParam param = new NtripParam();
        param.setUserId("user");
        param.setPwd(password);
        param.setMountpoint("RTCM33");
        config.setDiffNtrip(param);
        config.setSixentsAk("user");
        config.setSixentsAs(password);
        config.setSixentsMount("RTCM33");
    }

    /**
     * A wrong password first fails; the right one then saved, as the device page saves it, is used.
     */
    private void correctionsReachTheReceiver(String password, DeviceTransEnum ntrip, DeviceTransEnum sdk,
                                             String serverKey, String deviceKey) throws Exception {
        // Bound first, so the device's FAIL after a wrong password is not missed.
        BlockingQueue<Integer> states = states(deviceKey);
        // The caster listens on a free port and is set up with the mountpoint, the account and the
        // correct password.
        NtripCaster caster = new NtripCaster(0, "RTCM33", "user", "secret", RTCM);
        File gnss = port("ttyGnss");
        File radio = port("ttyRadio");
        ConfigUtil config = ConfigUtil.getInstance();
        config.setGnssSerial(gnss.getPath(), 38400, 0);
        config.setGnssTrans(DeviceTransEnum.SerialPort);
        config.setRadioSerial(radio.getPath(), 38400, 0);
        config.setRadioTrans(DeviceTransEnum.SerialPort);
        login(config, password);
        // Both the NTRIP and the SDK paths point at the same local caster. The ntrip and sdk
        // transports decide which of them runs.
        config.setDiffSerial("127.0.0.1", caster.getPort());
        config.setDiffTrans(ntrip);
        config.setSixentsSerial("127.0.0.1", caster.getPort());
        config.setSixentsTrans(sdk);
        // Starts every configured sensor together.
        ssm().openSensors();
        try {
            // With a wrong password, the test waits past any other states until FAIL. It then
            // saves the right login and re-inits both correction servers so they read the new
            // settings.
            if (!"secret".equals(password)) {
                int state;
                do {
                    state = take(states);
                } while (state != DeviceStateEnum.FAIL.getType());
                login(config, "secret");
                ssm().initCrosServer();
                ssm().initSixentsServer();
            }
            // Looked up after any re-init, so this is the server holding the saved login.
            SensorServer server = ssm().get(serverKey);
            // Appends the GGA every 100 ms, up to 20 times, until the caster has received a
            // position line from the correction path.
            for (int i = 0; i < 20 && caster.getGgaLines().isEmpty(); i++) {
                append(gnss, GGA.getBytes());
                Thread.sleep(100);
            }
            // The caster must have received the sentence as written, apart from the line ending
            // that trim removes.
            assertEquals(GGA.trim(), caster.getGgaLines().get(0));
            // Corrections from the caster must come out unchanged on the radio port.
            waitFor(new File(radio.getPath() + ".out"), RTCM);
            assertEquals(deviceKey, server.getDevice(deviceKey).getDeviceKey());
        } finally {
            // Cleanup runs even after a failure. It unbinds the observer, closes the caster, sets
            // both correction transports to CLOSE and re-inits them so no correction server keeps
            // running.
            ssm().unBindSubject("test");
            caster.close();
            config.setDiffTrans(DeviceTransEnum.CLOSE);
            config.setSixentsTrans(DeviceTransEnum.CLOSE);
            ssm().initCrosServer();
            ssm().initSixentsServer();
        }
    }

    @Test
    public void ntripCorrectionsFromTheCasterReachTheReceiver() throws Exception {
        // Right password over plain NTRIP, so the wait for FAIL is skipped.
        correctionsReachTheReceiver("secret", DeviceTransEnum.TCP, DeviceTransEnum.CLOSE, "SSM_CROS", "NTRIP");
    }

    @Test
    public void aWrongCasterPasswordFailsUntilTheRightOneIsSaved() throws Exception {
        // Starts with a wrong password on the NTRIP path.
        correctionsReachTheReceiver("wrong", DeviceTransEnum.TCP, DeviceTransEnum.CLOSE, "SSM_CROS", "NTRIP");
    }

    @Test
    public void sdkCorrectionsReachTheReceiverOnceTheRightSecretIsSaved() throws Exception {
        // The same flow on the SDK path, with NTRIP closed.
        correctionsReachTheReceiver("wrong", DeviceTransEnum.CLOSE, DeviceTransEnum.SDK, "SSM_SIXENTS", "SIXENTS");
    }

    @Test
    public void aPolledHallSensorGivesCountAndDirectionAndReleasesItsPort() throws Exception {
        File port = port("ttyHall");
        ConfigUtil.getInstance().setHallSerial(port.getPath(), 9600);
        ConfigUtil.getInstance().setHallTrans(DeviceTransEnum.SerialPort);
        ssm().initHallServer();
        final BlockingQueue<int[]> values = new LinkedBlockingQueue<>();
        ssm().get("SSM_HALL").bindSubject("test", new HallObserver() {
            @Override
            public void hallValue(int data, int direction) {
                values.add(new int[]{data, direction});
            }
        });
        // The poll request must be written before a reply is appended, so the reply answers a
        // request already sent.
        waitFor(new File(port.getPath() + ".out"), new byte[]{0x01, 0x03, 0x1B, 0x58, 0x00, 0x02, 0x43, 0x3C});
        // This read carries one byte after the reply, and the server still reports count 300 and
        // direction 2.
        append(port, new byte[]{0x01, 0x03, 0x04, 0x00, 0x02, 0x01, 0x2C, 0x00, 0x00, 0x01});
        int[] value = take(values);
        assertEquals(300, value[0]);
        assertEquals(2, value[1]);
        // a read that holds one whole reply and no more
        append(port, new byte[]{0x01, 0x03, 0x04, 0x00, 0x01, 0x01, (byte) 0xF4, 0x00, 0x00});
        value = take(values);
        assertEquals(500, value[0]);

        String address = port.getPath() + ":9600";
        // While the hall server holds the port, the node reports its address as occupied, even
        // when asked with the key TENSION.
        assertTrue(ssm().isOccuption(address, "TENSION"));
        // Closing the transport and re-initing removes the server and frees the address.
        ConfigUtil.getInstance().setHallTrans(DeviceTransEnum.CLOSE);
        ssm().initHallServer();
        assertEquals(null, ssm().get("SSM_HALL"));
        assertFalse(ssm().isOccuption(address, "TENSION"));
    }

    @Test
    public void canInclinationGivesAnglesAndZeroes() throws Exception {
        File bus = port("can");
        ConfigUtil config = ConfigUtil.getInstance();
        // The CAN bus is a file too. Appended lines of "id#hexdata" are received frames, and
        // frames the server sends land in ".out" in the same text form.
        config.setAngleSerial(bus.getPath(), 250000);
        config.setAngleType(0);
        // Both zero offsets start at 0.
        config.setAngleX("0");
        config.setAngleY("0");
        config.setAngleTrans(DeviceTransEnum.CAN);
        ssm().initInclinationServer();
        InclinationServer server = (InclinationServer) ssm().get("SSM_INCLINATION");
        final BlockingQueue<float[]> angles = new LinkedBlockingQueue<>();
        server.bindSubject("test", new InclinationObserver() {
            @Override
            public void notifyAngle(float x, float y, float z, float vertical) {
                angles.add(new float[]{x, y, vertical});
            }
        });
        append(bus, "701#05\n181#F4010000A4FEFFFF\n".getBytes());
        float[] angle = take(angles);
        assertEquals(0.5f, angle[0], 1e-6);
        assertEquals(-0.348f, angle[1], 1e-6);
        // By now the server must also have sent frame 000#0101 on the bus.
        waitFor(new File(bus.getPath() + ".out"), "000#0101".getBytes());
        // clearZero produces one reading of its own, which is taken and discarded.
        server.clearZero();
        take(angles);
        // The same frame now reads 0 on both axes, because its own angles became the zero.
        append(bus, "181#F4010000A4FEFFFF\n".getBytes());
        angle = take(angles);
        assertEquals(0f, angle[0], 1e-6);
        assertEquals(0f, angle[1], 1e-6);
        // a tilt above one degree is reported as measured: 2.5 less the zero's 0.5
        append(bus, "181#C4090000A4FEFFFF\n".getBytes());
        assertEquals(2f, take(angles)[0], 1e-6);
        // Closing the transport and re-initing stops the CAN server for later tests.
        config.setAngleTrans(DeviceTransEnum.CLOSE);
        ssm().initInclinationServer();
    }

    @Test
    public void currentAndDepthAntennaReachTheirObservers() throws Exception {
        File current = port("ttyCurrent");
        File depth = port("ttyDepth");
        ConfigUtil config = ConfigUtil.getInstance();
        config.setElectricSerial(current.getPath(), 9600);
        config.setElectricTrans(DeviceTransEnum.SerialPort);
        config.setDepthSerial(depth.getPath(), 9600);
        config.setDepthTrans(DeviceTransEnum.SerialPort);
        ssm().initElectricServer();
        ssm().initDepthServer();
        final BlockingQueue<Float> amperes = new LinkedBlockingQueue<>();
        final BlockingQueue<Double> heights = new LinkedBlockingQueue<>();
        ssm().get("SSM_ELECTRIC").bindSubject("test", new ElectricObserver() {
            @Override
            public void notifyElectric(float electric) {
                amperes.add(electric);
            }
        });
        ssm().get("SSM_DEPTH").bindSubject("test", new DepthObserver() {
            @Override
            public void notifyDepth(double b, double l, double h, int qos) {
                heights.add(h);
            }
        });
        // The current sensor polls first, and its request must appear before the reply is
        // appended.
        waitFor(new File(current.getPath() + ".out"), new byte[]{0x01, 0x04, 0x00, 0x00, 0x00, 0x02, 0x71, (byte) 0xCB});
        append(current, new byte[]{0x01, 0x04, 0x04, 0x00, 0x00, 0x13, (byte) 0x88, 0x00, 0x00});
        // The depth antenna gets the same GGA. h comes out as the sentence's altitude field, 50.0,
        // with the -10.0 geoid separation not added.
        append(depth, GGA.getBytes());
        assertEquals(5f, take(amperes), 1e-6);
        assertEquals(50.0, take(heights), 1e-9);
    }
}
