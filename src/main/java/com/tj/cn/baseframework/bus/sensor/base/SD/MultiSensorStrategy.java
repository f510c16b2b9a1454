/*
 * Subclasses supply parserFrame and may override searchHeader and searchEnd. searchFrame combines
 * the two to cut one frame out of a byte array. Requests are kept by key in insertion order for
 * the device's polling. By default, everything from the cursor to the end is one frame.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * A device's protocol: the requests that poll it, how frames are cut from its bytes, and how a
 * frame is parsed into values for the callback.
 */
public abstract class MultiSensorStrategy {
    private final ParserCallback callback;
    /**
     * The LinkedHashMap keeps the polling order. Registering an existing key replaces its request
     * but keeps its place.
     */
    private final LinkedHashMap<String, Wrapper> requests = new LinkedHashMap<>();

    /**
     * @param name names the protocol in the callers; nothing here reads it
     */
    public MultiSensorStrategy(String name, ParserCallback callback) {
        this.callback = callback;
    }

    /**
     * @param deviceAddr the device's bus address, which the protocols put into their requests
     *                   themselves; nothing here reads it
     */
    public MultiSensorStrategy(String name, int deviceAddr, ParserCallback callback) {
        this(name, callback);
    }

    public ParserCallback getCallback() {
        return callback;
    }

    public void registerRequest(String key, Wrapper request) {
        requests.put(key, request);
    }

    public Collection<Wrapper> getRequests() {
        // Returns a copy, so callers cannot change the registered requests through it.
        return new ArrayList<>(requests.values());
    }

    public abstract boolean parserFrame(Wrapper wrapper);

    public int searchHeader(byte[] bytes, int fromCursor) {
        // By default the header is wherever the search starts. A cursor past the end gives -1.
        return fromCursor < bytes.length ? fromCursor : -1;
    }

    /**
     * @return the end of the frame that starts at headerCursor (exclusive), or -1 when incomplete
     */
    public int searchEnd(byte[] bytes, int headerCursor) {
        return bytes.length;
    }

    /**
     * The first whole frame at or after fromCursor, or null.
     */
    public byte[] searchFrame(byte[] bytes, int fromCursor) {
        int header = searchHeader(bytes, fromCursor);
        if (header < 0) {
            return null;
        }
        int end = searchEnd(bytes, header);
        if (end < 0) {
            return null;
        }
        // For 10 bytes, header 2 and end 7, the frame holds bytes 2 to 6: five bytes.
        byte[] frame = new byte[end - header];
        System.arraycopy(bytes, header, frame, 0, frame.length);
        return frame;
    }
}
