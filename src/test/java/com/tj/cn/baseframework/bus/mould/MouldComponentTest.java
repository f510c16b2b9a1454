/*
 * Feeds heading and RTK-fixed position sentences to the GNSS board through a temp file set as its
 * serial port. It checks that the mould component publishes a hammer track moved from the antenna
 * position by the configured mount offsets. A later fix of lower quality must publish nothing. The
 * observer is bound under the key "test" and unbound at the end, so later tests on the shared bus
 * do not feed this queue.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.BusTestSupport;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.tj.cn.baseframework.bus.BusTestSupport.append;
import static com.tj.cn.baseframework.bus.BusTestSupport.take;
import static com.tj.cn.baseframework.bus.BusTestSupport.nmea;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MouldComponentTest {

    @Test
    public void rtkFixedTracksGiveTheHammerPositionWithTheMountOffsets() throws Exception {
        CanBus bus = BusTestSupport.open();
        ConfigUtil config = ConfigUtil.getInstance();
        config.setGnssMoudle("true");
        // The 2 and 1 among these values show up in the assertions below as 2 taken from X and 1
        // taken from height.
        config.setgnssModelSet(0, 0, 0f, 2f, 1f, 0f, 0f);
        config.setBuseAngleModel("true");
        config.setCourseType(0);
        config.setAngleOffset("0");
        File port = File.createTempFile("ttyGnss", "");
        config.setGnssSerial(port.getPath(), 38400, 0);
        config.setGnssTrans(DeviceTransEnum.SerialPort);
        bus.getSsm().initBoardServer();
        bus.getMould().getMould().mouldThreshold();
        // A blocking queue lets the test thread wait for a track that may be published on another
        // thread.
        final BlockingQueue<MouldTrack> tracks = new LinkedBlockingQueue<>();
        bus.getMould().getMould().bindSubject("test", new MouldObserver() {
            @Override
            public void mouldTrackNotify(MouldTrack track) {
                tracks.add(track);
            }
        });

        // The GPHDT heading of 0.0 goes out in the same write as the quality-4 GGA fix; with that
        // heading, the offset lands on X only and Y equals the antenna's Y.
        append(port, (nmea("GPHDT,0.0,T") + nmea("GPGGA,020000.00,3000.0000000,N,10800.0000000,E,4,12,0.9,50.0,M,0.0,M,1.0,0001")).getBytes());
        MouldTrack track = take(tracks);
        assertEquals(track.getX1() - 2, track.getMouldX(), 1e-6);
        assertEquals(track.getY1(), track.getMouldY(), 1e-6);
        assertEquals(track.getH1() - 1, track.getMouldH(), 1e-6);

        // Quality 1 with empty differential fields is a plain GPS fix; poll waits one second and
        // must come back empty.
        append(port, nmea("GPGGA,020001.00,3000.0000000,N,10800.0000000,E,1,12,0.9,50.0,M,0.0,M,,").getBytes());
        assertNull("a fix that is not RTK fixed moves no hammer", tracks.poll(1, TimeUnit.SECONDS));
        bus.getMould().getMould().unBindSubject("test");
    }
}
