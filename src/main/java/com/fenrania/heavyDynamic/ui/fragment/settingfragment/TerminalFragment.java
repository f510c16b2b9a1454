/*
 * Shows the terminal's identity as read-only fields and lets the user change two switches kept in
 * ConfigUtil. onCreateView fills the serial, terminal, machine and version fields and sets both
 * spinners from the stored values. onClick writes the spinner choices back and reports whether
 * both writes succeeded.
 */
package com.fenrania.heavyDynamic.ui.fragment.settingfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.fenrania.heavyDynamic.R;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.ToastUtil;

import org.angmarch.views.NiceSpinner;

/**
 * 终端设置: the terminal's serial number, terminal and machine, the app version, and the pad type
 * and full-tamping switches (full tamping applies from the next start).
 */
public class TerminalFragment extends BaseSettingFragment implements View.OnClickListener {
    /**
     * Index 0 stands for pad type 0, and index 1 stands for every other stored type.
     */
    private static final String[] PADS = {"通用平板", "专用平板"};
    private NiceSpinner nsPad;
    private NiceSpinner nsFull;

    public TerminalFragment() {
        _strSummary = "终端设置";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terminal, container, false);
        ((EditText) view.findViewById(R.id.et_sn_terminal)).setText(serialNumber());
        ((EditText) view.findViewById(R.id.et_terminal_terminal)).setText(SysOperator.getTerminalId());
        ((EditText) view.findViewById(R.id.et_machine_terminal)).setText(SysOperator.getMachineId());
        // If the package info cannot be read, the version field keeps its layout text.
        try {
            ((EditText) view.findViewById(R.id.et_version_terminal)).setText(getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (Exception ignored) {
        }
        nsPad = (NiceSpinner) view.findViewById(R.id.ns_pad_terminal);
        nsPad.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, PADS));
        // Any non-zero stored type shows as the second entry, so a stored 2 shows as index 1 and
        // is saved back as 1.
        nsPad.setSelectedIndex(ConfigUtil.getInstance().getPadType() == 0 ? 0 : 1);
        nsFull = (NiceSpinner) view.findViewById(R.id.ns_full_terminal);
        nsFull.setSelectedIndex(ConfigUtil.getInstance().getIsFull() ? 1 : 0);
        view.findViewById(R.id.btn_save_terminal).setOnClickListener(this);
        return view;
    }

    private static String serialNumber() {
        try {
            // SystemProperties is not public API, so it is reached by reflection. Any failure,
            // including a missing class or method, yields an empty serial.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, "ro.serialno");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        // The non-short-circuit & makes both setters run even when the first returns false.
        boolean saved = ConfigUtil.getInstance().setPadType(nsPad.getSelectedIndex())
                & ConfigUtil.getInstance().setIsFull(nsFull.getSelectedIndex() == 1);
        ToastUtil.showMsg(saved ? R.string.toast_save_successful : R.string.toast_save_fail);
    }
}
