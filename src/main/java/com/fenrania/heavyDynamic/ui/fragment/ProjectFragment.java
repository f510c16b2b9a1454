/*
 * Edits three integer project-calibration values and an on/off switch stored in ConfigUtil.
 * initData sets the switch from the stored flag and fills the fields. Tapping the switch row flips
 * which icon is visible and shows or hides the fields. The visible icon is the switch state
 * itself: save reads it to decide whether to validate and store the numbers before storing the
 * flag.
 */
package com.fenrania.heavyDynamic.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;

public class ProjectFragment extends BaseSettingFragment implements View.OnClickListener{
    private static final String TAG = "ProjectFragment";

    private View view;
    private Activity mActivity;
    private EditText etFirstOffset,etMaxRandom,etAvgRandom;
    private Button btnSave;
    private RelativeLayout rlSwitchProject;
    private ImageView ivSwitchCloseProject,ivSwitchOpenProject;
    private LinearLayout llContent;
    /**
     * Time in ms of the last successful save; empty fields and exceptions leave it unchanged, so
     * they cause no wait.
     */
    private long lastTime = 0;

    public ProjectFragment(){
        // The summary is a fixed literal here rather than a string resource.
        this._strSummary="工程校准";
    }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_project,container,false);
        initView(view);
        initData();
        return view;
    }

    private void initData(){
        final boolean isOpenDesign = ConfigUtil.getInstance().getIsOpenProject();
        showProjectParam(isOpenDesign);
        // The stored values are ints and are shown as ints, so an untouched page saves again.
        int firstOffset = ConfigUtil.getInstance().getProjectFirstOffset();
        int maxRandom = ConfigUtil.getInstance().getProjectMaxRandom();
        int avgRandom = ConfigUtil.getInstance().getProjectAvgRandom();
        // The "0" pattern prints whole numbers with no decimals; for example, a stored 12 shows as
        // "12".
        etFirstOffset.setText(DecimalConvert.numberFormat(firstOffset,"0"));
        etMaxRandom.setText(DecimalConvert.numberFormat(maxRandom,"0"));
        etAvgRandom.setText(DecimalConvert.numberFormat(avgRandom,"0"));
    }

    private void initView(View view){
        llContent = view.findViewById(R.id.layout_projectFragment);
        rlSwitchProject=view.findViewById(R.id.rl_switch_projectFragment);
        rlSwitchProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by inverting the open icon's visibility: a visible open icon turns the
                // switch off, otherwise on.
                boolean bOpen = ivSwitchOpenProject.getVisibility()!=View.VISIBLE;
                showProjectParam(bOpen);

            }
        });
        ivSwitchOpenProject=view.findViewById(R.id.iv_switch_open_projectFragment);
        ivSwitchCloseProject=view.findViewById(R.id.iv_switch_close_projectFragment);
        etFirstOffset=view.findViewById(R.id.et_firstOffset_projectFragment);
        etMaxRandom=view.findViewById(R.id.et_maxRandom_projectFragment);
        etAvgRandom=view.findViewById(R.id.et_avgRandom_projectFragment);
        btnSave=view.findViewById(R.id.btn_save_projectFragment);
        btnSave.setOnClickListener(this);
    }

    private void showProjectParam(boolean b){
        if (!b) {
            ivSwitchOpenProject.setVisibility(View.INVISIBLE);
            ivSwitchCloseProject.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the hidden fields keep their space in the layout.
            llContent.setVisibility(View.INVISIBLE);
        } else {
            ivSwitchOpenProject.setVisibility(View.VISIBLE);
            ivSwitchCloseProject.setVisibility(View.INVISIBLE);
            llContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_save_projectFragment:
                // Same 5000 ms guard as elsewhere: 2000 ms after a save the toast asks for (5000 -
                // 2000) / 1000 = 3 s.
                if(Math.abs(System.currentTimeMillis()-this.lastTime)<5000){
                    ToastUtil.showMsg("请" + (5000 - System.currentTimeMillis() + this.lastTime) / 1000 + "s后再进行校准");
                    return;
                }
                try {
                    // The switch state is read from the icon, since no separate field holds it.
                    boolean isOpen = (ivSwitchOpenProject.getVisibility()==View.VISIBLE);
                    if (isOpen) {
                        String firstOffset = etFirstOffset.getText().toString();
                        String maxRandom = etMaxRandom.getText().toString();
                        String avgRandom = etAvgRandom.getText().toString();
                        // Returns before lastTime is set, so the user can correct the fields and
                        // save again at once.
                        if (TextUtils.isEmpty(firstOffset) || TextUtils.isEmpty(maxRandom) || TextUtils.isEmpty(avgRandom)) {
                            ToastUtil.showMsg("请填写完整");
                            return;
                        } else {
                            // Integer.parseInt throws on text such as "1.5" or a value outside int
                            // range, and the catch shows the failure toast. The setters run in
                            // order, so a failure on a later field comes after earlier ones are
                            // stored, and the flag is not written.
                            ConfigUtil.getInstance().setProjectFirstOffset(Integer.parseInt(firstOffset));
                            ConfigUtil.getInstance().setProjectMaxRandom(Integer.parseInt(maxRandom));
                            ConfigUtil.getInstance().setProjectAvgRandom(Integer.parseInt(avgRandom));
                        }
                    }
                    // When the switch is off, only the flag is written and the stored numbers stay
                    // as they were.
                    ConfigUtil.getInstance().setIsOpenProject(isOpen);
                    ToastUtil.showMsg("保存成功");
                    this.lastTime = System.currentTimeMillis();
                }catch (Exception ex){
                    Log.e(TAG, "Project Exception:" + ex.getMessage());
                    ToastUtil.showMsg("保存失败");
                }
                break;
            default:
                break;
        }
    }
}
