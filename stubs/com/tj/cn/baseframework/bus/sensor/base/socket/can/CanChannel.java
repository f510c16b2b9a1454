package com.tj.cn.baseframework.bus.sensor.base.socket.can;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for the CAN bus (a device, not here): the device part of the address names a file
 * read as frames, one "ID#HEXDATA" line each (hex id, as candump and cansend write them); frames
 * sent go to the file beside it, path + ".out", in the same form. The bit rate has no meaning
 * here. A missing file fails as a missing interface would.
 */
public class CanChannel extends TransChannel {
    private String path;
    private volatile boolean running;

    @Override
    public void beforeConnect(ConnectionParam connection) {
        path = connection.parser().getDevice();
    }

    @Override
    public void process() {
        if (!new File(path).exists()) {
            onConnectFail();
            return;
        }
        running = true;
        onConnect();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            while (running) {
                String line = reader.readLine();
                if (line == null) {
                    Thread.sleep(20);
                    continue;
                }
                String[] parts = line.trim().split("#");
                if (parts.length == 2) {
                    byte[] data = new byte[parts[1].length() / 2];
                    for (int i = 0; i < data.length; i++) {
                        data[i] = (byte) Integer.parseInt(parts[1].substring(2 * i, 2 * i + 2), 16);
                    }
                    onReceive(new CanWrapper(0, Integer.parseInt(parts[0], 16), data));
                }
            }
        } catch (IOException | InterruptedException | NumberFormatException e) {
            onError(String.valueOf(e.getMessage()));
        }
        onDisconnect();
    }

    @Override
    public void afterDisConnect() {
        running = false;
    }

    @Override
    public synchronized void send(Wrapper data) {
        if (!(data instanceof CanWrapper)) {
            return;
        }
        CanWrapper frame = (CanWrapper) data;
        StringBuilder line = new StringBuilder(String.format("%03X#", frame.getId()));
        for (byte b : frame.getData()) {
            line.append(String.format("%02X", b & 0xff));
        }
        try (Writer out = new FileWriter(path + ".out", true)) {
            out.write(line.append('\n').toString());
            sendOk();
        } catch (IOException e) {
            sendFail();
        }
    }
}
