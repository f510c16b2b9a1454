/*
 * A plain mutable holder built through the no-argument Wrapper constructor, so its method code
 * stays 0; success is false until setSuccess is called.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * The answer to a request: the request's tag, the text, and whether it succeeded.
 */
public class ResponseWrapper extends Wrapper {
    private String tag;
    private String data;
    private boolean success;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
