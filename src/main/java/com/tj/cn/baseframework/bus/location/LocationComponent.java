/*
 * Keeps the latest position fix reported by the board server in fields and uploads it to the IoT
 * server on a fixed schedule. bindBoardServer registers an observer under the key
 * "LocationComponent" that copies each BoardEntity into those fields. start schedules HeartDamon,
 * and each run submits a Caller on a new single-thread executor. The Caller builds a
 * ReqLocationDataBean from the fields and passes it to IotServer.UploadLocation. Each server
 * lookup goes through CanBus.Instance().getSsm() and does nothing when the SSM node or the
 * component is absent.
 */
package com.tj.cn.baseframework.bus.location;

import android.util.Log;

import com.tj.cn.baseframework.bean.ReqLocationDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.commonutils.utils.TimeConvert;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LocationComponent {
    private static final String TAG = "LocationComponent";
    /**
     * With one thread and fixed-rate scheduling, runs never overlap; a run that takes longer than
     * 10 s delays the next one.
     */
    private ScheduledExecutorService pollingExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Handle of the latest schedule; calling polling again overwrites it, so cancelPoll cancels
     * only the most recent schedule.
     */
    private ScheduledFuture<?> future;

    /**
     * 轮训发送数据到IOT
     */
    public void polling() {
        // The first run comes at 5000 ms, and later runs start 10000 ms apart, measured from start
        // times rather than end times.
        future = pollingExecutor.scheduleAtFixedRate(new HeartDamon(), 5*1000, 10*1000, TimeUnit.MILLISECONDS);//初始延时5s，间隔10s
    }

    /**
     * 取消轮训
     */
    public void cancelPoll() {
        // Cancelling the future leaves pollingExecutor alive, so polling can be called again after
        // cancelPoll.
        if (future != null) future.cancel(true);
    }

    /**
     * Last fix written by the board observer; until the first entityNotify the numbers are 0 and
     * Time is null, and those values are what gets uploaded.
     */
    private String Property;
    private int SatsNum;
    private double Lat;
    private double Lon;
    private double Elevation;
    private int Diff;
    private int State1;
    private int State2;
    private int State3;
    private double Angle;
    private String Time;

    /**
     * true registers the observer and false removes it by the same key, so bind and unbind must
     * use the matching string.
     */
    protected void bindBoardServer(boolean isBind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if(ssm != null) {
            BoardServer boardServer = (BoardServer) ssm.get(ComponentType.SSM_BOARD);
            if(boardServer != null) {
                if(isBind) {
                    boardServer.bindSubject("LocationComponent", new BoardTrackObserver() {
                        @Override
                        public void entityNotify(BoardEntity entity) {
                            // A null entity keeps the previous fix in place.
                            if(entity == null) return;
                            SatsNum = entity.numSatellites;
                            Diff = entity.Diff;
                            State1 = entity.GpsQuality1;
                            State2 = entity.GpsQuality2;
                            Lat = entity.latGps1;
                            Lon = entity.lngGps1;
                            Elevation = entity.altGps1;
                            Time = TimeConvert.getDateToString(entity.timestamp);
                            Angle = entity.angle;

                        }
                    });
                } else {
                    boardServer.unBindSubject("LocationComponent");
                }
            }
        }
    }

    /**
     * Follows the same lookup and key pattern as bindBoardServer, for the encoder component.
     */
    protected void bindEncoderServer(boolean isBind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if(ssm != null) {
            EncoderServer encoderServer = (EncoderServer) ssm.get(ComponentType.SSM_ENCODER);
            if(encoderServer != null) {
                if(isBind) {
                    encoderServer.bindSubject("LocationComponent", new EncoderObserver() {
                        @Override
                        public void notifyEncoder(int age) {
                        }
                    });
                } else {
                    encoderServer.unBindSubject("LocationComponent");
                }
            }
        }
    }

    /**
     * Each tick hands the upload to a fresh single-thread executor rather than running it on the
     * polling thread.
     */
    class HeartDamon implements Runnable {
        @Override
        public void run() {
            ExecutorService exe = Executors.newSingleThreadExecutor();
            Future<Boolean> future = null;
            future = exe.submit(new Caller());
            // its thread ends once the upload is done
            exe.shutdown();
            try {
                boolean ret = future.get(0, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // Any exception from get, a timeout included, calls shutdownNow, which interrupts
                // the Caller thread if it is still running.
                exe.shutdownNow();
            }
        }
    }

    /**
     * Reads the fields when call runs, so the upload carries whatever fix the observer last wrote.
     */
    class Caller implements Callable<Boolean> {

        @Override
        public Boolean call() throws Exception {
            try {
                ReqLocationDataBean reqLocationDataBean = new ReqLocationDataBean();
                reqLocationDataBean.setDateTime(Time);
                reqLocationDataBean.setLat(Lat);
                reqLocationDataBean.setLon(Lon);
                reqLocationDataBean.setElevation(Elevation);
                reqLocationDataBean.setDiffertime(Diff);
                reqLocationDataBean.setSatCount(SatsNum);
                reqLocationDataBean.setGnss1(State1);
                reqLocationDataBean.setGnss2(State2);
                reqLocationDataBean.setGnss3(State3);
                reqLocationDataBean.setCourseAngle(Angle);
                reqLocationDataBean.setSensorAttribute("");

                // When the SSM node or the IoT component is missing, the upload is skipped but the
                // log line below still prints.
                SsmNode ssm = CanBus.Instance().getSsm();
                if(ssm != null) {
                    IotServer iotServer = (IotServer) ssm.get(ComponentType.SSM_IOT);
                    if(iotServer != null) {
                        iotServer.UploadLocation(reqLocationDataBean);
                    }
                }
                Log.d(TAG, "位置上报中...");
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so call returns true on every path.
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * LocationNode.open and close reach polling and cancelPoll through these two methods.
     */
    public void start() {polling();}
    public void stop() {cancelPoll();}
}
