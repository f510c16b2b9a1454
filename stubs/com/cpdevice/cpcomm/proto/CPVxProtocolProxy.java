package com.cpdevice.cpcomm.proto;

import android.os.Environment;

import com.cpdevice.cpcomm.common.GpioStatusListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor board SDK's GPIO protocol (a device): the input levels are the lines
 * "input=0|1" of the file cpcomm/gpio in the device's storage, read every 20 ms; a changed level
 * fires the listener.
 */
public class CPVxProtocolProxy {
    private GpioStatusListener listener;
    private volatile boolean running;

    public static File levelsFile() {
        return new File(Environment.getExternalStorageDirectory(), "cpcomm/gpio");
    }

    public void setOnInputStatusChanged(GpioStatusListener listener) {
        this.listener = listener;
    }

    public void connect(Object a, Object b) {
        running = true;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<Integer, Boolean> levels = new HashMap<>();
                while (running) {
                    try {
                        File file = levelsFile();
                        if (file.exists()) {
                            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                                String[] pair = line.trim().split("=");
                                if (pair.length == 2) {
                                    int input = Integer.parseInt(pair[0].trim());
                                    boolean level = "1".equals(pair[1].trim());
                                    if (!Boolean.valueOf(level).equals(levels.put(input, level)) && listener != null) {
                                        listener.onGpioStatusReceive(input, level);
                                    }
                                }
                            }
                        }
                        Thread.sleep(20);
                    } catch (Exception e) {
                        running = false;
                    }
                }
            }
        }, "CPVxProtocolProxy");
        reader.setDaemon(true);
        reader.start();
    }

    public void stop() {
        running = false;
    }
}
