/*
 * Lets the user pick a file from the Log folder under the app's log directory and read it on
 * screen. The load button runs LoadDeviceTask, which lists that folder off the main thread and
 * fills list and the spinner; choosing a spinner entry turns its position back into a file in
 * device. The open button then toggles between reading the whole file into the text view, with the
 * spinner locked, and clearing it again. isOpened ties these together: loading is refused while a
 * file is shown, and onDestroyView resets it along with device.
 */
package com.fenrania.heavyDynamic.ui.fragment.settingfragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.view.kprogresshud.KProgressHUD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.angmarch.views.NiceSpinner;

public class LogFragment extends BaseSettingFragment implements View.OnClickListener {
    private final static String TAG = "LogFragment";
    private Button btnOpen;
    private Button btnLoad;
    private TextView tvContent;
    private NiceSpinner nsDevices;
    private Activity mActivity;
    /**
     * Names backing the spinner, in the same order, so a spinner position indexes this list.
     */
    private List<String> list = new ArrayList<>();
    private File device;
    private boolean isOpened = false;
    private ScrollView sv_content;

    public LogFragment() {
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.about_log);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        sv_content = (ScrollView) view.findViewById(R.id.sv_content_log);
        nsDevices = (NiceSpinner) view.findViewById(R.id.ns_devices_log);
        nsDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The file is rebuilt from the same folder path LoadDeviceTask lists, plus the
                // chosen name.
                String key = list.get(position);
                String fileName = AppEnvironment.getLogDir() + "/Log/" + key;
                device = new File(fileName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        tvContent = (TextView)view.findViewById(R.id.tv_content_log);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        btnLoad = (Button)view.findViewById(R.id.btn_load_log);
        btnLoad.setOnClickListener(this);
        btnOpen = (Button)view.findViewById(R.id.btn_open_log);
        btnOpen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_load_log:
                if (!isOpened){
                    KProgressHUD dialog = new KProgressHUD(mActivity);
                    dialog.setLabel("加载驱动中");
                    // A new task per press, since an AsyncTask instance runs only once; the task
                    // shows and dismisses the HUD.
                    LoadDeviceTask task = new LoadDeviceTask(dialog);
                    task.execute();
                }else {
                    ToastUtil.showMsg("请先关闭驱动");
                }
                break;
            case R.id.btn_open_log:
                // device stays null until an entry is selected in the spinner, and onDestroyView
                // sets it back to null.
                if (device == null){
                    ToastUtil.showMsg("请选定驱动");
                    return;
                }
                // The state switches to opened before reading, so a file that fails to open still
                // leaves the close label and a locked spinner.
                if (!isOpened){
                    tvContent.setText("");
                    isOpened = true;
                    nsDevices.setEnabled(false);
                    btnOpen.setText("关闭");
                    try {
                        // The whole file is read on the main thread with the platform default
                        // charset, one appended line per read, each ending in \r\n.
                        FileInputStream fis=new FileInputStream(device);
                        BufferedReader br=new BufferedReader(new InputStreamReader(fis));
                        String line=br.readLine();
                        while(line!=null){
                            try{
                                tvContent.append(line + "\r\n");
                                line = br.readLine();
                            }catch (Exception e){
                                // a read error ends the file here
                                line = null;
                                Log.e(TAG,e.getMessage());
                            }
                        }
                        br.close();
                        // After the last line, scroll towards the bottom so the end of the file is
                        // in view.
                        sv_content.smoothScrollTo(0,tvContent.getBottom());
                    }catch (Exception e){
                        Log.e(TAG,e.getMessage());
                    }
                }else {
                    // Closing only clears the text and unlocks the spinner; the chosen file stays
                    // in device.
                    tvContent.setText("");
                    isOpened = false;
                    nsDevices.setEnabled(true);
                    btnOpen.setText("打开");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载驱动器
     */
    class LoadDeviceTask extends AsyncTask<Void, Integer, ConcurrentHashMap<String, File>>{
        private KProgressHUD dialog;
        public LoadDeviceTask(KProgressHUD dialog){
            this.dialog = dialog;
        }
        @Override
        protected void onPreExecute() {
            if (dialog != null)
                dialog.show();
            // Cleared before the scan so the new names are not added after the old ones.
            list.clear();
        }

        @Override
        protected ConcurrentHashMap<String, File> doInBackground(Void... params) {
            String folderPath = AppEnvironment.getLogDir() + "/Log/";
            ConcurrentHashMap<String, File> filelist = new ConcurrentHashMap<>();
            // 此处也可以传入 File 对象
            File folder = new File(folderPath);
            // Yields null when the folder is missing or is not a directory, and an empty map when
            // it holds no regular files; subdirectories are skipped.
            if (folder.exists() && folder.isDirectory()) {
                File[] files = folder.listFiles();
                if (files != null){
                    for (File file : files) {
                        if (file.isFile()){ // 此处可加入文件扩展名过滤
                            // Keyed by name, so each file appears once; the map's iteration order,
                            // not name order, decides the spinner order.
                            filelist.put(file.getName(), file);
                        }
                    }
                }
            }else {
                System.out.println("路径不存在或不是文件夹");
                filelist = null;
            }
            return filelist;
        }

        @Override
        protected void onPostExecute(ConcurrentHashMap<String, File> devices) {
            // With a null or empty result the spinner's adapter is left as it was.
            if (devices != null && devices.size() > 0){
                for (File device : devices.values()) {
                    list.add(device.getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, list);
                nsDevices.setAdapter(adapter);
                // Marks the first name as the spinner's selection.
                nsDevices.setSelectedIndex(0);
            }

            // The HUD is dismissed whether or not anything was found.
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view starts with no file chosen and nothing shown; list keeps its names
        // until the next load.
        device = null;
        isOpened = false;

    }
}
