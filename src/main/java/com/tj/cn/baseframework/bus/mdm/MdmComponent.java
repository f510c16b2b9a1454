/*
 * Collects the latest status of five device servers on the SSM node (BoardServer, HammerServer,
 * FillingServer, SixentsServer and CrosServer) into one nested map, and uploads that map to the
 * IoT server every ten seconds. Each device has a state field, an init method that refreshes its
 * basic keys, and a bind method. Binding registers callbacks under TAG; unbinding resets the state
 * to UNKNOW and removes those callbacks. Server callbacks write into the shared map while the
 * polling thread reads it, so both levels are ConcurrentHashMaps. start seeds any missing entries
 * and begins polling, and stop cancels the scheduled upload.
 */
package com.tj.cn.baseframework.bus.mdm;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.IRespSensorState;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.cros.CrosServer;
import com.tj.cn.baseframework.bus.sensor.expand.filling.FillingObserver;
import com.tj.cn.baseframework.bus.sensor.expand.filling.FillingServer;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerServer;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SixentsServer;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MdmComponent {
    private final static String TAG = "MdmComponent";
    /**
     * The outer key is a ComponentType name. The inner map holds that device's attributes by key:
     * devicekey, type and timestamp, plus device data such as Lon or isopen. Each poll passes this
     * whole structure to IotServer.UploadMonitor.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, Object>> map = new ConcurrentHashMap<>();
    // 轮询线程池
    private ScheduledExecutorService pollingExecutor = Executors.newScheduledThreadPool(1);

    /**
     * These hold the last known state of each device. They are set from reqDeviceState replies and
     * state notifications, and reset to UNKNOW on unbind. The map's "type" value is copied from
     * them only when a data callback or an init method runs, so a bare state notification reaches
     * the upload only after the next such write.
     */
    private DeviceStateEnum boardState = DeviceStateEnum.UNKNOW;
    private DeviceStateEnum hammerState = DeviceStateEnum.UNKNOW;
    private DeviceStateEnum fillingState = DeviceStateEnum.UNKNOW;
    private DeviceStateEnum sdkState = DeviceStateEnum.UNKNOW;
    private DeviceStateEnum crosState = DeviceStateEnum.UNKNOW;


    /**
     * Handle of the most recent scheduleAtFixedRate task, which cancelPoll uses; it is null until
     * polling has run.
     */
    private ScheduledFuture<?> future;

    /**
     * The first upload runs 10 000 ms after this call and then every 10 000 ms. Each HeartDamon
     * run waits at most 1000 ms for its upload, so a run normally ends well inside the period.
     */
    public void polling()
    {
        future = pollingExecutor.scheduleAtFixedRate(new MdmComponent.HeartDamon(), 10 * 1000, 10 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * cancel(true) also interrupts a HeartDamon run that is in progress. pollingExecutor itself
     * stays alive, so polling can schedule again later.
     */
    public void cancelPoll()
    {
        if(future != null)
            future.cancel(true);
    }

    /**
     * Reads the system property ro.serialno by reflection on android.os.SystemProperties, which is
     * not in the public SDK, and trims surrounding whitespace. If the class lookup, method lookup
     * or call throws, the error is logged and the empty default is returned, so the board map's sn
     * can be an empty string.
     */
    private String getDeviceSN() {
        String sn = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            sn = (String) get.invoke(null, "ro.serialno");
            sn = sn.trim();
        } catch (Throwable ex) {
            Log.e(TAG, "getDeviceSN Exception:" + ex.getMessage());
        }
        return sn;
    }

    /**
     * Refreshes only the board's identity and state keys, creating the inner map if it is absent;
     * GPS keys already present keep their last values. It is used after a state reply and on
     * unbind, so the next upload carries the new type with a fresh timestamp. Any exception is
     * logged and swallowed.
     */
    private void initBoardMap(){
        try {
            if (!map.containsKey(ComponentType.SSM_BOARD)) {
                map.put(ComponentType.SSM_BOARD, new ConcurrentHashMap<String, Object>());
            }
            ConcurrentHashMap<String,Object> boardMap = map.get(ComponentType.SSM_BOARD);
            boardMap.put("devicekey", SensorDeviceRegistry.BOARD);
            boardMap.put("type", boardState.getType());
            boardMap.put("timestamp", NTP.currentTimeMillis());
            boardMap.put("sn", getDeviceSN());
        }catch (Exception ex){
            Log.e(TAG, "initBoardMap:" + ex.getMessage());
        }
    }

    /**
     * With isBind true, it asks the board server for its current state and registers both a state
     * observer and a BoardTrackObserver under TAG. With false, it marks the board UNKNOW in the
     * map and removes both by TAG. It does nothing if the SSM node or its SSM_BOARD server is
     * unavailable.
     */
    protected void bindBoardServer(boolean isBind){
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if(ssmNode != null){
            BoardServer boardServer = (BoardServer)ssmNode.get(ComponentType.SSM_BOARD);
            if(boardServer != null){
                if(isBind){
                    // The reply both stores the state and rewrites the map, so the uploaded type
                    // matches the device as soon as the reply arrives.
                    boardServer.reqDeviceState(new IRespSensorState() {
                        @Override
                        public void respState(String sensorName, SensorDeviceState state) {
                            boardState = DeviceStateEnum.int2map(state.getType());
                            initBoardMap();
                        }
                    });
                    boardServer.bindDeviceObserver(TAG, new SensorDeviceObserver() {
                        @Override
                        public void deviceStateNotify(SensorDeviceState state) {
                            boardState = DeviceStateEnum.int2map(state.getType());
                        }
                    });

                    // Each entity overwrites every board key with the newest values. A null entity
                    // is ignored and leaves the previous values in place.
                    boardServer.bindSubject(TAG, new BoardTrackObserver() {
                        @Override
                        public void entityNotify(BoardEntity data) {
                            if(data != null) {
                                // The inner map is recreated if missing, so data that arrives
                                // before start has seeded the map is still stored.
                                if (!map.containsKey(ComponentType.SSM_BOARD)) {
                                    ConcurrentHashMap<String,Object> boardMap = new ConcurrentHashMap<>();
                                    map.put(ComponentType.SSM_BOARD, boardMap);
                                }
                                ConcurrentHashMap<String,Object> boardMap = map.get(ComponentType.SSM_BOARD);
                                boardMap.put("devicekey", SensorDeviceRegistry.BOARD);
                                boardMap.put("type", boardState.getType());
                                boardMap.put("timestamp", NTP.currentTimeMillis());
                                // sn is read again through reflection on every entity.
                                boardMap.put("sn", getDeviceSN());
                                boardMap.put("Lon", data.lngGps1);
                                boardMap.put("Lat", data.latGps1);
                                boardMap.put("Elevation", data.altGps1);
                                boardMap.put("State1", data.GpsQuality1);
                                boardMap.put("State2", data.GpsQuality2);
                                boardMap.put("Diff", data.Diff);
                                boardMap.put("SatsNum", data.numSatellites);
                                boardMap.put("Angle", data.angle);
                            }
                        }
                    });
                }else{
                    // The state is reset and written to the map before the observers are removed.
                    // The next upload therefore reports the board as UNKNOW, while its last GPS
                    // values stay in the map.
                    boardState = DeviceStateEnum.UNKNOW;
                    initBoardMap();
                    boardServer.unBindDeviceObserver(TAG);
                    boardServer.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Same refresh as for the board but without sn; the isopen key, if present, keeps its last
     * value.
     */
    private void initHammerMap(){
        try {
            if (!map.containsKey(ComponentType.SSM_HAMMER)) {
                map.put(ComponentType.SSM_HAMMER, new ConcurrentHashMap<String, Object>());
            }
            ConcurrentHashMap<String,Object> hammerMap = map.get(ComponentType.SSM_HAMMER);
            hammerMap.put("devicekey", SensorDeviceRegistry.HAMMER);
            hammerMap.put("type", hammerState.getType());
            hammerMap.put("timestamp", NTP.currentTimeMillis());
        }catch (Exception ex){
            Log.e(TAG, "initHammerMap:" + ex.getMessage());
        }
    }

    /**
     * Mirrors bindBoardServer for the hammer server. Its subject delivers an int, which is stored
     * unchanged as isopen.
     */
    protected void bindHammerServer(boolean isBind){
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if(ssmNode != null){
            HammerServer hammerServer = (HammerServer)ssmNode.get(ComponentType.SSM_HAMMER);
            if(hammerServer != null){
                if(isBind){
                    hammerServer.reqDeviceState(new IRespSensorState() {
                        @Override
                        public void respState(String sensorName, SensorDeviceState state) {
                            hammerState = DeviceStateEnum.int2map(state.getType());
                            initHammerMap();
                        }
                    });
                    hammerServer.bindDeviceObserver(TAG, new SensorDeviceObserver() {
                        @Override
                        public void deviceStateNotify(SensorDeviceState state) {
                            hammerState = DeviceStateEnum.int2map(state.getType());
                        }
                    });

                    hammerServer.bindSubject(TAG, new HammerObserver() {
                        @Override
                        public void hammerValue(int data) {
                            // Inside this block the local map shadows the field, so the new inner
                            // map is stored through MdmComponent.this.map. After the block, map
                            // again means the field.
                            if (!map.containsKey(ComponentType.SSM_HAMMER)) {
                                ConcurrentHashMap<String,Object> map = new ConcurrentHashMap<>();
                                MdmComponent.this.map.put(ComponentType.SSM_HAMMER, map);
                            }
                            ConcurrentHashMap<String,Object> hammerMap = map.get(ComponentType.SSM_HAMMER);
                            hammerMap.put("devicekey", SensorDeviceRegistry.HAMMER);
                            hammerMap.put("type", hammerState.getType());
                            hammerMap.put("timestamp", NTP.currentTimeMillis());
                            hammerMap.put("isopen", data);
                        }
                    });
                }else{
                    hammerState = DeviceStateEnum.UNKNOW;
                    initHammerMap();
                    hammerServer.unBindDeviceObserver(TAG);
                    hammerServer.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Refreshes the filling entry's devicekey, type and timestamp and leaves isopen untouched.
     */
    private void initFillingMap(){
        try {
            if (!map.containsKey(ComponentType.SSM_FILLING)) {
                map.put(ComponentType.SSM_FILLING, new ConcurrentHashMap<String, Object>());
            }
            ConcurrentHashMap<String,Object> fillingMap = map.get(ComponentType.SSM_FILLING);
            fillingMap.put("devicekey", SensorDeviceRegistry.FILLING);
            fillingMap.put("type", fillingState.getType());
            fillingMap.put("timestamp", NTP.currentTimeMillis());
        }catch (Exception ex){
            Log.e(TAG, "initFillingMap:" + ex.getMessage());
        }
    }


    /**
     * Mirrors bindHammerServer for the filling server, storing each int value as isopen.
     */
    protected void bindFillingServer(boolean isBind){
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if(ssmNode != null){
            FillingServer fillingServer = (FillingServer)ssmNode.get(ComponentType.SSM_FILLING);
            if(fillingServer != null){
                if(isBind){
                    fillingServer.reqDeviceState(new IRespSensorState() {
                        @Override
                        public void respState(String sensorName, SensorDeviceState state) {
                            fillingState = DeviceStateEnum.int2map(state.getType());
                            initFillingMap();
                        }
                    });
                    fillingServer.bindDeviceObserver(TAG, new SensorDeviceObserver() {
                        @Override
                        public void deviceStateNotify(SensorDeviceState state) {
                            fillingState = DeviceStateEnum.int2map(state.getType());
                        }
                    });

                    fillingServer.bindSubject(TAG, new FillingObserver() {
                        @Override
                        public void fillingValue(int data) {
                            // Same shadowing as in the hammer observer: the local map is stored
                            // through MdmComponent.this.map.
                            if (!map.containsKey(ComponentType.SSM_FILLING)) {
                                ConcurrentHashMap<String,Object> map = new ConcurrentHashMap<>();
                                MdmComponent.this.map.put(ComponentType.SSM_FILLING, map);
                            }
                            ConcurrentHashMap<String,Object> fillingMap = map.get(ComponentType.SSM_FILLING);
                            fillingMap.put("devicekey", SensorDeviceRegistry.FILLING);
                            fillingMap.put("type", fillingState.getType());
                            fillingMap.put("timestamp", NTP.currentTimeMillis());
                            fillingMap.put("isopen", data);
                        }
                    });
                }else{
                    fillingState = DeviceStateEnum.UNKNOW;
                    initFillingMap();
                    fillingServer.unBindDeviceObserver(TAG);
                    fillingServer.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Refreshes the SSM_SIXENTS entry, keyed by SensorDeviceRegistry.SIXENTS; contentLen keeps its
     * last value.
     */
    private void initSdkMap(){
        try {
            if (!map.containsKey(ComponentType.SSM_SIXENTS)) {
                map.put(ComponentType.SSM_SIXENTS, new ConcurrentHashMap<String, Object>());
            }
            ConcurrentHashMap<String,Object> sdkMap = map.get(ComponentType.SSM_SIXENTS);
            sdkMap.put("devicekey", SensorDeviceRegistry.SIXENTS);
            sdkMap.put("type", sdkState.getType());
            sdkMap.put("timestamp", NTP.currentTimeMillis());
        }catch (Exception ex){
            Log.e(TAG, "initSdkMap:" + ex.getMessage());
        }
    }


    /**
     * Unlike the board, hammer and filling cases, no subject is bound here. Data arrives through
     * deviceStreamNotify on the state observer itself, and only its length is recorded.
     */
    protected void bindSdkServer(boolean isBind){
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if(ssmNode != null){
            SixentsServer sixentsServer = (SixentsServer)ssmNode.get(ComponentType.SSM_SIXENTS);
            if(sixentsServer != null) {
                if(isBind) {
                    sixentsServer.reqDeviceState(new IRespSensorState() {
                        @Override
                        public void respState(String sensorName, SensorDeviceState state) {
                            sdkState = DeviceStateEnum.int2map(state.getType());
                            initSdkMap();
                        }
                    });
                    sixentsServer.bindDeviceObserver(TAG, new SensorDeviceObserver() {
                        @Override
                        public void deviceStateNotify(SensorDeviceState state) {
                            sdkState = DeviceStateEnum.int2map(state.getType());
                        }

                        @Override
                        public void deviceStreamNotify(SensorDeviceStream stream) {
                            if (!map.containsKey(ComponentType.SSM_SIXENTS)){
                                map.put(ComponentType.SSM_SIXENTS,new ConcurrentHashMap<String,Object>());
                            }
                            ConcurrentHashMap<String,Object> sdkMap = map.get(ComponentType.SSM_SIXENTS);
                            sdkMap.put("devicekey",SensorDeviceRegistry.SIXENTS);
                            sdkMap.put("type",sdkState.getType());
                            sdkMap.put("timestamp",NTP.currentTimeMillis());
                            // contentLen is the length of the stream's content array; for example,
                            // a 120-element content stores 120. The content itself is not kept.
                            sdkMap.put("contentLen",stream.getContent().length);
                        }
                    });
                }else{
                    sdkState = DeviceStateEnum.UNKNOW;
                    initSdkMap();
                    sixentsServer.unBindDeviceObserver(TAG);
                    sixentsServer.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * The CROS entry is stored under SSM_CROS, but its devicekey is SensorDeviceRegistry.NTRIP,
     * here as in bindCrosServer and initMap.
     */
    private void initCrosMap(){
        try {
            if (!map.containsKey(ComponentType.SSM_CROS)) {
                map.put(ComponentType.SSM_CROS, new ConcurrentHashMap<String, Object>());
            }
            ConcurrentHashMap<String,Object> sdkMap = map.get(ComponentType.SSM_CROS);
            sdkMap.put("devicekey",SensorDeviceRegistry.NTRIP);
            sdkMap.put("type",crosState.getType());
            sdkMap.put("timestamp",NTP.currentTimeMillis());
        }catch (Exception ex){
            Log.e(TAG, "initCrosMap:" + ex.getMessage());
        }
    }


    /**
     * Mirrors bindSdkServer for the CROS server, recording each stream's content length.
     */
    protected void bindCrosServer(boolean isBind){
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if(ssmNode != null){
            CrosServer crosServer = (CrosServer)ssmNode.get(ComponentType.SSM_CROS);
            if(crosServer != null){
                if(isBind){
                    crosServer.reqDeviceState(new IRespSensorState() {
                        @Override
                        public void respState(String sensorName, SensorDeviceState state) {
                            crosState = DeviceStateEnum.int2map(state.getType());
                            initCrosMap();
                        }
                    });
                    crosServer.bindDeviceObserver(TAG, new SensorDeviceObserver() {
                        @Override
                        public void deviceStateNotify(SensorDeviceState state) {
                            crosState = DeviceStateEnum.int2map(state.getType());
                        }

                        @Override
                        public void deviceStreamNotify(SensorDeviceStream stream) {
                            if(!map.containsKey(ComponentType.SSM_CROS)){
                                map.put(ComponentType.SSM_CROS,new ConcurrentHashMap<String,Object>());
                            }
                            ConcurrentHashMap<String,Object> sdkMap = map.get(ComponentType.SSM_CROS);
                            sdkMap.put("devicekey",SensorDeviceRegistry.NTRIP);
                            sdkMap.put("type",crosState.getType());
                            sdkMap.put("timestamp",NTP.currentTimeMillis());
                            sdkMap.put("contentLen",stream.getContent().length);
                        }
                    });
                }else{
                    crosState = DeviceStateEnum.UNKNOW;
                    initCrosMap();
                    crosServer.unBindDeviceObserver(TAG);
                    crosServer.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * The map is seeded before polling is scheduled, so even the first upload finds an entry for
     * all five devices.
     */
    public void start()
    {
        initMap();

        polling();

    }

    /**
     * Creates an entry only for a device key that is still missing, with zeros for its data keys
     * such as Lon, Lat, isopen and contentLen. An entry already created by a bind callback, for
     * example a state reply that arrived before start, is kept as it is. Its data keys then stay
     * absent until the device sends data.
     */
    private void initMap() {
        if(!map.containsKey(ComponentType.SSM_BOARD)){
            ConcurrentHashMap<String,Object> boardMap =new ConcurrentHashMap<>();
            boardMap.put("devicekey",SensorDeviceRegistry.BOARD);
            boardMap.put("type",boardState.getType());
            boardMap.put("timestamp",NTP.currentTimeMillis());
            boardMap.put("sn",getDeviceSN());
            boardMap.put("Lon",0);
            boardMap.put("Lat",0);
            boardMap.put("Elevation",0);
            boardMap.put("State1",0);
            boardMap.put("State2",0);
            boardMap.put("Diff",0);
            boardMap.put("SatsNum",0);
            boardMap.put("Angle",0);
            map.put(ComponentType.SSM_BOARD,boardMap);
        }

        if(!map.containsKey(ComponentType.SSM_HAMMER)){
            ConcurrentHashMap<String,Object> hammerMap =new ConcurrentHashMap<>();
            map.put(ComponentType.SSM_HAMMER,hammerMap);
            hammerMap.put("devicekey",SensorDeviceRegistry.HAMMER);
            hammerMap.put("type",hammerState.getType());
            hammerMap.put("timestamp",NTP.currentTimeMillis());
            hammerMap.put("isopen",0);
        }

        if(!map.containsKey(ComponentType.SSM_FILLING)){
            ConcurrentHashMap<String,Object> fillingMap =new ConcurrentHashMap<>();
            fillingMap.put("devicekey",SensorDeviceRegistry.FILLING);
            fillingMap.put("type",fillingState.getType());
            fillingMap.put("timestamp",NTP.currentTimeMillis());
            fillingMap.put("isopen",0);
            map.put(ComponentType.SSM_FILLING,fillingMap);
        }

        if(!map.containsKey(ComponentType.SSM_SIXENTS)){
            ConcurrentHashMap<String,Object> sdkMap =new ConcurrentHashMap<>();
            sdkMap.put("devicekey",SensorDeviceRegistry.SIXENTS);
            sdkMap.put("type",sdkState.getType());
            sdkMap.put("timestamp",NTP.currentTimeMillis());
            sdkMap.put("contentLen",0);
            map.put(ComponentType.SSM_SIXENTS,sdkMap);
        }

        if(!map.containsKey(ComponentType.SSM_CROS)){
            ConcurrentHashMap<String,Object> sdkMap =new ConcurrentHashMap<>();
            sdkMap.put("devicekey",SensorDeviceRegistry.NTRIP);
            sdkMap.put("type",crosState.getType());
            sdkMap.put("timestamp",NTP.currentTimeMillis());
            sdkMap.put("contentLen",0);
            map.put(ComponentType.SSM_CROS,sdkMap);
        }
    }

    /**
     * Only cancels polling; the map and the device bindings are left in place, and MdmNode.close
     * unbinds the devices after this.
     */
    public void stop()
    {
        cancelPoll();
    }

    /**
     * Uploads the whole nested map to the SSM node's IotServer when both exist. Any exception is
     * printed and true is returned regardless, so an upload exception does not reach HeartDamon as
     * a failure.
     */
    class Caller implements Callable<Boolean> {
        @Override
        public Boolean call() throws Exception {
            try {
                SsmNode ssmNode = CanBus.Instance().getSsm();
                if(ssmNode != null){
                    IotServer iotServer = (IotServer)ssmNode.get(ComponentType.SSM_IOT);
                    if(iotServer != null){
                        iotServer.UploadMonitor(map);
                    }
                }
                // Logged on every run, including when no IotServer was found.
                Log.d(TAG, "监控服务上报中...");
            }catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
    }


    /*
     * 单线程的心跳监测，防止堵塞
     */
    class HeartDamon implements Runnable {
        @Override
        public void run() {
            // Each tick creates its own executor, so an upload stuck past its timeout never holds
            // the polling thread. Later ticks start on fresh threads.
            ExecutorService executors = Executors.newSingleThreadExecutor();
            Future<Boolean> future = executors.submit(new MdmComponent.Caller());
            // its thread ends once the upload is done
            executors.shutdown();
            try {
                // Waits up to 1000 ms for the upload. A timeout, an interruption or an execution
                // failure all land in the catch below.
                boolean result = future.get(1000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // shutdownNow interrupts the worker thread. An upload that ignores the interrupt
                // can keep running on that thread after this tick returns.
                executors.shutdownNow();
            }
        }
    }
}
