/*
 * Copies a model through a Gson round trip, so the copy shares no mutable objects with the source.
 */
package com.tj.cn.commonutils.utils.byteHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * An independent copy of a model: its fields go through JSON and back into the same class.
 */
public class DeepClone {
    /**
     * This option lets NaN and infinite fields through, which Gson otherwise rejects.
     */
    private static final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    public static Object deepClone(Object obj) {
        if (obj == null) {
            return null;
        }
        // The runtime class is used, so the copy has the source's exact type; callers cast the
        // returned Object.
        return gson.fromJson(gson.toJson(obj), obj.getClass());
    }
}
