/*
 * Wires one Modbus current transmitter into the sensor bus. A framing strategy finds replies in
 * the byte stream, decodes them and notifies observers through subject. The poll request is
 * registered on the strategy. The strategy and a serial or TCP client, chosen by the transport,
 * make up the single device "ELECTRIC" registered on the server.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 传感器服务:电流
 * The current transmitter at Modbus address 1 is polled with "read input registers 0-1"
 * (01 04 0000 0002 CRC) and answers 01 04 04, the current in mA as a signed 32-bit big-endian
 * value, then the CRC. Observers get amperes.
 */
public class ElectricServer extends SensorServer<ElectricObserver, Subject<ElectricObserver>> {
    private static final byte[] REQUEST = {0x01, 0x04, 0x00, 0x00, 0x00, 0x02, 0x71, (byte) 0xCB};

    public ElectricServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<Subject<ElectricObserver>>() {
            @Override
            public Subject<ElectricObserver> create() {
                return new Subject<>();
            }
        });
        // No parser callback is given (null); readings go out only through subject.notifySubject
        // in parserFrame.
        MultiSensorStrategy parser = new MultiSensorStrategy(SensorDeviceRegistry.ELECTRIC, null) {
            @Override
            public int searchHeader(byte[] bytes, int fromCursor) {
                // The bound i + 2 < length keeps all three header bytes inside the buffer, so the
                // last two positions are never tried as a start.
                for (int i = fromCursor; i + 2 < bytes.length; i++) {
                    if (bytes[i] == 0x01 && bytes[i + 1] == 0x04 && bytes[i + 2] == 0x04) {
                        return i;
                    }
                }
                return -1;
            }

            @Override
            public int searchEnd(byte[] bytes, int headerCursor) {
                // Frames have a fixed size of 9 bytes: 3 header bytes, 4 data bytes and 2 trailing
                // bytes. -1 means wait for more; e.g. a header at 5 in a 12-byte buffer needs 14
                // bytes, so the result is -1.
                return headerCursor + 9 <= bytes.length ? headerCursor + 9 : -1;
            }

            @Override
            public boolean parserFrame(Wrapper wrapper) {
                byte[] frame = ((ByteWrapper) wrapper).getBytes();
                // The first byte is shifted without masking, so it keeps its sign and the value is
                // signed; dividing by 1000 turns mA into A. E.g. 00 00 04 D2 = 1234 gives 1.234 A,
                // and FF FF FF 9C = -100 gives -0.1 A.
                final float ampere = ((frame[3] << 24) | ((frame[4] & 0xff) << 16) | ((frame[5] & 0xff) << 8) | (frame[6] & 0xff)) / 1000f;
                subject.notifySubject(new ObserverNotify<ElectricObserver>() {
                    @Override
                    public void notify(ElectricObserver observer) {
                        observer.notifyElectric(ampere);
                    }
                });
                return true;
            }
        };
        ByteWrapper request = new ByteWrapper();
        request.setBytes(REQUEST);
        parser.registerRequest("Request", request);
        AbsCommunication client = null;
        // Any other transport leaves client null, and the server then has no device to poll.
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort(SensorDeviceRegistry.ELECTRIC, connection);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient(SensorDeviceRegistry.ELECTRIC, connection);
        }
        if (client != null) {
            registerDevice(new SensorDevice(SensorDeviceRegistry.ELECTRIC, client, parser));
        }
    }
}
