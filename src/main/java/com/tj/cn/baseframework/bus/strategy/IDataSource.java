/*
 * The contract through which the map and the strategy get piles, working zones and CAD lines from
 * one source, find the pile nearest a north/east point and read the centre. TrackComponent passes
 * the current source to the map whenever either one changes.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.track.RegonData;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.track.base.base.CADLineData;
import com.tj.cn.commonutils.track.base.module.Point2D;

import java.util.ArrayList;
import java.util.List;

/**
 * The piles the map and the strategy work on: one zone (manual) or the grid cells around the
 * machine (auto).
 */
public interface IDataSource {
    List<PilePointModel> getPilesInZone();

    void setSiteIntervalId(String id);

    /**
     * @param x north grid index
     * @param y east grid index
     */
    void loadAllData(boolean force, int x, int y);

    void asynLoadData(String id);

    List<RegonData> getWorkPilingZone();

    ArrayList<CADLineData> getCadData();

    PilePointModel searchNearest(double north, double east);

    Point2D getCenter();
}
