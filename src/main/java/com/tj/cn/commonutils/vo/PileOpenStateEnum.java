/*
 * Holds the stored mode, 0 to 2, for a pile's start state, read through getMode.
 */
package com.tj.cn.commonutils.vo;

/**
 * ISFIRST: never started; UNFIRST: started before, a restart resumes; SIGN: marked or interrupted.
 */
public enum PileOpenStateEnum {
    ISFIRST(0,"未开始"),
    UNFIRST(1,"已开始"),
    SIGN(2,"标记");

    private int mode;
    private String msg;

    PileOpenStateEnum(int mode, String msg) {
        this.mode = mode;
        this.msg = msg;
    }

    public int getMode() {
        return mode;
    }
}
