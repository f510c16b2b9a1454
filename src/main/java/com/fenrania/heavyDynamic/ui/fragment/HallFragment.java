/*
 * Shows the Hall sensor's speed and rotation direction, and saves its block count and which
 * direction counts as forward. When the view is created, the stored block count and direction
 * index fill the inputs. An observer registered under the fixed TAG then posts each speed and
 * direction pair to a Handler. The handler turns the raw direction code into a label according to
 * the spinner's current selection. Save stores both values in ConfigUtil and then calls
 * hallThreshold on the server, and onDestroy removes the observer.
 */
package com.fenrania.heavyDynamic.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;

import org.angmarch.views.NiceSpinner;

/**
 * 霍尔转速正反转设置
 */
public class HallFragment extends BaseSettingFragment {
    private static final String TAG = "HallFragment";

    /**
     * Labels for the three direction codes; which code gets which label depends on the spinner.
     */
    private static final String STOP = "停止";
    private static final String FORWARD = "正转";
    private static final String OPPOSITE = "反转";

    /**
     * The what code for the speed and direction message.
     */
    private static final int HALL = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HALL:
                    int speed = msg.arg1;
                    int direction = msg.arg2;

                    etSpeed.setText(String.valueOf(speed));
                    // The spinner is read as each message is handled, so changing it relabels the
                    // next reading even before saving. With index 0, code 1 is forward and 2 is
                    // reverse; any other index swaps them. Codes other than 0 and 1 take the third
                    // label.
                    if (nsHallCw.getSelectedIndex() == 0) {//正向为0
                        etDirection.setText(direction == 0 ? STOP : direction == 1 ? FORWARD : OPPOSITE);//0 1 2
                    } else {
                        etDirection.setText(direction == 0 ? STOP : direction == 1 ? OPPOSITE : FORWARD);//0 2 1
                    }
                    break;
            }
        }
    };


    private NiceSpinner nsHallCw;
    private EditText etSpeed;
    private EditText etBlock;
    private EditText etDirection;
    private Button btnSave;

    public HallFragment() {
        _strSummary = BaseApp.activity.getResources().getString(R.string.hall_calibration);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hall, container, false);
        // initView must run first, since initData and the handler both use the fields it sets.
        initView(view);
        initData();
        bindHallComponent(true);
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        int block = ConfigUtil.getInstance().getHallBlock();
        etBlock.setText(String.valueOf(block));
        int cw = ConfigUtil.getInstance().getHallCw();
        // The stored value is used directly as the spinner index, so it has to lie within the
        // spinner's item range.
        nsHallCw.setSelectedIndex(cw);
    }

    /**
     * 绑定回调值
     *
     * @param isBind
     */
    private void bindHallComponent(boolean isBind) {
        final HallServer hallServer = (HallServer) CanBus.Instance().getSsm().get(ComponentType.SSM_HALL);
        if (hallServer != null) {
            if (isBind) {
                // TAG is a constant, so every HallFragment instance binds under the same tag, and
                // the unbind in onDestroy removes whatever is registered under it.
                hallServer.bindSubject(TAG, new HallObserver() {
                    @Override
                    public void hallValue(int data, int direction) {
                        Message message = Message.obtain();
                        message.what = HALL;
                        message.arg1 = data;
                        // Speed goes in arg1 and direction in arg2, and the handler reads them
                        // back in that order.
                        message.arg2 = direction;
                        handler.sendMessage(message);
                    }
                });
            } else {
                hallServer.unBindSubject(TAG);
            }
        }
    }

    private void initView(View view) {
        nsHallCw = view.findViewById(R.id.ns_cw_hall);
        etSpeed = view.findViewById(R.id.et_speed_hall);
        etDirection = view.findViewById(R.id.et_direction_hall);
        etBlock = view.findViewById(R.id.et_block_hall);
        btnSave = view.findViewById(R.id.btn_save_hallFragment);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etBlock.getText().toString())) {
                    ToastUtil.showMsg("请填写块数");
                } else {
                    int cw = nsHallCw.getSelectedIndex();
                    // Text that is not an int, or too large for one, is refused.
                    int block;
                    try {
                        // Example: "12" saves 12, while "1.5" or "99999999999" is refused with a
                        // toast and nothing is stored.
                        block = Integer.parseInt(etBlock.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtil.showMsg("请填写正确块数");
                        return;
                    }
                    // Both values are stored before hallThreshold is called, and the server is
                    // looked up again here rather than kept from binding.
                    ConfigUtil.getInstance().setHallBlock(block);
                    ConfigUtil.getInstance().setHallCw(cw);
                    HallServer server = (HallServer) CanBus.Instance().getSsm().get(ComponentType.SSM_HALL);
                    if (server != null) {
                        server.hallThreshold();
                    }
                    // The success toast appears even when no Hall server is registered.
                    ToastUtil.showMsg("校准完成");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The observer is removed before the superclass teardown.
        bindHallComponent(false);
        super.onDestroy();
    }
}
