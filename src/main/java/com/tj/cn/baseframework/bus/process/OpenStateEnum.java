/*
 * Two switch states, each with a numeric code read through getState and a text label.
 */
package com.tj.cn.baseframework.bus.process;

public enum OpenStateEnum {
    CLOSE(0,"关闭"),
    OPEN(1,"打开");

    private int state;
    String msg;

    OpenStateEnum(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public int getState() {
        return state;
    }
}
