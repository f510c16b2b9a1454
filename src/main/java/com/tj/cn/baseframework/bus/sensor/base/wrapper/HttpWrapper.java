/*
 * An HTTP request for a channel: the Wrapper method code picks the request kind, url is the
 * target, and the map holds string key-value pairs.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

import java.util.Map;

public class HttpWrapper extends Wrapper {
    private String url;
    private Map<String, String> map;

    public HttpWrapper(int method) {
        super(method);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
