/*
 * Runs the board sensor. The constructor builds a parser that calls back into this server, wraps
 * the connection in a serial-port or file client, registers the device and loads the correction
 * offsets. Parser callbacks pass each event to the subject. nmeaNotify also calls project. project
 * rotates the heading for the antenna position and converts each antenna's fix to planar
 * coordinates using the device's height system and the offsets. It then publishes a BoardTrack and
 * keeps a deep copy as currentTrack.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpFile;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParser;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.locationProvider;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.coord.PointCorrect;
import com.tj.cn.commonutils.coord.oberver.CoordObserverType;
import com.tj.cn.commonutils.utils.byteHelper.DeepClone;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.DirectionGpsStateEnum;

/**
 * 板卡传感器服务
 */
public class BoardServer extends SensorServer<BoardTrackObserver, BoardTrackSuject> implements NmeaParserCallback {
    private static final String TAG = "BoardServer";
    /**
     * 坐标偏移修正
     */
    private PointCorrect pointCorrect;
    /**
     * 设备描述
     */
    private BoardDevice device;
    /**
     * 当前的位置轨迹
     */
    private BoardTrack currentTrack;

    public BoardServer(String sensorKey, BoardConnection connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<BoardTrackSuject>() {
            @Override
            public BoardTrackSuject create() {
                return new BoardTrackSuject();
            }
        });

        // The parser gets this server as its callback, so every notify method below is called from
        // it.
        BoardParser nmeaParser = new BoardParser(SensorDeviceRegistry.BOARD, 5.0F, this);
        nmeaParser.setGpsMockProvider(new locationProvider());
        // For any transport other than SerialPort or File, no device is registered and device
        // stays null.
        switch (trans) {
            case SerialPort:
                AbsCommunication client=  new ImpSerialPort(SensorDeviceRegistry.BOARD, connection);
                device = new BoardDevice(SensorDeviceRegistry.BOARD, client, nmeaParser);
                registerDevice(device);
                break;
            case File:
                client=  new ImpFile(SensorDeviceRegistry.BOARD, connection);
                device = new BoardDevice(SensorDeviceRegistry.BOARD, client, nmeaParser);
                registerDevice(device);
                break;
            default:
                System.out.println("该服务不支持此通讯");
                break;
        }
        //加载优化纠正的点位数据
        pointCorrect = new PointCorrect();
        // Fills the X/Y/Z offsets from the configuration before any fix is projected.
        pointThreshold();
    }


    @Override
    public void nmeaNotify(BoardEntity bean) {
        // The raw entity is published before its track, so observers receive the entity first.
        subject.notifyBoardEntity(bean);
        project(bean);
    }


    /**
     * Returns the copy kept from the last projected fix, not the object observers got. It is null
     * before the first fix.
     */
    public BoardTrack getCurrentTrack(){
        return currentTrack;
    }

    /**
     * 将定位数据转换为平面坐标并通知轨迹
     */
    private void project(BoardEntity bean) {
        // The device settings are read on every fix, so a change made by updataCommon applies from
        // the next fix on.
        AntennaEnum antennaEnum = device.getAntSystem();
        AltSystemEnum altSystemEnum = device.getAltSystem();
        // Under the ALTITUDE height system, zero is passed in place of bean.heightAnomaly. The
        // offsets from pointThreshold are applied to both antennas.
        float viewAngle = judgeAzimuth(antennaEnum, bean.angle);
        //位置校正
        double[] position = Convertor.BLHtoxyh(
                bean.latGps1,
                bean.lngGps1,
                bean.altGps1,
                bean.GpsQuality1,
                altSystemEnum == AltSystemEnum.ALTITUDE ? 0 : bean.heightAnomaly,
                0,
                viewAngle,
                pointCorrect.getDlatX(),
                pointCorrect.getDltaY(),
                pointCorrect.getDltaZ(),
                bean.timestamp,
                CoordObserverType.GPS1);

        BoardTrack track = new BoardTrack();
        track.setX1(position[0]);
        track.setY1(position[1]);
        track.setH1(position[2]);

         // The second antenna is projected only when it is open and both its latitude and
         // longitude are nonzero. Otherwise X2, Y2 and H2 keep their BoardTrack defaults.
         if (bean.isOpenGps2 == DirectionGpsStateEnum.OPEN.getState()
                 && bean.latGps2 != 0
                 && bean.lngGps2 != 0) {
             //位置校正
             double[] position2 = Convertor.BLHtoxyh(
                     bean.latGps2,
                     bean.lngGps2,
                     bean.altGps2,
                     bean.GpsQuality2,
                     altSystemEnum == AltSystemEnum.ALTITUDE ? 0 : bean.heightAnomaly,
                     0,
                     viewAngle,
                     pointCorrect.getDlatX(),
                     pointCorrect.getDltaY(),
                     pointCorrect.getDltaZ(),
                     bean.timestamp,
                     CoordObserverType.GPS2);
             //第二天线坐标
             track.setX2(position2[0]);
             track.setY2(position2[1]);
             track.setH2(position2[2]);
         }

        // Only the first antenna's latitude, longitude and altitude are stored, but both quality
        // indicators are kept.
        track.setAngle(viewAngle);
        track.setLat1(bean.latGps1);
        track.setLng1(bean.lngGps1);
        track.setAltGps(bean.altGps1);
        track.setTimestamp(bean.timestamp);
        track.setGpsQualitylnd1(bean.GpsQuality1);
        track.setGpsQualitylnd2(bean.GpsQuality2);
        track.setSatelliteNumb(bean.numSatellites);

         if(subject != null)
             subject.notifyBoardTrack(track);

        // Compares with the previous fix before currentTrack is replaced below. Each difference is
        // previous minus new, and an entry is logged when it is more than 1.0 either way.
        if (null != currentTrack) {
            double dLat = currentTrack.getLat1() - bean.latGps1;
            if (Math.abs(dLat) > 1.0) {
                // The log entry is difference, new, previous. For example, previous 30.5 and new
                // 31.8 give dLat -1.3, logged as "-1.3,31.8,30.5".
                Log.e(TAG, dLat + "," +  bean.latGps1 + "," + currentTrack.getLat1());
            }
            double dLng = currentTrack.getLng1() - bean.lngGps1;
            if (Math.abs(dLng) > 1.0) {
                Log.e(TAG, dLng + "," +  bean.lngGps1 + "," + currentTrack.getLng1());
            }
            double dHeight = currentTrack.getAltGps() - bean.altGps1;
            if (Math.abs(dHeight) > 1.0) {
                Log.e(TAG, dHeight + "," +  bean.altGps1 + "," + currentTrack.getAltGps());
            }
        }
        // The stored copy is kept apart from the track handed to observers, so what they do to it
        // does not reach currentTrack or the next comparison.
        currentTrack = (BoardTrack)DeepClone.deepClone(track);
    }

    /**
     * 判断天线的角度（0-360度）
     */
    private float judgeAzimuth(AntennaEnum mode, double azimuth) {
        // Rotates the heading by the antenna position. LEFT turns 30 into (30-90+360)%360 = 300.
        // RIGHT turns 300 into 390%360 = 30. FRONT turns 200 into 20. BEHIND and any other
        // position leave the heading unchanged.
        float cur = 0;
        switch (mode) {
            case LEFT://左侧
                cur = (float) ((azimuth - 90 + 360) % 360);
                break;
            case RIGHT://右侧
                cur = (float) ((azimuth + 90) % 360);
                break;
            case FRONT:
                cur = (float) ((azimuth + 180) % 360);
                break;
            case BEHIND:
                cur = (float) (azimuth);
                break;
            default:
                cur = (float) (azimuth);
                break;
        }
        return cur;
    }

    /**
     * This is public so the offsets can be reloaded later. All three reads happen before any
     * setter runs, so a failing read leaves all three offsets unchanged.
     */
    public void pointThreshold(){
        if(pointCorrect == null)pointCorrect = new PointCorrect();
        try{
            double dlatx = ConfigUtil.getInstance().getGnssCorrectionX();
            double dlty = ConfigUtil.getInstance().getGnssCorrectionY();
            double dltz = ConfigUtil.getInstance().getGnssCorrectionZ();
            pointCorrect.setDlatX(dlatx);
            pointCorrect.setDltaY(dlty);
            pointCorrect.setDltaZ(dltz);
        }catch (Exception ex){
            LogToFile.e(TAG, "pointThreshold fun:" + ex.getMessage());
        }
    }

    @Override
    public void ggaNotify(GGAEntity ggaEntity, String sentence) {
        // The remaining callbacks pass parser events straight to the subject with no projection.
        subject.notifyGga(ggaEntity, sentence);
    }

    @Override
    public void vtgNotify(VTGEvent vtgEvent) {
        subject.notifyVtg(vtgEvent);
    }

    @Override
    public void gpsTimeNotify(long time) {
        subject.notifyGpsTime(time);
    }

    @Override
    public void gsvNotify(GSVMapEvent gsvMapEvent) {
        subject.notifyGsv(gsvMapEvent);
    }

    @Override
    public void rightRate(float rateValue, int countNmea) {
        subject.rightRate(rateValue, countNmea);
    }
}
