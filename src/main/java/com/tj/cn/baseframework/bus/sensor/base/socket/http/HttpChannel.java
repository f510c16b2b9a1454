/*
 * Turns an HttpTranseiver into a TransChannel. beforeConnect keeps the connection for its base
 * address. process creates the transceiver once from TransceiverFactory, routes both success and
 * error responses into onReceive as ResponseWrappers, and reports onConnect. send maps the
 * wrapper's method code to a request type and prefixes the base address to the wrapper's relative
 * URL.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Map;

public class HttpChannel extends TransChannel {

    private ConnectionParam connection;

    private Gson g=new Gson();

    private HttpTranseiver transeiver;

    public HttpChannel(){
    }

    @Override
    public void beforeConnect(ConnectionParam connection) {
        this.connection=connection;
    }

    @Override
    public void afterDisConnect() {
    }

    @Override
    public void process() {
        // The guard means a repeated process call neither creates a second transceiver nor reports
        // onConnect again.
        if(transeiver==null){
            transeiver= TransceiverFactory.create();
            transeiver.setCallback(new TransceiverCallback() {
                @Override
                public void onSuccess(ResponseWrapper data) {
                    HttpChannel.this.onReceive(data);
                }

                @Override
                public void onError(ResponseWrapper data) {
                    // Errors arrive as received data; the ResponseWrapper is left for the parser
                    // to tell apart.
                    HttpChannel.this.onReceive(data);
                }

                @Override
                public void onDisconnect() {
                    HttpChannel.this.onDisconnect();
                }
            });

            onConnect();
        }
    }

    @Override
    public void send(Wrapper wrapper) {
        // Any other wrapper type throws ClassCastException. send also needs process to have run
        // first, because transeiver is used without a null check.
        HttpWrapper hw=(HttpWrapper) wrapper;
        Map<String,String> map;
        String url;
        // The wrapper's hash code is passed to the transceiver as the request's tag.
        String tag=String.valueOf(hw.hashCode());
        url=hw.getUrl();
        map=hw.getMap();
        // Code 2 is GET, 3 is form POST, 4 is POST with the map serialised to JSON by Gson, and 5
        // is postBlock. Any other code sends nothing.
        switch (wrapper.getMethod()){
            case 2:
                url=getUrl(url);
                transeiver.get(tag,url,map);
                break;
            case 3:
                url=getUrl(url);
                transeiver.post(tag,url,map);
                break;
            case 4:
                url=getUrl(url);
                String json=g.toJson(map);
                transeiver.postJson(tag,url,json);
                break;
            case 5:
                url=getUrl(url);
                transeiver.postBlock(tag,url,map);
                break;
        }
    }

    private String getUrl(String url) {
        String head=connection.getAddress();
        // This is plain concatenation with no separator added, so the base address and the
        // relative URL must supply exactly one slash between them.
        return head+url;
    }
}
