/*
 * Polls the port every 10 ms on a daemon thread and hands each chunk read, up to 1024 bytes, to
 * the listener; any error ends the loop, and so does release.
 */
package com.cpdevice.cpcomm.port;

import android.serialport.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the vendor board SDK's UART (a device): like the serial stand-in, the device path
 * is read as a file and writes go to path + ".out"; read bytes go to the listener.
 */
public class Uart {
    private final SerialPort port;
    private Port.DataReceiveListener listener;
    private volatile boolean running;

    public Uart(String device, int baudrate, boolean is485) throws IOException {
        port = new SerialPort(new File(device), baudrate, 0);
    }

    public void setReceiveListener(Port.DataReceiveListener listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = port.getInputStream();
                byte[] buffer = new byte[1024];
                while (running) {
                    try {
                        int length = in.available() > 0 ? in.read(buffer) : 0;
                        if (length > 0 && listener != null) {
                            byte[] bytes = new byte[length];
                            System.arraycopy(buffer, 0, bytes, 0, length);
                            listener.onReceive(bytes);
                        }
                        Thread.sleep(10);
                    } catch (Exception e) {
                        running = false;
                    }
                }
            }
        }, "Uart");
        reader.setDaemon(true);
        reader.start();
    }

    public void send(byte[] bytes) throws IOException {
        port.getOutputStream().write(bytes);
        port.getOutputStream().flush();
    }

    public void release() {
        running = false;
        port.close();
    }
}
