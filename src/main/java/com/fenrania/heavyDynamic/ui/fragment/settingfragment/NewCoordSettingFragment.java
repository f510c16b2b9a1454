/*
 * Edits the GNSS antenna model, the heading settings and the coordinate corrections kept in
 * ConfigUtil. onCreateView loads the current values into two spinners and nine text fields. The
 * save button's onClick parses every field and writes it back to ConfigUtil. Only after all writes
 * succeed does it ask the bus mould and the board server to recompute from the new settings, so a
 * parse failure shows the fail message and skips that step.
 */
package com.fenrania.heavyDynamic.ui.fragment.settingfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenrania.heavyDynamic.R;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.base.config.GnssModelSet;
import com.tj.cn.commonutils.utils.ToastUtil;

import org.angmarch.views.NiceSpinner;

/**
 * 坐标设置: the GNSS model (method and antenna offsets), the heading calibration and the
 * coordinate corrections; saving re-reads them in the hammer position and the board.
 */
public class NewCoordSettingFragment extends BaseSettingFragment implements View.OnClickListener {
    private NiceSpinner nsModel;
    private NiceSpinner nsAngle;
    private EditText etMethod;
    private EditText etX;
    private EditText etY;
    private EditText etH;
    private EditText etOffset;
    private EditText etCourse;
    private EditText etDx;
    private EditText etDy;
    private EditText etDh;

    public NewCoordSettingFragment() {
        _strSummary = "坐标设置";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coord_setting, container, false);
        nsModel = (NiceSpinner) view.findViewById(R.id.ns_model_coord);
        nsAngle = (NiceSpinner) view.findViewById(R.id.ns_angle_coord);
        etMethod = (EditText) view.findViewById(R.id.et_method_coord);
        etX = (EditText) view.findViewById(R.id.et_x_coord);
        etY = (EditText) view.findViewById(R.id.et_y_coord);
        etH = (EditText) view.findViewById(R.id.et_h_coord);
        etOffset = (EditText) view.findViewById(R.id.et_offset_coord);
        etCourse = (EditText) view.findViewById(R.id.et_course_coord);
        etDx = (EditText) view.findViewById(R.id.et_dx_coord);
        etDy = (EditText) view.findViewById(R.id.et_dy_coord);
        etDh = (EditText) view.findViewById(R.id.et_dh_coord);
        view.findViewById(R.id.btn_save_coord).setOnClickListener(this);
        ConfigUtil config = ConfigUtil.getInstance();
        GnssModelSet model = config.getGnssMoudleSet();
        // For both spinners, index 1 means on and index 0 means off; onClick writes back the same
        // mapping.
        nsModel.setSelectedIndex(config.getGnssMoudle() ? 1 : 0);
        // The setting is stored as a string, so anything other than "true" (case ignored) selects
        // index 0.
        nsAngle.setSelectedIndex(Boolean.parseBoolean(config.getBuseAngleModel()) ? 1 : 0);
        etMethod.setText(String.valueOf(model.getGnssModelMethod()));
        etX.setText(String.valueOf(model.getGnssModelX()));
        etY.setText(String.valueOf(model.getGnssModelY()));
        etH.setText(String.valueOf(model.getGnssModelH()));
        // Shown as stored, because this value is already a string.
        etOffset.setText(config.getAngleOffset());
        etCourse.setText(String.valueOf(config.getCourseType().getType()));
        etDx.setText(String.valueOf(config.getGnssCorrectionX()));
        etDy.setText(String.valueOf(config.getGnssCorrectionY()));
        etDh.setText(String.valueOf(config.getGnssCorrectionZ()));
        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            ConfigUtil config = ConfigUtil.getInstance();
            GnssModelSet model = config.getGnssMoudleSet();
            // Parsed before any setter runs, so a bad offset leaves the whole configuration
            // unchanged.
            float offset = Float.parseFloat(etOffset.getText().toString());
            // The translation, L1 and L2 values are copied from the current model, so only the
            // method, X, Y and H change. A field that fails to parse here or below, including an
            // integer too large for int, throws NumberFormatException, and any setters that
            // already ran keep their new values.
            config.setgnssModelSet(Integer.parseInt(etMethod.getText().toString()), model.getGnssModelTrans(),
                    Float.parseFloat(etX.getText().toString()), Float.parseFloat(etY.getText().toString()),
                    Float.parseFloat(etH.getText().toString()), model.getGnssModelL1(), model.getGnssModelL2());
            config.setCourseType(Integer.parseInt(etCourse.getText().toString()));
            config.setAngleOffset(String.valueOf(offset));
            // Parsing and re-formatting rejects non-numbers and normalises the text, so "1.50" is
            // saved as "1.5".
            config.setGnssCorrectionX(String.valueOf(Float.parseFloat(etDx.getText().toString())));
            config.setGnssCorrectionY(String.valueOf(Float.parseFloat(etDy.getText().toString())));
            config.setGnssCorrectionZ(String.valueOf(Float.parseFloat(etDh.getText().toString())));
            // Stored as "true" or "false".
            config.setGnssMoudle(String.valueOf(nsModel.getSelectedIndex() == 1));
            config.setBuseAngleModel(String.valueOf(nsAngle.getSelectedIndex() == 1));
        } catch (NumberFormatException e) {
            ToastUtil.showMsg(R.string.toast_save_fail);
            return;
        }
        // Reached only when every field has parsed.
        CanBus.Instance().getMould().getMould().mouldThreshold();
        BoardServer board = (BoardServer) CanBus.Instance().getSsm().get(ComponentType.SSM_BOARD);
        // The board may be absent from the bus; the save still reports success.
        if (board != null) {
            board.pointThreshold();
        }
        ToastUtil.showMsg(R.string.toast_save_successful);
    }
}
