/*
 * Builds a server holding one Sixents differential SDK device, registered under
 * KEY_DIFFSDK_DEVICE, which DiffSDKInputBridge looks up with getDevice. The constructor gives the
 * superclass a factory that returns a new SixentsSubject on each create call. It then pairs an
 * ImpApi built on the given connection parameters with a DefaultSensorParser to make the device
 * and register it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdkcors;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DefaultSensorParser;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpApi;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class SixentsServer extends SensorServer<SixentsObserver, SixentsSubject> {
    /**
     * The same string names the ImpApi and the device, and it is the key bridges use to look the
     * device up.
     */
    public static final String KEY_DIFFSDK_DEVICE = "SIXENTS";//差分SDK设备name
    private SixentsDevice device;

    public SixentsServer(@NonNull String serverKey, ConnectionParam param, DeviceTransEnum transEnum) {
        super(serverKey, new SubjectFactory<SixentsSubject>() {
            @Override
            public SixentsSubject create() {
                return new SixentsSubject();
            }
        });

        ImpApi common = new ImpApi(KEY_DIFFSDK_DEVICE, param);
        MultiSensorStrategy sixentsCase = new DefaultSensorParser();
        device = new SixentsDevice(KEY_DIFFSDK_DEVICE, common, sixentsCase);
        registerDevice(device);
    }
}
