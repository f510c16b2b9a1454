/*
 * Shows the logged-in user's name, login time and device serial, and offers a logout button.
 * onCreateView finds the widgets and fills them from SysOperator and the system serial property.
 * The logout button opens a confirm dialog. Confirming runs CheckOut, which shows a progress HUD
 * and sets state 0 off the UI thread. On success it checks out, starts SplashScreenActivity with a
 * restart flag and ends the host activity.
 */
package com.fenrania.heavyDynamic.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.commonutils.callback.DialogCallBack;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.ActivityManager;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.activity.SplashScreenActivity;
import com.fenrania.heavyDynamic.ui.dialog.DialogTip;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.heavyDynamic.ui.view.DialogUtils;
import com.fenrania.heavyDynamic.ui.view.kprogresshud.KProgressHUD;

import java.lang.reflect.Method;

public class LoginFragment extends BaseSettingFragment implements View.OnClickListener{

    private static final String TAG = "LoginFragment";
    private View view;
    private Activity mActivity;
    private EditText mEtSn,mEtTimeCfg,mEtUserName;
    private Button mBtnLoginExit;
    /**
     * Progress HUD built in initView and handed to each CheckOut, which shows and hides it.
     */
    private KProgressHUD hud;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first attached context is kept, and the cast requires the host to be an
        // Activity.
        if(mActivity==null) {
            this.mActivity = (Activity) context;
        }
    }

    @Override
    public String getSummary() {
        // Rebuilds and stores _strSummary on every call, reading the string through
        // BaseApp.activity.
        return _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.logininfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login_cfg,container,false);
        initView(view);
        initData();
        return view;
    }

    private void initData(){
        String username = SysOperator.getUserName();
        // An empty name leaves the field as the layout defines it.
        if(!CharUtils.isEmpty(username)){
            mEtUserName.setText(username);
        }
        long times = SysOperator.getLoginTime();
        // The field shows whatever string TimeConvert produces for the stored login time.
        String time = TimeConvert.getDateToString(times);
        mEtTimeCfg.setText(time);
        String sn = getDeviceSN();
        mEtSn.setText(sn);
    }

    private void initView(View view){
        mEtSn = view.findViewById(R.id.et_sn_fragment_cfglogin);
        mEtUserName = view.findViewById(R.id.userName_cfg);
        mEtTimeCfg = view.findViewById(R.id.et_time_fragment_cfglogin);
        mBtnLoginExit = view.findViewById(R.id.btn_loginExit_fragment_cfgLogin);
        mBtnLoginExit.setOnClickListener(this);
        // Needs mActivity, which onAttach sets before onCreateView in the fragment lifecycle.
        hud = new KProgressHUD(mActivity);
    }

    private String getDeviceSN(){
        String deviceSN="未知SN";
        try {
            // SystemProperties is not public API, so its static get(String) is looked up and
            // called by reflection with a null receiver.
            Class<?> clzz = Class.forName("android.os.SystemProperties");
            Method mtdGet = clzz.getMethod("get",String.class);
            deviceSN = (String) mtdGet.invoke(null, "ro.serialno");
            deviceSN = deviceSN.trim();
        }  catch (Throwable ex) {
            Log.e(TAG, "getDeviceSN Exception:"+ex.getMessage());
        }
        return deviceSN;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_loginExit_fragment_cfgLogin:
                DialogTip tipCFG = new DialogTip();
                tipCFG.setTitle("警告");
                tipCFG.setTitleColor(Color.RED);
                tipCFG.setMessage("是否退出当前账户?");
                // The anonymous callback captures tipCFG, so that local must stay effectively
                // final.
                tipCFG.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        //确定按钮
                        hud.setLabel("退出中....");
                        // A new task is built on each confirm because an AsyncTask instance can
                        // execute only once.
                        CheckOut checkOut = new CheckOut(hud);
                        checkOut.execute();
                        // The dialog closes right after the task starts, and the HUD shown in
                        // onPreExecute takes its place.
                        tipCFG.dismissDialog();
                    }

                    @Override
                    public void cancel() {
                        //取消按钮
                        tipCFG.dismissDialog();
                    }
                });
                tipCFG.show();
                break;
            default:
                break;
        }
    }

    /**
     * A non-static inner task that uses the fragment's mActivity in onPostExecute, which stays set
     * after the fragment is detached.
     */
    @SuppressLint("StaticFieldLeak")
    private class CheckOut extends AsyncTask<Void,Void,Boolean> {

        private KProgressHUD hud;

        public CheckOut(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean isLoginExit = false;
            try {
                SysOperator.setState(0);
                // The one-second sleep keeps the HUD up for at least that long. Only an interrupt
                // makes the result false.
                Thread.sleep(1000);
                isLoginExit = true;
            } catch (InterruptedException e) {
                Log.e(TAG, "CheckOut Exception:" + e.getMessage());
            }
            return isLoginExit;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            DialogUtils.dimissDialog(hud);
            if(aBoolean){
                // SysOperator.checkOut runs only on a true result, on the UI thread.
                SysOperator.checkOut();
                Intent intent = new Intent(mActivity, SplashScreenActivity.class);
                intent.putExtra("RESTART",1);
                // The splash screen is started with RESTART=1 before the host is ended through
                // ActivityManager.
                mActivity.startActivity(intent);
                ActivityManager.getInstance().endActivity(mActivity);
            }else{
                ToastUtil.showMsg("登出失败");
            }
        }
    }
}
