/*
 * Exposes a file under /proc/pdss_gpio as a TransChannel by wrapping a GpioTransceiver.
 * beforeConnect stores the file name and poll rate. process builds a transceiver whose callbacks
 * forward into this channel, wrapping each line read in a StringWrapper, and starts its thread.
 * send writes string data to the file and afterDisConnect stops the transceiver. stop itself
 * triggers onDisconnect through the forwarded callback.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.gpio;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class GpioChannel extends TransChannel {

    private static final String TAG="GpioChannel";

    private String fileName;
    private int interval;
    private GpioTransceiver transceiver;

    public GpioChannel(){

    }

    @Override
    public void beforeConnect(ConnectionParam connection) {
        DeviceConnection dc=connection.parser();

        fileName=dc.getDevice();
        // The connection's baud rate field is reused as the number of reads per second; for
        // example, 4 gives a 250 ms pause between lines.
        interval=dc.getBaudrate();
    }

    @Override
    public void afterDisConnect() {
        if(transceiver!=null){
            transceiver.stop();
            transceiver=null;
        }
    }

    @Override
    public void process() {
        try{
            // process must follow beforeConnect, or fileName is null and the path ends in "null".
            String fullName="/proc/pdss_gpio/"+fileName;
            transceiver=new GpioTransceiver(fullName,interval){
                @Override
                public void onConnect() {
                    GpioChannel.this.onConnect();
                }

                @Override
                public void onReceive(String frame) {
                    StringWrapper wrapper=new StringWrapper();
                    wrapper.setData(frame);
                    GpioChannel.this.onReceive(wrapper);
                }

                @Override
                public void onError(String msg) {
                    GpioChannel.this.onError(msg);
                }

                @Override
                public void onDisconnect() {
                    GpioChannel.this.onDisconnect();
                }
            };
            transceiver.start();

        }catch (Exception e){
            Log.e(TAG,""+e.getMessage());
        }
    }

    @Override
    public void send(Wrapper wrapper) {
        if(transceiver!=null){
            if(wrapper instanceof  StringWrapper){
                StringWrapper wrap=(StringWrapper) wrapper;
                // The string is converted with the platform default charset; wrappers of other
                // types are dropped without notice.
                byte[] bytes=wrap.getData().getBytes();
                transceiver.send(bytes);
            }
        }
    }
}
