/*
 * Creates the HTTP sender. Each request becomes one HttpURLConnection, and its answer is read in
 * full as UTF-8 and given to the single callback as a ResponseWrapper with the request's tag. get,
 * post and postJson queue the work on a two-thread pool and return at once, while postBlock runs
 * it on the caller's thread. All four share request, which catches every exception and reports
 * exactly one outcome when a callback is set.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransceiverFactory {

    /**
     * Each call builds a new sender with its own pool of two threads.
     */
    public static HttpTranseiver create() {
        return new UrlTranseiver();
    }

    /**
     * HttpURLConnection on a small pool of worker threads; a 2xx answer succeeds.
     */
    private static class UrlTranseiver implements HttpTranseiver {
        /**
         * Up to two requests run at once and later ones wait in the queue, so answers may come
         * back in a different order from the requests.
         */
        private final ExecutorService pool = Executors.newFixedThreadPool(2);
        /**
         * This field is read on pool threads without synchronisation, so set it before the first
         * request.
         */
        private TransceiverCallback callback;

        @Override
        public void setCallback(TransceiverCallback callback) {
            this.callback = callback;
        }

        /**
         * Builds key=value pairs joined by '&', with each side URL-encoded; for example, {a=1, b=x
         * y} gives a=1&b=x+y, in the map's iteration order. Null or empty params give an empty
         * string, and a null value becomes an empty one.
         */
        private static String form(Map<String, String> params) {
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(encode(entry.getKey())).append('=')
                            .append(encode(entry.getValue() == null ? "" : entry.getValue()));
                }
            }
            return sb.toString();
        }

        private static String encode(String text) {
            try {
                return URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this throw is not expected to be reached.
                throw new IllegalStateException(e);
            }
        }

        private void request(String tag, String url, String contentType, String body) {
            ResponseWrapper response = new ResponseWrapper();
            response.setTag(tag);
            try {
                // a path without its leading '/' still goes below the address
                url = url.replaceFirst("^(\\w+://[^/]*:\\d+)(?=[A-Za-z])", "$1/");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and each read may take 10 seconds at most. A timeout lands in the
                // catch as a failure.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // A null body means a GET, so postJson with a null json is sent as a GET.
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                // Codes up to 399 are read from the normal stream and 400 or above from the error
                // stream, which can be null; a null stream leaves the text empty.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = in.read(buffer)) > 0) {
                        text.write(buffer, 0, length);
                    }
                    in.close();
                }
                // Only 2xx counts as success; for example, a 304 fails even though its stream was
                // read.
                response.setSuccess(code / 100 == 2);
                // A failure carries only the status, for example "HTTP 404", and the body text is
                // discarded.
                response.setData(response.isSuccess() ? text.toString("UTF-8") : "HTTP " + code);
            } catch (Exception e) {
                response.setSuccess(false);
                // Any exception, such as a malformed URL or a timeout, becomes a failure whose
                // data is the message, or "null" when the exception has none.
                response.setData(String.valueOf(e.getMessage()));
            }
            // Without a callback the answer is dropped.
            if (callback != null) {
                if (response.isSuccess()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        }

        /**
         * Runs request on a pool thread, so callbacks from get, post and postJson arrive off the
         * caller's thread.
         */
        private void async(final String tag, final String url, final String contentType, final String body) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    request(tag, url, contentType, body);
                }
            });
        }

        @Override
        public void get(String tag, String url, Map<String, String> params) {
            String query = form(params);
            async(tag, query.isEmpty() ? url : url + "?" + query, null, null);
        }

        @Override
        public void post(String tag, String url, Map<String, String> params) {
            async(tag, url, "application/x-www-form-urlencoded", form(params));
        }

        @Override
        public void postJson(String tag, String url, String json) {
            async(tag, url, "application/json;charset=UTF-8", json);
        }

        @Override
        public void postBlock(String tag, String url, Map<String, String> params) {
            // Same as post but on the caller's thread, so the caller is blocked for the whole
            // request and the callback has run when this returns.
            request(tag, url, "application/x-www-form-urlencoded", form(params));
        }
    }
}
