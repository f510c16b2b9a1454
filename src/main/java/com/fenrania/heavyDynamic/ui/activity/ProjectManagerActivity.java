/*
 * Puts three pages beside a list of their titles and shows one page at a time in a frame. The
 * first page is the login form when SysOperator's mode is 0, and the login information otherwise.
 * The other two are the settings and the download page. Platform calls go through the upload
 * server on the bus, and every reply passes through data(), which toasts and drops unsuccessful
 * results. A successful login fills SysOperator from the reply, saves it, and recreates the
 * activity so that onCreate picks the first page again. Downloads write the platform's rows into
 * the local tables.
 */
package com.fenrania.heavyDynamic.ui.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.ActivityManager;
import com.fenrania.heavyDynamic.ui.fragment.ConfigFragment;
import com.fenrania.heavyDynamic.ui.fragment.LoginFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.FragmentItemAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.dao.impl.DeviceInfoDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.dao.impl.PipeMachineDaoImpl;
import com.tj.cn.baseframework.dao.impl.SiteDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.SysModel;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 项目管理: logging in to the platform (then the login information and logout), the stored
 * settings, and downloading the sites, zones, piles and the machine of the login.
 */
public class ProjectManagerActivity extends TitledActivity implements AdapterView.OnItemClickListener {
    /**
     * Page order here is the order of the titles and of list positions; show and onItemClick index
     * this list by position.
     */
    private final List<BaseSettingFragment> fragmentList = new ArrayList<>();
    private FragmentItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_manager);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, "项目管理", false, false);
        // Chosen from the mode at creation time only, which is why a login recreates the activity
        // to swap this page.
        fragmentList.add(SysOperator.getMode() == 0 ? new LoginPage() : new LoginFragment());
        fragmentList.add(new ConfigFragment());
        fragmentList.add(new DownloadPage());
        // Each title is the page's summary, so the list rows and the pages stay paired by index.
        String[] titles = new String[fragmentList.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = fragmentList.get(i).getSummary();
        }
        ListView listView = (ListView) findViewById(R.id.lv_project_manager);
        adapter = new FragmentItemAdapter(this, titles);
        // The first row is highlighted and its page shown, so the screen never opens on an empty
        // frame.
        adapter.setDefselect(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        show(0);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getInstance().endActivity(ProjectManagerActivity.this);
            }
        });
    }

    /**
     * Replaces whatever page is in the frame with the fragment at this position. The same fragment
     * objects are reused every time a row is tapped.
     */
    private void show(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_project_manager, fragmentList.get(position));
        transaction.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setDefselect(position);
        adapter.notifyDataSetChanged();
        show(position);
    }

    /**
     * Looks up the upload server among the bus's sensor servers. When none is running it toasts
     * and returns null, and every caller then stops.
     */
    private static UploadServer upload() {
        UploadServer server = (UploadServer) CanBus.Instance().getSsm().get(ComponentType.SSM_UPLOAD);
        if (server == null) {
            ToastUtil.showMsg("数据上传未开启，请在设置中配置");
        }
        return server;
    }

    /**
     * @return the reply's data, or null after telling the platform's message
     */
    private static JsonElement data(String reply) {
        // A reply counts as successful only when its resultcode is the string "0". For example,
        // {"resultcode":"0","data":[...]} yields the array. {"resultcode":"1","message":"x"}
        // toasts x and yields null, and without a message the toast reads 请求失败.
        JsonObject json = new Gson().fromJson(reply, JsonObject.class);
        if (!"0".equals(json.get("resultcode").getAsString())) {
            ToastUtil.showMsg(json.has("message") ? json.get("message").getAsString() : "请求失败");
            return null;
        }
        return json.get("data");
    }

    /**
     * Logs in with the platform's user and password; the login is kept with State 1.
     */
    public static class LoginPage extends BaseSettingFragment implements View.OnClickListener {
        /**
         * Bound in onCreateView and read only in onClick, after the view exists.
         */
        private EditText etUser;
        private EditText etPwd;

        public LoginPage() {
            _strSummary = "用户登录";
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_login, container, false);
            etUser = (EditText) view.findViewById(R.id.et_user_login);
            etPwd = (EditText) view.findViewById(R.id.et_pwd_login);
            view.findViewById(R.id.btn_login).setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View v) {
            // The user name is trimmed but the password is not, so spaces in a password are sent
            // as typed.
            final String user = etUser.getText().toString().trim();
            String pwd = etPwd.getText().toString();
            UploadServer server = upload();
            // Empty fields are refused before the server check, so they are reported even when the
            // upload server is off.
            if (user.isEmpty() || pwd.isEmpty()) {
                ToastUtil.showMsg("用户名和密码不能为空");
                return;
            }
            if (server == null) {
                return;
            }
            server.Login(user, pwd, new HttpCallback() {
                @Override
                public void onSuccess(String reply) {
                    JsonElement data = data(reply);
                    if (data == null) {
                        return;
                    }
                    // The reply's data object is mapped onto SysModel, whose fields are then
                    // copied into SysOperator one by one.
                    SysModel sys = new Gson().fromJson(data, SysModel.class);
                    // Initialised with the reply's random code before the fields are set; the same
                    // code is also stored as the token that the download page sends.
                    SysOperator.init(sys.getRandomCode());
                    SysOperator.setRandomCode(sys.getRandomCode());
                    // Falls back to the name typed on the form when the reply carries no user
                    // name.
                    SysOperator.setUserName(sys.getUserName() == null ? user : sys.getUserName());
                    SysOperator.setBidId(sys.getBidId());
                    SysOperator.setBidName(sys.getBidName());
                    SysOperator.setSiteId(sys.getSiteId());
                    SysOperator.setSectName(sys.getSectName());
                    SysOperator.setAreaId(sys.getAreaId());
                    SysOperator.setAreaName(sys.getAreaName());
                    SysOperator.setSiteIntervalId(sys.getSiteIntervalId());
                    SysOperator.setTerminalId(sys.getTerminalId());
                    SysOperator.setMachineId(sys.getMachineId());
                    SysOperator.setCategory(sys.getCategory());
                    SysOperator.setProductKey(sys.getProductKey());
                    SysOperator.setDeviceName(sys.getDeviceName());
                    SysOperator.setDeviceSecret(sys.getDeviceSecret());
                    SysOperator.setProjectId(sys.getProjectId());
                    // The login time comes from the NTP clock, the same clock the title bar shows.
                    SysOperator.setLoginTime(NTP.currentTimeMillis());
                    // State 1 is what marks the login as kept.
                    SysOperator.setState(1);
                    // Everything set above is written out in one save, after which SysOperator is
                    // initialised again without a code, the same call the start screen makes.
                    SysOperator.saveConfig();
                    SysOperator.init(null);
                    ToastUtil.showMsg("登录成功");
                    // The callback may not run on the UI thread, so recreate is posted there.
                    // Recreating reruns onCreate, which then picks the page from the new mode.
                    final android.app.Activity activity = getActivity();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // the login page gives way to the login information
                            activity.recreate();
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    // A failed request only toasts; SysOperator is left as it was.
                    ToastUtil.showMsg("登录失败:" + errorMsg);
                }
            });
        }
    }

    /**
     * Downloads the sites, zones and piles, and the machine and terminals, of the login.
     */
    public static class DownloadPage extends BaseSettingFragment implements View.OnClickListener {
        /**
         * Only these keys are copied from each site object into a row; any other key in the reply
         * is dropped.
         */
        private static final List<String> SITE = Arrays.asList("DbName", "ZoneCode", "AreaName", "SiteCode",
                "SiteStartMile", "SiteEndMile", "SiteCenterMile", "AreaId", "SiteId");
        /**
         * Zone columns; the Type column is not in the list and is set separately after the copy.
         */
        private static final List<String> ZONE = Arrays.asList("SiteIntervalId", "SiteId", "StartMile", "EndMile",
                "Length", "PileType", "MinLength", "MaxLength", "VSpacing", "HSpacing", "MakeType", "PileDiameter",
                "DesignNum", "PilingZoneName");
        /**
         * Machine columns copied into the PipeMachine table.
         */
        private static final List<String> MACHINE = Arrays.asList("MachineId", "MachineCode", "MachineType",
                "MachineManufacturer", "MachineDate", "MachineModel", "PipeDiameter", "ContactPerson", "ContactPhone",
                "CalibrationDate", "CheckReport", "CheckCycle", "PumpModel", "PumpVendor", "PumpNumber", "DrillPower",
                "HoldingConi", "CavliftSpd", "TrsyRept", "Type", "NextCalibrationDate");
        /**
         * Terminal columns copied into the device information table.
         */
        private static final List<String> TERMINAL = Arrays.asList("TerminalId", "Vendor", "TerminalCode");
        private TextView tvState;

        public DownloadPage() {
            _strSummary = "数据下载";
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_download, container, false);
            tvState = (TextView) view.findViewById(R.id.tv_state_download);
            view.findViewById(R.id.btn_sites_download).setOnClickListener(this);
            view.findViewById(R.id.btn_zones_download).setOnClickListener(this);
            view.findViewById(R.id.btn_machine_download).setOnClickListener(this);
            return view;
        }

        /**
         * Copies each listed key that is present and not JSON null, as a string. Missing or null
         * keys are left out of the row rather than written as null. For example,
         * {"SiteId":12,"DbName":null,"X":1} with SITE gives only SiteId="12".
         */
        private static ContentValues row(JsonObject json, List<String> columns) {
            ContentValues values = new ContentValues();
            for (String column : columns) {
                if (json.has(column) && !json.get(column).isJsonNull()) {
                    values.put(column, json.get(column).getAsString());
                }
            }
            return values;
        }

        /**
         * Shows progress both in the page's status line and as a toast.
         */
        private void state(String text) {
            tvState.setText(text);
            ToastUtil.showMsg(text);
        }

        /**
         * Shared reply handling for every download. A successful reply is moved to the UI thread,
         * unwrapped by the outer data(), and handed to data(JsonArray) only when the platform
         * reported success.
         */
        private abstract class Reply extends HttpCallback {
            abstract void data(JsonArray rows);

            @Override
            public void onSuccess(final String reply) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Called with the class name because this class's own data(JsonArray)
                        // hides the outer static data(String).
                        JsonElement rows = ProjectManagerActivity.data(reply);
                        if (rows != null) {
                            data(rows.getAsJsonArray());
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showMsg("下载失败:" + errorMsg);
            }
        }

        @Override
        public void onClick(View v) {
            // The upload server is checked before the login, so with both missing only the server
            // toast appears.
            final UploadServer server = upload();
            if (server == null) {
                return;
            }
            if (SysOperator.getMode() == 0) {
                ToastUtil.showMsg("用户未登录");
                return;
            }
            // The random code saved at login is sent as the token with the site, zone and machine
            // requests.
            final String token = SysOperator.getRandomCode();
            if (v.getId() == R.id.btn_sites_download) {
                // Each site is inserted on its own with REPLACE, so downloading again overwrites
                // rows with the same key. insertReal hands back the one row prepared for that
                // insert.
                server.DownSiteBySectId(token, new Reply() {
                    @Override
                    void data(JsonArray rows) {
                        for (JsonElement site : rows) {
                            final ContentValues values = row(site.getAsJsonObject(), SITE);
                            new SiteDaoImpl().insert(new SqlParam.Builder("SiteModel").build(), Strategy.REPLACE, new InsertCallback() {
                                @Override
                                public ContentValues insertReal(int index) {
                                    return values;
                                }
                            });
                        }
                        // The count is the number of rows in the reply, shown once all the inserts
                        // have been issued.
                        state("工点下载完成：" + rows.size());
                    }
                });
            } else if (v.getId() == R.id.btn_zones_download) {
                server.DownSiteInterval(token, SysOperator.getSiteId(), new Reply() {
                    @Override
                    void data(JsonArray rows) {
                        // A one-element array, because the pile callbacks are inner classes and
                        // can only change a captured final reference. The count is shared by every
                        // zone's pile reply, so zones with 30 and 45 piles show 30, then 75.
                        final int[] downloaded = {0};
                        for (JsonElement zone : rows) {
                            final ContentValues values = row(zone.getAsJsonObject(), ZONE);
                            // Marks the zone as one from the network, as opposed to the other zone
                            // types.
                            values.put("Type", PilingZoneTypeEnum.network.type);
                            new PilingZoneDaoImpl().insert(new SqlParam.Builder("PilingZoneModel").build(), Strategy.REPLACE, new InsertCallback() {
                                @Override
                                public ContentValues insertReal(int index) {
                                    return values;
                                }
                            });
                            // One pile request per zone, keyed by the zone id just copied into the
                            // row.
                            server.DownPiles(values.getAsString("SiteIntervalId"), new Reply() {
                                @Override
                                void data(JsonArray piles) {
                                    List<PilePointModel> list = new Gson().fromJson(piles, new TypeToken<List<PilePointModel>>() {
                                    }.getType());
                                    // IGNORE, unlike the REPLACE used for zones, keeps piles
                                    // already stored under the same key.
                                    new PilePointDaoImpl().insertAll(new SqlParam.Builder("PilePointModel").build(), Strategy.IGNORE, list);
                                    downloaded[0] += list.size();
                                    state("桩点下载完成：" + downloaded[0]);
                                }
                            });
                        }
                        // Shown as soon as the pile requests are sent, so the pile counts arrive
                        // after this message.
                        state("桩区下载完成：" + rows.size());
                    }
                });
            } else {
                // Any other button is the machine button. It requests both the machines and the
                // terminals of the login's area.
                server.DownloadMachine2(token, SysOperator.getAreaId(), new Reply() {
                    @Override
                    void data(JsonArray rows) {
                        for (JsonElement machine : rows) {
                            final ContentValues values = row(machine.getAsJsonObject(), MACHINE);
                            new PipeMachineDaoImpl().insert(new SqlParam.Builder("PipeMachine").build(), Strategy.REPLACE, new InsertCallback() {
                                @Override
                                public ContentValues insertReal(int index) {
                                    return values;
                                }
                            });
                        }
                        // Only the machine download reports a count; terminals below are stored
                        // without a message.
                        state("桩机下载完成：" + rows.size());
                    }
                });
                server.DownTerminal2(token, SysOperator.getAreaId(), new Reply() {
                    @Override
                    void data(JsonArray rows) {
                        for (JsonElement terminal : rows) {
                            final ContentValues values = row(terminal.getAsJsonObject(), TERMINAL);
                            new DeviceInfoDaoImpl().insert(new SqlParam.Builder("DeviceInfoModel").build(), Strategy.REPLACE, new InsertCallback() {
                                @Override
                                public ContentValues insertReal(int index) {
                                    return values;
                                }
                            });
                        }
                    }
                });
            }
        }
    }
}
