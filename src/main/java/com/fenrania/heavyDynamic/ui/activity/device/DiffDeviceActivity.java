/*
 * Edits the NTRIP correction source for the shared device-setting screen. It offers only TCP and
 * reads the stored transport, connection and NtripParam from the ConfigUtil singleton. It adds
 * user, password and mount-point fields and a protocol-type choice. The mount button starts
 * SourceTableTask, which reads the caster's source table off the UI thread from the host and port
 * typed on screen, then lets the user copy one mount into etMount. save writes the connection, a
 * new NtripParam and the chosen type back to ConfigUtil, and initServer asks the CanBus SSM to
 * start the correction server.
 */
package com.fenrania.heavyDynamic.ui.activity.device;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.ui.dialog.MountsDialog;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.commonutils.callback.DialogCallBack;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 差分设置: the NTRIP caster's address and port, the account and mount point; the caster's
 * source table lists the mount points to pick from.
 */
public class DiffDeviceActivity extends DeviceSettingActivity {
    /**
     * Labels for the protocol choice; the selected index, 0 or 1, is what setDiffType receives in
     * save.
     */
    private static final String[] TYPES = {"NTRIP 1.0", "NTRIP 2.0"};
    private EditText etUser;
    private EditText etPwd;
    private EditText etMount;

    @Override
    protected String title() {
        return getString(R.string.diff_device_setting);
    }

    @Override
    protected List<DeviceTransEnum> transports() {
        return Collections.singletonList(DeviceTransEnum.TCP);
    }

    @Override
    protected DeviceTransEnum savedTrans() {
        return ConfigUtil.getInstance().getDiffTrans();
    }

    @Override
    protected DeviceConnection savedConnection() {
        return ConfigUtil.getInstance().getDiffSerial();
    }

    @Override
    protected String deviceKey() {
        return SensorDeviceRegistry.NTRIP;
    }

    @Override
    protected void initExtras() {
        NtripParam ntrip = ConfigUtil.getInstance().getDiffParam();
        etUser = field(R.id.ll_user_device, R.id.tv_user_device, R.id.et_user_device, "用户名", ntrip.getUserId());
        etPwd = field(R.id.ll_pwd_device, R.id.tv_pwd_device, R.id.et_pwd_device, "密码", ntrip.getPwd());
        etMount = field(R.id.ll_mount_device, R.id.tv_mount_device, R.id.et_mount_device, "挂载点", ntrip.getMountpoint());
        // Any stored type other than 1 shows as index 0, e.g. a stored 2 selects the first entry,
        // so the initial choice always lies inside the two-entry array.
        choice(R.id.ll_type_device, nsType, TYPES, ConfigUtil.getInstance().getDiffType() == 1 ? 1 : 0);
        // The source-table button is shown and routed to this activity's onClick only on this
        // screen.
        View mounts = findViewById(R.id.btn_mounts_device);
        mounts.setVisibility(View.VISIBLE);
        mounts.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view go to the base class handler unchanged.
        if (v.getId() != R.id.btn_mounts_device) {
            super.onClick(v);
            return;
        }
        EditText host = (EditText) findViewById(R.id.et_trans_ip);
        EditText port = (EditText) findViewById(R.id.et_trans_port);
        // host is null when the layout has no transport address field. The lookup also stops when
        // empty(...) reports the fields as unfilled.
        if (host == null || empty(host, port)) {
            return;
        }
        // Trimmed values arrive as address[0] and address[1]. The port is parsed on the background
        // thread, so a non-numeric port ends in the failure toast, not in an exception on the UI
        // thread.
        new SourceTableTask().execute(host.getText().toString().trim(), port.getText().toString().trim());
    }

    /**
     * Asks the caster for its source table and shows its mount points.
     */
    private class SourceTableTask extends AsyncTask<String, Void, List<String>> {
        @Override
        protected List<String> doInBackground(String... address) {
            List<String> mounts = new ArrayList<>();
            // try-with-resources closes the socket on every path, including the null return from
            // the catch.
            try (Socket socket = new Socket()) {
                // Both the connect and each later read are limited to 5000 ms; a timeout throws
                // and is reported as null.
                socket.connect(new InetSocketAddress(address[0], Integer.parseInt(address[1])), 5000);
                socket.setSoTimeout(5000);
                // A plain HTTP/1.0 GET of the root path. The reply is read line by line until the
                // stream ends or a line starts with ENDSOURCETABLE.
                socket.getOutputStream().write("GET / HTTP/1.0\r\nUser-Agent: NTRIP Client\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                // Header lines and any record not starting with STR; are skipped.
                while ((line = reader.readLine()) != null && !line.startsWith("ENDSOURCETABLE")) {
                    if (line.startsWith("STR;")) {
                        // The mount is the second semicolon-separated field, e.g. STR;MOUNT1;...
                        // adds MOUNT1.
                        mounts.add(line.split(";")[1]);
                    }
                }
            } catch (Exception e) {
                // Any failure (unknown host, refused connection, timeout, bad port) returns null,
                // which onPostExecute tells apart from an empty list.
                return null;
            }
            // An empty list means the caster answered but listed no STR records; it still opens
            // the dialog.
            return mounts;
        }

        @Override
        protected void onPostExecute(List<String> mounts) {
            // Runs on the UI thread; null shows the failure toast and no dialog.
            if (mounts == null) {
                ToastUtil.showMsg("获取源列表失败");
                return;
            }
            final MountsDialog dialog = new MountsDialog();
            dialog.setData(mounts);
            dialog.setCallBack(new DialogCallBack() {
                @Override
                public void click(Object mount) {
                    // The picked mount only replaces the field's text; it is stored when save
                    // runs.
                    etMount.setText((String) mount);
                    dialog.dismissDialog();
                }

                @Override
                public void cancel() {
                    dialog.dismissDialog();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected boolean checkExtras() {
        // User, password and mount must all be filled for the extras to pass.
        return !empty(etUser, etPwd, etMount);
    }

    @Override
    protected void save(DeviceTransEnum trans, String device, int port) {
        ConfigUtil config = ConfigUtil.getInstance();
        // The NtripParam is built only from the three trimmed fields.
        NtripParam ntrip = new NtripParam();
        ntrip.setUserId(etUser.getText().toString().trim());
        ntrip.setPwd(etPwd.getText().toString().trim());
        ntrip.setMountpoint(etMount.getText().toString().trim());
        config.setDiffSerial(device, port);
        config.setDiffNtrip(ntrip);
        // Stores 0 or 1, the index into TYPES.
        config.setDiffType(nsType.getSelectedIndex());
    }

    @Override
    protected void saveTrans(DeviceTransEnum trans) {
        ConfigUtil.getInstance().setDiffTrans(trans);
    }

    @Override
    protected void initServer() {
        CanBus.Instance().getSsm().initCrosServer();
    }
}
