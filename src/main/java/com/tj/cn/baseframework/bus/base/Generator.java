/*
 * Static helpers that join and split the address, bridge-address and bridge-key strings, so every
 * caller builds and reads them with the same separators.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * The key formats shared by connections, servers and bridges:
 * address "device:baudrate" (or "host:port"), bridge address "server@deviceKey", and bridge key
 * "srcAddress->dstAddress".
 */
public final class Generator {
    private static final String KEEPER = "@";
    private static final String BRIDGE = "->";

    private Generator() {
    }

    public static String encodeAddress(String device, int baudrate) {
        return device + ":" + baudrate;
    }

    public static String encodeBridgeAddress(String serverName, String keeper) {
        return serverName + KEEPER + keeper;
    }

    public static String encodeBridges(String src, String dst) {
        return src + BRIDGE + dst;
    }

    public static String decodeSrcBridge(String bridgeKey) {
        // Cuts at the first "->", so "a:1->b:2" gives "a:1". A key without "->" makes indexOf
        // return -1, and substring then throws.
        return bridgeKey.substring(0, bridgeKey.indexOf(BRIDGE));
    }

    public static String decodeDstBridge(String bridgeKey) {
        // Takes everything after the first "->", so "a:1->b:2" gives "b:2".
        return bridgeKey.substring(bridgeKey.indexOf(BRIDGE) + BRIDGE.length());
    }

    public static String decodeSrcKeeper(String bridgeAddress) {
        // Takes everything after the first "@", so "s@dev" gives "dev". Without "@", indexOf
        // returns -1 and the whole address comes back.
        return bridgeAddress.substring(bridgeAddress.indexOf(KEEPER) + 1);
    }

    public static String decodeDstKeeper(String bridgeAddress) {
        // Both ends of a bridge read the keeper the same way: the part after "@".
        return decodeSrcKeeper(bridgeAddress);
    }

    /**
     * The server name of a bridge address.
     */
    public static String decodeServer(String bridgeAddress) {
        int at = bridgeAddress.indexOf(KEEPER);
        // Without "@", the whole address is taken as the server name.
        return at < 0 ? bridgeAddress : bridgeAddress.substring(0, at);
    }
}
