/*
 * Holds the bus's sensor servers and the bridges between them, each keyed by string, and keeps the
 * two in step. Each side of a bridge is bound to its server whenever that server is present,
 * whichever of the two is registered first. A new device on a shared connection reuses the channel
 * of a device already registered at the same address. Device states from every server pass through
 * one observer to every ServerNodeObserver bound here.
 */
package com.tj.cn.baseframework.bus.sensor.base.SSM;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SB.SensorSeverBridge;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SS.IRespSensorState;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The sensors on the bus. A registered server is started, joined to the bridges that name it
 * and announced as "SSM" with its key once stored; a removed one is announced first, then
 * stopped and dropped.
 */
public abstract class SensorNode extends BusNode {
    private static final String NODE = "SSM";
    private final ConcurrentHashMap<String, SensorServer> servers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, SensorSeverBridge> bridges = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ServerNodeObserver> observers = new ConcurrentHashMap<>();
    /**
     * One observer is shared by every registered server under the node key, and each state it gets
     * goes to all observers bound with bindSubject.
     */
    private final SensorDeviceObserver stateObserver = new SensorDeviceObserver() {
        @Override
        public void deviceStateNotify(SensorDeviceState state) {
            for (ServerNodeObserver observer : observers.values()) {
                observer.notifyDeviceState(state);
            }
        }
    };

    public abstract void openSensors();

    public abstract void closeSenrsors();

    @Override
    public void open() {
        openSensors();
    }

    @Override
    public void close() {
        closeSenrsors();
    }

    public SensorServer get(String key) {
        return servers.get(key);
    }

    /**
     * A server whose key is already held is kept as it is when checkDevice finds no change.
     * Otherwise the old server is fully removed first, so its devices stop before the new ones
     * start.
     */
    public void register(SensorServer server) {
        String key = server.getSensorKey();
        SensorServer old = servers.get(key);
        if (old != null) {
            if (!server.checkDevice(old)) {
                return;
            }
            unRegister(key);
        }
        // This runs before the new server is stored, so the owner can only be another server's
        // device. A null key excludes nothing, so the first device found at the address is used;
        // if none is found, nothing is shared.
        for (Object item : server.getDevices()) {
            SensorDevice device = (SensorDevice) item;
            if (device.getConnection().isShared()) {
                SensorDevice owner = findDevice(device.getConnection().getAddress(), null);
                if (owner != null) {
                    device.getClient().registerChannel(owner.getClient().getChannel(), device.getClient().getObserver());
                }
            }
        }
        // The server is stored before the bridges bind because bindBridge looks it up in the map.
        // It is started before it is announced.
        servers.put(key, server);
        server.bindDeviceObserver(NODE, stateObserver);
        server.start();
        for (SensorSeverBridge bridge : bridges.values()) {
            bindBridge(bridge, key);
        }
        registerComponent(NODE, key);
    }

    public void unRegister(String key) {
        SensorServer server = servers.get(key);
        if (server == null) {
            return;
        }
        // The server is announced as removed before teardown, the reverse of register's order.
        unRegisterComponent(NODE, key);
        for (SensorSeverBridge bridge : bridges.values()) {
            if (key.equals(srcServer(bridge))) {
                bridge.unBindSrcObserver(server);
            }
            if (key.equals(dstServer(bridge))) {
                bridge.unBindDstObserver(server);
            }
        }
        server.stop();
        // The observer is unbound only after stop, so states raised while the devices stop still
        // reach node observers.
        server.unBindDeviceObserver(NODE);
        servers.remove(key);
    }

    public void registerBridge(SensorSeverBridge bridge) {
        // Any bridge already under the same key is unbound from its servers before the new one
        // takes its place.
        unRegisterBridge(bridge.getKey());
        bridges.put(bridge.getKey(), bridge);
        // Each side binds only if its server is already registered; register binds the missing
        // side later.
        bindBridge(bridge, srcServer(bridge));
        bindBridge(bridge, dstServer(bridge));
    }

    public void unRegisterBridge(String key) {
        SensorSeverBridge bridge = bridges.remove(key);
        if (bridge == null) {
            return;
        }
        SensorServer src = servers.get(srcServer(bridge));
        if (src != null) {
            bridge.unBindSrcObserver(src);
        }
        SensorServer dst = servers.get(dstServer(bridge));
        if (dst != null) {
            bridge.unBindDstObserver(dst);
        }
    }

    private void bindBridge(SensorSeverBridge bridge, String serverKey) {
        SensorServer server = servers.get(serverKey);
        if (server == null) {
            return;
        }
        // Both checks run, so a bridge whose source and destination decode to the same server is
        // bound on both sides.
        if (serverKey.equals(srcServer(bridge))) {
            bridge.bindSrcObserver(server);
        }
        if (serverKey.equals(dstServer(bridge))) {
            bridge.bindDstObserver(server);
        }
    }

    private static String srcServer(SensorSeverBridge bridge) {
        return Generator.decodeServer(Generator.decodeSrcBridge(bridge.getKey()));
    }

    private static String dstServer(SensorSeverBridge bridge) {
        return Generator.decodeServer(Generator.decodeDstBridge(bridge.getKey()));
    }

    /**
     * A registered device on the address whose key is not otherKey, or null.
     */
    private SensorDevice findDevice(String address, String otherKey) {
        for (SensorServer server : servers.values()) {
            for (Object item : server.getDevices()) {
                SensorDevice device = (SensorDevice) item;
                // Map iteration order is not fixed, so when several devices share an address, any
                // of them may be returned.
                if (!device.getDeviceKey().equals(otherKey) && device.getConnection().getAddress().equals(address)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * @return true when a device other than deviceKey uses the address
     */
    public boolean isOccuption(String address, String deviceKey) {
        // For example, a device asking about its own address gets false unless another registered
        // device also uses it.
        return findDevice(address, deviceKey) != null;
    }

    public void bindSubject(String key, ServerNodeObserver observer) {
        observers.put(key, observer);
    }

    public void unBindSubject(String key) {
        observers.remove(key);
    }

    public void reqSensorServerState(IRespSensorState resp) {
        for (SensorServer server : servers.values()) {
            server.reqDeviceState(resp);
        }
    }
}
