/*
 * Builds a new Gson on each call that writes characters such as < and = without escaping and
 * accepts NaN and infinities.
 */
package com.tj.cn.commonutils.utils.jsonHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {

    public static Gson build() {
        return new GsonBuilder().disableHtmlEscaping().serializeSpecialFloatingPointValues().create();
    }
}
