/*
 * Builds an NTRIP device on a TCP client and registers it with the server. When its data source
 * connects, the device writes the login request. It then treats the first received byte chunk as
 * the caster's reply. Once the reply is accepted, the login flag flips and every later chunk goes
 * straight to the base device's stream handling. Bytes that arrived in the same chunk after the
 * reply header are forwarded as well, so data sent right behind the header is kept.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

import android.text.TextUtils;
import android.util.Base64;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DefaultSensorParser;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * NTRIP client: logs in to the caster at the connection's host:port with the mount point, user
 * and password (type 0 NTRIP 1.0, 1 NTRIP 2.0), then hands the correction bytes on as the
 * stream of its device "NTRIP". A refused login is the device's FAIL state.
 */
public class CrosServer extends SensorServer<Observer, Subject<Observer>> {

    public CrosServer(String sensorKey) {
        super(sensorKey, new SubjectFactory<Subject<Observer>>() {
            @Override
            public Subject<Observer> create() {
                return new Subject<>();
            }
        });
    }

    /**
     * type selects the request form: 1 sends an NTRIP 2.0 request over HTTP/1.1 with Host and
     * Ntrip-Version headers, and any other value sends the plain HTTP/1.0 form.
     */
    public void setNtripDevice(ConnectionParam connection, NtripParam ntrip, int type) {
        registerDevice(new NtripDevice(new ImpTcpClient(SensorDeviceRegistry.NTRIP, connection), ntrip, type));
    }

    private static class NtripDevice extends SensorDevice {
        private final NtripParam ntrip;
        private final int type;
        /**
         * False until an accepted reply is seen, and reset on every connect so a reconnect logs in
         * again before data is passed on.
         */
        private volatile boolean login;

        NtripDevice(ImpTcpClient client, NtripParam ntrip, int type) {
            super(SensorDeviceRegistry.NTRIP, client, new DefaultSensorParser());
            this.ntrip = ntrip;
            this.type = type;
        }

        /**
         * Also a change when the login (type, user, password or mount point) differs.
         */
        @Override
        public boolean checkChange(SensorDevice sensorDevice) {
            if (super.checkChange(sensorDevice)) return true;
            // Reached only when the base comparison finds no change; the other device must be an
            // NtripDevice here, or the cast throws ClassCastException.
            NtripDevice old = (NtripDevice) sensorDevice;
            return type != old.type || !TextUtils.equals(ntrip.getUserId(), old.ntrip.getUserId())
                    || !TextUtils.equals(ntrip.getPwd(), old.ntrip.getPwd())
                    || !TextUtils.equals(ntrip.getMountpoint(), old.ntrip.getMountpoint());
        }

        @Override
        public void dataSourceConnect(String key, Wrapper wrapper) {
            // Reset before the request goes out, so the first reply on this connection is parsed
            // as the login answer.
            login = false;
            // Basic credentials are user:password in UTF-8, Base64 without line breaks; string
            // concatenation renders a null user or password as the text null.
            String auth = Base64.encodeToString((ntrip.getUserId() + ":" + ntrip.getPwd()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            // Type 1 adds a Host header taken from getConnection().parser().getDevice(). Both
            // forms end with a blank line, which closes the request header.
            String request = "GET /" + ntrip.getMountpoint() + (type == 1 ? " HTTP/1.1\r\nHost: "
                    + getConnection().parser().getDevice() + "\r\nNtrip-Version: Ntrip/2.0\r\n" : " HTTP/1.0\r\n")
                    + "User-Agent: NTRIP Client\r\nAuthorization: Basic " + auth + "\r\n\r\n";
            ByteWrapper get = new ByteWrapper();
            get.setBytes(request.getBytes(StandardCharsets.UTF_8));
            // The login request is written before the base connect handling is called.
            blockWrite(get);
            super.dataSourceConnect(key, wrapper);
        }

        @Override
        public void dataSourceRecv(String key, Wrapper wrapper) {
            // After login, and for wrappers that are not ByteWrapper, data skips the reply check.
            if (login || !(wrapper instanceof ByteWrapper)) {
                super.dataSourceRecv(key, wrapper);
                return;
            }
            byte[] bytes = ((ByteWrapper) wrapper).getBytes();
            // ISO-8859-1 maps each byte to exactly one char, so the string indices found below are
            // also byte offsets into bytes.
            String reply = new String(bytes, StandardCharsets.ISO_8859_1);
            // Accepted replies start with ICY 200 or an HTTP/1.x 200 status line, and the whole
            // status must be in this first chunk. Any reply containing SOURCETABLE counts as
            // refused, even with status 200.
            if (!(reply.startsWith("ICY 200") || reply.matches("(?s)HTTP/1\\.\\d 200.*")) || reply.contains("SOURCETABLE")) {
                changeState(DeviceStateEnum.FAIL);
                failed();
                return;
            }
            login = true;
            // The payload starts after the header's blank line; a reply without one starts after
            // its first line. E.g. the chunk "ICY 200 OK\r\n" plus 8 data bytes has no blank line,
            // so end = 10 + 2 = 12 and bytes 12 to 19 are forwarded.
            int end = reply.indexOf("\r\n\r\n");
            end = end >= 0 ? end + 4 : reply.indexOf("\r\n") + 2;
            // Nothing is forwarded when the chunk ends exactly at the header.
            if (end < bytes.length) {
                ByteWrapper rest = new ByteWrapper();
                rest.setBytes(Arrays.copyOfRange(bytes, end, bytes.length));
                super.dataSourceRecv(key, rest);
            }
        }
    }
}
