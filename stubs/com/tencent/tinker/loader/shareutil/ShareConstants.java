package com.tencent.tinker.loader.shareutil;

/**
 * Replacement for the hot-patch library's constants (not served by any registry).
 */
public class ShareConstants {
    public static final int TINKER_ENABLE_ALL = 0x7;
}
