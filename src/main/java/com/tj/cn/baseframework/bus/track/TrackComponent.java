/*
 * Keeps a data source and a map, and pushes the source into the map whenever either one is set. On
 * request it subscribes to the board server and moves the map with the machine. Both fields are
 * volatile and are read once into locals, so a rebind cannot change them during one use.
 */
package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.bus.track.map.Map;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

/**
 * Gives the map the strategy's data source and the machine's position and heading from the board.
 */
public class TrackComponent {
    private static final String TAG = "TrackComponent";
    private volatile IDataSource dataSource;
    private volatile Map map;

    public IDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(IDataSource source) {
        dataSource = source;
        // If the map was bound first, it got the current source, possibly null, and it gets this
        // one now; so the order of setDataSource and bindMap does not matter.
        showSource();
    }

    public void bindMap(Map map) {
        this.map = map;
        showSource();
    }

    private void showSource() {
        Map current = map;
        if (current != null) {
            try {
                current.setDataSource(dataSource);
            } catch (RuntimeException e) {
                // a source without a centre (auto) moves nothing
                LogToFile.e(TAG, "setDataSource:" + e.getMessage());
            }
        }
    }

    public void bindBoard(boolean isBind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        // Without an SSM node or a board component, the method neither binds nor unbinds anything.
        BoardServer board = ssm == null ? null : (BoardServer) ssm.get(ComponentType.SSM_BOARD);
        if (board == null) {
            return;
        }
        if (!isBind) {
            board.unBindSubject(TAG);
            return;
        }
        // Bound under TAG, the same key that unBindSubject uses above.
        board.bindSubject(TAG, new BoardTrackObserver() {
            @Override
            public void trackNotify(BoardTrack track) {
                Map current = map;
                if (current == null) {
                    return;
                }
                // Point2D is built with y1 first and x1 second.
                Point2D position = new Point2D(track.getY1(), track.getX1());
                current.setDegress((float) track.getAngle());
                current.nearRegon(position);
                // nearRegon gets every position, but the map is recentred only when the position
                // lies outside it.
                if (!current.contains(position)) {
                    current.setCenter(position);
                }
            }
        });
    }
}
