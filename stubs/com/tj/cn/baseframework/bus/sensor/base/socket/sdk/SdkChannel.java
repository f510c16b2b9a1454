package com.tj.cn.baseframework.bus.sensor.base.socket.sdk;

import android.util.Base64;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.tcp.TcpClientChannel;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SdkCorsParam;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the vendor correction SDK and its service (not here): it logs in to the NTRIP
 * caster at the SDK's address with the key and secret as user and password and the SDK's mount
 * point, then hands the caster's correction bytes on and sends the GGA written to it up.
 */
public class SdkChannel extends TcpClientChannel {
    private SdkCorsParam param;

    @Override
    public void beforeConnect(ConnectionParam connection) {
        super.beforeConnect(connection);
        param = (SdkCorsParam) connection;
    }

    @Override
    protected Socket open() throws IOException {
        Socket client = super.open();
        String auth = Base64.encodeToString((param.getAk() + ":" + param.getAs()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        client.getOutputStream().write(("GET /" + param.getMountpoint() + " HTTP/1.0\r\nUser-Agent: NTRIP SDK\r\nAuthorization: Basic "
                + auth + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        InputStream in = client.getInputStream();
        StringBuilder status = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            status.append((char) b);
        }
        if (!status.toString().startsWith("ICY 200")) {
            client.close();
            throw new IOException(status.toString().trim());
        }
        return client;
    }
}
