/*
 * Makes random identifiers as UUID text, 36 characters long with hyphens.
 */
package com.tj.cn.commonutils.utils;

import java.util.UUID;

public class Tools {

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
