/*
 * Presents one GPIO input pin, read through CPVxProtocolProxy, as a TransChannel. beforeConnect
 * parses the pin number and installs a listener that keeps the pin's latest level in an atomic
 * flag. process then connects the proxy and reports onConnect, or onError when the proxy was never
 * built. send ignores its argument and answers at once through onReceive with the stored level.
 * afterDisConnect stops and drops the proxy before reporting onDisconnect.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.cpgpio;

import android.util.Log;

import com.cpdevice.cpcomm.common.GpioStatusListener;
import com.cpdevice.cpcomm.proto.CPVxProtocolProxy;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.concurrent.atomic.AtomicBoolean;

public class CpGpioChannel extends TransChannel {

    private static final String TAG="CpGpioChannel";

    /**
     * The proxy's listener writes this and send reads it, possibly on different threads. It stays
     * false until the first status event for iotId.
     */
    private AtomicBoolean state=new AtomicBoolean(false);
    private int iotId;

    private CPVxProtocolProxy transceiver;

    public CpGpioChannel(){
    }

    @Override
    public void beforeConnect(ConnectionParam connection) {
        DeviceConnection dc=connection.parser();

        String device=dc.getDevice();
        // This sits outside the try, so a device string that is not an integer throws
        // NumberFormatException out of beforeConnect.
        iotId=Integer.parseInt(device);
        try{
            transceiver = new CPVxProtocolProxy();
            transceiver.setOnInputStatusChanged(new GpioStatusListener() {
                @Override
                public void onGpioStatusReceive(int i, boolean b) {
                    System.out.println("input "+i+" status "+b);
                    // The listener receives an input index; only events for the configured pin
                    // update state.
                    if(i==iotId){
                        state.set(b);
                    }
                }
            });
        }catch (Throwable e){
            Log.e(TAG,"beforeConnect Exception:"+e.getMessage());
        }

    }

    @Override
    public void afterDisConnect() {
        if(transceiver!=null){
            transceiver.stop();
            transceiver=null;
        }

        onDisconnect();
    }

    @Override
    public void process() {
        try{
            if(transceiver!=null) {
                transceiver.connect(null,null);
                onConnect();
            }else{
                onError("收发器初始化失败");
            }
        }catch (Exception e){
            Log.e(TAG,""+e.getMessage());
            onError(""+e.getMessage());
        }

    }

    @Override
    public void send(Wrapper wrapper) {
        if(transceiver!=null){
            System.out.println("iot"+iotId+"请求:"+state.get());
            StringWrapper wp=new StringWrapper();
            // The mapping is inverted: a true input is reported as "0" and false as "1".
            wp.setData(state.get()? "0":"1");
            onReceive(wp);
        }
    }
}
