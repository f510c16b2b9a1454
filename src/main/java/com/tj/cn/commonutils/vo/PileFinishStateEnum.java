/*
 * Marks a pile as not finished (0) or finished (1) by its stored mode.
 */
package com.tj.cn.commonutils.vo;

public enum PileFinishStateEnum {
    UNFINISH(0,"未完成"),
    FINISH(1,"已完成");

    private int mode;
    private String msg;

    PileFinishStateEnum(int mode, String msg) {
        this.mode = mode;
        this.msg = msg;
    }

    public int getMode() {
        return mode;
    }
}
