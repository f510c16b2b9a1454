/*
 * Wires up the Hall sensor. An XYKJ07M18HallParser reports data and direction to a callback that
 * forwards both, unfiltered, to HallSubject for HallObserver instances. The transport is either a
 * serial port or a TCP client; any other DeviceTransEnum leaves device null and registers nothing.
 * The constructor ends by loading block from ConfigUtil, and the test methods publish fixed
 * readings straight to observers.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 传感器服务:霍尔
 * 支持设备:XYKJ07M_18
 * 传输方式: 串口 / TCP
 */
public class HallServer extends SensorServer<HallObserver, HallSubject> {

    private XYKJ07M18HallDevice device;

    /**
     * Holds 0 only until the constructor's hallThreshold call replaces it with the configured
     * value.
     */
    private int block = 0;

    public HallServer(@NonNull String sensorName, ConnectionParam param, DeviceTransEnum deviceTransEnum) {
        super(sensorName, new SubjectFactory<HallSubject>() {
            @Override
            public HallSubject create() {
                return new HallSubject();
            }
        });

        HallParserCallback parserCallback = new HallParserCallback() {
            @Override
            public void hallCallback(int data, int direction) {
                // Readings that arrive while subject is null are dropped.
                if (subject != null){
                    subject.notifyHall(data, direction);
                }
            }
        };

        XYKJ07M18HallParser parser = new XYKJ07M18HallParser(SensorDeviceRegistry.HALL, parserCallback);
        if (deviceTransEnum == DeviceTransEnum.SerialPort) {
            ImpSerialPort communication = new ImpSerialPort(SensorDeviceRegistry.HALL, param);
            device = new XYKJ07M18HallDevice(SensorDeviceRegistry.HALL, communication, parser);
            registerDevice(device);
        }else if (deviceTransEnum == DeviceTransEnum.TCP){
            ImpTcpClient communication = new ImpTcpClient(SensorDeviceRegistry.HALL, param);
            device = new XYKJ07M18HallDevice(SensorDeviceRegistry.HALL, communication, parser);
            registerDevice(device);
        }

        hallThreshold();
    }

    /**
     * Rereads block from ConfigUtil on each call, so a later call picks up whatever the
     * configuration returns at that time.
     */
    public void hallThreshold(){
        block = ConfigUtil.getInstance().getHallBlock();
    }


    /**
     * Publishes data 0 with direction 1 without going through the parser; test2 and test3 do the
     * same with directions 2 and 0.
     */
    public void test1(){
        if (subject != null){
            subject.notifyHall(0, 1);
        }
    }

    public void test2(){
        if (subject != null){
            subject.notifyHall(0, 2);
        }
    }

    public void test3(){
        if (subject != null){
            subject.notifyHall(0, 0);
        }
    }

}
