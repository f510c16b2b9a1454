/*
 * Shows live encoder readings and lets the user zero the encoder. When its view is created, the
 * fragment subscribes to the encoder server under TAG. Each reading is posted to the main thread
 * before it touches a text field, and onDestroyView unsubscribes under the same key. The server is
 * looked up on the bus at every use, so a missing server only skips binding or shows a message.
 */
package com.fenrania.heavyDynamic.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.commonutils.utils.ToastUtil;

/**
 * 落锤模型: the encoder's live count and drop length; with the hammer on the ground, zeroing sets
 * the encoder's zero.
 */
public class DropModelFragment extends BaseSettingFragment implements View.OnClickListener {
    private static final String TAG = "DropModelFragment";
    /**
     * Bound to the main looper, so encoder callbacks update the EditTexts on the UI thread
     * whichever thread delivers them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EditText etEncoder;
    private EditText etLength;

    public DropModelFragment() {
        _strSummary = "落锤模型";
    }

    private static EncoderServer encoder() {
        // Returns null when the bus has no encoder component; every caller checks for that.
        return (EncoderServer) CanBus.Instance().getSsm().get(ComponentType.SSM_ENCODER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drop_model, container, false);
        etEncoder = (EditText) view.findViewById(R.id.et_encoder_drop_model);
        etLength = (EditText) view.findViewById(R.id.et_length_drop_model);
        view.findViewById(R.id.btn_zero_drop_model).setOnClickListener(this);
        EncoderServer server = encoder();
        if (server != null) {
            // TAG is the subscription key, and unBindSubject in onDestroyView must use the same
            // key.
            server.bindSubject(TAG, new EncoderObserver() {
                @Override
                public void notifyEncoder(final int value) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            etEncoder.setText(String.valueOf(value));
                        }
                    });
                }

                @Override
                public void notifyLength(final float depth) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Formats with two decimals in the default locale, so 3.14159 becomes
                            // "3.14".
                            etLength.setText(String.format("%.2f", depth));
                        }
                    });
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        EncoderServer server = encoder();
        if (server != null) {
            // Removes the subscription made in onCreateView; a view created again binds a new
            // observer under the same key.
            server.unBindSubject(TAG);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        EncoderServer server = encoder();
        if (server == null) {
            ToastUtil.showMsg("编码器未打开");
            return;
        }
        // The success message is shown as soon as this call returns.
        server.zhizhong();
        ToastUtil.showMsg("置零完成");
    }
}
