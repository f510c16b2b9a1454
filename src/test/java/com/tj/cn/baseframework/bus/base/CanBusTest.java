/*
 * Checks that opening the shared bus leaves the Ssm, process, track, strategy and IoT nodes, and
 * the ConfigUtil singleton, all non-null.
 */
package com.tj.cn.baseframework.bus.base;

import com.tj.cn.baseframework.bus.BusTestSupport;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CanBusTest {

    @Test
    public void openingTheBusOpensEveryNode() {
        // Goes through the shared open, so if another test has already opened the bus, this checks
        // that same instance.
        CanBus bus = BusTestSupport.open();
        assertNotNull(bus.getSsm());
        assertNotNull(bus.getProcess());
        assertNotNull(bus.getTrack());
        assertNotNull(bus.getStrategy());
        assertNotNull(bus.getIot().getIotComponent());
        assertNotNull(ConfigUtil.getInstance());
    }
}
