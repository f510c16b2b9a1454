/*
 * Sets up one MQTT sensor by combining an ImpMqttClient for transport and an MqttParser with a
 * dispatching callback into a registered MqttDevice. publish, subcribe and unSubcribe build
 * MqttWrappers with codes 10, 11 and 12 and write them through the device. MqttChannel.send maps
 * those codes to the matching client calls. Each received message goes to the callback stored for
 * its topic and is then reported to the subject.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper;

import java.util.concurrent.ConcurrentHashMap;

public class MqttServer extends SensorServer<MqttObserver,MqttSubject> {


    private final  String TAG="MqttServer";

    private ConnectionParam connection;
    /**
     * Keyed by the exact topic string. A message's tag is its concrete topic, so a callback stored
     * under a wildcard filter fires only when a topic equals the filter text.
     */
    private ConcurrentHashMap<String,MqttCallback> callbackMap=new ConcurrentHashMap<>();

    private MqttDevice device;
    public MqttServer(@NonNull String sensorKey, ConnectionParam connection) {
        super(sensorKey, new SubjectFactory<MqttSubject>() {
            @Override
            public MqttSubject create() {
                return new MqttSubject();
            }
        });
        this.connection=connection;
        ImpMqttClient client=new ImpMqttClient(sensorKey,connection);

        MqttCallback callback=new MqttCallback() {
            @Override
            public void onSuccess(String tag, String message) {
                MqttCallback cb=callbackMap.get(tag);
                if(cb!=null){
                    cb.onSuccess(tag,message);
                }
                if(subject!=null){
                    subject.onSuccess(tag);
                }
            }

            @Override
            public void onError(String tag, String message) {
                MqttCallback cb=callbackMap.get(tag);
                if(cb!=null){
                    cb.onError(tag,message);
                }
                if(subject!=null){
                    subject.onError(tag);
                }
            }
        };
        MqttParser parser=new MqttParser(sensorKey,callback);

        device=new MqttDevice(sensorKey,client,parser);
        this.registerDevice(device);

    }

    public void publish(String topic,String payload){
        MqttWrapper wr=new MqttWrapper(10);
        wr.setTopic(topic);
        wr.setPayload(payload);

        device.blockWrite(wr);
    }

    public void subcribe(String topic,MqttCallback callback){
        // The callback is stored before the subscribe is written, so a message arriving right
        // after subscribing already finds it. A second subscribe on the same topic replaces the
        // earlier callback.
        callbackMap.put(topic,callback);
        MqttWrapper wr=new MqttWrapper(11);
        wr.setTopic(topic);
        device.blockWrite(wr);
    }

    public void unSubcribe(String topic){
        // The callback is removed first, so messages still arriving for this topic reach only the
        // subject.
        callbackMap.remove(topic);
        MqttWrapper wr=new MqttWrapper(12);
        wr.setTopic(topic);
        device.blockWrite(wr);
    }

    @Override
    public boolean checkDevice(SensorServer oldServer) {
        MqttServer sc=(MqttServer)oldServer;
        ConnectionParam cp=sc.connection;
        // Only the address is compared: the same address gives false and any difference gives
        // true. The old server must be an MqttServer, or the cast throws.
        if(cp.getAddress().equals(connection.getAddress())){
            return false;
        }

        return true;
    }

}
