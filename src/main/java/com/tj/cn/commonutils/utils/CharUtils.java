/*
 * Null-tolerant emptiness check in which null and zero length both count as empty.
 */
package com.tj.cn.commonutils.utils;

public class CharUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
