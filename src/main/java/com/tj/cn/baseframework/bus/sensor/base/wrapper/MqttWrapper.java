/*
 * An MQTT operation for a channel: the Wrapper method code selects publish, subscribe or
 * unsubscribe, with the topic it acts on and the text payload.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

public class MqttWrapper extends Wrapper {
    private String topic;
    private String payload;

    public MqttWrapper(int method) {
        super(method);
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
