/*
 * Reads the device path as input and appends writes to path + ".out"; the library writes back to
 * the device itself.
 */
package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the serial port library (a device, not served here): the device path is read
 * as a plain file or FIFO, so recorded frames fed into it arrive as the port's input, and what
 * is written goes to the file beside it, path + ".out". A missing path throws IOException as a
 * missing port would. The baud rate and flags have no meaning here.
 */
public class SerialPort {
    private final FileInputStream in;
    private final FileOutputStream out;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if (!device.exists()) {
            throw new IOException("no serial port " + device);
        }
        in = new FileInputStream(device);
        out = new FileOutputStream(device.getPath() + ".out", true);
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            in.close();
            out.close();
        } catch (IOException ignored) {
        }
    }
}
