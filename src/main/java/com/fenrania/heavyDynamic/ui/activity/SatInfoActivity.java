/*
 * Shows live satellite positioning status from the board server. An observer bound in onCreate
 * receives GGA, GSV, VTG and rate callbacks, wraps each in a Message and posts it to mHandler,
 * whose handleMessage writes the values into the text fields and the satellite views. GGA fills
 * position, fix type, altitude, PDOP and counts. GSV feeds the satellite map to whichever
 * satellite view is visible, and VTG sets speed. Rate updates are throttled to about one per
 * second, three buttons switch which satellite view is shown, and onDestroy unbinds the observer
 * under the same TAG key used to bind it.
 */
package com.fenrania.heavyDynamic.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.ActivityManager;
import com.fenrania.heavyDynamic.ui.view.listview.SatellitesDetialListView;
import com.fenrania.heavyDynamic.ui.view.listview.SatellitesLocationView;
import com.fenrania.heavyDynamic.ui.view.listview.SatellitesSNRView;

import java.util.HashMap;

public class SatInfoActivity extends TitledActivity implements View.OnClickListener{

    public static final String TAG = "SatInfoActivity";

    /**
     * Fetched from the bus's SSM registry in onCreate; when it is null no observer is bound and
     * the screen never updates.
     */
    private BoardServer boardServer;

    private TextView mStateLatValue;//纬度
    private TextView mStateLonValue;//经度
    private TextView mTxtPositionType;//定位类型
    private TextView mTxtHeight;//海拔
    private TextView mTxtSpeed;//速度
    private TextView mTxtVisibleSatCount;//可见卫星数
    private TextView mTxtRightRate;//帧率
    private TextView mTxtPDOP;//几何精度因子
    private TextView mTxtSatCount;//卫星数
    private TextView mTxtdiffertime;//差分延迟

    private LinearLayout mBtnToSateLocation;
    private LinearLayout mBtnToSNR;
    private LinearLayout mBtnToDetailInfo;
    private LinearLayout mBack;

    private RelativeLayout mRllegend;

    private SatellitesLocationView mLocationView;
    private SatellitesSNRView mSnrView;
    private SatellitesDetialListView mDetailView;

    /**
     * Time of the last RATE message sent. It starts at construction time, so rate callbacks during
     * the first second are dropped.
     */
    private long recvRateTime = NTP.currentTimeMillis();



    /**
     * Message.what codes shared by the observer callbacks and handleMessage; the code decides how
     * msg.obj or the args are read.
     */
    private static final int GGA = 0;
    private static final int GSV = 1;
    private static final int VTG = 2;
    private static final int RATE = 3;
    //Handler
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The handler is built with the no-argument constructor, so messages run on the looper of
        // the thread that created the activity; this lets data from the board server callbacks
        // reach the views. Each case casts msg.obj to the type its callback posted.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GGA:
                    try {

                        GGAEntity gga = (GGAEntity)msg.obj;

                        mStateLatValue.setText(String.format("%.8f", gga.mLatitude) + " " + gga.mNthSthHemesphere);
                        mStateLonValue.setText(String.format("%.8f",gga.mLongitude) +  " " + gga.mWstEstHemesphere);
                        int gpsQuality = gga.mGpsStatus;
                        String[] gpsQualitys = GpsEnum.Gps1PositionType.toArray();
                        // The GGA status is used directly as an index into the position type
                        // names. A value outside that array throws, the catch logs it, and every
                        // field set after this line keeps its old text.
                        mTxtPositionType.setText(gpsQualitys[gpsQuality]);

                        // GSV also writes this field from its own seen-satellite count, so the
                        // text shows whichever sentence arrived last.
                        mTxtVisibleSatCount.setText(String.format(gga.mNbsat + "").isEmpty() ? "0" : gga.mNbsat + "");//可视卫星数

                        mTxtPDOP.setText(String.format("%.2f",gga.mPDOP) + "");//PDOP
                        mTxtSatCount.setText(gga.mCaculateSatNum + "");//参与计算卫星数
                        mTxtHeight.setText(String.format("%.2f",gga.mHeight) + " m");//海拔
                        mTxtdiffertime.setText(gga.mDiffTime + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GSV:
                    try
                    {
                        GSVMapEvent gsv = (GSVMapEvent)msg.obj;
                        HashMap<Integer, SatelliteEntity> mMap = gsv.mMap;

                        // An empty satellite map leaves the count and all three views as they were
                        // instead of blanking them.
                        if (mMap.size() == 0) {
                            return;
                        }
                        mTxtVisibleSatCount.setText(gsv.mSeenSatNum + "");

                        // Only a view that is currently shown receives the map, so a view switched
                        // into sight gets no data until the next non-empty GSV arrives.
                        if (mLocationView.isShown()) {
                            mLocationView.setGSVMap(mMap);
                        }

                        if (mSnrView.isShown()) {
                            mSnrView.setGSVMap(mMap);
                        }

                        if(mDetailView.isShown()){
                            mDetailView.setGSVMap(mMap);
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "错误：" + e.getMessage());
                    }
                    break;
                case VTG:
                    try
                    {
                        VTGEvent vtg = (VTGEvent)msg.obj;
                        mTxtSpeed.setText(String.format("%.2f",vtg.mSpeed) + " km/h");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RATE:
                    // arg1 carries the rate scaled by 100 and truncated in rightRate, so dividing
                    // restores two decimals: a rate of 0.9876 arrives as 98 and becomes 0.98. arg2
                    // is the frame count shown after the slash.
                    float rightRate = msg.arg1 / 100.00f;
                    int frameCount = msg.arg2;

                    String s = DecimalConvert.numberFormat(rightRate, "0.00%") + "/" + frameCount;

                    mTxtRightRate.setText(s);
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satinfo);
        ActivityManager.getInstance().pushStack(this);//初始activitymanage
        setTitle(true, "卫星状态", false, false);
        // initView must run before register, because a callback may post a message at once and
        // handleMessage dereferences the view fields that initView assigns.
        initView();

        //注册订阅者
        boardServer = (BoardServer) CanBus.Instance().getSsm().get(ComponentType.SSM_BOARD);
        register();
    }


    private void register() {
        if (boardServer != null) {
            // The anonymous observer holds a reference to this activity until unBindSubject(TAG)
            // in onDestroy removes it. Each callback ignores null events and only forwards data,
            // so views are touched only on the handler's thread.
            boardServer.bindSubject(TAG, new BoardTrackObserver() {

                @Override
                public void ggaNotify(GGAEntity gga, String ggastr) {
                    if (gga != null) {
                        //发消息处理
                        Message message = Message.obtain();
                        message.what = GGA;
                        message.obj = gga;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void gsvNotify(GSVMapEvent gsv) {
                    if (gsv != null) {
                        //发消息处理
                        Message message = Message.obtain();
                        message.what = GSV;
                        message.obj = gsv;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void vtgNotify(VTGEvent vtg) {
                    if (vtg != null) {
                        //发消息处理
                        Message message = Message.obtain();
                        message.what = VTG;
                        message.obj = vtg;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void rightRate(float rate, int frame) {
                    // Sends at most one RATE message per window of more than 1000 ms, and
                    // callbacks in between are dropped rather than queued. For example, calls 1500
                    // ms and 1800 ms after the last send produce one message for the first call
                    // and none for the second.
                    if (NTP.currentTimeMillis() - recvRateTime > 1000) {
                        Message message = Message.obtain();
                        message.what = RATE;
                        // Message args are ints, so the float rate is multiplied by 100 and
                        // truncated; handleMessage divides it back.
                        message.arg1 = (int) (rate * 100);
                        message.arg2 = frame;
                        mHandler.sendMessage(message);
                        recvRateTime = NTP.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * Uses the same TAG key as bindSubject, and does nothing when the board server was not found.
     */
    private void unRegister() {
        if (boardServer != null) {
            boardServer.unBindSubject(TAG);
        }
    }

    private void initView(){
        mStateLatValue = (TextView)findViewById(R.id.state_Lat_value);
        mStateLonValue = (TextView)findViewById(R.id.state_lon_value);
        mTxtPositionType =(TextView)findViewById(R.id.txtPositionType);
        mTxtHeight = (TextView)findViewById(R.id.txtHeight);
        mTxtSpeed = (TextView)findViewById(R.id.txtSpeed);
        mTxtVisibleSatCount = (TextView)findViewById(R.id.txtVisibleSatCount);
        mTxtPDOP = (TextView)findViewById(R.id.txtPDOP);
        mTxtSatCount = (TextView)findViewById(R.id.txtSatCount);
        mTxtRightRate = (TextView)findViewById(R.id.txtRightRate);
        mTxtdiffertime = (TextView)findViewById(R.id.txtdiffertime);

        mSnrView = (SatellitesSNRView)findViewById(R.id.snrView);
        mLocationView = (SatellitesLocationView)findViewById(R.id.locationView);
        mDetailView = (SatellitesDetialListView)findViewById(R.id.detailView);
        mRllegend = (RelativeLayout)findViewById(R.id.rllegend);

        mBtnToSateLocation = (LinearLayout)findViewById(R.id.btnToSateLocation);
        mBtnToSateLocation.setOnClickListener(this);
        mBtnToSNR = (LinearLayout)findViewById(R.id.btnToSNR);
        mBtnToSNR.setOnClickListener(this);
        mBtnToDetailInfo = (LinearLayout)findViewById(R.id.btnToDetailInfo);
        mBtnToDetailInfo.setOnClickListener(this);
        mBack = (LinearLayout) findViewById(R.id.ll_back);
        mBack.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        unRegister();

        // unRegister runs first so the observer stops posting new data before the views are
        // cleared. Only the satellite view currently shown gets clearSatellites.
        if (mSnrView.isShown()) {
            mSnrView.clearSatellites();
        }
        if (mLocationView.isShown()) {
            mLocationView.clearSatellites();
        }
        if(mDetailView.isShown()){
            mDetailView.clearSatellites();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The three view buttons switch the visible satellite view. The back area ends this
        // activity through ActivityManager, which it was pushed onto in onCreate.
        switch (v.getId()){
            case R.id.btnToSateLocation:
                showSateLocation();
                break;
            case R.id.btnToSNR:
                showSNRView();
                break;
            case R.id.btnToDetailInfo:
                showDetailView();
                break;
            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(this);
                break;
            default:
                break;
        }
    }


    /**
     * Each show method does nothing if its view is already shown; otherwise it makes that view the
     * only visible one of the three. The legend is visible only together with the location view.
     */
    private void showSateLocation(){
        if(!mLocationView.isShown()){
            mSnrView.setVisibility(View.GONE);
            mLocationView.setVisibility(View.VISIBLE);
            mRllegend.setVisibility(View.VISIBLE);
            mDetailView.setVisibility(View.GONE);
        }
    }
    private void showSNRView(){
        if(!mSnrView.isShown()){
            mSnrView.setVisibility(View.VISIBLE);
            mLocationView.setVisibility(View.GONE);
            mRllegend.setVisibility(View.GONE);
            mDetailView.setVisibility(View.GONE);
        }
    }
    private void showDetailView(){
        if(!mDetailView.isShown()){
            mSnrView.setVisibility(View.GONE);
            mLocationView.setVisibility(View.GONE);
            mRllegend.setVisibility(View.GONE);
            mDetailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds nothing beyond the base class; updates depend only on the observer bound in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
