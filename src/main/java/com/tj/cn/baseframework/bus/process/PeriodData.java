/*
 * A plain mutable holder. Both times stay 0 until their setters are called, and nothing here
 * checks that the end follows the start.
 */
package com.tj.cn.baseframework.bus.process;

/**
 * When a switch opened and when it closed again.
 */
public class PeriodData {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
