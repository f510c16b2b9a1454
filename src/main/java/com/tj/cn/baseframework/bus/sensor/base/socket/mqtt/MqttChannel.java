/*
 * Runs a Paho MqttClient as a TransChannel. beforeConnect signs the product id, device name and
 * key through TJKJSign and builds the client and its options. process connects synchronously, send
 * turns MqttWrapper codes into publish, subscribe or unsubscribe, and afterDisConnect disconnects
 * and closes. Paho's callback feeds back in: each arrived message becomes a ResponseMqttWrapper
 * tagged with its topic, each finished delivery calls sendOk, and a lost connection calls
 * onDisconnect. beforeConnect must run before process, or connect meets a null client and the
 * failure is only logged.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.sign.SignInfo;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.sign.TJKJSign;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseMqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.nio.charset.Charset;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttChannel extends TransChannel {

    private static final String TAG="MqttChannel";

    private MqttClient mqttClient;
    private MqttConnectOptions mqttConnectOptions;

    private String host;

    private MqttConnection connection;

    /**
     * One QoS, taken from the connection settings, applies to every publish and subscribe.
     */
    private int qos;

    private org.eclipse.paho.client.mqttv3.MqttCallback callback =new org.eclipse.paho.client.mqttv3.MqttCallback() {

        @Override
        public void connectionLost(Throwable throwable) {

            System.out.println("MQTT断开连接-connectionLost");
            onDisconnect();
        }

        @Override
        public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {
            System.out.println("MQTT收到消息");
            Log.i(TAG,"MQTT收到消息");
            ResponseMqttWrapper wrapper=new ResponseMqttWrapper();

            wrapper.setTag(s);
            // The payload is decoded with the platform default charset, while send encodes UTF-8.
            // The success flag is always true, so MqttParser routes every message to onSuccess.
            wrapper.setData(new String(mqttMessage.getPayload()));
            wrapper.setSuccess(true);
            onReceive(wrapper);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            System.out.println("MQTT发送成功");
            Log.i(TAG,"MQTT发送成功");
            // Paho calls this once it has finished delivering a publish at the chosen QoS.
            MqttChannel.this.sendOk();
        }
    };

    public MqttChannel(){}

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void beforeConnect(ConnectionParam connection) {
        try{
            // A connection of another type throws ClassCastException, which is caught below and
            // leaves mqttClient null.
            this.connection=(MqttConnection)connection;
            mqttConnectOptions=new MqttConnectOptions();

            host=getAddress();

            qos=this.connection.getQos();

            String cproductId=this.connection.getProductId();
            String cdeviceName=this.connection.getDeviceName();
            String cdevicePsk=this.connection.getDevicePsk();
            TJKJSign ts=new TJKJSign();
            SignInfo si=ts.sign(cproductId,cdeviceName,cdevicePsk);

            // MemoryPersistence keeps in-flight QoS state in memory only, so that state does not
            // outlive the process.
            mqttClient  =new MqttClient(host,si.getClientid(),new MemoryPersistence());
            mqttClient.setCallback(callback);
            // With automatic reconnect off, a dropped link stays down and surfaces only through
            // connectionLost.
            mqttConnectOptions.setAutomaticReconnect(false);
            // A non-clean session asks the broker to keep subscriptions and queued messages for
            // this client id across reconnects.
            mqttConnectOptions.setCleanSession(false);
            mqttConnectOptions.setUserName(si.getUsername());
            mqttConnectOptions.setPassword(si.getPassword().toCharArray());
            // The connect timeout is 10 seconds, a keep-alive ping goes every 50 seconds, and up
            // to 300 unacknowledged messages may be in flight.
            mqttConnectOptions.setConnectionTimeout(10);
            mqttConnectOptions.setKeepAliveInterval(50);
            mqttConnectOptions.setMaxInflight(300);
        }catch (Exception e){
            Log.e(TAG,"beforeConnect Exception:"+e.getMessage());
        }
    }

    @Override
    public void afterDisConnect() {
        try{
            if(mqttClient!=null){
                // Paho refuses to close a connected client, so disconnect must come first; a client
                // the broker already dropped is closed at once.
                if(mqttClient.isConnected()){
                    mqttClient.disconnect();
                }
                mqttClient.close();
                mqttClient=null;
            }
        }catch (Exception e){
            Log.e(TAG,"afterDisConnect:"+e.getMessage());
        }finally {
            // This runs even when disconnect or close throws, so a later beforeConnect always
            // starts from a new client.
            mqttClient=null;
        }
    }

    @Override
    public void process() {
        try{
            // Blocks until the broker answers or the 10-second timeout passes. Failures are only
            // logged, and no onConnect or onError is reported here.
            mqttClient.connect(mqttConnectOptions);
        }catch (Exception e){
            Log.e(TAG,"process Exception:"+e.getMessage());
        }
    }

    @Override
    public boolean isConnected() {
        if(mqttClient!=null){
            // Refreshes the stored flag from the live client. Once the client is null, the last
            // stored value is returned.
            setConnected(mqttClient.isConnected());
        }
        return super.isConnected();
    }

    @Override
    public void send(Wrapper wrapper) {
        try{
            if(wrapper instanceof MqttWrapper){
                MqttWrapper mw=(MqttWrapper) wrapper;

                String topic=mw.getTopic();
                String payload=mw.getPayload();

                switch (wrapper.getMethod()){
                    case 10: // publish
                        if(mqttClient!=null ) {
                            byte[] bytes=payload.getBytes(Charset.forName("UTF-8"));
                            // retained is false, so the broker does not keep this message for
                            // later subscribers.
                            mqttClient.publish(topic,bytes,qos,false);
                        }
                        break;
                    case 11: // subscribe
                        if(mqttClient!=null) {
                            mqttClient.subscribe(topic,qos);
                        }
                        break;
                    case 12: // unsubscribe
                        if(mqttClient!=null) {
                            mqttClient.unsubscribe(topic);
                        }
                        break;
                }
            }

        }catch (Exception e){
            // Send failures, including a null payload on publish, are only logged; the caller is
            // not told.
            Log.e(TAG,""+e.getMessage());
        }
    }

    private String getAddress(){
        String host=connection.getAddress();
        return "tcp://"+host;
    }
}
