/*
 * Holds only the nested listener interface for received bytes.
 */
package com.cpdevice.cpcomm.port;

/**
 * Stand-in for the vendor board SDK's port type: the listener of received bytes.
 */
public class Port {
    public interface DataReceiveListener {
        void onReceive(byte[] bytes);
    }
}
