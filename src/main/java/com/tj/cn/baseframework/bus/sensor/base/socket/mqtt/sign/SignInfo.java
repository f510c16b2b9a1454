/*
 * An immutable triple of MQTT login credentials (client id, user name and password), built once by
 * the signer and read through the getters.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.sign;

public class SignInfo {
    private final String clientid;
    private final String username;
    private final String password;

    public SignInfo(String clientid, String username, String password) {
        this.clientid = clientid;
        this.username = username;
        this.password = password;
    }

    public String getClientid() {
        return clientid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
