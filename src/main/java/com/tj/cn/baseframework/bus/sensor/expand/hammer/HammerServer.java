/*
 * Wires up the hammer sensor. A GPIO channel feeds HammerDevice, and its HammerDeviceParser passes
 * each state, unfiltered, to HammerSubject for HammerObserver instances. Only GPIOT7 and GPIOS8
 * build and register a device; any other DeviceTransEnum leaves device null. changeState publishes
 * a toggled value directly, bypassing the parser.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hammer;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpGpio;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpGpioCp;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 振锤
 */
public class HammerServer extends SensorServer<HammerObserver, HammerSubject> {

    private static final String TAG = "HammerServer";
    private HammerDevice device;
    /**
     * Used only by changeState. Starting at 1 means successive toggles publish 0, then 1, then 0.
     */
    private int state = 1;

    public HammerServer(@NonNull String sensorKey, ConnectionParam param, DeviceTransEnum deviceTransEnum) {
        super(sensorKey, new SubjectFactory<HammerSubject>() {
            @Override
            public HammerSubject create() {
                return new HammerSubject();
            }
        });

        HammerDeviceParser parser = new HammerDeviceParser(
                new HammerParserCallback() {
                    @Override
                    public void hammerCallback(int state) {
                        // With no subject the state is dropped, and unlike FillingServer no filter
                        // is applied.
                        if (subject != null) {
                            subject.notifyHammer(state);
                        }
                    }
                });

        if (deviceTransEnum == DeviceTransEnum.GPIOT7) {
            ImpGpio client = new ImpGpio(SensorDeviceRegistry.HAMMER, param);
            device = new HammerDevice(SensorDeviceRegistry.HAMMER, client, parser);
            registerDevice(device);
        }else if (deviceTransEnum == DeviceTransEnum.GPIOS8) {
            ImpGpioCp client = new ImpGpioCp(SensorDeviceRegistry.HAMMER, param);
            device = new HammerDevice(SensorDeviceRegistry.HAMMER, client, parser);
            registerDevice(device);
        }

    }

    /**
     * 模拟变更状态
     */
    public int changeState(){

        if(subject != null){
            // Toggles only when a subject exists; otherwise the last value is returned unchanged.
            state = state == 0 ? 1 : 0;
            subject.notifyHammer(state);
        }

        return state;
    }
}
