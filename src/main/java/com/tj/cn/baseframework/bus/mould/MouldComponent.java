/*
 * Turns board position fixes into published model positions: bindInclination keeps the latest tilt
 * and verticality readings, bindDepth keeps the latest RTK-fixed depth antenna fix, and bindBoard
 * corrects the heading of each board track and, when guidance is on, shifts the antenna position
 * by the configured offset vector. Each RTK-fixed result goes to the observers registered through
 * bindSubject and is kept as the last fixed track. mouldThreshold loads the settings that the
 * board callback reads, so it must run before board tracks arrive. mouldParam and mouldParam2
 * derive parameters from the stored fixes and return null until the fixes they need exist.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.GnssModelSet;
import com.tj.cn.baseframework.bus.sensor.expand.Depth.DepthObserver;
import com.tj.cn.baseframework.bus.sensor.expand.Depth.DepthServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.commonutils.track.base.module.GnssMountSetting;
import com.tj.cn.commonutils.utils.SINS;
import com.tj.cn.commonutils.utils.byteHelper.DeepClone;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.CourseEnum;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.TransMethodEnum;

/**
 * 模型管理
 */

public class MouldComponent {

    private static final String TAG = "MouldComponent";

    /**
     * Last RTK-fixed track published by the board callback; mouldParam and mouldParam2 read it,
     * and it stays null until the first fixed board track.
     */
    private MouldTrack fixMouldTrack = null;

    /**
     * Created on the first RTK-fixed depth fix and then updated in place, so it always holds the
     * latest fixed depth position.
     */
    private MouldTrack fixDepthMould;

    /**
     * The tilt and verticality fields hold the latest inclination notification and are zero until
     * the first one arrives.
     */
    private float degreeX;

    private float degreeY;

    private float degreeZ;

    private float vertical;

    /**
     * Replaced on each mouldThreshold call by the config read; only its values are copied into
     * setting.
     */
    private GnssModelSet gnssModelSet;

    /**
     * Null until mouldThreshold runs; the board callback dereferences it on every track.
     */
    private GnssMountSetting setting;

    private MouldSubject subject = new MouldSubject();

    /**
     * 绑定通知
     *
     * @param key
     * @param observer
     */
    public void bindSubject(String key, MouldObserver observer) {
        if (subject != null) {
            subject.addObserver(key, observer);
        }
    }


    /**
     * 注销通知
     *
     * @param key
     */
    public void unBindSubject(String key) {
        if (subject != null) {
            subject.removeObserver(key);
        }
    }

    /**
     * 绑定板卡观察者
     */
    public void bindBoard() {
        // The observer is registered under TAG, so unBindBoard removes it by the same key.
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            BoardServer component = (BoardServer) node.get(ComponentType.SSM_BOARD);
            if (component != null) {
                component.bindSubject(TAG, new BoardTrackObserver() {
                    @Override
                    public void trackNotify(BoardTrack track) {
                        MouldTrack mouldTrack = new MouldTrack();
                        mouldTrack.clone(track);
                        // When angle correction is on, course type 0 keeps the hardware heading
                        // from the track and any other type uses the inclination Z angle; both add
                        // the configured offset.
                        if (setting.isOpenAngle()) {
                            if (setting.getCourseType() == 0) {
                                //硬件角度
                                double anlge = track.getAngle();
                                mouldTrack.setAngle(anlge + setting.getOffset());
                            } else {
                                mouldTrack.setAngle(degreeZ + setting.getOffset());
                            }
                        }
                        // Tracks without an RTK fixed quality are dropped, so they are neither
                        // published nor stored.
                        if (mouldTrack.getGpsQualitylnd1() == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                            //指导模型开启
                            if (setting.isOpenGuide()) {
                                //转换为天线基准位置
                                double[] An = {track.getY1(), track.getX1(), track.getH1()};
                                //转换为基准偏心向量（相对天线）
                                double[] PileParam = {setting.getGnssParamX(), setting.getGnssParamY(), setting.getGnssParamH()};
                                double middleDegreeX = 0;
                                double middleDegreeY = 0;
                                double angle = mouldTrack.getAngle();
                                // Only the SINS method uses the measured pitch and roll, while
                                // other methods rotate by heading alone with both tilts zero.
                                if (setting.getGuideMethod() == TransMethodEnum.SINS.getState()) {
                                    middleDegreeX = degreeX;
                                    middleDegreeY = degreeY;
                                }
                                //姿态角
                                double[] Rotate = new double[]{middleDegreeX, middleDegreeY, angle};
                                double[] Bn = SINS.An2Bn(An, PileParam, Rotate);
                                mouldTrack.setMouldX(Bn[1]);
                                mouldTrack.setMouldY(Bn[0]);
                                mouldTrack.setMouldH(Bn[2]);
                            } else {
                                // With guidance off the model position is the raw antenna
                                // position.
                                mouldTrack.setMouldX(mouldTrack.getX1());
                                mouldTrack.setMouldY(mouldTrack.getY1());
                                mouldTrack.setMouldH(mouldTrack.getH1());
                            }

                            mouldTrack.setDegreeX(degreeX);
                            mouldTrack.setDegreeY(degreeY);

                            mouldTrack.setVerticality(vertical);

                            if (MouldComponent.this.subject != null) {
                                MouldComponent.this.subject.mouldTrackNotify(mouldTrack);
                            }

                            // Stored after the observers are notified, so mouldParam uses the last
                            // published fixed track.
                            fixMouldTrack = mouldTrack;
                        }
                    }
                });
            }
        }
    }

    /**
     * 绑定倾角观察者
     */
    public void bindInclination() {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            InclinationServer component = (InclinationServer) node.get(ComponentType.SSM_INCLINATION);
            if (component != null) {
                component.bindSubject(TAG, new InclinationObserver() {
                    @Override
                    public void notifyAngle(float x, float y, float z, float vertical) {
                        MouldComponent.this.degreeX = x;
                        MouldComponent.this.degreeY = y;
                        MouldComponent.this.degreeZ = z;
                        MouldComponent.this.vertical = vertical;
                    }
                });
            }
        }
    }

    public void bindDepth() {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            DepthServer component = (DepthServer) node.get(ComponentType.SSM_DEPTH);
            if (component != null) {
                component.bindSubject(TAG, new DepthObserver() {
                    @Override
                    public void notifyDepth(double B, double L, double H, int Qos) {
                        // Depth fixes without RTK fixed quality are ignored, leaving the previous
                        // fixed values in place.
                        if (Qos == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                            if (fixDepthMould == null) {
                                fixDepthMould = new MouldTrack();
                            }
                            fixDepthMould.setLat1(B);
                            fixDepthMould.setLng1(L);
                            fixDepthMould.setAltGps(H);
                            fixDepthMould.setGpsQualitylnd1(Qos);
                        }

                    }
                });
            }
        }
    }

    /**
     * 注销深度观察者
     */
    public void unBindDepth() {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            DepthServer component = (DepthServer) node.get(ComponentType.SSM_DEPTH);
            if (component != null) {
                component.unBindSubject(TAG);
            }
        }
    }

    public void unBindBoard() {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            BoardServer component = (BoardServer) node.get(ComponentType.SSM_BOARD);
            if (component != null) {
                component.unBindSubject(TAG);
            }
        }
    }

    public void unBindInclination() {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            InclinationServer component = (InclinationServer) node.get(ComponentType.SSM_INCLINATION);
            if (component != null) {
                component.unBindSubject(TAG);
            }
        }
    }

    /**
     * 模型开启配置
     */
    public void mouldThreshold() {
        try {
            // The first call creates the setting object, and later calls reuse it and overwrite
            // each field.
            if (setting == null) {
                gnssModelSet = new GnssModelSet();
                setting = new GnssMountSetting();
            }
            gnssModelSet = ConfigUtil.getInstance().getGnssMoudleSet();
            //指导模型
            boolean isOpen = ConfigUtil.getInstance().getGnssMoudle();
            setting.setOpenGuide(isOpen);
            //变换方式
            int method = gnssModelSet.getGnssModelMethod();
            //指导方式sins
            setting.setGuideMethod(method);
            //普通模式
            int trans = gnssModelSet.getGnssModelTrans();
            setting.setGuideTrans(trans);
            //主天线高度
            float l1 = gnssModelSet.getGnssModelL1();
            setting.setL1(l1);
            //从天线高度差
            float l2 = gnssModelSet.getGnssModelL2();
            setting.setL2(l2);

            // With guidance off the offset vector is zeroed, so An2Bn would get no antenna offset.
            if (isOpen) {
                //模型三个偏移参数
                float gnssX = gnssModelSet.getGnssModelX();
                float gnssY = gnssModelSet.getGnssModelY();
                float gnssH = gnssModelSet.getGnssModelH();
                //GNSS天线相对于转向中心点偏移距离（单位：米）
                setting.setGnssParamX(gnssX);
                setting.setGnssParamY(gnssY);
                //一般为主天线的高度
                setting.setGnssParamH(gnssH);
            } else {
                setting.setGnssParamX(0);
                setting.setGnssParamY(0);
                //一般为主天线的高度
                setting.setGnssParamH(0);
            }

            //开启角度校准
            String buseAngle = ConfigUtil.getInstance().getBuseAngleModel();
            // parseBoolean returns false for null or any text other than "true", ignoring case, so
            // angle correction stays off.
            boolean isAngleOpen = Boolean.parseBoolean(buseAngle);
            setting.setOpenAngle(isAngleOpen);
            CourseEnum type = ConfigUtil.getInstance().getCourseType();
            setting.setCourseType(type.getType());

            if (isAngleOpen) {
                //偏移角度
                float offset = Float.parseFloat(ConfigUtil.getInstance().getAngleOffset());
                setting.setOffset(offset);
            } else {
                setting.setOffset(0);
            }

        } catch (Exception ex) {
            // The failure is only logged, and the caller cannot tell that the settings are
            // incomplete.
            LogToFile.e(TAG, "mouldThreshold fun:" + ex.getMessage());
        }
    }

    /**
     * Derives three parameters from the last fixed antenna position and heading plus a given model
     * position, and returns null when no fixed board track exists yet.
     */
    public double[] mouldParam(int method, double mouldX, double mouldY, double mouldH) {
        double[] param = null;
        if (fixMouldTrack != null) {
            MouldTrack model = (MouldTrack) DeepClone.deepClone(fixMouldTrack);
            double oldX = model.getX1();
            double oldY = model.getY1();
            double oldH = model.getH1();
            double angle = model.getAngle();
            // In COMMON mode the given height is replaced by the stored antenna height, and both
            // tilts stay zero, so only the horizontal position and heading feed SINS.Param.
            if (method == TransMethodEnum.COMMON.getState()) {
                mouldH = oldH;
            }
            float degreex = 0;
            float degreeY = 0;

            if (method != TransMethodEnum.COMMON.getState()) {
                degreex = fixMouldTrack.getDegreeX();
                degreeY = fixMouldTrack.getDegreeY();
            }
            //An Bn
            double[] An = new double[]{oldY, oldX, oldH};
            // Same Y, X, H order as in the board callback.
            double[] Bn = new double[]{mouldY, mouldX, mouldH};
            double[] RotateB = new double[]{degreex, degreeY, angle};

            double[] paramBefore = SINS.Param(An, Bn, RotateB);
            // Only the first three results are copied into the returned array.
            param = new double[]{paramBefore[0], paramBefore[1], paramBefore[2]};
        }
        return param;
    }

    /**
     * 模型与深度天线高度差
     *
     * @return
     */
    public double[] mouldParam2() {
        double[] param = null;
        if (fixMouldTrack != null && fixDepthMould != null) {
            // Returns [track height minus depth height, depth height]. For example, heights 12.5
            // and 10.0 give [2.5, 10.0]. It returns null until both fixes exist.
            double deltaHeight = fixMouldTrack.getAltGps() - fixDepthMould.getAltGps();
            double dbHeight = fixDepthMould.getAltGps();
            param = new double[]{deltaHeight, dbHeight};
        }
        return param;
    }

}
