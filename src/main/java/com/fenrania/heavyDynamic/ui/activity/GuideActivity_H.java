/*
 * Runs the main piling guide screen: a map, an arrow and text guide toward the selected pile, live
 * sensor icons and piling counters, and the start, mark and stop controls for a work session.
 * Sensor, strategy and map callbacks do not touch views; they post Messages to mHandler, which
 * applies them on the main thread. Starting goes checkSetting or autoStart, then StartTask or
 * StartTaskFull to read resume data from the database, then startWork to bind a WorkShop. Stopping
 * goes checkFinsih, then FinshWorkTask, then stopWork. The callbacks, tasks and handler share
 * currentPile, isWork, workmodel and trackData.
 */
package com.fenrania.heavyDynamic.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.RespPile4RidBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.IRespSensorState;
import com.tj.cn.baseframework.bus.sensor.base.SSM.ServerNodeObserver;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.filling.FillingObserver;
import com.tj.cn.baseframework.bus.sensor.expand.filling.FillingServer;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerServer;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;
import com.tj.cn.baseframework.bus.strategy.StrategyObserve;
import com.tj.cn.baseframework.bus.strategy.StrategySource;
import com.tj.cn.baseframework.bus.track.TrackComponent;
import com.tj.cn.baseframework.bus.track.TrackNode;
import com.tj.cn.baseframework.bus.track.callback.MapViewCallBack;
import com.tj.cn.baseframework.bus.track.map.MapView;
import com.tj.cn.baseframework.bus.track.map.Size;
import com.tj.cn.baseframework.dao.HammerProcessDao;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.PilingZoneDao;
import com.tj.cn.baseframework.dao.PipeDao;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.HammerProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.dao.impl.PipeDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.HammerProcessModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.PipeModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.commonutils.callback.DialogCallBack;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.track.base.module.Point3D;
import com.tj.cn.commonutils.utils.AngleUtils;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.Tools;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;
import com.tj.cn.commonutils.utils.fileHelper.GetRawData;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;
import com.tj.cn.commonutils.vo.PileOpenStateEnum;
import com.tj.cn.commonutils.vo.PilingZonePileTypeEnum;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.ActivityManager;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.dialog.DialogMenu;
import com.fenrania.heavyDynamic.ui.dialog.DialogPileList;
import com.fenrania.heavyDynamic.ui.dialog.DialogTip;
import com.fenrania.heavyDynamic.ui.view.DialogUtils;
import com.fenrania.heavyDynamic.ui.view.chart.PointGuideView;
import com.fenrania.heavyDynamic.ui.view.kprogresshud.KProgressHUD;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements View.OnClickListener so one onClick switch serves every button, and MapViewCallBack
 * so taps on the map arrive in selected(PilePointModel).
 */
public class GuideActivity_H extends TitledActivity implements View.OnClickListener, MapViewCallBack {
    private static final String TAG = "GuideActivity_H";
    /**
     * Message codes for mHandler.what. These and the codes below share one switch in
     * handleMessage, so every value must stay distinct.
     */
    private static final int SHOWWARN = 1, SELECT_PILE = 2, WORKING = 3, GUIDE = 4;
    private static final int START_PILE = 5, FINISH_PILE = 6;
    /**
     * Throttle window in milliseconds. It spaces encoder length updates in bindEncoder and RECV
     * status flashes in judgeInterval.
     */
    private static final long INTERVAL = 1000;
    /**
     * Codes 7 to 15 carry sensor status, sensor values and the clear command through mHandler. The
     * int field Hammer is a message code, while the String HAMMER below is a bundle key.
     */
    private final int Filling = 7;
    private final int Hammer = 8;
    private final int Encoder = 9;
    private final int HALL = 10;
    private final int LENTH = 11;
    private final int FILLINGVALUE = 12;
    private final int HAMMERVALUE = 13;
    private final int HALLVALUE = 14;
    private final int CLEAR = 15;
    /**
     * Bundle keys written by msgCallback.working and read back by the WORKING case of mHandler;
     * both sides must use the same constants.
     */
    private static final String PIPEORDER = "PipeOrder", PIPELEN = "PipeLen";
    private static final String PILENAME = "PileName", DISPLACMENT = "Displacment", ALLHAMMER = "AllHammer";
    private static final String PENETRATION = "Penetration", TAMPINGENERGY = "Tampingenergy";
    private static final String DRILLDEPTH = "DrillDepth", HAMMER = "Hammer";
    /**
     * The last sensor values forwarded to the UI. Each starts at -2, so the first real reading is
     * forwarded unless it is itself -2; after that only changes are posted.
     */
    private int preHammerState=-2;
    private int preHallState=-2;
    private int preFillingState=-2;
    /**
     * Bundle key for a PilePointModel parcel, used by SELECT_PILE, SHOWWARN, START_PILE and
     * FINISH_PILE messages.
     */
    private final String BUNDLE_PARAMS_PILE = "PileModel";
    /**
     * Bundle key for the MouldTrack parcel carried by GUIDE messages.
     */
    private final String TRACKDATA = "TrackData";
    //控件
    private ImageView ivStrategy;
    private ImageView ivHammer;
    private ImageView ivTransducer;
    private ImageView ivFilling;
    private TextView tvStrategy;
    private TextView tvHammer;
    private TextView tvTransducer;
    private TextView tvFilling;

    private TextView tvDropCount;
    private TextView tvAllHammer;
    private TextView tvPipeOrder;
    private TextView tvPipeLen;
    private MapView mapView;
    private PointGuideView mNavigationView;
    private Button mBtnPlusZoom;
    private Button mBtnMinusZoom;
    private Button mBtnLocationZoom;
    private Button mBtnScreen;
    private Button mBtnNight;
    private Button mBeiDou;
    private Button mBtnPileList;
    private Button mBtnStart;
    private Button mBtnMenu;
    private TextView mTvLeft;
    private TextView mTvFront;
    private TextView mTvPileName;

    private TextView tvDisplacment;
    private TextView tvDrillDepth;
    private TextView tvEnergy;


    private LinearLayout llCalibration;
    private LinearLayout llHammer;
    private LinearLayout llFilling;
    private LinearLayout llTransducer;
    private LinearLayout llStrategy;
    private TextView tvCalibration;
    //屏幕切换
    private boolean isNight = false, isHorizontion = false;

    /**
     * 是否在作业
     */
    private AtomicBoolean isWork = new AtomicBoolean(false);
    /**
     * 已完成的桩点
     */
    private PilePointModel alreadyPile = null;

    /**
     * States of the start button, each with the caption shown on it. START opens work and becomes
     * STOP under the manual strategy, or UNSIGN or SIGNED under the auto strategy. UNSIGN and
     * SIGNED swap through checkSign and checkUnSign. initMenu resets the state after a stop.
     */
    enum WORKMODEL {
        START("开始"),
        STOP("停止"),
        UNSIGN("暂停"),
        SIGNED("恢复");

        String title = null;

        private WORKMODEL(String title) {
            this.title = title;
        }
    }

    /**
     * Current button state. initMenu replaces this initial value with UNSIGN or START, depending
     * on the auto strategy setting.
     */
    private WORKMODEL workmodel = WORKMODEL.START;

    /**
     * Latest displayed RECV state for each sensor device key, used by judgeInterval to space out
     * status flashes. A ConcurrentHashMap lets it be read and written from whatever thread runs
     * the sensor callbacks.
     */
    private ConcurrentHashMap<String, SensorDeviceState> deviceRecvMap = new ConcurrentHashMap<String, SensorDeviceState>();

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Marked RequiresApi N because it calls initView and bind, which carry the same
        // annotation.
        super.onCreate(savedInstanceState);
        //切换为夜间模式
        isNight = ConfigUtil.getInstance().getNight();
        // Applied before setContentView, so the layout is inflated after the day or night mode has
        // changed.
        BaseApp.updateNightMode(isNight);
        //切换屏幕显示
        isHorizontion = ConfigUtil.getInstance().getDisplay();

        // The same horizontal layout is inflated whatever isHorizontion holds; that flag only
        // feeds the screen switch dialog.
        setContentView(R.layout.activity_guide_horizontial);
        // Registering with ActivityManager lets ExitTask's AppExit call close this screen along
        // with the rest of the app.
        ActivityManager.getInstance().pushStack(this);
        setTitle(false, null, true, true);
        // The order matters. initView must run first because bind hands mapView.getMap() to the
        // track component. initMenu needs the views found by initView and sets workmodel for the
        // start button.
        initView();
        bind();
        initMenu();
        // Full mode starts a session at once without choosing a pile. Otherwise the one-second
        // polling timer runs only outside BeiDou mode. On this first call future is still null, so
        // cancelPoll does nothing.
        if (SysOperator.isFull) {
            autoStart();
        } else {
            if (!SysOperator.isBeiDou) {
                polling();
            } else {
                cancelPoll();
            }
        }
    }

    /**
     * 自动开始作业(满夯模式)
     */
    private void autoStart() {
        try {
            // isWork is set before the task runs so that taps during initialisation are refused.
            // StartTaskFull.onPostExecute then sets it to the task's result, so a failed start
            // clears it again.
            isWork.set(true);
            KProgressHUD hud = new KProgressHUD(GuideActivity_H.this);
            hud.setLabel("初始化中...");
            StartTaskFull task = new StartTaskFull(hud);
            task.execute();
        } catch (Exception ex) {
            Log.e(TAG, "autoStart:" + ex.getMessage());
        }
    }

    /**
     * 初始化主页信息
     */
    private void initMenu() {
        // Resets the strategy tile, the sensor labels, the counters and the start button caption
        // from the saved auto strategy setting. Auto gives UNSIGN and manual gives START. It runs
        // at creation, after every stop and after a strategy change with no work running.
        boolean isAutoPiling = ConfigUtil.getInstance().getAutoStrategy();
        if (isAutoPiling) {
            workmodel = WORKMODEL.UNSIGN;
            ivStrategy.setImageResource(R.drawable.ic_strategy_auto);
            tvStrategy.setText(getResources().getString(R.string.guide_strategy_auto));
        } else {
            workmodel = WORKMODEL.START;
            ivStrategy.setImageResource(R.drawable.ic_strategy_manual);
            tvStrategy.setText(getResources().getString(R.string.guide_strategy_manual));
        }
        //传感器信息
        tvHammer.setText(getResources().getString(R.string.guide_Hammer));
        tvFilling.setText(getResources().getString(R.string.guide_filling));
        tvTransducer.setText(getResources().getString(R.string.guide_CurrentHeight));

        tvDisplacment.setText("0");
        tvDrillDepth.setText("0");
        tvEnergy.setText("0");
        tvPipeLen.setText("0");
        tvPipeOrder.setText("0");
        tvDropCount.setText("0");
        tvAllHammer.setText("0");
        //按钮
        mBtnStart.setText(workmodel.title);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initView() {
        //地图
        mapView = (MapView) findViewById(R.id.cfgmap_guide);
        // The map size is only known after layout, so this listener waits for the first global
        // layout, gives the measured size to the map, and removes itself so that reSize runs once.
        // removeOnGlobalLayoutListener exists only from API 16, hence the version check.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    int width = mapView.getMeasuredWidth();
                    int height = mapView.getMeasuredHeight();
                    Log.d(TAG, "W:" + width + "   H:" + height);
                    mapView.getMap().reSize(new Size(width, height));
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Registers this activity as the map callback, so pile taps on the map reach
        // selected(PilePointModel).
        mapView.setCallBack(this);
        //屏幕切换
        mBtnScreen = (Button) findViewById(R.id.btn_screen_guide);
        //夜间模式切换
        mBtnNight = (Button) findViewById(R.id.btn_night_guide);
        //缩放
        mBtnPlusZoom = (Button) findViewById(R.id.btn_pluszoom_guide);
        mBtnMinusZoom = (Button) findViewById(R.id.btn_minuszoom_guide);
        mBtnLocationZoom = (Button) findViewById(R.id.btn_locationzoom_guide);
        //北斗模式切换
        mBeiDou = (Button) findViewById(R.id.btn_beidoumode_guide);
        //开始作业
        mBtnStart = (Button) findViewById(R.id.btn_startpiling_guide);
        //主设置
        mBtnMenu = (Button) findViewById(R.id.btn_menu_guide);
        //作业列表
        mBtnPileList = (Button) findViewById(R.id.btn_pilelist_guide);
        //桩号
        mTvPileName = (TextView) findViewById(R.id.tv_pilename_guide);
        mTvPileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //导航
        mNavigationView = (PointGuideView) findViewById(R.id.navigation_guide);
        mTvLeft = (TextView) findViewById(R.id.tv_left_guide);
        mTvFront = (TextView) findViewById(R.id.tv_front_guide);
        //传感器
        //落距
        tvDisplacment = (TextView) findViewById(R.id.tv_displacment_guide);
        //钻头高
        tvDrillDepth = (TextView) findViewById(R.id.tv_drillDepth_guide);
        //能量
        tvEnergy = (TextView) findViewById(R.id.tv_energy_guide);
        //组件
        llCalibration = (LinearLayout) findViewById(R.id.ll_calibration_guide_h);
        tvCalibration = (TextView) findViewById(R.id.tv_calibration_guide_h);
        llHammer = (LinearLayout) findViewById(R.id.ll_hammer_guide_h);
        ivHammer = (ImageView) findViewById(R.id.iv_hammer_guide_h);
        tvHammer = (TextView) findViewById(R.id.tv_hammer_guide_h);
        llTransducer = (LinearLayout) findViewById(R.id.ll_transducer_guide_h);
        ivTransducer = (ImageView) findViewById(R.id.iv_transducer_guide_h);
        tvTransducer = (TextView) findViewById(R.id.tv_transducer_guide_h);
        llFilling = (LinearLayout) findViewById(R.id.ll_filling_guide_h);
        ivFilling = (ImageView) findViewById(R.id.iv_filling_guide_h);
        tvFilling = (TextView) findViewById(R.id.tv_filling_guide_h);
        llStrategy = (LinearLayout) findViewById(R.id.ll_strategy_guide_h);
        ivStrategy = (ImageView) findViewById(R.id.iv_strategy_guide_h);
        tvStrategy = (TextView) findViewById(R.id.tv_strategy_guide_h);
        //信息
        tvPipeOrder = (TextView) findViewById(R.id.tv_pipeorder_guide);
        tvPipeLen = (TextView) findViewById(R.id.tv_pipelen_guide);
        tvDropCount = (TextView) findViewById(R.id.tv_dropcount_guide);
        tvAllHammer = (TextView) findViewById(R.id.tv_allhammer_guide);


        // Every listener here is the activity itself. Each click is handled by matching the view
        // id in onClick.
        llCalibration.setOnClickListener(this);
        llHammer.setOnClickListener(this);
        llTransducer.setOnClickListener(this);
        llFilling.setOnClickListener(this);
        llStrategy.setOnClickListener(this);
        mNavigationView.setOnClickListener(this);
        mBtnScreen.setOnClickListener(this);
        mBtnNight.setOnClickListener(this);
        mBtnPlusZoom.setOnClickListener(this);
        mBtnMinusZoom.setOnClickListener(this);
        mBtnLocationZoom.setOnClickListener(this);
        mBeiDou.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
        mBtnPileList.setOnClickListener(this);
    }

    /***
     * 绑定服务
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bind() {
        //策略工坊
        StrategyNode strategyNode = CanBus.Instance().getStrategy();
        StrategySource strategySource = strategyNode.getStrategy();
        boolean isAuto = ConfigUtil.getInstance().getAutoStrategy();
        // The registered strategy must agree with the saved setting. changeStrategy keeps them in
        // step later by registering the opposite strategy and then storing the inverted flag.
        if (isAuto) strategyNode.registerAuto();
        else strategyNode.registeManual();
        strategySource.bindObserver(TAG, msgCallback);
        //轨迹组件
        TrackNode trackNode = CanBus.Instance().getTrack();
        TrackComponent component = trackNode.getComponent();
        component.bindMap(mapView.getMap());
        //传感器
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            // Gives the current state of each sensor at once, so the icons are right before any
            // change notice arrives.
            node.reqSensorServerState(new IRespSensorState() {
                @Override
                public void respState(String componentKey, SensorDeviceState state) {
                    judge(state);
                }
            });
            node.bindSubject(TAG, new ServerNodeObserver() {
                @Override
                public void notifyDeviceState(SensorDeviceState state) {
                    judge(state);
                }
            });
        }
        // Value observers are keyed by this activity's hashCode, while the device state
        // subscription above is keyed by TAG. unBind uses the same two keys.
        bindEncoder(true);
        bindFilling(true);
        bindHall(true);
        bindHammer(true);
    }


    /***
     * 取消绑定
     */
    private void unBind() {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) node.unBindSubject(TAG);
        StrategyNode strategyNode = CanBus.Instance().getStrategy();
        if (strategyNode != null) {
            StrategySource strategySource = strategyNode.getStrategy();
            if (strategySource != null) strategySource.unBindObserver(TAG);
        }
        bindEncoder(false);
        bindFilling(false);
        bindHall(false);
        bindHammer(false);
    }


    /**
     * 绑定编码器
     */
    private void bindEncoder(boolean isBind) {
        // Attaches or detaches an encoder length observer. hashCode() gives the same key on both
        // calls, so detaching removes the observer that was attached. When the SSM node or the
        // encoder server is absent, nothing happens.
        String hashCode = String.valueOf(hashCode());
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            EncoderServer encoderServer = (EncoderServer) ssmNode.get(ComponentType.SSM_ENCODER);
            if (encoderServer != null) {
                if (isBind) {
                    encoderServer.bindSubject(hashCode, new EncoderObserver() {
                        @Override
                        public void notifyLength(float length) {
                            // Forwards at most one length per INTERVAL. lastEncoderTime starts at
                            // construction time, so lengths in the first second are dropped.
                            // Example: a length arriving 500 ms after construction is dropped (500
                            // is not over 1000), one at 1200 ms is sent and becomes the new mark,
                            // and one at 1900 ms is dropped again.
                            if (System.currentTimeMillis() - lastEncoderTime > INTERVAL) {
                                Message message = Message.obtain();
                                message.what = LENTH;
                                message.obj = length;
                                mHandler.sendMessage(message);
                                lastEncoderTime = System.currentTimeMillis();
                            }
                        }
                    });
                } else {
                    encoderServer.unBindSubject(hashCode);
                }
            }
        }
    }

    /**
     * 绑定霍尔
     */
    private void bindHall(boolean isBind) {
        // Attaches or detaches a hall observer keyed by hashCode(). Speed is ignored. Only a
        // change of direction is posted, in arg1, and HALLVALUE turns it into the text of the
        // hammer tile.
        String hashCode = String.valueOf(hashCode());
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            HallServer hallServer = (HallServer) ssmNode.get(ComponentType.SSM_HALL);
            if (hallServer != null) {
                if (isBind) {
                    hallServer.bindSubject(hashCode, new HallObserver() {
                        @Override
                        public void hallValue(int speed, int direction) {
                            if(direction!=preHallState) {
                                Message message = Message.obtain();
                                message.what = HALLVALUE;
                                message.arg1 = direction;
                                mHandler.sendMessage(message);
                                preHallState=direction;
                            }
                        }
                    });
                } else {
                    hallServer.unBindSubject(hashCode);
                }
            }
        }
    }

    /**
     * 绑定锤击监听
     */
    private void bindHammer(boolean isBind) {
        // Attaches or detaches a hammer state observer keyed by hashCode(). Only changes are
        // posted as HAMMERVALUE with the state in arg1, which keeps the handler queue from filling
        // with repeats.
        String hashCode = String.valueOf(hashCode());
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            HammerServer hammerServer = (HammerServer) ssmNode.get(ComponentType.SSM_HAMMER);
            if (hammerServer != null) {
                if (isBind) {
                    hammerServer.bindSubject(hashCode, new HammerObserver() {
                        @Override
                        public void hammerValue(int state) {
                            if(state!=preHammerState) {
                                Message message = Message.obtain();
                                message.what = HAMMERVALUE;
                                message.arg1 = state;
                                mHandler.sendMessage(message);
                                preHammerState=state;
                            }
                        }
                    });
                } else {
                    hammerServer.unBindSubject(hashCode);
                }
            }
        }
    }

    /**
     * 绑定收尘
     */
    private void bindFilling(boolean isBind) {
        // Attaches or detaches a filling state observer keyed by hashCode(). Only a change is
        // posted as FILLINGVALUE, with the state in arg1.
        String hashCode = String.valueOf(hashCode());
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            FillingServer fillingServer = (FillingServer) ssmNode.get(ComponentType.SSM_FILLING);
            if (fillingServer != null) {
                if (isBind) {
                    fillingServer.bindSubject(hashCode, new FillingObserver() {
                        @Override
                        public void fillingValue(int state) {
                            if(state!=preFillingState) {
                                Message message = Message.obtain();
                                message.what = FILLINGVALUE;
                                message.arg1 = state;
                                mHandler.sendMessage(message);
                                preFillingState=state;
                            }
                        }
                    });
                } else {
                    fillingServer.unBindSubject(hashCode);
                }
            }
        }
    }


    /**
     * 判断传感器信息
     *
     * @param state
     */
    private void judge(SensorDeviceState state) {
        // Turns a device state report into a status message for the sensor's icon. judgeInterval
        // may hold back a RECV report. Device keys other than the four listed are ignored.
        boolean isDisplay = judgeInterval(state);
        if (isDisplay) {
            switch (state.getDeviceKey()) {
                //收尘
                case SensorDeviceRegistry.FILLING:
                    Message message = Message.obtain();
                    message.what = Filling;
                    // The state code is turned into a DeviceStateEnum here, so the handler can
                    // switch on it directly.
                    message.obj = DeviceStateEnum.int2map(state.getType());
                    mHandler.sendMessage(message);
                    break;
                //锤击
                case SensorDeviceRegistry.HAMMER:
                    message = Message.obtain();
                    message.what = Hammer;
                    message.obj = DeviceStateEnum.int2map(state.getType());
                    mHandler.sendMessage(message);
                    break;
                //编码
                case SensorDeviceRegistry.ENCODER:
                    message = Message.obtain();
                    message.what = Encoder;
                    message.obj = DeviceStateEnum.int2map(state.getType());
                    mHandler.sendMessage(message);
                    break;
                case SensorDeviceRegistry.HALL:
                    message = Message.obtain();
                    message.what = HALL;
                    message.obj = DeviceStateEnum.int2map(state.getType());
                    mHandler.sendMessage(message);
                    break;
            }
        }
    }

    /**
     * 命令间隔
     *
     * @param state
     * @return
     */
    private boolean judgeInterval(SensorDeviceState state) {
        // Decides whether a state report should reach the UI. Only RECV reports are limited; FAIL,
        // CONNECT and DISCONNECT always show. A RECV within INTERVAL of the last displayed one for
        // the same key is hidden. The stored entry changes only when a report is shown, so the
        // window is counted from the last shown report. Example: stored 10000, new 10600 gives 600
        // < 1000, hidden; new 11050 is shown and stored.
        String sensorKey = state.getDeviceKey();
        DeviceStateEnum deviceState = DeviceStateEnum.int2map(state.getType());
        boolean isDisplay = true;
        if (deviceState == DeviceStateEnum.RECV) {
            SensorDeviceState old = deviceRecvMap.get(sensorKey);
            if (old != null) {
                // Math.abs also hides a report whose timestamp is less than one second before the
                // stored one.
                if (Math.abs(state.getTimestamp() - old.getTimestamp()) < INTERVAL) {
                    isDisplay = false;
                } else {
                    // The map stores state.clone() rather than the passed object.
                    deviceRecvMap.put(sensorKey, state.clone());
                }
            } else {
                deviceRecvMap.put(sensorKey, state.clone());
            }
        }
        return isDisplay;
    }


    @Override
    public void selected(PilePointModel model) {
        if (SysOperator.isFull) {
            ToastUtil.showMsg("当前满夯模式禁止选点");
        } else {
            if (isWork.get()) ToastUtil.showMsg("请先停止当前作业");
            else {
                if (model != null) {
                    if (currentPile != null && model.getUUID().equals(currentPile.getUUID())) {

                    } else if (model.getIsFinish() == PileFinishStateEnum.FINISH.getMode()) {

                    } else {
                        Message message = new Message();
                        message.what = SELECT_PILE;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(BUNDLE_PARAMS_PILE, model);
                        message.obj = bundle;
                        mHandler.sendMessage(message);
                    }
                } else {
                    if (currentPile != null) {//取消选点
                        Message message = new Message();
                        message.what = SELECT_PILE;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(BUNDLE_PARAMS_PILE, null);
                        message.obj = bundle;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }
    }


    /**
     * 最近一次固定解定位
     */
    private MouldTrack trackData = null;
    /**
     * Observer given to the strategy source. Every method only posts a message to mHandler, so any
     * view change takes place on the main thread.
     */
    private StrategyObserve msgCallback = new StrategyObserve() {
        @Override
        public boolean openWork(PilePointModel model) {
            // Returns true as soon as START_PILE is posted. The start checks in checkSetting run
            // later and may still refuse.
            Message message = new Message();
            message.what = START_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILE, model);
            message.obj = bundle;
            mHandler.sendMessage(message);
            return true;
        }

        @Override
        public boolean closeWork(PilePointModel model) {
            // FINISH_PILE makes the given model the current pile before checkFinsih runs, so the
            // stop works on the pile the strategy names.
            Message message = new Message();
            message.what = FINISH_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILE, model);
            message.obj = bundle;
            mHandler.sendMessage(message);
            return true;
        }

        @Override
        public void isHaveWorking(MouldTrack track) {
            // Track updates are forwarded only in BeiDou mode. The GUIDE case of the handler also
            // requires non-full mode before guiding.
            if (SysOperator.isBeiDou) {
                Message message = new Message();
                message.what = GUIDE;
                Bundle bundle = new Bundle();
                bundle.putParcelable(TRACKDATA, track);
                message.obj = bundle;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void working(int pipeOrder, int hammerCount, int allhammer, float pipeLen, float penetration, float depth, float tampingEnergy, float displacment, String pileName) {
            Message message = Message.obtain();
            message.what = WORKING;
            Bundle bundle = new Bundle();
            bundle.putFloat(TAMPINGENERGY, tampingEnergy);
            bundle.putFloat(PENETRATION, penetration);
            bundle.putFloat(PIPELEN, pipeLen);
            bundle.putFloat(DRILLDEPTH, depth);
            bundle.putInt(HAMMER, hammerCount);
            bundle.putInt(ALLHAMMER, allhammer);
            bundle.putInt(PIPEORDER, pipeOrder);
            bundle.putFloat(DISPLACMENT, displacment);
            bundle.putString(PILENAME, pileName);
            message.obj = bundle;
            mHandler.sendMessage(message);
        }

        @Override
        public void clearDisplay() {
            Message message=Message.obtain();
            message.what=CLEAR;
            mHandler.sendMessage(message);
        }

        @Override
        public void selected(PilePointModel model) {
            if (!SysOperator.isFull) {
                Message message = new Message();
                message.what = SELECT_PILE;
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_PARAMS_PILE, model);
                message.obj = bundle;
                mHandler.sendMessage(message);
            }
        }
    };

    /**
     * 显示导航
     *
     * @param event
     */
    private void displayNavigation(MouldTrack event) {
        // Updates the guide toward currentPile. Only RTK fixed tracks are used and stored in
        // trackData. Nothing happens without a selected pile or for a null event.
        if (event != null) {
            //定位可用
            if (event.getGpsQualitylnd1() == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                trackData = event;
                if (currentPile != null) {
                    //目标点
                    double dx = (currentPile.getDesignX() - event.getMouldX());//北
                    double dy = (currentPile.getDesignY() - event.getMouldY());//东
                    double s = Math.sqrt(dx * dx + dy * dy);
                    //zoom
                    float zoom = mNavigationView.getZoom();
                    //旋转
                    double x = currentPile.getDesignX() - event.getMouldX();
                    double y = currentPile.getDesignY() - event.getMouldY();
                    float angle = (float) (event.getAngle());
                    // The vector goes in as {east, north} and is rotated by the mould heading, so
                    // dst[0] is read as the right offset and dst[1] as the front offset. setData
                    // takes them in front, right order.
                    double[] dst = AngleUtils.rotationMatrix2D(new double[]{y, x}, angle, 1);
                    if (dst != null) {
                        mNavigationView.setData((float) dst[1], (float) dst[0]);
                        judgeLeftFront(dst[0], dst[1]);
                    }
                }
            }
        }
    }

    /**
     * 判断左右前后
     *
     * @param right
     * @param front
     */
    private void judgeLeftFront(double right, double front) {
        //左右
        StringBuilder rightGuide = new StringBuilder();
        if (right >= 0) {
            rightGuide.append("向右➡ ");
            rightGuide.append(DecimalConvert.numberFormat(Math.abs(right) * 100, "0"));
            rightGuide.append("cm");
            mTvLeft.setText(rightGuide.toString());
        } else {
            rightGuide.append("向左⬅ ");
            rightGuide.append(DecimalConvert.numberFormat(Math.abs(right) * 100, "0"));
            rightGuide.append("cm");
            mTvLeft.setText(rightGuide.toString());
        }
        //前后
        StringBuilder frontGuide = new StringBuilder();
        if (front >= 0) {
            frontGuide.append("向前⬆ ");
            frontGuide.append(DecimalConvert.numberFormat(Math.abs(front) * 100, "0"));
            frontGuide.append("cm");
            mTvFront.setText(frontGuide.toString());
        } else {
            frontGuide.append("向后⬇ ");
            frontGuide.append(DecimalConvert.numberFormat(Math.abs(front) * 100, "0"));
            frontGuide.append("cm");
            mTvFront.setText(frontGuide.toString());
        }
    }

    /**
     * 当前桩点
     */
    private PilePointModel currentPile;

    /**
     * 更新桩点
     *
     * @param entity
     */
    private void updateCurrentPile(PilePointModel entity) {
        // Shows a new selection. The guide texts are cleared first because they measure distance
        // to the previous pile and stay blank until the next fixed track. With a pile, the name is
        // shown and the pipe counters reset to 0. With null, all three are blanked. The map then
        // highlights the pile, or none.
        mTvLeft.setText("");
        mTvFront.setText("");
        currentPile = entity;
        if (currentPile != null) {
            mTvPileName.setText(currentPile.getPileName() == null ? "" : currentPile.getPileName());
            tvPipeOrder.setText("0");
            tvPipeLen.setText("0");
        } else {
            mTvPileName.setText("");
            tvPipeOrder.setText("");
            tvPipeLen.setText("");
        }
        //刷新地图
        mapView.getMap().setSelectedPile(entity);
    }


    @Override
    public void onClick(View v) {
        // One handler for every clickable view, switching on the view id.
        switch (v.getId()) {
            // Screen switch. On confirm the inverted flag is saved, a restart toast is shown, and
            // the callback throws IllegalStateException out of the click. onCreate reads the saved
            // flag on the next start.
            case R.id.btn_screen_guide: {
                DialogTip dialogTip = new DialogTip();
                dialogTip.setTitle("屏幕切换");
                dialogTip.setMessage("是否切换为" + (isHorizontion ? "竖屏" : "横屏") + ",确认后系统将自动重启");
                dialogTip.setIsShowCancel(View.VISIBLE);
                dialogTip.setIsShowConfirm(View.VISIBLE);
                dialogTip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        dialogTip.dismissDialog();
                        ConfigUtil.getInstance().setDisplay(!isHorizontion);
                        ToastUtil.showMsg("正在重启系统,请稍等");
                        throw new IllegalStateException("屏幕切换，重启系统");
                    }

                    @Override
                    public void cancel() {
                        dialogTip.dismissDialog();
                    }
                });
                dialogTip.show();
            }
            break;
            // Night switch, handled like the screen switch. The inverted flag is saved, then the
            // callback throws, and updateNightMode applies the saved value in the next onCreate.
            case R.id.btn_night_guide: {
                DialogTip dialogTip = new DialogTip();
                dialogTip.setTitle("模式切换");
                dialogTip.setMessage("是否切换为" + (isNight ? "日间模式" : "夜间模式") + ",确认后系统将自动重启");
                dialogTip.setIsShowCancel(View.VISIBLE);
                dialogTip.setIsShowConfirm(View.VISIBLE);
                dialogTip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        dialogTip.dismissDialog();
                        ConfigUtil.getInstance().setNight(!isNight);
                        ToastUtil.showMsg("正在重启系统,请稍等");
                        throw new IllegalStateException("切换模式，重启系统");
                    }

                    @Override
                    public void cancel() {
                        dialogTip.dismissDialog();
                    }
                });
                dialogTip.show();
            }
            break;
            case R.id.btn_pluszoom_guide: {
                mapView.zoomIn(true);
            }
            break;
            case R.id.btn_minuszoom_guide: {
                mapView.zoomOut(true);
            }
            break;
            case R.id.btn_locationzoom_guide: {
                mapView.location();
            }
            break;
            // Toggles BeiDou mode. It is refused while isAutoDownload is set, which changeStrategy
            // sets when switching to auto. The map's pile display mode is changed only when
            // leaving BeiDou mode. The new mode is saved and mirrored in SysOperator, and the
            // polling timer runs only in non-BeiDou mode.
            case R.id.btn_beidoumode_guide: {
                boolean isAuto = SysOperator.isAutoDownload;
                if (isAuto) ToastUtil.showMsg("自动模式无法切换为非北斗模式");
                else {
                    boolean isBeiDou = SysOperator.isBeiDou;
                    if (isBeiDou) mapView.getMap().changePileShowMode();
                    ConfigUtil.getInstance().setIsBeiDou(!isBeiDou);
                    SysOperator.isBeiDou = (!isBeiDou);
                    if (!SysOperator.isBeiDou) {
                        polling();
                    } else {
                        cancelPoll();
                    }
                }
            }
            break;
            case R.id.btn_startpiling_guide: {
                // The button's action depends on workmodel, so the same press starts, stops, marks
                // or unmarks.
                switch (workmodel) {
                    case START: {
                        // Full mode needs a fixed position. A new pile named with the MMdd date
                        // from NTP time plus "-1" is built at the mould position and set as
                        // currentPile. autoStart then runs StartTaskFull, which loads or builds
                        // its own pile and assigns that to currentPile in its finally block.
                        if (SysOperator.isFull) {
                            if (trackData == null) ToastUtil.showMsg("当前无北斗");
                            else {
                                //满夯模式需要新增桩点
                                PilePointModel model = new PilePointModel();
                                String uuid = Tools.generateUUID();
                                String pileName = TimeConvert.getMMddToString(NTP.currentTimeMillis()) + "-" + 1;
                                model.setPileName(pileName);
                                model.setSiteIntervalId(SysOperator.getSiteIntervalId());
                                model.setDesignX(trackData.getMouldX());
                                model.setDesignY(trackData.getMouldY());
                                model.setDesignH((float) (trackData.getMouldH()));
                                model.setPileDiameter(ConfigUtil.getInstance().getHammerRadius());
                                model.setUUID(uuid);
                                currentPile = model;
                                autoStart();
                            }
                        } else checkSetting(currentPile);
                    }
                    break;
                    case STOP: {
                        // isWork is cleared before the upload task starts. FinshWorkTask clears it
                        // again in its finally block.
                        isWork.set(false);
                        checkFinsih(currentPile);
                    }
                    break;
                    case UNSIGN: {
                        // Marking and unmarking need a running session. checkSign moves the button
                        // to SIGNED, and checkUnSign moves it back to UNSIGN.
                        if (isWork.get()) checkSign(currentPile);
                        else ToastUtil.showMsg("当前未开始工作");
                    }
                    break;
                    case SIGNED: {
                        if (isWork.get()) checkUnSign(currentPile);
                        else ToastUtil.showMsg("当前未开始工作");
                    }
                    break;
                }
            }
            break;
            case R.id.btn_menu_guide: {
                try {
                    DialogMenu menuCFG = new DialogMenu();
                    menuCFG.setDialogMenuCallBack(menuCallback);
                    menuCFG.show();
                } catch (Exception ex) {
                    Log.e("Dialog", "菜单弹出异常:" + ex.getMessage());
                }
            }
            break;
            case R.id.btn_pilelist_guide: {
                // Under the auto strategy the list comes from a download around the current fixed
                // position, which needs trackData and no running work. Under the manual strategy
                // the locally loaded piles are listed.
                boolean isAuto = ConfigUtil.getInstance().getAutoStrategy();
                if (isAuto) {//按当前定位下载
                    if (isWork.get()) ToastUtil.showMsg("请先停止当前作业");
                    else {
                        KProgressHUD hud = new KProgressHUD(GuideActivity_H.this);
                        hud.setLabel("更新中...");
                        if (trackData != null) {
                            Point2D pt = new Point2D(trackData.getMouldX(), trackData.getMouldY());
                            RefreshRegion task = new RefreshRegion(hud, pt);
                            task.execute();
                        } else ToastUtil.showMsg("当前无卫星");
                    }
                } else {//加载列表
                    KProgressHUD hud = new KProgressHUD(GuideActivity_H.this);
                    hud.setLabel("加载中...");
                    LoadPileList task = new LoadPileList(hud);
                    task.execute();
                }

            }
            break;
            case R.id.ll_transducer_guide_h: {
                // Calibration asks for the hammer base to rest on the ground, then calls
                // zhizhong() on the encoder server. A missing encoder server only shows a toast.
                DialogTip tip = new DialogTip();
                tip.setTitle("模型校准");
                tip.setMessage("是否进行校准,请将锤底放于地面");
                tip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        tip.dismissDialog();
                        EncoderServer server = (EncoderServer) CanBus.Instance().getSsm().get(ComponentType.SSM_ENCODER);
                        if (server == null) {
                            ToastUtil.showMsg("请打开编码驱动");
                        } else {
                            server.zhizhong();
                            ToastUtil.showMsg("深度校准完成");
                        }
                    }

                    @Override
                    public void cancel() {
                        tip.dismissDialog();
                    }
                });
                tip.show();
            }
            break;
            case R.id.ll_strategy_guide_h: {
                // Switching from manual to auto requires BeiDou mode; switching from auto to
                // manual is always offered. If work is running, FinshWorkTask is started with
                // strategy = true, and it switches only after the stop finishes. Otherwise
                // changeStrategy runs at once and initMenu redraws the controls for the new
                // setting.
                boolean isAuto = ConfigUtil.getInstance().getAutoStrategy();
                boolean isBeiDou = SysOperator.isBeiDou;
                if (!isAuto && !isBeiDou) {
                    ToastUtil.showMsg("非北斗模式中,无法切换为自动模式");
                } else {
                    DialogTip dialogTip = new DialogTip();
                    dialogTip.setTitle("模式切换");
                    dialogTip.setMessage("是否切换为" + (isAuto ? "手动" : "自动") + "模式,确认后将进行切换");
                    dialogTip.setIsShowCancel(View.VISIBLE);
                    dialogTip.setIsShowConfirm(View.VISIBLE);
                    dialogTip.setCallBack(new DialogCallBack() {
                        @Override
                        public void click(Object object) {
                            dialogTip.dismissDialog();
                            if (isWork.get()) {
                                KProgressHUD dialog = new KProgressHUD(GuideActivity_H.this);
                                dialog.setLabel("上传中...");
                                FinshWorkTask task = new FinshWorkTask(dialog, true);
                                task.execute();
                            } else {
                                changeStrategy();
                                initMenu();
                            }
                            ToastUtil.showMsg("正在切换模式,请稍等");
                        }

                        @Override
                        public void cancel() {
                            dialogTip.dismissDialog();
                        }
                    });
                    dialogTip.show();
                }
            }
            break;
        }
    }


    /**
     * 定位器
     */
    private final long HEART_TIME = 1000;
    /**
     * Time of the last forwarded encoder length, used by the throttle in bindEncoder.
     */
    private long lastEncoderTime = System.currentTimeMillis();
    /**
     * Single-thread scheduler for the polling ticks. future holds the last scheduled task so
     * cancelPoll can stop it. cancel(true) may interrupt a tick that is running.
     */
    private ScheduledExecutorService pollingExecutor = Executors.newScheduledThreadPool(1);
    private ScheduledFuture<?> future;

    /**
     * Runs HeartDamon at once and then every HEART_TIME ms until cancelPoll. Each call schedules a
     * new task and replaces the stored future.
     */
    public void polling() {
        future = pollingExecutor.scheduleAtFixedRate(new HeartDamon(), 0, HEART_TIME, TimeUnit.MILLISECONDS);
    }

    public void cancelPoll() {
        if (future != null) future.cancel(true);
    }

    /**
     * One polling tick. Caller runs on a fresh single-thread executor. shutdown lets that thread
     * end once Caller finishes. get with a zero timeout returns only if Caller has already
     * completed; otherwise it throws and shutdownNow interrupts it. The result is not used.
     */
    class HeartDamon implements Runnable {
        @Override
        public void run() {
            ExecutorService executors = Executors.newSingleThreadExecutor();
            Future<Boolean> future = executors.submit(new Caller());
            // its thread ends once the task is done
            executors.shutdown();
            try {
                boolean result = future.get(0, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                executors.shutdownNow();
            }
        }
    }

    /**
     * Runs on the tick's worker thread. While a pile is selected it posts a GUIDE message whose
     * track is null. displayNavigation returns at once for a null track. Exceptions are printed
     * and the call still returns true.
     */
    class Caller implements Callable<Boolean> {
        @Override
        public Boolean call() throws Exception {
            try {
                if (currentPile != null) {
                    Message message = new Message();
                    message.what = GUIDE;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(TRACKDATA, null);
                    message.obj = bundle;
                    mHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }


    /***
     * 开始作业前监测
     *
     * @param model
     */
    public void checkSetting(PilePointModel model) {
        if (model == null) ToastUtil.showMsg("请选择桩点");
        else {
            if (model.getIsFinish() == PileFinishStateEnum.FINISH.getMode()) {

            } else {
                isWork.set(true);
                boolean isAuto = SysOperator.isAutoDownload;
                if (isAuto) {
                    SysOperator.setSiteId(model.getSiteId());
                    SysOperator.setAreaId(model.getAreaId());
                    // A null or empty zone name is stored as "".
                    SysOperator.setSectName(CharUtils.isEmpty(model.getPilingZoneName()) ? "" : model.getPilingZoneName());
                    SysOperator.setSiteIntervalId(model.getSiteIntervalId());
                    SysOperator.saveConfig();
                }
                KProgressHUD hud = new KProgressHUD(GuideActivity_H.this);
                hud.setLabel("初始化中...");
                StartTask task = new StartTask(hud);
                task.execute(model);
            }
        }
    }

    /***
     * 结束作业
     *
     * @param model
     */
    public void checkFinsih(PilePointModel model) {
        if (model == null) {
            ToastUtil.showMsg("无工作桩点");
        } else {
            KProgressHUD dialog = new KProgressHUD(GuideActivity_H.this);
            dialog.setLabel("上传中...");
            FinshWorkTask task = new FinshWorkTask(dialog, false);
            task.execute();
        }
    }

    /***
     * 停止后的步骤
     */
    @SuppressLint("StaticFieldLeak")
    class FinshWorkTask extends AsyncTask<Void, Void, Boolean> {
        private KProgressHUD hud;
        private boolean strategy;

        FinshWorkTask(KProgressHUD hud, boolean strategy) {
            this.hud = hud;
            this.strategy = strategy;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        protected Boolean doInBackground(Void... voids) {
            // The outcome depends on the mode and on drill depth. Full mode waits one second and
            // succeeds without a report. Otherwise the report for a copy of currentPile decides:
            // too shallow means the pile is reset as never worked, a SIGN-marked pile is left as
            // is, and any other pile is uploaded. Without a WorkShop the result stays false. Any
            // Throwable is logged and gives false.
            boolean result = false;
            try {
                if (SysOperator.isFull) {
                    Thread.sleep(1000);
                    return true;
                } else {
                    //穿过桩点未作业不进行结束
                    float minDepth = ConfigUtil.getInstance().getWorkMinDepth();
                    WorkShop workShop = CanBus.Instance().getProcess().getWorkShop();
                    if (workShop != null) {
                        // A clone of currentPile is edited, so the pile object seen by the UI
                        // stays as it is until onPostExecute.
                        PilePointModel pilePoint = currentPile.clone();
                        ReportModel reportModel = workShop.getReport(pilePoint);
                        float drillDepth = reportModel.getPileDrillDepth();
                        //判断停止类型,并清理数据
                        if (drillDepth < minDepth) {
                            Log.d(TAG, "经过桩点未打");
                            //修改桩点信息
                            PilePointDao pileDao = new PilePointDaoImpl();
                            pilePoint.setIsFirst(PileOpenStateEnum.ISFIRST.getMode());
                            pilePoint.setIsFinish(PileFinishStateEnum.UNFINISH.getMode());
                            pilePoint.setInfactX(0);
                            pilePoint.setInfactY(0);
                            pilePoint.setInfactH(0);
                            pilePoint.setTopHeight(0);
                            pilePoint.setMaterial(null);
                            SqlParam pileSql = new SqlParam.Builder(PilePointModel.class)
                                    .selection("UUID = ?", new String[]{pilePoint.getUUID()})
                                    .build();
                            pileDao.update(pileSql, new UpdateCallback() {
                                @Override
                                public ContentValues updateReal(int position) {
                                    return pilePoint.getContentValues();
                                }
                            });

                            result = true;
                        } else if (currentPile.getIsFirst() == PileOpenStateEnum.SIGN.getMode()) {
                            //中断桩点
                            Log.d(TAG, "异常点");
                            result = true;
                        } else {
                            //正常停止
                            reportModel.setHolePeople(SysOperator.getUserName());
                            reportModel.setPilePeople(SysOperator.getUserName());
                            reportModel.setRemarks("");
                            reportModel.setStatus("0");
                            reportModel.setGeoCondition("");
                            reportModel.setConclusion("");
                            reportModel.setRemarks("");
                            reportModel.setHolePhone(SysOperator.getUserName());
                            reportModel.setPilePhone("");
                            reportModel.setPileDiameter(pilePoint.getPileDiameter());
                            reportModel.setCooileTop(pilePoint.getCooileTop());
                            reportModel.setTopHeight(pilePoint.getTopHeight());
                            //修改桩点信息
                            pilePoint.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
                            // The upload result is overwritten with true after a one-second wait,
                            // so a normal stop counts as success whatever uploadResult returned.
                            // That is why the toast only says the result was queued.
                            result = CanBus.Instance().getIot().getIotComponent().uploadResult(reportModel, pilePoint, null);
                            Thread.sleep(1000);//强制等待
                            result = true;
                        }
                    }
                }
            } catch (Throwable ex) {
                LogToFile.e(TAG, "FinishWorkTask:" + ex.getMessage());
            }
            return result;
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        protected void onPostExecute(Boolean aboolean) {
            try {
                stopWork();
                if (aboolean) {
                    ToastUtil.showMsg("已加入上传队列");
                    //重新加载数据
                    String siteIntervalId = SysOperator.getSiteIntervalId();
                    CanBus.Instance().getStrategy().getDataSource().asynLoadData(siteIntervalId);
                }
                alreadyPile = currentPile.clone();
                currentPile = null;
                updateCurrentPile(currentPile);
            } catch (Exception ex) {
                Log.e(TAG, "Stop Exception:" + ex.getMessage());
            } finally {
                // These steps run whatever happened above: the work flag clears, the optional
                // strategy switch follows, initMenu redraws the button for the current strategy,
                // and the progress dialog closes.
                isWork.set(false);
                //手动模式切换过来
                if (strategy) {
                    changeStrategy();
                }
                initMenu();
                DialogUtils.dimissDialog(hud);
            }
        }
    }

    /***
     * 签字
     */
    private void checkSign(PilePointModel model) {
        if (model == null) {
            ToastUtil.showMsg("无工作桩点");
        } else {
            //模型赋值
            model.setIsFirst(PileOpenStateEnum.SIGN.getMode());
            PilePointDao dao = new PilePointDaoImpl();
            SqlParam sqlParam = new SqlParam.Builder("PilePointModel")
                    .selection("UUID = ?", new String[]{model.getUUID()})
                    .build();
            dao.update(sqlParam, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int position) {
                    return model.getContentValues();
                }
            });
            ToastUtil.showMsg("标记成功");
            //修改状态
            workmodel = WORKMODEL.SIGNED;
            mBtnStart.setText(workmodel.title);
        }
    }

    /***
     * 取消签字
     */
    private void checkUnSign(PilePointModel model) {
        if (model == null) {
            ToastUtil.showMsg("无工作桩点");
        } else {
            //模型赋值
            model.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
            PilePointDao dao = new PilePointDaoImpl();
            SqlParam sqlParam = new SqlParam.Builder("PilePointModel")
                    .selection("UUID = ?", new String[]{model.getUUID()})
                    .build();
            dao.update(sqlParam, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int position) {
                    return model.getContentValues();
                }
            });
            ToastUtil.showMsg("取消标记成功");
            //修改状态
            workmodel = WORKMODEL.UNSIGN;
            mBtnStart.setText(workmodel.title);
        }
    }

    /**
     * 切换自动策略和手动策略
     */
    private void changeStrategy() {
        boolean isAuto = ConfigUtil.getInstance().getAutoStrategy();
        StrategyNode node = CanBus.Instance().getStrategy();
        if (isAuto) {
            node.registeManual();
            ivStrategy.setImageResource(R.drawable.ic_strategy_manual);
            tvStrategy.setText(getResources().getString(R.string.guide_strategy_manual));
        } else {
            node.registerAuto();
            ivStrategy.setImageResource(R.drawable.ic_strategy_auto);
            tvStrategy.setText(getResources().getString(R.string.guide_strategy_auto));
        }
        //修改后的值
        ConfigUtil.getInstance().setAutoStrategy(!isAuto);
        SysOperator.isAutoDownload = (!isAuto);
    }

    /**
     * 开始作业前处理
     */
    @SuppressLint("StaticFieldLeak")
    class StartTask extends AsyncTask<PilePointModel, Void, Boolean> {
        private KProgressHUD dialog;
        private String msg;//提示信息

        private PilePointModel pile;//选中桩点
        private PipeModel pipe;//工作钢管
        private int order = 0;//钢管顺序
        private float pipeLen = 0;//钢管长度
        private float depth = 0;//钻孔深度
        private int hammer = 0;//已锤数
        private float weight = 0;//夯锤重量
        private HammerProcessModel hammerProcess;//单钢管过程
        /**
         * True when the pile's zone is a network zone, which requires login and machine data
         * before starting.
         */
        private boolean isNeedUpload = false;//是否需要上传数据
        /**
         * Number of result rows recorded today, passed to the WorkShop.
         */
        private AtomicInteger count = new AtomicInteger(0);//成果条目数统计

        StartTask(KProgressHUD hub) {
            dialog = hub;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtils.showDialog(dialog);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        protected Boolean doInBackground(PilePointModel... params) {
            // Steps in order: check that the interval id is set and that its zone row exists; for
            // a network zone, require the random code and the machine id; record the first-open
            // position or load resume data; pick the sensor strategy; count today's results; then
            // start work. Each failed check sets msg and returns false, and onPostExecute shows
            // it.
            boolean result = false;
            try {
                //桩点相关信息
                pile = params[0];
                //桩区
                String siteIntervalId = SysOperator.getSiteIntervalId();
                if (CharUtils.isEmpty(siteIntervalId)) {
                    msg = "当前无桩区信息";
                    return false;
                } else {
                    PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
                    SqlParam pilingZoneSql = new SqlParam.Builder(PilingZoneModel.class)
                            .selection("SiteIntervalId = ?", new String[]{siteIntervalId})
                            .build();
                    if (pilingZoneDao.queryCount(pilingZoneSql) == 0) {
                        msg = "无当前桩区记录";
                        return false;
                    } else {
                        // Each zone row found sets isNeedUpload from its type, so with several
                        // rows the last one read decides.
                        pilingZoneDao.query(pilingZoneSql, new QueryCallback() {
                            @Override
                            protected void queryReal(Cursor cursor) {
                                PilingZoneModel model = new PilingZoneModel();
                                model.fromDdCursor(cursor);
                                isNeedUpload = model.getType() == PilingZoneTypeEnum.network.type;
                            }

                            @Override
                            protected void queryEmptyReal(String info) {

                            }
                        });
                        if (isNeedUpload) {
                            //判断上传信息是否存在
                            String randomCode = SysOperator.getRandomCode();
                            String terminal = SysOperator.getTerminalId();
                            String machineid = SysOperator.getMachineId();
                            if (CharUtils.isEmpty(randomCode)) {
                                msg = "用户未登录，请到项目管理中登录";
                                return false;
                            }
                            if (CharUtils.isEmpty(machineid)) {
                                msg = "桩机设备信息未上传，请到项目管理中下载";
                                return false;
                            }
                        }
                        //首次开桩
                        boolean isFirst = pile.getIsFirst() == PileOpenStateEnum.ISFIRST.getMode();
                        if (isFirst) {
                            //定位信息
                            Point3D currentPosition = new Point3D();
                            if (trackData != null && trackData.getGpsQualitylnd1() == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                                currentPosition.x = trackData.getMouldX();
                                currentPosition.y = trackData.getMouldY();
                                currentPosition.z = trackData.getMouldH();
                            } else {
                                currentPosition.x = pile.getDesignX();
                                currentPosition.y = pile.getDesignY();
                                currentPosition.z = pile.getDesignH();
                            }
                            pile.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
                            pile.setInfactX(currentPosition.x);
                            pile.setInfactY(currentPosition.y);
                            pile.setInfactH((float) currentPosition.z);
                            PilePointDao pileDao = new PilePointDaoImpl();
                            SqlParam pileSql = new SqlParam.Builder(PilePointModel.class)
                                    .selection("UUID = ?", new String[]{pile.getUUID()})
                                    .build();
                            pileDao.update(pileSql, new UpdateCallback() {
                                @Override
                                public ContentValues updateReal(int position) {
                                    return pile.getContentValues();
                                }
                            });
                        } else {
                            //钢管信息
                            PilingProcessDao dao = new PilingProcessDaoImpl();
                            SqlParam pilingSqlParam = new SqlParam.Builder(PilingProcessModel.class)
                                    .selection("UUID = ?", new String[]{pile.getUUID()})
                                    .orderBy("OrderNumber DESC")
                                    .limit("1")
                                    .build();
                            dao.query(pilingSqlParam, new QueryCallback() {
                                @Override
                                protected void queryReal(Cursor cursor) {
                                    PilingProcessModel model = new PilingProcessModel();
                                    model.fromDdCursor(cursor);
                                    depth = model.getDrillingDepth();
                                    order = model.getOrderNumber();
                                    pipeLen = model.getPipeLen();
                                }

                                @Override
                                protected void queryEmptyReal(String info) {

                                    depth = 0;
                                    order = 0;
                                    pipeLen = 0;
                                }
                            });
                            //获取当前钢管(遍历)
                            PipeDao pipeDao = new PipeDaoImpl();
                            SqlParam pipeSqlParam = new SqlParam.Builder("PipeModel")
                                    .selection("UUID = ?", new String[]{pile.getUUID()})
                                    .orderBy("PipeOrder Desc")
                                    .limit("1")
                                    .build();
                            pipeDao.query(pipeSqlParam, new QueryCallback() {
                                @Override
                                protected void queryReal(Cursor cursor) {
                                    pipe = new PipeModel();
                                    pipe.fromDdCursor(cursor);
                                }

                                @Override
                                protected void queryEmptyReal(String info) {

                                }
                            });
                            //锤击过程(单管过程)
                            HammerProcessDao numberProcessDao = new HammerProcessDaoImpl();
                            SqlParam.Builder builder = new SqlParam.Builder("HammerProcessModel");
                            if (pipe == null) {
                                builder.selection("UUID = ?", new String[]{pile.getUUID()});
                            } else {
                                builder.selection("UUID = ? AND PipeOrder = ?", new String[]{pile.getUUID(), String.valueOf(pipe.getPipeOrder())});
                            }
                            SqlParam numberProcessSqlParam = builder
                                    .orderBy("Hammer DESC")
                                    .limit("1")
                                    .build();
                            numberProcessDao.query(numberProcessSqlParam, new QueryCallback() {
                                @Override
                                protected void queryReal(Cursor cursor) {
                                    hammerProcess = new HammerProcessModel();
                                    hammerProcess.fromDdCursor(cursor);
                                }

                                @Override
                                protected void queryEmptyReal(String info) {

                                }
                            });
                            //锤数
                            SqlParam numberCount = new SqlParam.Builder("HammerProcessModel")
                                    .selection("UUID = ?", new String[]{pile.getUUID()})
                                    .build();
                            hammer = numberProcessDao.queryCount(numberCount);
                        }
                        //夯锤重量
                        weight = ConfigUtil.getInstance().getHammerWeight();
                        //策略选择
                        int strategy = 0;
                        SsmNode node = CanBus.Instance().getSsm();
                        if (node != null) {
                            HammerServer hammerServer = (HammerServer) node.get(ComponentType.SSM_HAMMER);
                            FillingServer fillingServer = (FillingServer) node.get(ComponentType.SSM_FILLING);
                            EncoderServer encoderServer = (EncoderServer) node.get(ComponentType.SSM_ENCODER);
                            HallServer hallServer = (HallServer) node.get(ComponentType.SSM_HALL);
                            if (hammerServer != null && fillingServer != null) {
                                strategy = 2;
                            } else if (encoderServer != null) {
                                strategy = 1;
                            } else if (hallServer != null) {
                                strategy = 3;
                            }
                        }
                        //单管编号
                        PilingProcessDao pilingDao = new PilingProcessDaoImpl();
                        SqlParam pilingSqlParam = new SqlParam.Builder("PilingProcessModel")
                                .selection("UUID = ?", new String[]{pile.getUUID()})
                                .orderBy("OrderNumber DESC")
                                .limit("1")
                                .build();
                        // The order is read again here. This query decides the order passed to
                        // startWork, including on the first-open path, which skipped the earlier
                        // query.
                        pilingDao.query(pilingSqlParam, new QueryCallback() {
                            @Override
                            protected void queryReal(Cursor cursor) {
                                PilingProcessModel model = new PilingProcessModel();
                                model.fromDdCursor(cursor);
                                order = model.getOrderNumber();
                            }

                            @Override
                            protected void queryEmptyReal(String info) {
                                order = 0;
                            }
                        });
                        //当地当天打桩总次数
                        ResultDao dao = new ResultDaoImpl();
                        // Today's window uses NTP time in the fixed Asia/Shanghai time zone:
                        // midnight at the start of the day to the next midnight. On the last day
                        // of a 31-day month, day + 1 is 32, and the lenient Calendar rolls it to
                        // the 1st of the next month. BETWEEN includes both ends.
                        long currentTime = NTP.currentTimeMillis();
                        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                        Calendar calendar = Calendar.getInstance(timeZone);

                        calendar.setTimeInMillis(currentTime);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                        calendar.set(year, month, day, 0, 0, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long startOfDayTimestamp = calendar.getTimeInMillis();

                        calendar.set(year, month, day + 1, 0, 0, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long endOfDayTimestamp = calendar.getTimeInMillis();

                        SqlParam countSql = new SqlParam.Builder("ResultModel")
                                .selection("SinksTime BETWEEN ? AND ?", new String[]{String.valueOf(startOfDayTimestamp), String.valueOf(endOfDayTimestamp)})
                                .build();
                        count.set(dao.queryCount(countSql));

                        if (strategy == 0) {
                            msg = "传感器未打开";
                        } else {
                            //工坊开始作业
                            startWork(pile, pipe, hammerProcess, order, depth, hammer, weight, strategy, count.get());
                            result = true;
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "StartTask Exception:" + ex.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            try {
                isWork.set(aBoolean);
                if (aBoolean) {
                    ToastUtil.showMsg("开始记录");
                    boolean isAutoPiling = ConfigUtil.getInstance().getAutoStrategy();
                    if (isAutoPiling) {
                        if (pile.getIsFirst() == PileOpenStateEnum.SIGN.getMode()) {
                            workmodel = WORKMODEL.SIGNED;
                        } else {
                            workmodel = WORKMODEL.UNSIGN;
                        }
                    } else {
                        workmodel = WORKMODEL.STOP;
                    }
                    mBtnStart.setText(workmodel.title);
                    //界面赋值
                    int pipeOrder = 0;
                    if (hammerProcess == null) pipeOrder = 0;
                    else {
                        pipeOrder = hammerProcess.getPipeOrder();
                    }
                    tvPipeOrder.setText(DecimalConvert.numberFormat(pipeOrder, "0次"));
                    int dropCount = 0;
                    if (hammerProcess != null) {
                        dropCount = hammerProcess.getHammer();
                    }
                    tvDropCount.setText(DecimalConvert.numberFormat(dropCount, "0击"));
                    float dis = hammerProcess == null ? 0 : hammerProcess.getDropHeight();
                    tvDisplacment.setText(DecimalConvert.numberFormat(dis, "0.00米"));
                    tvAllHammer.setText(DecimalConvert.numberFormat(hammer, "0击"));
                    tvDrillDepth.setText(DecimalConvert.numberFormat(depth, "0.00米"));
                    tvPipeLen.setText(DecimalConvert.numberFormat(pipeLen, "0.0秒"));
                } else {
                    ToastUtil.showMsg("" + msg);
                }
            } catch (Exception ex) {
                Log.e(TAG, "Start Exception:" + ex.getMessage());
            } finally {
                DialogUtils.dimissDialog(dialog);
            }
        }
    }

    /**
     * 开始作业前处理(满夯模式)
     */
    @SuppressLint("StaticFieldLeak")
    class StartTaskFull extends AsyncTask<Void, Void, Boolean> {
        private KProgressHUD dialog;
        private String msg;//提示信息
        private PilePointModel pile;//选中桩点
        private PipeModel pipe;//工作钢管
        private int order = 0;//钢管顺序
        private float pipeLen = 0;//钢管长度
        private float depth = 0;//钻孔深度
        private int hammer = 0;//已锤数
        private float weight = 0;//夯锤重量
        private HammerProcessModel hammerProcess;//单钢管过程
        private AtomicInteger count = new AtomicInteger(0);//成果条目数统计

        //仅当满夯模式下,使用
        private PilingProcessModel model;

        StartTaskFull(KProgressHUD hub) {
            dialog = hub;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtils.showDialog(dialog);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        protected Boolean doInBackground(Void... params) {
            // The interval id and the zone row are checked as in StartTask. Then the newest
            // process row by Timetemp, with no UUID filter, gives depth, order, pipe length and
            // the pile UUID. That pile is loaded if its row exists. Otherwise a new pile is
            // created and stored. The rest repeats StartTask's pipe, hammer and daily count reads
            // before startWork.
            boolean succeed = false;
            try {
                //策略选择
                int strategy = 4;
                //桩区
                String siteIntervalId = SysOperator.getSiteIntervalId();
                if (CharUtils.isEmpty(siteIntervalId)) {
                    msg = "当前无桩区信息";
                    return false;
                }
                PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
                SqlParam psqlParam = new SqlParam.Builder(PilingZoneModel.class).selection("SiteIntervalId = ?", new String[]{siteIntervalId}).build();
                long pzone = pilingZoneDao.queryCount(psqlParam);
                if (pzone == 0) {
                    msg = "无当前桩区记录";
                    return false;
                }

                PilingProcessDao dao = new PilingProcessDaoImpl();
                SqlParam pilingSqlParam = new SqlParam.Builder(PilingProcessModel.class).orderBy("Timetemp DESC").limit("1").build();
                dao.query(pilingSqlParam, new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        model = new PilingProcessModel();
                        model.fromDdCursor(cursor);
                        depth = model.getDrillingDepth();
                        order = model.getOrderNumber();
                        pipeLen = model.getPipeLen();
                    }

                    @Override
                    protected void queryEmptyReal(String info) {
                        depth = 0;
                        order = 0;
                        pipeLen = 0;
                    }
                });
                if (model != null) {
                    String uuid = model.getUUID();
                    PilePointDao pointDao = new PilePointDaoImpl();
                    SqlParam pointSql = new SqlParam.Builder("PilePointModel")
                            .selection("UUID = ?", new String[]{uuid})
                            .build();
                    pointDao.query(pointSql, new QueryCallback() {
                        @Override
                        protected void queryReal(Cursor cursor) {
                            pile = new PilePointModel();
                            pile.fromDdCursor(cursor);
                        }

                        @Override
                        protected void queryEmptyReal(String info) {

                        }
                    });
                }
                // New pile name: machine id, MMdd date from NTP time, and "-1". Design coordinates
                // come from trackData, whatever its fix quality, or 0 without a track. Measured
                // coordinates come only from a fixed track and otherwise keep Point3D's defaults.
                // The pile is inserted with Strategy.REPLACE and starts as UNFIRST.
                if (pile == null) {
                    Point3D currentPosition = new Point3D();
                    if (trackData != null && trackData.getGpsQualitylnd1() == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                        currentPosition.x = trackData.getMouldX();
                        currentPosition.y = trackData.getMouldY();
                        currentPosition.z = trackData.getMouldH();
                    }
                    //满夯模式需要新增桩点
                    pile = new PilePointModel();
                    String uuid = Tools.generateUUID();
                    String machineId = SysOperator.getMachineId();
                    String pileName = machineId + "-" + TimeConvert.getMMddToString(NTP.currentTimeMillis()) + "-" + 1;
                    pile.setPileName(pileName);
                    pile.setSiteIntervalId(SysOperator.getSiteIntervalId());
                    pile.setDesignX(trackData == null ? 0 : trackData.getMouldX());
                    pile.setDesignY(trackData == null ? 0 : trackData.getMouldY());
                    pile.setDesignH(trackData == null ? 0 : (float) (trackData.getMouldH()));
                    pile.setPileDiameter(ConfigUtil.getInstance().getHammerRadius());
                    pile.setUUID(uuid);
                    pile.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
                    pile.setInfactX(currentPosition.x);
                    pile.setInfactY(currentPosition.y);
                    pile.setInfactH((float) currentPosition.z);
                    //存储
                    PilePointDao pileDao = new PilePointDaoImpl();
                    SqlParam pileSql = new SqlParam.Builder(PilePointModel.class).selection("UUID = ?", new String[]{pile.getUUID()}).build();
                    pileDao.insert(pileSql, Strategy.REPLACE, new InsertCallback() {
                        @Override
                        public ContentValues insertReal(int position) {
                            return pile.getContentValues();
                        }
                    });
                }
                //获取当前钢管(遍历)
                PipeDao pipeDao = new PipeDaoImpl();
                SqlParam pipeSqlParam = new SqlParam.Builder("PipeModel").selection("UUID = ?", new String[]{pile.getUUID()}).orderBy("PipeOrder Desc").limit("1").build();
                pipeDao.query(pipeSqlParam, new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        pipe = new PipeModel();
                        pipe.fromDdCursor(cursor);
                    }

                    @Override
                    protected void queryEmptyReal(String info) {

                    }
                });
                //锤击过程(单管过程)
                HammerProcessDao numberProcessDao = new HammerProcessDaoImpl();
                SqlParam.Builder builder = new SqlParam.Builder("HammerProcessModel");
                if (pipe == null) {
                    builder.selection("UUID = ?", new String[]{pile.getUUID()});
                } else {
                    builder.selection("UUID = ? AND PipeOrder = ?", new String[]{pile.getUUID(), String.valueOf(pipe.getPipeOrder())});
                }
                SqlParam numberProcessSqlParam = builder.orderBy("Hammer DESC").limit("1").build();
                numberProcessDao.query(numberProcessSqlParam, new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        hammerProcess = new HammerProcessModel();
                        hammerProcess.fromDdCursor(cursor);
                    }

                    @Override
                    protected void queryEmptyReal(String info) {

                    }
                });
                //锤数
                SqlParam numberCount = new SqlParam.Builder("HammerProcessModel").selection("UUID = ?", new String[]{pile.getUUID()}).build();
                hammer = numberProcessDao.queryCount(numberCount);
                //夯锤重量
                weight = ConfigUtil.getInstance().getHammerWeight();
                //当地当天打桩总次数
                ResultDao resultDao = new ResultDaoImpl();
                long currentTime = NTP.currentTimeMillis();
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                Calendar calendar = Calendar.getInstance(timeZone);
                calendar.setTimeInMillis(currentTime);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(year, month, day, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long startOfDayTimestamp = calendar.getTimeInMillis();

                calendar.set(year, month, day + 1, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long endOfDayTimestamp = calendar.getTimeInMillis();

                SqlParam countSql = new SqlParam.Builder("ResultModel").selection("SinksTime BETWEEN ? AND ?", new String[]{String.valueOf(startOfDayTimestamp), String.valueOf(endOfDayTimestamp)}).build();

                count.set(resultDao.queryCount(countSql));
                //工坊开始作业
                startWork(pile, pipe, hammerProcess, order, depth, hammer, weight, strategy, count.get());
                // A one-second wait after binding the WorkShop, before success is reported.
                Thread.sleep(1000);
                succeed = true;
            } catch (Exception ex) {
                Log.e(TAG, "StartTask Exception:" + ex.getMessage());
            } finally {
                // currentPile is assigned here on the background thread even when the task failed,
                // so a failure leaves whatever pile was loaded or built by then, or null.
                currentPile = pile;
            }
            return succeed;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            try {
                isWork.set(aBoolean);
                if (aBoolean) {
                    ToastUtil.showMsg("开始记录");
                    boolean isAutoPiling = ConfigUtil.getInstance().getAutoStrategy();
                    if (isAutoPiling) {
                        if (pile.getIsFirst() == PileOpenStateEnum.SIGN.getMode()) {
                            workmodel = WORKMODEL.SIGNED;
                        } else {
                            workmodel = WORKMODEL.UNSIGN;
                        }
                    } else {
                        workmodel = WORKMODEL.STOP;
                    }
                    mBtnStart.setText(workmodel.title);
                    //界面赋值
                    int pipeOrder = 0;
                    if (hammerProcess == null) pipeOrder = 0;
                    else {
                        pipeOrder = hammerProcess.getPipeOrder();
                    }
                    tvPipeOrder.setText(DecimalConvert.numberFormat(pipeOrder, "0次"));
                    int dropCount = 0;
                    if (hammerProcess != null) {
                        dropCount = hammerProcess.getHammer();
                    }
                    tvDropCount.setText(DecimalConvert.numberFormat(dropCount, "0击"));
                    float dis = hammerProcess == null ? 0 : hammerProcess.getDropHeight();
                    tvDisplacment.setText(DecimalConvert.numberFormat(dis, "0.00米"));
                    tvAllHammer.setText(DecimalConvert.numberFormat(hammer, "0击"));
                    tvDrillDepth.setText(DecimalConvert.numberFormat(depth, "0.00米"));
                    tvPipeLen.setText(DecimalConvert.numberFormat(pipeLen, "0.0秒"));
                } else {
                    ToastUtil.showMsg("" + msg);
                }
            } catch (Exception ex) {
                Log.e(TAG, "Start Exception:" + ex.getMessage());
            } finally {
                DialogUtils.dimissDialog(dialog);
            }
        }
    }

    /**
     * 开始工作,并绑定数据源
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void startWork(PilePointModel pile, PipeModel pipe, HammerProcessModel hammerProcess, int order, float depth, int hammer, float weight, int strategy, int count) {
        // Creates a WorkShop holding the pile, its current pipe, the last hammer row and the
        // resume counters, and binds it as the process node's data source. Exceptions are logged
        // and not rethrown, so the calling task still reports success.
        try {
            WorkShop workShop = new WorkShop(pile, pipe, hammerProcess, order, depth, hammer, weight, strategy, count);
            CanBus.Instance().getProcess().bindDataSource(workShop, null);
        } catch (Exception ex) {
            Log.e(TAG, "startWork Exception:" + ex.getMessage());
        }
    }

    /**
     * 取消工作(重置参数)
     */
    private void stopWork() {
        // Unbinds the process data source. FinshWorkTask.onPostExecute calls it whatever the
        // upload result.
        CanBus.Instance().getProcess().unBindDataSource(null);
    }

    /**
     * 设置菜单回调
     */
    private DialogMenu.DialogMenuCallBack menuCallback = new DialogMenu.DialogMenuCallBack() {

        @Override
        public void btn_ProjectManagement() {
            Intent intent = new Intent(GuideActivity_H.this, ProjectManagerActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_ImportFile() {
            Intent intent = new Intent(GuideActivity_H.this, PileZoneManagerActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_Calibration() {
            Intent intent = new Intent(GuideActivity_H.this, CalibrationActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_setting() {
            Intent Settingintent = new Intent(GuideActivity_H.this, SettingActivity.class);
            startActivity(Settingintent);
        }

        @Override
        public void btn_UpData() {
            Intent intent = new Intent(GuideActivity_H.this, ResultQueryActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_exit() {
            DialogTip exitTip = new DialogTip();
            exitTip.setTitle("警告");
            exitTip.setTitleColor(Color.RED);
            exitTip.setMessage("是否确认退出?");
            exitTip.setCallBack(new DialogCallBack() {
                @Override
                public void click(Object object) {
                    exitTip.dismissDialog();
                    KProgressHUD hud = new KProgressHUD(GuideActivity_H.this);
                    hud.setLabel("保存数据中...");
                    ExitTask exitTask = new ExitTask(hud);
                    exitTask.execute();
                }

                @Override
                public void cancel() {
                    exitTip.dismissDialog();
                }
            });
            exitTip.show();
        }
    };

    /**
     * 桩点列表回调
     */
    private DialogPileList.PileListCFGCallBack pilelistCallback = new DialogPileList.PileListCFGCallBack() {
        @Override
        public void pileChecked(int position, PilePointModel entity, Dialog dialog) {
            if (dialog != null) dialog.dismiss();
            if (isWork.get()) ToastUtil.showMsg("请先停止当前作业");
            else {
                Message message = new Message();
                message.what = SHOWWARN;
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_PARAMS_PILE, entity);
                message.obj = bundle;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void pileSelected(int position, PilePointModel entity, Dialog dialog) {
            if (SysOperator.isFull) ToastUtil.showMsg("当前满夯模式禁止选点");
            else {
                if (dialog != null) dialog.dismiss();
                if (isWork.get()) ToastUtil.showMsg("请先停止当前作业");
                else {
                    Message message = new Message();
                    message.what = SELECT_PILE;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(BUNDLE_PARAMS_PILE, entity);
                    message.obj = bundle;
                    mHandler.sendMessage(message);
                }
            }
        }

        @Override
        public List<PilePointModel> query(int row, int col) {
            List<PilePointModel> result = new ArrayList<>();
            TrackNode trackNode = CanBus.Instance().getTrack();
            TrackComponent trackComponent = trackNode.getComponent();
            IDataSource dataSource = trackComponent.getDataSource();
            if (dataSource != null) {
                if (row != -1) {
                    for (PilePointModel model : dataSource.getPilesInZone()) {
                        if (model.getRow() == row) {
                            if (col == -1) result.add(model);
                            else {
                                if (model.getSequence() == col) {
                                    result.add(model);
                                    break;
                                }
                            }
                        }
                    }
                } else result = dataSource.getPilesInZone();
            }
            return result;
        }

        @Override
        public List<PilePointModel> query(String name) {
            List<PilePointModel> result = new ArrayList<>();
            TrackNode trackNode = CanBus.Instance().getTrack();
            TrackComponent trackComponent = trackNode.getComponent();
            IDataSource dataSource = trackComponent.getDataSource();
            if (dataSource != null) {
                if (CharUtils.isEmpty(name)) result = dataSource.getPilesInZone();
                else {
                    for (PilePointModel model : dataSource.getPilesInZone()) {
                        if (model.getPileName().contains(name)) {
                            result.add(model);
                        }
                    }
                }
            }
            return result;
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Warns that the pile is already finished and that restarting deletes its records.
                // Only confirmation is offered, since cancel is hidden, and confirming selects the
                // pile.
                case SHOWWARN: {
                    Bundle bundle = (Bundle) msg.obj;
                    final PilePointModel pile = bundle.getParcelable(BUNDLE_PARAMS_PILE);
                    final DialogTip tipDialog = new DialogTip();
                    tipDialog.setTitle("警告");
                    tipDialog.setTitleColor(Color.RED);
                    tipDialog.setMessage("当前桩点已经完成作业，重新开始打桩会删除该桩点原有所有记录，请谨慎操作!");
                    tipDialog.setIsShowCancel(View.GONE);
                    tipDialog.setCallBack(new DialogCallBack() {
                        @Override
                        public void click(Object object) {
                            tipDialog.dismissDialog();
                            updateCurrentPile(pile);
                        }

                        @Override
                        public void cancel() {
                            tipDialog.dismissDialog();
                        }
                    });
                    tipDialog.show();
                }
                break;
                case SELECT_PILE: {
                    Bundle bundle = (Bundle) msg.obj;
                    final PilePointModel pile = bundle.getParcelable(BUNDLE_PARAMS_PILE);
                    updateCurrentPile(pile);
                }
                break;
                case WORKING: {
                    // Counters from the running work are shown only while a pile is selected. The
                    // pile name sent by the strategy replaces the label.
                    if (currentPile != null) {
                        Bundle bundle = (Bundle) msg.obj;
                        float PipeLen = bundle.getFloat(PIPELEN);
                        float Penetration = bundle.getFloat(PENETRATION);
                        float Tampingenergy = bundle.getFloat(TAMPINGENERGY);
                        float DrillDepth = bundle.getFloat(DRILLDEPTH);
                        int Hammer = bundle.getInt(HAMMER);
                        int AllHammer = bundle.getInt(ALLHAMMER);
                        int PipeOrder = bundle.getInt(PIPEORDER);
                        float Displacment = bundle.getFloat(DISPLACMENT);
                        String PileName = bundle.getString(PILENAME);
                        tvEnergy.setText(DecimalConvert.numberFormat(Tampingenergy, "0.0KN*M"));
                        tvPipeLen.setText(DecimalConvert.numberFormat(PipeLen, "0毫秒"));
                        tvPipeOrder.setText(DecimalConvert.numberFormat(PipeOrder, "0次"));
                        tvDisplacment.setText(DecimalConvert.numberFormat(Displacment, "0.00米"));
                        tvDrillDepth.setText(DecimalConvert.numberFormat(DrillDepth, "0.00米"));
                        tvDropCount.setText(DecimalConvert.numberFormat(Hammer, "0击"));
                        tvAllHammer.setText(DecimalConvert.numberFormat(AllHammer, "0击"));
                        mTvPileName.setText((PileName));
                    }
                }
                break;
                case GUIDE: {
                    Bundle bundle = (Bundle) msg.obj;
                    MouldTrack event = bundle.getParcelable(TRACKDATA);
                    // Guidance is drawn only in BeiDou mode and outside full mode. Polling ticks
                    // send a null track here, and displayNavigation skips it.
                    if (SysOperator.isBeiDou && !SysOperator.isFull) {
                        displayNavigation(event);
                    }
                }
                break;
                case START_PILE: {
                    Bundle bundle = (Bundle) msg.obj;
                    final PilePointModel pile = bundle.getParcelable(BUNDLE_PARAMS_PILE);
                    checkSetting(pile);
                }
                break;
                case FINISH_PILE: {
                    Bundle bundle = (Bundle) msg.obj;
                    // The strategy's model replaces currentPile before the stop starts, so the
                    // upload uses the pile the strategy closed.
                    currentPile = bundle.getParcelable(BUNDLE_PARAMS_PILE);
                    checkFinsih(currentPile);
                }
                break;
                case Filling: {
                    DeviceStateEnum deviceState = (DeviceStateEnum) msg.obj;
                    // Icon colour per state: red on FAIL, neutral on DISCONNECT, green on CONNECT.
                    // RECV flashes green for 100 ms and then goes back to neutral. judgeInterval
                    // keeps shown RECV reports at least INTERVAL apart, so each sensor flashes at
                    // most once per second.
                    switch (deviceState) {
                        case FAIL:
                            ivFilling.setImageResource(R.drawable.ic_biaxial_r);
                            break;
                        case DISCONNECT:
                            ivFilling.setImageResource(R.drawable.ic_biaxial_n);
                            break;
                        case CONNECT:
                            ivFilling.setImageResource(R.drawable.ic_biaxial_g);
                            break;
                        case RECV:
                            ivFilling.setImageResource(R.drawable.ic_biaxial_g);
                            new Handler().postDelayed(new Runnable() {
                                                          public void run() {
                                                              ivFilling.setImageResource(R.drawable.ic_biaxial_n);
                                                          }
                                                      }
                                    , 100);
                            break;
                    }
                }
                break;
                case Hammer: {
                    DeviceStateEnum deviceState = (DeviceStateEnum) msg.obj;
                    switch (deviceState) {
                        case FAIL:
                            ivHammer.setImageResource(R.drawable.ic_electric_r);
                            break;
                        case DISCONNECT:
                            ivHammer.setImageResource(R.drawable.ic_electric_n);
                            break;
                        case CONNECT:
                            ivHammer.setImageResource(R.drawable.ic_electric_g);
                            break;
                        case RECV:
                            ivHammer.setImageResource(R.drawable.ic_electric_g);
                            new Handler().postDelayed(new Runnable() {
                                                          public void run() {
                                                              ivHammer.setImageResource(R.drawable.ic_electric_n);
                                                          }
                                                      }
                                    , 100);
                            break;
                    }
                }
                break;
                case Encoder: {
                    DeviceStateEnum deviceState = (DeviceStateEnum) msg.obj;
                    switch (deviceState) {
                        case FAIL:
                            ivTransducer.setImageResource(R.drawable.ic_transducer_r);
                            break;
                        case DISCONNECT:
                            ivTransducer.setImageResource(R.drawable.ic_transducer_n);
                            break;
                        case CONNECT:
                            ivTransducer.setImageResource(R.drawable.ic_transducer_g);
                            break;
                        case RECV:
                            ivTransducer.setImageResource(R.drawable.ic_transducer_g);
                            new Handler().postDelayed(new Runnable() {
                                                          public void run() {
                                                              ivTransducer.setImageResource(R.drawable.ic_transducer_n);
                                                          }
                                                      }
                                    , 100);
                            break;
                    }
                }
                break;
                case LENTH: {
                    // Encoder length, shown with two decimals, on the transducer tile.
                    float Length = (Float) msg.obj;
                    tvTransducer.setText(DecimalConvert.numberFormat(Length, "0.00"));
                }
                break;
                case FILLINGVALUE: {
                    int value = msg.arg1;
                    // Filling state: negative shows error, 1 shows closed, and any other value,
                    // for example 0, shows open.
                    tvFilling.setText(value < 0 ? "错误" : (value == 1 ? "关闭" : "打开"));
                }
                break;
                case HAMMERVALUE: {
                    int value = msg.arg1;
                    // Hammer state, decoded the same way as filling. Hall direction messages write
                    // to the same tile.
                    tvHammer.setText(value < 0 ? "错误" : (value == 1 ? "关闭" : "打开"));
                }
                break;
                case HALL: {
                    DeviceStateEnum deviceState = (DeviceStateEnum) msg.obj;
                    // Hall device status uses the hammer icon, so hall and hammer reports share
                    // one indicator.
                    switch (deviceState) {
                        case FAIL:
                            ivHammer.setImageResource(R.drawable.ic_electric_r);
                            break;
                        case DISCONNECT:
                            ivHammer.setImageResource(R.drawable.ic_electric_n);
                            break;
                        case CONNECT:
                            ivHammer.setImageResource(R.drawable.ic_electric_g);
                            break;
                        case RECV:
                            ivHammer.setImageResource(R.drawable.ic_electric_g);
                            new Handler().postDelayed(new Runnable() {
                                                          public void run() {
                                                              ivHammer.setImageResource(R.drawable.ic_electric_n);
                                                          }
                                                      }
                                    , 100);
                            break;
                    }
                }
                break;
                case HALLVALUE:{
                    int value = msg.arg1;
                    // Hall direction: 0 means stopped, 1 means forward, and any other value means
                    // reverse. The text replaces the hammer tile text.
                    tvHammer.setText(value == 0 ? "停止" : (value == 1 ? "正转" : "反转"));
                }
                break;
                case CLEAR: {
                    // Zeroes every counter with the same units as the WORKING case and blanks the
                    // pile name. The selected pile itself stays as it is.
                    tvEnergy.setText(DecimalConvert.numberFormat(0.0F, "0.0KN*M"));
                    tvPipeLen.setText(DecimalConvert.numberFormat(0.0F, "0毫秒"));
                    tvPipeOrder.setText(DecimalConvert.numberFormat(0.0F, "0次"));
                    tvDisplacment.setText(DecimalConvert.numberFormat(0.0F, "0.00米"));
                    tvDrillDepth.setText(DecimalConvert.numberFormat(0.0F, "0.00米"));
                    tvDropCount.setText(DecimalConvert.numberFormat(0.0F, "0击"));
                    tvAllHammer.setText(DecimalConvert.numberFormat(0.0F, "0击"));
                    mTvPileName.setText("");
                }
                break;
            }
        }
    };

    /**
     * 加载桩点列表
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadPileList extends AsyncTask<Void, Void, List<PilePointModel>> {
        private KProgressHUD hud;

        LoadPileList(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected List<PilePointModel> doInBackground(Void... params) {
            TrackNode trackNode = CanBus.Instance().getTrack();
            if (trackNode != null) {
                TrackComponent trackComponent = trackNode.getComponent();
                if (trackComponent != null) {
                    IDataSource dataSource = trackComponent.getDataSource();
                    if (dataSource != null) {
                        return dataSource.getPilesInZone();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<PilePointModel> list) {
            if (list != null) {
                DialogPileList dialogPileList = new DialogPileList();
                dialogPileList.setData(list);
                // The last stopped pile is handed to the dialog as its position.
                dialogPileList.setPosition(alreadyPile);
                dialogPileList.setCallBack(pilelistCallback);
                dialogPileList.show();
            } else ToastUtil.showMsg("当前桩区无桩点");
            DialogUtils.dimissDialog(hud);
        }
    }

    /**
     * 刷新缓存数据
     */
    @SuppressLint("StaticFieldLeak")
    private class RefreshRegion extends AsyncTask<Void, Integer, Boolean> {
        private KProgressHUD dialog;
        private Gson gson = new Gson();
        private Point2D location;

        public RefreshRegion(KProgressHUD hub, Point2D pt) {
            dialog = hub;
            location = pt;
        }

        @Override
        protected void onPreExecute() {
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A one-element array lets the anonymous HTTP callback set the result. doInBackground
            // returns it right after DownRidPiles returns, so it reports true only if the callback
            // has already run by then.
            final boolean[] result = {false};
            //数据更新
            String rid = CutToRid.combine2Rid(location.Y, location.X);
            UploadServer api = (UploadServer) CanBus.Instance().getSsm().get(ComponentType.SSM_UPLOAD);
            if (api != null) {
                api.DownRidPiles(rid, new HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (gson == null) gson = new Gson();
                        RespPile4RidBean bean = gson.fromJson(data, RespPile4RidBean.class);
                        // Data is stored only when resultcode is "0" and the list is not empty.
                        // The callback still sets the result to true for any parsed reply. Each
                        // zone is saved with Strategy.REPLACE as a network zone with the
                        // CEMENTMIXING pile type. Its piles are added with Strategy.IGNORE.
                        if ("0".equals(bean.getResultcode())) {
                            List<RespPile4RidBean.DataBean> dataBean = bean.getData();
                            if (dataBean != null && dataBean.size() != 0) {
                                //保存桩区信息
                                PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
                                SqlParam pilingZoneSql = new SqlParam.Builder("PilingZoneModel")
                                        .build();
                                for (RespPile4RidBean.DataBean pilingZone : dataBean) {
                                    pilingZoneDao.insert(pilingZoneSql, Strategy.REPLACE, new InsertCallback() {
                                        @Override
                                        public ContentValues insertReal(int position) {
                                            PilingZoneModel model = new PilingZoneModel();
                                            model.setSiteIntervalId(pilingZone.getSiteIntervalId());
                                            model.setPileType(PilingZonePileTypeEnum.CEMENTMIXING.getIndex());
                                            model.setPilingZoneName(pilingZone.getPilingZoneName());
                                            model.setType(PilingZoneTypeEnum.network.type);
                                            Log.d(TAG, "保存桩区:" + pilingZone.getPilingZoneName() + " 桩区性质:" + model.getType());
                                            return model.getContentValues();
                                        }
                                    });
                                    //保存桩点信息
                                    List<PilePointModel> piles = pilingZone.getList();
                                    PilePointDao dao = new PilePointDaoImpl();
                                    SqlParam sqlParam = new SqlParam.Builder("PilePointModel")
                                            .build();
                                    dao.insertAll(sqlParam, Strategy.IGNORE, piles);
                                }
                            }
                        }
                        result[0] = true;
                    }

                    @Override
                    public void onError(String errorMsg) {
                        result[0] = false;
                    }
                });
            }
            return result[0];
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                // The same location is turned into the grid indices that loadAllData reloads
                // around.
                int x = CutToRid.north2High(location.X);
                int y = CutToRid.east2Low(location.Y);
                IDataSource dataSource = CanBus.Instance().getTrack().getComponent().getDataSource();
                if (dataSource != null) dataSource.loadAllData(true, x, y);
                ToastUtil.showMsg("更新成功");
            } else {
                ToastUtil.showMsg("更新失败");
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 退出
     */
    @SuppressLint("StaticFieldLeak")
    private class ExitTask extends AsyncTask<Void, Void, Boolean> {
        private KProgressHUD hud;

        ExitTask(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                GetRawData.getIntance().closeFos();
                Thread.sleep(2000);
            } catch (Exception ex) {
                Log.e(TAG, "ExitTask Exception:" + ex.getMessage());
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            try {
                DialogUtils.dimissDialog(hud);
                ActivityManager.getInstance().AppExit(BaseApp.mContext);
            } catch (Exception ex) {
                Log.e(TAG, "ExitTask Exception:" + ex.getMessage());
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onDestroy() {
        // Unbinds every observer before the activity is destroyed, and System.exit then ends the
        // whole process.
        unBind();
        super.onDestroy();
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // F1 to F4 presses are only logged. Every key, these included, still goes to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F1:
                Log.d(TAG, "onKeyDown:F1");
                break;
            case KeyEvent.KEYCODE_F2:
                Log.d(TAG, "onKeyDown:F2");
                break;
            case KeyEvent.KEYCODE_F3:
                Log.d(TAG, "onKeyDown:F3");
                break;
            case KeyEvent.KEYCODE_F4:
                Log.d(TAG, "onKeyDown:F4");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key releases for F1 to F4 are only logged, with the same pass-through to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F1:
                Log.d(TAG, "onKeyUp:F1");
                break;
            case KeyEvent.KEYCODE_F2:
                Log.d(TAG, "onKeyUp:F2");
                break;
            case KeyEvent.KEYCODE_F3:
                Log.d(TAG, "onKeyUp:F3");
                break;
            case KeyEvent.KEYCODE_F4:
                Log.d(TAG, "onKeyUp:F4");
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Each focus change collapses the status bar panels by calling
        // StatusBarManager.collapsePanels through reflection on the "statusbar" service. Any
        // failure, such as a missing method or a refused call, is only printed.
        super.onWindowFocusChanged(hasFocus);
        try {
            Object service = getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = statusbarManager.getMethod("collapsePanels");
            collapse.invoke(service);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
