package com.tj.cn.baseframework.bus;

import com.fenrania.heavyDynamic.ui.activity.SplashScreenActivity;
import com.tj.cn.baseframework.bus.base.CanBus;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The bus is one per process, as in the app: the start screen opens it once and it stays open.
 */
public class BusTestSupport {
    private static boolean opened;

    public static synchronized CanBus open() {
        if (!opened) {
            Robolectric.buildActivity(SplashScreenActivity.class).create();
            opened = true;
        }
        return CanBus.Instance();
    }

    public static void append(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(bytes);
        }
    }

    public static <T> T take(BlockingQueue<T> queue) throws InterruptedException {
        T value = queue.poll(5, TimeUnit.SECONDS);
        if (value == null) {
            throw new AssertionError("nothing arrived");
        }
        return value;
    }
}
