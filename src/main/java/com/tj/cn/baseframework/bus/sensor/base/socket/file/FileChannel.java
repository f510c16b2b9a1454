/*
 * A channel that reads a file byte by byte on process's thread and hands out each line as its own
 * wrapper. The path comes from the connection in beforeConnect, which must run before process.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.file;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Replays the file named by the device part of the address, a line every 100 ms, as received
 * bytes; writes are dropped.
 */
public class FileChannel extends TransChannel {
    private String path;
    private volatile boolean running;

    @Override
    public void beforeConnect(ConnectionParam connection) {
        path = connection.parser().getDevice();
    }

    @Override
    public void process() {
        try (InputStream in = new FileInputStream(path)) {
            running = true;
            onConnect();
            byte[] line = new byte[4096];
            int length = 0;
            int b;
            while (running && (b = in.read()) != -1) {
                line[length++] = (byte) b;
                // A chunk ends at '\n', which it keeps, or once 4096 bytes have collected, so a
                // longer line arrives in 4096-byte pieces. Bytes after the last '\n' at end of
                // file are not sent.
                if (b == '\n' || length == line.length) {
                    ByteWrapper wrapper = new ByteWrapper();
                    wrapper.setBytes(Arrays.copyOf(line, length));
                    onReceive(wrapper);
                    length = 0;
                    Thread.sleep(100);
                }
            }
        } catch (IOException e) {
            // A failure to open or read reports a connect failure and returns without calling
            // onDisconnect.
            onConnectFail();
            return;
        } catch (InterruptedException ignored) {
        }
        // This is reached at end of file, after afterDisConnect clears running, or on an interrupt
        // during the pause.
        onDisconnect();
    }

    @Override
    public void afterDisConnect() {
        // This only stops the loop before the next byte is read; the stream is closed by process's
        // try-with-resources.
        running = false;
    }

    @Override
    public void send(Wrapper data) {
    }
}
