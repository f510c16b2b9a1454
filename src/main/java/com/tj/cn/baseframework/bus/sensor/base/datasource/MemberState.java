/*
 * Three possible votes; nothing here counts them or decides an outcome.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

/**
 * A user's vote on restarting a shared channel.
 */
public enum MemberState {
    OPPOSITION,
    FAVOR,
    WAIVER
}
