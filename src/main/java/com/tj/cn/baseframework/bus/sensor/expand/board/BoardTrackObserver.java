/*
 * Receives board sensor events. Every method has an empty body, so a subclass overrides only the
 * notifications it needs. BoardTrackSuject calls these methods when BoardServer forwards a parser
 * event or a projected track.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

/**
 * 传感器的领域观察者
 */
public class BoardTrackObserver implements Observer {
    /**
     * 轨迹数据
     */
    public void trackNotify(BoardTrack sensorTrackEntity){}
    /**
     * 通知实体数据
     */
    public void entityNotify(BoardEntity entity){}
    /**
     * 通知GPS时间
     */
    public void gpsTimeNotify(long time){}
    /**
     * 通知GGA信息数据
     */
    public void ggaNotify(GGAEntity ggaEntity, String ggaSentence){}
    /**
     * GPS数据正确率统计
     */
    public void rightRate(float rateValue, int countNmea){}

    /**
     * VTG and GSV events arrive from the parser through notifyVtg and notifyGsv.
     */
    public void vtgNotify(VTGEvent vtgEvent){}

    public void gsvNotify(GSVMapEvent gsvEvent){}
}
