/*
 * Exercises two network channels end to end against servers running inside the test itself. The
 * first test listens on a loopback ServerSocket and lets a TensionDevice connect to it through
 * ImpTcpClient. It then writes one reply frame down the accepted socket and waits for the parsed
 * tension in a queue filled from the parser callback. The second test runs a JDK HttpServer that
 * echoes each request's method, URI and body, and drives UploadServer's GET and form POST calls
 * through it. It then points a second UploadServer at a closed port to reach the error callback.
 * Results arrive through callbacks, so each crosses back to the test thread through a blocking
 * queue polled with a timeout.
 */
package com.tj.cn.baseframework.bus.sensor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionDevice;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Test
    public void aTcpSensorGetsFramesFromALocalSocket() throws Exception {
        // Port 0 lets the OS choose a free port. A backlog of 1 is enough because only the device
        // connects.
        try (ServerSocket listener = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            ConnectionParam param = new ConnectionParam(Generator.encodeAddress("127.0.0.1", listener.getLocalPort()));
            // device.start() must run before accept() below, which has no timeout and would block
            // for good if nothing connected.
            param.setActive(true);
            // Filled from the parser callback and read by the test thread, so a thread-safe queue
            // carries the value across.
            final BlockingQueue<Float> values = new LinkedBlockingQueue<>();
            TensionDevice device = new TensionDevice("TENSION", new ImpTcpClient("TENSION", param),
                    new TensionStrategy(new TensionParserCallback() {
                        @Override
                        public void tensionNotify(float tension) {
                            values.add(tension);
                        }
                    }));
            device.start();
            try (Socket sensor = listener.accept()) {
                // The whole reply goes out in a single write, and the test expects it to decode to
                // 42.
                sensor.getOutputStream().write(new byte[]{0x01, 0x04, 0x04, 0x00, 0x00, 0x00, 0x2A, 0x00, 0x01});
                // If nothing arrives in 5 s, poll returns null, and unboxing it for the float
                // comparison throws, failing the test instead of hanging it.
                assertEquals(42f, values.poll(5, TimeUnit.SECONDS), 0f);
            }
            // Runs after the accepted socket has been closed at the end of its try block.
            device.stop();
        }
    }

    @Test
    public void httpGetAndFormPostReachALocalServerAndAnUnreachableOneErrs() throws Exception {
        // Binds an ephemeral loopback port. A backlog of 0 makes HttpServer use the system
        // default.
        HttpServer platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler at the root path answers "<method> <uri> <body>", so the test can see
        // exactly how UploadServer built each request.
        platform.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                int b;
                // Reads the request body to end of stream. A GET has an empty body, so its answer
                // ends in a trailing space.
                while ((b = in.read()) != -1) {
                    body.write(b);
                }
                byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body)
                        .getBytes(StandardCharsets.UTF_8);
                // Passing the exact length sends a fixed-length response. Closing the body stream
                // in try-with-resources is what completes the exchange.
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        // No executor is set, so requests are handled on the thread that start() creates, while
        // the test waits on its queue.
        platform.start();
        try {
            // The address is built from scheme-and-host plus the port the HttpServer actually
            // bound.
            UploadServer server = new UploadServer("SSM_UPLOAD", new ConnectionParam(
                    Generator.encodeAddress("http://127.0.0.1", platform.getAddress().getPort())));
            server.start();
            final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
            // One callback serves every call. The test waits for each answer before sending the
            // next request, so answers from different calls never interleave in the queue.
            HttpCallback callback = new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    answers.add("ok " + data);
                }

                @Override
                public void onError(String errorMsg) {
                    answers.add("error " + errorMsg);
                }
            };
            // A fixed 200 ms pause after start, before the first request is made.
            Thread.sleep(200);
            server.VerifyAppUser("u1", "p1", "m", "k", callback);
            String get = answers.poll(5, TimeUnit.SECONDS);
            assertNotNull(get);
            // Only the path prefix before the query and the account parameter are checked, so
            // parameter order does not matter.
            assertTrue(get, get.startsWith("ok GET /API/pileport/verifyAppUser?"));
            assertTrue(get, get.contains("account=u1"));
            server.Login("u1", "p1", callback);
            String post = answers.poll(5, TimeUnit.SECONDS);
            // The POST path is followed by the echoed space and then the form body, which must
            // carry both fields.
            assertTrue(post, post.startsWith("ok POST /basic/machine/login "));
            assertTrue(post, post.contains("userName=u1") && post.contains("passWord=p1"));
            server.stop();

            // Nothing listens on loopback port 1 in the normal case, so the connect fails and the
            // login must end in onError.
            UploadServer away = new UploadServer("SSM_UPLOAD", new ConnectionParam("http://127.0.0.1:1"));
            away.start();
            Thread.sleep(200);
            away.Login("u1", "p1", callback);
            // With no answer, poll returns null and startsWith then throws NullPointerException,
            // which fails the test.
            String error = answers.poll(15, TimeUnit.SECONDS);
            assertTrue(error, error.startsWith("error"));
            away.stop();
        } finally {
            // Stops the HTTP server with no grace delay, and does so even when an assertion above
            // failed.
            platform.stop(0);
        }
    }
}
