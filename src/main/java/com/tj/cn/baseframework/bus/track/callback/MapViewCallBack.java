package com.tj.cn.baseframework.bus.track.callback;

import com.tj.cn.baseframework.po.PilePointModel;

public interface MapViewCallBack {
    /**
     * @param pile the picked pile, or null when none is
     */
    void selected(PilePointModel pile);
}
