/*
 * Groups one sensor's devices under a key and relays their events. Every registered device reports
 * to one fan-out observer, which passes each state and stream to every device observer bound by
 * key. Subclasses add devices with registerDevice, usually from the constructor, and start and
 * stop then act on all devices in registration order. checkDevice compares this server with one it
 * is meant to replace.
 */
package com.tj.cn.baseframework.bus.sensor.base.SS;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A sensor of the machine: its devices, the subject its values go out on, and the observers of
 * its devices' states and streams.
 */
public abstract class SensorServer<O extends Observer, S extends Subject<O>> {
    private final String sensorKey;
    protected S subject;
    /**
     * The map is keyed by device key and keeps insertion order. A second device with the same key
     * replaces the first but keeps its position.
     */
    private final LinkedHashMap<String, SensorDevice> devices = new LinkedHashMap<>();
    /**
     * A concurrent map, so observers can be bound or unbound while a device is notifying, without
     * an exception.
     */
    private final ConcurrentHashMap<String, SensorDeviceObserver> deviceObservers = new ConcurrentHashMap<>();
    private final SensorDeviceObserver fanOut = new SensorDeviceObserver() {
        @Override
        public void deviceStateNotify(SensorDeviceState state) {
            for (SensorDeviceObserver observer : deviceObservers.values()) {
                observer.deviceStateNotify(state);
            }
        }

        @Override
        public void deviceStreamNotify(SensorDeviceStream stream) {
            for (SensorDeviceObserver observer : deviceObservers.values()) {
                observer.deviceStreamNotify(stream);
            }
        }
    };

    public SensorServer(String sensorKey, SubjectFactory<S> factory) {
        this.sensorKey = sensorKey;
        this.subject = factory.create();
    }

    public String getSensorKey() {
        return sensorKey;
    }

    protected void registerDevice(SensorDevice device) {
        devices.put(device.getDeviceKey(), device);
        // Devices only ever see the fan-out, so observers bound later need no change to the
        // devices.
        device.setDeviceObserver(fanOut);
    }

    public SensorDevice getDevice(String deviceKey) {
        return devices.get(deviceKey);
    }

    public Collection<SensorDevice> getDevices() {
        return devices.values();
    }

    public void bindSubject(String key, O observer) {
        subject.addObserver(key, observer);
    }

    public void unBindSubject(String key) {
        subject.removeObserver(key);
    }

    public void bindDeviceObserver(String key, SensorDeviceObserver observer) {
        deviceObservers.put(key, observer);
    }

    public void unBindDeviceObserver(String key) {
        deviceObservers.remove(key);
    }

    /**
     * Each device's state is tagged with the server's key, not the device's, with one call per
     * device. No devices means no calls.
     */
    public void reqDeviceState(IRespSensorState resp) {
        for (SensorDevice device : devices.values()) {
            resp.respState(sensorKey, device.getState());
        }
    }

    /**
     * @return true when this server's devices differ from the old server's
     */
    public boolean checkDevice(SensorServer oldServer) {
        // Different key sets count as a change without comparing devices; for example, {a, b}
        // against {a} returns true at once.
        if (!devices.keySet().equals(oldServer.devices.keySet())) {
            return true;
        }
        for (SensorDevice device : devices.values()) {
            // The key sets are equal here, so the old server has a device for every key looked up.
            if (device.checkChange(oldServer.getDevice(device.getDeviceKey()))) {
                return true;
            }
        }
        return false;
    }

    public void start() {
        for (SensorDevice device : devices.values()) {
            device.start();
        }
    }

    public void stop() {
        for (SensorDevice device : devices.values()) {
            device.stop();
        }
    }
}
