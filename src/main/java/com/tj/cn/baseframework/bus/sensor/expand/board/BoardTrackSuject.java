/*
 * Sends board events to registered BoardTrackObservers. Each method wraps its arguments in an
 * ObserverNotify that calls the matching observer method, and the base class's notifySubject
 * applies it. The arguments are final so the anonymous classes can capture them. The same argument
 * objects are handed to every observer that notifySubject visits, so a change one observer makes
 * is seen by the others.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

/**
 * 板卡数据的通知主题
 */
public class BoardTrackSuject extends Subject<BoardTrackObserver> {
    private static final String TAG = "BoardTrackSuject";

    /**
     * BoardServer.project calls this with a fresh track on each fix and keeps its own deep copy.
     */
    public void notifyBoardTrack(final BoardTrack track) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.trackNotify(track);
            }
        });
    }

    public void notifyBoardEntity(final BoardEntity entity) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.entityNotify(entity);
            }
        });
    }

    /**
     * The raw sentence is passed along with the parsed entity, so observers can use either.
     */
    public void notifyGga(final GGAEntity ggaEntity, final String sentence) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.ggaNotify(ggaEntity, sentence);
            }
        });
    }


    public void notifyGpsTime(final long time) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.gpsTimeNotify(time);
            }
        });
    }

    public void notifyGsv(final GSVMapEvent gsvMapEvent) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.gsvNotify(gsvMapEvent);
            }
        });
    }

    public void notifyVtg(final VTGEvent vtgEvent) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.vtgNotify(vtgEvent);
            }
        });
    }

    /**
     * Passes the parser's correctness rate and NMEA count on unchanged.
     */
    public void rightRate(final float rateValue, final int countNmea) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.rightRate(rateValue, countNmea);
            }
        });
    }
}
