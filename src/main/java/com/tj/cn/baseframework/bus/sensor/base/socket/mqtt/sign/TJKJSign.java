/*
 * Builds a signed MQTT login from a product id, a device name and a device key.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.sign;

import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's MQTT login, signed with its key:
 * client id "productId.deviceName", user name "deviceName;productId;timestamp ms", password the
 * lower-case hex HMAC-SHA256 of the user name keyed with the device key (devicePsk, UTF-8).
 */
public class TJKJSign {

    public SignInfo sign(String productId, String deviceName, String devicePsk) throws Exception {
        // The time comes from NTP.currentTimeMillis rather than the local clock, so each call
        // signs a new user name and gives a new password.
        String username = deviceName + ";" + productId + ";" + NTP.currentTimeMillis();
        Mac mac = Mac.getInstance("HmacSHA256");
        // String.valueOf turns a null key into the text "null" instead of throwing.
        mac.init(new SecretKeySpec(String.valueOf(devicePsk).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder password = new StringBuilder();
        for (byte b : mac.doFinal(username.getBytes(StandardCharsets.UTF_8))) {
            // %02x keeps leading zeros and prints a negative byte as its two low hex digits, e.g.
            // -1 gives ff, so the 32-byte digest always becomes 64 characters.
            password.append(String.format("%02x", b));
        }
        return new SignInfo(productId + "." + deviceName, username, password.toString());
    }
}
