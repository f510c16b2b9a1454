/*
 * Holds the closed or open state as 0 or 1, read through getState.
 */
package com.tj.cn.commonutils.vo;

public enum DirectionGpsStateEnum {
    CLOSE(0),
    OPEN(1);

    private int state;

    DirectionGpsStateEnum(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
