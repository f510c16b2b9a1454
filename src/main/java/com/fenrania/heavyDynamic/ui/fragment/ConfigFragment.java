/*
 * A settings page that lists configuration name/value entries and refreshes them through two
 * background tasks. The sync button reads a properties file from the path given by AppEnvironment,
 * writes each entry to the config table keyed by Name, and then shows the new entries. The query
 * button reads every row of that table back. Both tasks show their own progress HUD from
 * onPreExecute and dismiss it in onPostExecute. Both fill the shared configResult list that the
 * adapter displays, and only on the UI thread.
 */
package com.fenrania.heavyDynamic.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.dao.ConfigDao;
import com.tj.cn.baseframework.dao.impl.ConfigDaoImpl;
import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.ui.adapter.ConfigAdapter;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.heavyDynamic.ui.view.DialogUtils;
import com.fenrania.heavyDynamic.ui.view.kprogresshud.KProgressHUD;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ConfigFragment extends BaseSettingFragment implements View.OnClickListener {

    private static final String TAG = "ConfigFragment";
    private View view;
    private Activity mActivity;
    private ListView lvConfig;
    /**
     * The list the adapter displays. It is never reassigned, and it is changed only in the tasks'
     * onPostExecute, on the UI thread.
     */
    private List<ConfigModel> configResult = new ArrayList<>();
    private ConfigAdapter configAdapter;

    public ConfigFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity == null) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public String getSummary() {
        // Label this page returns as its summary for the settings list.
        return "参数配置";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_config, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Any failure while finding views is only logged, which leaves the page without its button
        // listeners.
        try {
            lvConfig = (ListView) view.findViewById(R.id.lv_config_fragment);
            configAdapter = new ConfigAdapter(mActivity, configResult);
            lvConfig.setAdapter(configAdapter);
            lvConfig.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    final ConfigModel model = configResult.get(position);

                    return true;
                }
            });
            Button btn_sys = (Button) view.findViewById(R.id.btn_sys_config_fragment);
            btn_sys.setOnClickListener(this);
            Button btn_query = (Button) view.findViewById(R.id.btn_query_config_fragment);
            btn_query.setOnClickListener(this);
        } catch (Exception e) {
            Log.e(TAG, "initViews Exception:" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the two buttons set up in initViews register this listener.
        switch (v.getId()) {
            case R.id.btn_query_config_fragment:
                dailyConfig();
                break;
            case R.id.btn_sys_config_fragment:
                sysConfig();
                break;
        }
    }

    private void dailyConfig() {
        try {
            // Each click builds a new HUD that its own task shows and dismisses, so repeated
            // clicks run overlapping tasks.
            KProgressHUD hud = new KProgressHUD(mActivity);
            hud.setLabel("查询中...");
            new dailyConfig(hud).execute();
        } catch (Exception ex) {
            Log.e(TAG, "dailyConfig Exception:" + ex.getMessage());
        }
    }

    private void sysConfig() {
        try {
            KProgressHUD hud = new KProgressHUD(mActivity);
            hud.setLabel("同步中...");
            new sysConfig(hud).execute();
        } catch (Exception ex) {
            Log.e(TAG, "sysConfig Exception:" + ex.getMessage());
        }
    }

    @SuppressLint("StaticFieldLeak")
    class sysConfig extends AsyncTask<String, Integer, Boolean> {
        private KProgressHUD hud;
        /**
         * Written on the background thread and read in onPostExecute; AsyncTask makes the write
         * visible on the UI thread.
         */
        private String msg;
        private List<ConfigModel> loaded;

        sysConfig(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean result;
            try {
                // The HUD is already shown, so it stays on screen for at least these 500 ms even
                // when the read is instant.
                Thread.sleep(500);
                String path = AppEnvironment.getConfigFilePath();
                Properties properties = new Properties();
                // try-with-resources closes the stream even if load throws; a missing file throws
                // here, is caught below, and its message becomes the toast.
                try (FileInputStream fis = new FileInputStream(path)) {
                    properties.load(fis);
                }
                List<ConfigModel> values = new ArrayList<>();
                // Properties keeps no order, so entries come out in hash order rather than the
                // order they have in the file.
                for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                    // Properties.load stores only String keys and values, so these casts hold for
                    // a loaded file.
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    System.out.println(key + ":" + value);
                    final ConfigModel model = new ConfigModel();
                    model.setName(key);
                    model.setValue(value);
                    // Each entry is stamped with NTP time at the moment its model is built, so the
                    // timestamps can differ slightly within one sync.
                    model.setUpdateTime(NTP.currentTimeMillis());
                    values.add(model);
                }
                if (values.size() > 0) {
                    for (final ConfigModel model : values) {
                        // One DAO per entry, and the row is selected by Name with the REPLACE
                        // strategy; insertReal ignores its position and always returns this
                        // model's values.
                        ConfigDao dao = new ConfigDaoImpl();
                        SqlParam sqlParam = new SqlParam.Builder(ConfigModel.class.getSimpleName())
                                .selection("Name = ?", new String[]{model.getName()})
                                .build();
                        dao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
                            @Override
                            public ContentValues insertReal(int position) {
                                return model.getContentValues();
                            }
                        });
                    }
                    // The list is replaced, on the UI thread, only after every insert has run. An
                    // exception part-way leaves the list as it was, though earlier keys may already
                    // be written.
                    loaded = values;
                    msg = "加载完成";
                } else {
                    // An empty file still returns true, so the adapter is refreshed but the list
                    // keeps its old rows, since loaded stays null.
                    msg = "加载失败，内容为空";
                }
                result = true;
            } catch (Exception e) {
                Log.e(TAG, "sysConfig Exception:" + e.getMessage());
                msg = e.getMessage();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The toast shows in both outcomes: the success or empty message, or the exception
            // message on failure.
            ToastUtil.showMsg(msg);
            if (result) {
                if (loaded != null) {
                    configResult.clear();
                    configResult.addAll(loaded);
                }
                // Called even when loaded is null; the list is then unchanged.
                configAdapter.notifyDataSetChanged();
            }
            // Dismissed last, on both the success and failure paths.
            DialogUtils.dimissDialog(hud);
        }
    }

    @SuppressLint("StaticFieldLeak")
    class dailyConfig extends AsyncTask<String, Integer, Boolean> {
        private KProgressHUD hud;
        private List<ConfigModel> loaded;

        dailyConfig(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean result;
            try {
                Thread.sleep(500);
                ConfigDao dao = new ConfigDaoImpl();
                // No selection is set, so queryAll returns every row of the config table.
                SqlParam sqlParam = new SqlParam.Builder(ConfigModel.class.getSimpleName()).build();
                List<ConfigModel> values = dao.queryAll(sqlParam);
                // An empty table leaves loaded null, so whatever rows were on screen stay there
                // rather than being cleared.
                if (values.size() != 0) {
                    loaded = values;
                }
                result = true;
            } catch (Exception e) {
                Log.e(TAG, "dailyConfig Exception:" + e.getMessage());
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (loaded != null) {
                    configResult.clear();
                    configResult.addAll(loaded);
                }
                configAdapter.notifyDataSetChanged();
            } else {
                // Only failure is toasted here; a successful query refreshes the list silently.
                ToastUtil.showMsg("查询失败");
            }
            DialogUtils.dimissDialog(hud);
        }

    }

}
