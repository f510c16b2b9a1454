/*
 * Links one AbsCommunication client to one strategy and one observer. start binds and starts the
 * client, then schedules polling and sentinel tasks on one daemon Timer. stop cancels the timer
 * before stopping and closing the client. Each data-source callback records a new state, tells the
 * observer, then calls a hook that subclasses may override. Byte chunks are joined under the
 * object's lock, and whatever follows the last whole frame waits for the next chunk.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.DataSourceObserver;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A sensor on a data source. Received bytes are kept across chunks and cut into frames by the
 * strategy; other data go to the strategy as they come. A passive device is polled with the
 * strategy's requests every period ms, and a sentinel device's source is restarted when nothing
 * came for sentinelTime ms. Each state change goes to the device observer.
 */
public class SensorDevice implements DataSourceObserver {
    private final String deviceKey;
    private final AbsCommunication client;
    private final MultiSensorStrategy strategy;
    private SensorDeviceObserver observer;
    /**
     * Each change swaps in a new state object, and volatile lets getState see the newest one.
     */
    private volatile SensorDeviceState state;
    /**
     * Holds the bytes after the last whole frame until the next chunk arrives. It starts empty.
     */
    private byte[] buffer = new byte[0];
    private Timer timer;

    public SensorDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        this.deviceKey = deviceKey;
        this.client = client;
        this.strategy = strategy;
        this.state = new SensorDeviceState(deviceKey, DeviceStateEnum.UNKNOW.getType(), NTP.currentTimeMillis());
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public AbsCommunication getClient() {
        return client;
    }

    public ConnectionParam getConnection() {
        return client.getConnection();
    }

    public SensorDeviceState getState() {
        return state;
    }

    public void setDeviceObserver(SensorDeviceObserver observer) {
        this.observer = observer;
    }

    public boolean blockWrite(Wrapper wrapper) {
        return client.write(wrapper);
    }

    public void connected() {
    }

    public void disConnected() {
    }

    public void failed() {
    }

    public void closed() {
    }

    public void updataCommon(SensorDevice sensorDevice) {
    }

    /**
     * @return true when the other device is reached elsewhere or another way
     */
    public boolean checkChange(SensorDevice sensorDevice) {
        return !getConnection().getAddress().equals(sensorDevice.getConnection().getAddress())
                || client.getClass() != sensorDevice.client.getClass();
    }

    public synchronized void start() {
        client.bindDeviceState(deviceKey, this);
        client.registerChannel(client.getChannel(), client.getObserver());
        client.Start();
        final ConnectionParam param = getConnection();
        timer = new Timer(deviceKey, true);
        // Only passive devices with at least one request are polled. The first poll comes after
        // one period, then one every period (1000 ms by default), writing the requests in
        // registration order.
        if (!param.isActive() && strategy != null && !strategy.getRequests().isEmpty()) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    for (Wrapper request : strategy.getRequests()) {
                        client.write(request);
                    }
                }
            }, param.getPeriod(), param.getPeriod());
        }
        if (param.isSentinel()) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Compares the current time with the client's last receive. With sentinelTime
                    // 10000, a receive 12000 ms ago triggers a reset, and one 8000 ms ago does
                    // not.
                    if (System.currentTimeMillis() - client.getRecv() > param.getSentinelTime()) {
                        client.reset();
                    }
                }
            }, param.getSentinelTime(), param.getSentinelTime());
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            // Cancelling first keeps polling writes and sentinel resets away from a client that is
            // being stopped.
            timer.cancel();
            timer = null;
        }
        client.Stop();
        client.dataSourceClose();
        client.unBindDeviceState(deviceKey);
    }

    protected void changeState(DeviceStateEnum type) {
        state = new SensorDeviceState(deviceKey, type.getType(), NTP.currentTimeMillis());
        if (observer != null) {
            observer.deviceStateNotify(state);
        }
    }

    @Override
    public void dataSourceConnect(String key, Wrapper wrapper) {
        changeState(DeviceStateEnum.CONNECT);
        connected();
    }

    @Override
    public void dataSourceFail(String key, Wrapper wrapper) {
        changeState(DeviceStateEnum.FAIL);
        failed();
    }

    @Override
    public void dataSourceDisconnect(String key, Wrapper wrapper) {
        changeState(DeviceStateEnum.DISCONNECT);
        disConnected();
    }

    @Override
    public void dataSourceRecv(String key, Wrapper wrapper) {
        changeState(DeviceStateEnum.RECV);
        // The raw stream reaches the observer before any parsing, even when there is no strategy.
        if (observer != null) {
            observer.deviceStreamNotify(new SensorDeviceStream(deviceKey, wrapper));
        }
        if (strategy == null) {
            return;
        }
        // Byte chunks go through frame search together with the buffered remainder. Other wrappers
        // go to parserFrame whole.
        if (wrapper instanceof ByteWrapper) {
            parseBytes(((ByteWrapper) wrapper).getBytes());
        } else {
            strategy.parserFrame(wrapper);
        }
    }

    private synchronized void parseBytes(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        // all is the buffered remainder followed by the new chunk: buffer [1,2] and bytes [3] give
        // [1,2,3].
        byte[] all = Arrays.copyOf(buffer, buffer.length + bytes.length);
        System.arraycopy(bytes, 0, all, buffer.length, bytes.length);
        int cursor = 0;
        byte[] frame;
        while (cursor < all.length && (frame = strategy.searchFrame(all, cursor)) != null) {
            // searchFrame returns a copy, so its position is found again by matching its bytes
            // from the cursor, taking the first match.
            int at = indexOf(all, frame, cursor);
            // An empty frame would not move the cursor and the loop would never end, so it stops
            // the search.
            if (at < 0 || frame.length == 0) {
                break;
            }
            ByteWrapper frameWrapper = new ByteWrapper();
            frameWrapper.setBytes(frame);
            strategy.parserFrame(frameWrapper);
            // A 4-byte frame found at 3 moves the next search to 7.
            cursor = at + frame.length;
        }
        // Keeps the unconsumed tail: with 10 bytes and cursor 7, bytes 7 to 9 wait for the next
        // chunk.
        buffer = Arrays.copyOfRange(all, cursor, all.length);
    }

    private static int indexOf(byte[] all, byte[] frame, int from) {
        // When the frame is longer than all, the loop never runs and -1 comes back.
        for (int i = from; i <= all.length - frame.length; i++) {
            int j = 0;
            while (j < frame.length && all[i + j] == frame[j]) {
                j++;
            }
            if (j == frame.length) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void dataSourceSendOk(String key, Wrapper wrapper) {
    }

    @Override
    public void dataSourceSendFail(String key, Wrapper wrapper) {
    }

    @Override
    public void dataSourceClose(String key) {
        changeState(DeviceStateEnum.CLOSE);
        closed();
    }
}
