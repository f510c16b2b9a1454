/*
 * PMTSCANInclination calls the node state methods from heartbeats and calls nodeWork from angle
 * frames; PMTS485Inclination calls only nodeWork, always for node 1.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * The states of an inclinometer node and its angles in degrees.
 */
public interface InclinationParserCallback extends ParserCallback {
    void nodePre(int nodeId);

    void nodeHeart(int nodeId);

    void nodeStart(int nodeId);

    void nodeStop(int nodeId);

    void nodeWork(int nodeId, float x, float y, float z);
}
