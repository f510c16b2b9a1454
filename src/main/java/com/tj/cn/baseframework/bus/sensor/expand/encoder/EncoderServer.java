/*
 * Picks a frame strategy by the change code (0 BTM, 1 JFS, 2 AT, 3 Hall), pairs it with a
 * serial-port or TCP client in an EncoderDevice and registers that device. Each strategy calls
 * encoderNotify back on this object with a decoded reading. The reading is kept as the last one,
 * converted to a length using the stored base, direction and step, and pushed together with the
 * raw reading to observers through the EncoderSubject. clearZero makes the last reading the new
 * base.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * description：管理编码器的串口数据收发与数据解析，推送处理数据
 */
public class EncoderServer extends SensorServer<EncoderObserver, EncoderSubject> implements EncoderParserCallback {

    /**
     * Last reading: set by encoderNotify, smallbig and smallsmall, and read by clearZero.
     */
    private int encoder;
    private int cw;//0 正向  1 反向
    private int base;//初始基准值
    private float step;//单位步进值
    private EncoderDevice encoderDevice;

    /**
     * Reloads step, base and direction from ConfigUtil. The constructor calls it last, and calling
     * it again picks up changed settings.
     */
    public void encodeThreshold(){
        step = ConfigUtil.getInstance().getEncoderUnit();
        base = ConfigUtil.getInstance().getEncoderBase();
        cw = ConfigUtil.getInstance().getEncoderCW();
    }

    public void clearZero(){
        // Storing the base keeps this zero point for the next encodeThreshold call.
        base = encoder ;
        ConfigUtil.getInstance().setEncoderBase(base);
    }


    public EncoderServer(@NonNull String sensorKey, ConnectionParam connectionParam, DeviceTransEnum deviceTransEnum,int change,int deviceAddr) {
        super(sensorKey, new SubjectFactory<EncoderSubject>() {
            @Override
            public EncoderSubject create() {
                return new EncoderSubject();
            }
        });
        MultiSensorStrategy multiSensorStrategy = null;
        // A transport other than SerialPort or TCP registers no device, which leaves encoderDevice
        // null.
        if ( deviceTransEnum == DeviceTransEnum.SerialPort){
            switch (change){
                case 0: multiSensorStrategy = new BTMEncoder(deviceAddr, this);break;
                case 1: multiSensorStrategy = new JFSEncoder(deviceAddr,this);break;
                case 2: multiSensorStrategy = new ATEncoder(deviceAddr,this);break;
                case 3: multiSensorStrategy = new HallEncoder(deviceAddr,this);break;
                default:
            }
            AbsCommunication client = new ImpSerialPort(SensorDeviceRegistry.ENCODER,connectionParam);
            encoderDevice = new EncoderDevice(SensorDeviceRegistry.ENCODER,client, multiSensorStrategy);
            registerDevice(encoderDevice);
        }else if (deviceTransEnum == DeviceTransEnum.TCP){
            switch (change){
                case 0: multiSensorStrategy = new BTMEncoder(deviceAddr,this);break;
                case 1: multiSensorStrategy = new JFSEncoder(deviceAddr,this);break;
                case 2: multiSensorStrategy = new ATEncoder(deviceAddr,this);break;
                case 3: multiSensorStrategy = new HallEncoder(deviceAddr,this);break;
                default:
            }
            AbsCommunication client = new ImpTcpServer(SensorDeviceRegistry.ENCODER,connectionParam);
            encoderDevice = new EncoderDevice(SensorDeviceRegistry.ENCODER,client, multiSensorStrategy);
            registerDevice(encoderDevice);
        }
        encodeThreshold();
    }

    /**
     * 推送编码器值及按基准值换算出的长度
     * @param value 编码器读数
     */
    @Override
    public void encoderNotify(int value) {//当编码器收到新数据消息 处理
        encoder = value;
        if (subject != null) subject.notifyEncoder(value);
        float length = 0.0f;
        // A base of 0 reports a length of 0. Otherwise, with base 1000, step 0.5 and reading 1200,
        // cw 0 gives (1200 - 1000) * 0.5 = 100.0 and cw 1 gives -100.0.
        if (base != 0){
            if (cw == 0) {
                length = length + (encoder - base) * step;
            } else {
                length = length + (base - encoder) * step;
            }
        }
        if (subject != null) subject.notifyLength(length);
    }

    public void zhizhong(){
        // Sends a fixed byte command to the registered device, and does nothing when no device was
        // registered.
        if (encoderDevice != null){
            ByteWrapper byteWrapper = new ByteWrapper();
            byteWrapper.setBytes(new byte[]{0x01,0x06,0x1B,0x59,(byte)0x80,0x00,0x3E,(byte)0xFD});
            encoderDevice.blockWrite(byteWrapper);
        }
    }

    public void smallbig(){
        // Moves the last reading up by a random step of up to about 10, after int truncation. It
        // reports the result like encoderNotify does, except that the length is computed even when
        // base is 0.
        encoder = (int)(encoder + Math.random() * 10);
        if (subject != null) subject.notifyEncoder(encoder);
        float length = 0.0f;
        if (cw == 0) {
            length = length + (encoder - base) * step;
        } else {
            length = length + (base - encoder) * step;
        }
        if (subject != null) subject.notifyLength(length);
    }

    public void smallsmall(){
        // Same as smallbig, but lowers the last reading.
        encoder = (int)(encoder - Math.random() * 10);
        if (subject != null) subject.notifyEncoder(encoder);
        float length = 0.0f;
        if (cw == 0) {
            length = length + (encoder - base) * step;
        } else {
            length = length + (base - encoder) * step;
        }
        if (subject != null) subject.notifyLength(length);
    }

    /**
     * Pushes a length supplied by the caller without the base conversion, and leaves the last
     * reading unchanged.
     */
    public void notifyLength(float value) {
        if (subject != null) subject.notifyLength( value);
    }
}
