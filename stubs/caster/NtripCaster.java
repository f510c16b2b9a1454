/*
 * Serves each client on its own thread. It reads the header up to the blank line, answers by mount
 * and Basic credentials, then resends the same RTCM bytes every second until the socket closes,
 * while a daemon thread collects GGA lines. A real caster relays fresh corrections instead of
 * repeating one file.
 */
package caster;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement for the NTRIP caster (a server that cannot be had here), on 127.0.0.1. Its own
 * settings are the mount point, user and password it accepts and the RTCM file it streams.
 * A GET for an unknown mount (or for "/") is answered with the source table, a wrong user or
 * password with 401; a good login gets "ICY 200 OK" and then the file's bytes once a second,
 * while the client's GGA lines are kept.
 * Start: java -cp target/classes caster.NtripCaster PORT MOUNT USER PASSWORD RTCM_FILE
 */
public class NtripCaster implements Runnable {
    private final ServerSocket server;
    private final String mount;
    private final String credentials;
    private final byte[] rtcm;
    private final List<String> ggaLines = new CopyOnWriteArrayList<>();

    public NtripCaster(int port, String mount, String user, String password, byte[] rtcm) throws IOException {
        this.server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        this.mount = mount;
        this.credentials = user + ":" + password;
        this.rtcm = rtcm;
        Thread thread = new Thread(this, "NtripCaster");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public List<String> getGgaLines() {
        return ggaLines;
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                new Thread(() -> serve(client), "NtripClient").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String request = readHeader(in);
            String path = request.split(" ")[1].substring(1);
            if (!path.equals(mount)) {
                out.write(("SOURCETABLE 200 OK\r\nContent-Type: text/plain\r\n\r\nSTR;" + mount
                        + ";" + mount + ";RTCM 3.2;;2;GPS+GLO+BDS;;CHN;0.00;0.00;1;0;NTRIP;none;B;N;0;\r\nENDSOURCETABLE\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                return;
            }
            if (!request.contains("Authorization: Basic "
                    + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)))) {
                out.write("HTTP/1.0 401 Unauthorized\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread reader = new Thread(() -> readGga(in), "NtripGga");
            reader.setDaemon(true);
            reader.start();
            while (!server.isClosed()) {
                out.write(rtcm);
                out.flush();
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException | RuntimeException ignored) {
        }
    }

    private static String readHeader(InputStream in) throws IOException {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            header.write(b);
            if (header.toString("US-ASCII").endsWith("\r\n\r\n")) {
                break;
            }
        }
        return header.toString("US-ASCII");
    }

    private void readGga(InputStream in) {
        StringBuilder line = new StringBuilder();
        try {
            int b;
            while ((b = in.read()) != -1) {
                if (b == '\n') {
                    if (line.toString().trim().matches("\\$..GGA,.*")) {
                        ggaLines.add(line.toString().trim());
                    }
                    line.setLength(0);
                } else {
                    line.append((char) b);
                }
            }
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        NtripCaster caster = new NtripCaster(Integer.parseInt(args[0]), args[1], args[2], args[3],
                Files.readAllBytes(Paths.get(args[4])));
        System.out.println("NTRIP caster on 127.0.0.1:" + caster.getPort() + "/" + args[1]);
        Thread.currentThread().join();
    }
}
