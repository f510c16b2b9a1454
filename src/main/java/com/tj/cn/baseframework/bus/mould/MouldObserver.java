/*
 * An observer with a no-op hook. Subclasses override mouldTrackNotify to receive tracks.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.Observer;

public class MouldObserver implements Observer {
    public void mouldTrackNotify(MouldTrack track) {
    }
}
