/*
 * Builds an inclinometer service from a transport type and, on CAN, a strategy number. It picks a
 * communication client, a parser strategy and a callback, joins them in an InclinationDevice and
 * registers it. Each parsed reading is kept raw in the angle fields and shifted by the stored X/Y
 * zero offsets. A combined tilt value is then computed and the reading is pushed to the subject.
 * The offsets are loaded from ConfigUtil when construction ends, and clearZero replaces them with
 * offsets that cancel the latest raw reading.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpCan;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * Description: 倾角仪统一封装调用
 */
public class InclinationServer extends SensorServer<InclinationObserver, InclinationSubject> {

    private static final String TAG = "InclinationServer";


    //未处理的倾角数据
    private float angleX=0, angleY=0, angleZ=0,vertical = 0;
    //倾角补偿值
    private float mx=0, my=0;


    /***
     * @param trans 串口SerialPort或者CAN
     **/
    public InclinationServer(@NonNull String key, ConnectionParam connectionParam, DeviceTransEnum trans, int strategy) {
        // The factory's create() returns a new InclinationSubject on each call; the base class is
        // given this factory in place of a ready subject.
        super(key, new SubjectFactory<InclinationSubject>() {
            @Override
            public InclinationSubject create() {
                return new InclinationSubject();
            }
        });
        // Starts as null and is set only inside the transport and strategy branches below.
        MultiSensorStrategy sensorStrategy = null;
        switch (trans) {
            case SerialPort://串口模式
                // On the serial path the connection parameters are marked active before the client
                // is built from them.
                connectionParam.setActive(true);
                AbsCommunication client = new ImpSerialPort(SensorDeviceRegistry.INCLINATION, connectionParam);
                // In serial mode only nodeWork acts; the node-state callbacks are empty, so they
                // neither log nor write frames.
                InclinationParserCallback callback = new InclinationParserCallback() {
                    @Override
                    public void nodePre(int nodeId) {
                    }

                    @Override
                    public void nodeHeart(int nodeId) {
                    }

                    @Override
                    public void nodeStart(int nodeId) {
                    }

                    @Override
                    public void nodeStop(int nodeId) {
                    }

                    /**
                     * @param nodeId  设备地址
                     * @param x       X轴角度 单位：度
                     * @param y       Y轴角度 单位：度
                     * @param z       Z轴角度 单位：度
                     */
                    @Override
                    public void nodeWork(int nodeId, float x, float y, float z) {
                        // Raw angles are stored before compensation so clearZero can derive new
                        // offsets from the true sensor values.
                        angleX = x;
                        angleY = y;
                        angleZ=z;

                        // Only X and Y are compensated, and Z passes through. For example, a raw x
                        // of 1.5 with mx = -0.5 gives finalX = 1.0.
                        float finalX = x + mx;
                        float finalY = y + my;
                        float finalZ = z;

                        // Recomputed on every reading from the compensated X and Y, so it always
                        // matches the last notified values.
                        vertical=vertical(finalX,finalY);
                        if (subject != null) {
                            subject.notifyAngle(finalX, finalY, finalZ,vertical);
                        }

                    }
                };

                // The RS-485 PMTS strategy parses incoming serial data and reports through this
                // callback.
                sensorStrategy = new PMTS485Inclination(callback);
                InclinationDevice device = new InclinationDevice(SensorDeviceRegistry.INCLINATION, client, sensorStrategy);
                registerDevice(device);
                break;
            case CAN://CAN总线模式
                // On CAN the connection parameters are marked shared instead of active.
                connectionParam.setShared(true);//共享
                client = new ImpCan(SensorDeviceRegistry.INCLINATION, connectionParam);
                // Copied to a new local because client is assigned twice in this method; the
                // anonymous callbacks below can only capture effectively final locals.
                AbsCommunication finalClient = client;
                // 0 selects the PMTS CAN parser and 1 the HDA436T parser, and each gets its own
                // callback.
                switch (strategy) {
                    case 0://0:PMTS倾角仪 （CAN）

                        callback = new InclinationParserCallback() {
                            @Override
                            public void nodePre(int nodeId) {
                                Log.d(getSensorKey(), "节点-" + nodeId + ":预操作状态");
                            }

                            @Override
                            public void nodeHeart(int nodeId) {
                                Log.d(getSensorKey(), "节点-" + nodeId + ":心跳");
                                // A heartbeat from a node is answered by writing a frame with id 0
                                // and two data bytes, 1 and the node id.
                                int id = 0;
                                // The cast keeps only the low 8 bits of nodeId, so a node id of
                                // 300 would be sent as 44.
                                byte[] data = {1, (byte) nodeId};
                                CanWrapper cw = new CanWrapper(7, id, data);
                                finalClient.write(cw);
                            }

                            @Override
                            public void nodeStart(int nodeId) {
                                Log.d(getSensorKey(), "节点-" + nodeId + ":工作状态");
                            }

                            @Override
                            public void nodeStop(int nodeId) {
                                // A node in the stopped state gets the same two-byte frame that a
                                // heartbeat gets.
                                Log.e(getSensorKey(), "节点-" + nodeId + ":停止状态");
                                int id = 0;
                                byte[] data = {1, (byte) nodeId};
                                CanWrapper cw = new CanWrapper(7, id, data);
                                if (finalClient != null) {
                                    finalClient.write(cw);
                                }
                            }

                            /**
                             * @param nodeId  设备地址
                             * @param x       X轴角度 单位：度
                             * @param y       Y轴角度 单位：度
                             * @param z       Z轴角度 单位：度
                             */
                            @Override
                            public void nodeWork(int nodeId, float x, float y, float z) {
                                angleX = x;
                                angleY = y;
                                angleZ=z;

                                float finalX = x + mx;
                                float finalY = y + my;
                                float finalZ = z;

                                vertical=vertical(finalX,finalY);
                                // Logs every compensated reading at error level, unlike the serial
                                // callback.
                                Log.e(getSensorKey(), "节点-" + nodeId + ":(" + finalX + "," + finalY + ")");
                                if (subject != null) {
                                    subject.notifyAngle(finalX, finalY, finalZ,vertical);
                                }

                            }
                        };

                        sensorStrategy = new PMTSCANInclination(callback);
                        break;
                    case 1://1:HDA436T倾角仪 （CAN）
                        // For HDA436T every node-state callback only logs; no frames are written
                        // back to the bus.
                        callback = new InclinationParserCallback() {
                            @Override
                            public void nodePre(int nodeId) {
                                Log.d(getSensorKey(), "节点-" + nodeId + ":预操作状态");
                            }

                            @Override
                            public void nodeHeart(int nodeId) {
                                Log.d(getSensorKey(), "节点-" + nodeId + ":心跳");
                            }

                            @Override
                            public void nodeStart(int nodeId) {
                                Log.d(getSensorKey(), "节点-" + nodeId + ":工作状态");
                            }

                            @Override
                            public void nodeStop(int nodeId) {
                                Log.e(getSensorKey(), "节点-" + nodeId + ":停止状态");
                            }

                            /**
                             * @param nodeId 设备地址
                             * @param x X轴角度 单位：度
                             * @param y Y轴角度 单位：度
                             * @param z Z轴角度 单位：度
                             */
                            @Override
                            public void nodeWork(int nodeId, float x, float y, float z) {
                                angleX = x;
                                angleY = y;
                                angleZ=z;

                                float finalX = x + mx;
                                float finalY = y + my;
                                float finalZ = z;

                                vertical=vertical(finalX,finalY);
                                Log.e(getSensorKey(), "节点-" + nodeId + ":(" + finalX + "," + finalY + ")");
                                if (subject != null) {
                                    subject.notifyAngle(finalX, finalY, finalZ,vertical);
                                }

                            }
                        };

                        sensorStrategy = new HDA436TInclination(callback);
                        break;
                }

                // Built after the inner switch so it uses whichever strategy that switch assigned,
                // with the shared CAN client.
                device = new InclinationDevice(SensorDeviceRegistry.INCLINATION, client, sensorStrategy);
                registerDevice(device);
                break;
        }

        // Runs after the device is registered; mx and my hold 0 until this call sets them.
        inclinationThreshold();
    }

    /***
     * 读取零位补偿值
     * **/
    public void inclinationThreshold() {
        // Reads the zero offsets for X and Y from the shared configuration.
        mx = ConfigUtil.getInstance().getAngleX();
        my = ConfigUtil.getInstance().getAngleY();
    }

    /**
     * Sets the offsets to the negated latest raw angles, so the current position becomes zero. For
     * example, raw angleX 2.3 stores -2.3, and a later raw 2.5 then reports 0.2.
     */
    public void clearZero(){
        float x=-1f*angleX;
        float y=-1f*angleY;
        // These sums are always 0, so finalX, finalY and vertical all come out as zero here.
        float finalX = angleX + x;
        float finalY = angleY + y;
        float finalZ = angleZ;

        vertical=vertical(finalX,finalY);

        // The offsets are persisted as strings and then reloaded through inclinationThreshold, so
        // the fields match what was saved.
        ConfigUtil.getInstance().setAngleX(String.valueOf(x));
        ConfigUtil.getInstance().setAngleY(String.valueOf(y));

        inclinationThreshold();

        // Subscribers get the zeroed reading at once, with Z unchanged, instead of waiting for the
        // next sensor frame.
        if (subject != null) {
            subject.notifyAngle(finalX, finalY, finalZ,vertical);
        }
    }

    /**
     * 倾角计算
     */
    private float vertical(float x, float y) {
        // This is 100 times the length of the vector of both axis tangents. For x = 3° and y = 4°:
        // tan values 0.05241 and 0.06993, squares summing to 0.007637, root 0.08739, result about
        // 8.74.
        return (float) (100.0 * Math.sqrt(Math.pow(Math.tan(Math.toRadians(x)), 2.0)
                + Math.pow(Math.tan(Math.toRadians(y)), 2.0)));
    }

}
