/*
 * Runs a background polling loop over an open SerialPort. start launches a thread that takes the
 * port's streams, reports onConnect, then reads and hands over the available bytes every 10 ms.
 * send writes on the caller's thread through the same output stream. After more than MAX_ERROR
 * failed sends it calls stop, which closes the streams and the port and reports onDisconnect.
 * Subclasses supply the four callbacks.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.serial;

import android.serialport.SerialPort;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SerialTransceiver implements Runnable {
    private static final String TAG = "SerialTransceiver";
    /**
     * The check is a strict greater-than on the incremented count, so the 61st failed send
     * triggers stop.
     */
    private static final int MAX_ERROR = 60;
    protected SerialPort socket;
    /**
     * volatile so that a stop called from another thread ends the loop in run at its next check.
     */
    private volatile boolean runFlag;

    private InputStream in;
    private OutputStream out;
    /**
     * Counts failed sends and is never reset by a successful one, so failures add up across the
     * session until the limit is passed.
     */
    private AtomicInteger error = new AtomicInteger(0);

    public SerialTransceiver(SerialPort socket) {
        this.socket = socket;
    }

    public void start() {
        runFlag = true;
        new Thread(this).start();
    }

    /**
     * If any close throws, onError is reported, the remaining closes are skipped and the fields
     * keep their values; onDisconnect is reported in every case, including a second stop.
     */
    public void stop() {
        runFlag = false;
        try {
            if (null != in) {
                in.close();
            }
            if (null != out) {
                out.close();
            }
            if (null != socket) {
                socket.close();
            }
            in = null;
            out = null;
            socket = null;
        } catch (Exception e) {
            onError("停止失败");
        } finally {
            onDisconnect();
        }
    }

    /**
     * Returns false before the reader thread has set out, after stop, and when the write throws.
     */
    public boolean send(byte[] bytes) {
        if (null != out) {
            try {
                out.write(bytes);
                out.flush();
                return true;
            } catch (Exception e) {
                judgeError();
                Log.e(TAG, "send Exception:" + e.getMessage());
            }
        }
        return false;
    }

    private void judgeError() {
        if (error.incrementAndGet() > MAX_ERROR) {
            stop();
            error.set(0);
        }
    }

    @Override
    public void run() {
        in = socket.getInputStream();
        // The streams are set on the reader thread, so a send right after start can still find out
        // null and return false.
        out = socket.getOutputStream();
        onConnect();
        while (runFlag) {
            try {
                // The sleep keeps the loop from spinning; when available() is 0 the buffer is
                // empty, read returns 0 and nothing is delivered.
                Thread.sleep(10);
                int length = in.available();
                byte[] raw = new byte[length];
                int res = in.read(raw);
                if (res > 0) {
                    onReceive(raw);
                }
            } catch (Exception e) {
                // Any exception is reported and the loop goes on while runFlag is set; after stop
                // nulls in, the next pass ends because runFlag is false.
                onError("接收错误");
            }
        }
    }

    public abstract void onConnect();

    public abstract void onReceive(byte[] content);

    public abstract void onError(String error);

    public abstract void onDisconnect();
}
