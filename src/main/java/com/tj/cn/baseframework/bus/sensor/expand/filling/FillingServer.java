/*
 * Wires up the filling-machine sensor. A GPIO channel feeds FillingDevice, and its
 * FillingDeviceParser emits states that pass through a RecycleQueue filter before FillingSubject
 * publishes them to FillingObserver instances. Only the GPIOT7 and GPIOS8 transports build and
 * register a device; any other DeviceTransEnum leaves device null and registers nothing.
 * changeState publishes a toggled value straight to observers, skipping both the parser and the
 * filter.
 */
package com.tj.cn.baseframework.bus.sensor.expand.filling;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpGpio;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpGpioCp;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 灌装机
 */
public class FillingServer extends SensorServer<FillingObserver, FillingSubject> {

    private static final String TAG = "FillingServer";
    /**
     * Shared by every parser callback. Observers receive the value autoFilter returns, cast to
     * int, rather than the raw parsed state.
     */
    private RecycleQueue filterQueue = new RecycleQueue(5, 3);
    private FillingDevice device;
    /**
     * Only changeState reads and writes this field. It starts at 1, so the first toggle publishes
     * 0.
     */
    private int state = 1;

    public FillingServer(@NonNull String sensorKey, ConnectionParam param, DeviceTransEnum deviceTransEnum) {
        super(sensorKey, new SubjectFactory<FillingSubject>() {
            @Override
            public FillingSubject create() {
                return new FillingSubject();
            }
        });

        FillingDeviceParser parser = new FillingDeviceParser(
                new FillingParserCallback() {
                    @Override
                    public void fillingCallback(int state) {
                        int cur = (int) filterQueue.autoFilter(state);

                        if (subject != null) {
                            subject.notifyFilling(cur);
                        }
                    }
                });

        if (deviceTransEnum == DeviceTransEnum.GPIOT7) {
            ImpGpio client = new ImpGpio(SensorDeviceRegistry.FILLING, param);
            device = new FillingDevice(SensorDeviceRegistry.FILLING, client, parser);
            registerDevice(device);
        }else if (deviceTransEnum == DeviceTransEnum.GPIOS8) {
            ImpGpioCp client = new ImpGpioCp(SensorDeviceRegistry.FILLING, param);
            device = new FillingDevice(SensorDeviceRegistry.FILLING, client, parser);
            registerDevice(device);
        }

    }

    /**
     * 模拟变更状态
     */
    public int changeState(){

        if(subject != null){
            // The toggle happens only when a subject exists; with none, the current value is
            // returned unchanged.
            state = state == 0 ? 1 : 0;
            subject.notifyFilling(state);
        }

        return state;
    }
}
