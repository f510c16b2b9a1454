/*
 * Publishes pile process data, pile results, location and monitor maps to a remote platform over
 * MQTT. Each upload builds a topic of project id, "/sys/", product key, device name and an event
 * path taken from SysOperator. It serializes the bean with Gson and sets that JSON text as the
 * params of a TJKJPayloadBean envelope. The envelope also carries device credentials, an id and
 * timestamp from NTP time, a method matching the topic suffix, and fixed sys and version values.
 * It is serialized again and published, and process and result uploads also hand their params text
 * to GetRawData under the pile name.
 */
package com.tj.cn.baseframework.bus.sensor.expand.iot;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.ReqLocationDataBean;
import com.tj.cn.baseframework.bean.ReqPilingDataBean;
import com.tj.cn.baseframework.bean.ReqResultDataBean;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttServer;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.bean.TJKJPayloadBean;
import com.tj.cn.commonutils.utils.fileHelper.GetRawData;
import com.tj.cn.commonutils.utils.jsonHelper.GsonUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: Iot 远程服务平台
 */
public class IotServer extends MqttServer {
    private static final String TAG = "IotServer";
    /**
     * A single Gson instance serializes both the beans and the envelopes for all four upload
     * methods.
     */
    private Gson gson= GsonUtil.build();

    /**
     * Connection handling and publish come from MqttServer, configured by the given
     * MqttConnection.
     */
    public IotServer(@NonNull String key, MqttConnection connectionParam) {
        super(key, connectionParam);
    }

    //过程
    public void uploadPiling(ReqPilingDataBean bean){
            // For example, project P, product key K and device D give
            // "P/sys/K/D/thing/event/property/post".
            String topic=SysOperator.getProjectId()+"/sys/"+SysOperator.getProductKey()+"/"+SysOperator.getDeviceName()+"/thing/event/property/post";
        Log.i(TAG,"topic---"+topic);
        TJKJPayloadBean payload=new TJKJPayloadBean();
        payload.setDevicename(SysOperator.getDeviceName());
        payload.setDevicesecret(SysOperator.getDeviceSecret());
        payload.setProductkey(SysOperator.getProductKey());

        long currentTime= NTP.currentTimeMillis();
        // The id and timestamp share one NTP millisecond value, so two uploads made in the same
        // millisecond carry the same id.
        payload.setId(String.valueOf(currentTime));
        payload.setTimestamp(currentTime);

        payload.setMethod("thing/event/property/post");

        payload.setSys("{'d':'ok'}");
        payload.setVersion("1.0");
        // params holds JSON text, so in the final envelope it appears as an escaped string and not
        // as a nested object.
        String process=gson.toJson(bean);
        payload.setParams(process);
        String json=gson.toJson(payload);
        Log.i(TAG,"过程"+process);
        // The process data is recorded under the pile name before publish is called.
        GetRawData.getIntance().CollectProcess(bean.getPileName(),process);//收集过程数据
        publish(topic,json);
    }

    //成果
    public void UploadPileResult(ReqResultDataBean bean){
        // Same envelope layout as the process upload, but on the result event topic and method.
        String topic=SysOperator.getProjectId()+"/sys/"+SysOperator.getProductKey()+"/"+SysOperator.getDeviceName()+"/thing/event/result/post";

        TJKJPayloadBean payload=new TJKJPayloadBean();
        payload.setDevicename(SysOperator.getDeviceName());
        payload.setDevicesecret(SysOperator.getDeviceSecret());
        payload.setProductkey(SysOperator.getProductKey());

        long currentTime= NTP.currentTimeMillis();
        payload.setId(String.valueOf(currentTime));
        payload.setTimestamp(currentTime);

        payload.setMethod("thing/event/result/post");

        payload.setSys("{'d':'ok'}");
        payload.setVersion("1.0");
        String result=gson.toJson(bean);
        payload.setParams(result);

        Log.i(TAG,"成果"+result);
        String json=gson.toJson(payload);

        // Results are recorded through the same CollectProcess call that process data uses.
        GetRawData.getIntance().CollectProcess(bean.getPileName(),result);//收集成果数据

        publish(topic,json);
    }

    //位置---经纬度
    public void UploadLocation(ReqLocationDataBean bean){
        // Location uploads are only published; they are not logged and not recorded through
        // GetRawData.
        String topic=SysOperator.getProjectId()+"/sys/"+SysOperator.getProductKey()+"/"+SysOperator.getDeviceName()+"/thing/event/location/post";
        TJKJPayloadBean payload=new TJKJPayloadBean();
        payload.setDevicename(SysOperator.getDeviceName());
        payload.setDevicesecret(SysOperator.getDeviceSecret());
        payload.setProductkey(SysOperator.getProductKey());

        long currentTime= NTP.currentTimeMillis();
        payload.setId(String.valueOf(currentTime));
        payload.setTimestamp(currentTime);

        payload.setMethod("thing/event/location/post");

        payload.setSys("{'d':'ok'}");
        payload.setVersion("1.0");

        String result=gson.toJson(bean);
        payload.setParams(result);
        String json=gson.toJson(payload);
        publish(topic,json);
    }

    /**
     * The nested map is sent whole as the params of a raw model upload on the thing/model/up_raw
     * topic.
     */
    public void UploadMonitor(ConcurrentHashMap<String,ConcurrentHashMap<String,Object>> bean){
        String topic=SysOperator.getProjectId()+"/sys/"+SysOperator.getProductKey()+"/"+SysOperator.getDeviceName()+"/thing/model/up_raw";
        TJKJPayloadBean payload=new TJKJPayloadBean();
        payload.setDevicename(SysOperator.getDeviceName());
        payload.setDevicesecret(SysOperator.getDeviceSecret());
        payload.setProductkey(SysOperator.getProductKey());

        long currentTime= NTP.currentTimeMillis();
        payload.setId(String.valueOf(currentTime));
        payload.setTimestamp(currentTime);

        payload.setMethod("thing/model/up_raw");

        payload.setSys("{'d':'ok'}");
        payload.setVersion("1.0");
        // Gson writes the outer and inner maps as JSON objects, with keys in the order the maps
        // iterate.
        String result=gson.toJson(bean);
        payload.setParams(result);
        String json=gson.toJson(payload);
        publish(topic,json);
    }


}
