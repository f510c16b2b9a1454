/*
 * Shows the app's about screen: a logo, the version name, and product, company and address lines,
 * with an update button and a hidden editor for the three text lines. setLogo prefers a file named
 * company.jpg or company.png in the logo directory and falls back to a bundled drawable. setInfo
 * reads the text from ConfigUtil and uses string resources when a value is null or empty. Rapid
 * taps on the logo open a dialog whose confirm button writes the three values back to ConfigUtil
 * and calls setInfo again, so the screen updates without being rebuilt. The update button hands
 * the check to the Bugly Beta module, and DownloadTask wraps a check-and-install pass through
 * VersionUpdate behind a progress HUD.
 */
package com.fenrania.heavyDynamic.ui.fragment.settingfragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.view.kprogresshud.KProgressHUD;
import com.fenrania.heavyDynamic.util.VersionUpdate;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AboutFragment extends BaseSettingFragment implements View.OnClickListener {
    private final static String TAG = "AboutFragment";
    /**
     * Directory searched for a custom logo; setLogo appends a file name straight onto this string,
     * adding no separator.
     */
    private final String LOGO = AppEnvironment.getLogoDir();
    private TextView tvVersion;
    private TextView tvName;
    private TextView tvCompany;
    private TextView tvAddress;
    private Button btnUpdate;
    private ImageView ivLogo;

    public AboutFragment() {
        // Reads the summary through the static BaseApp.activity, so that field must be set before
        // this fragment is constructed.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.about_seting);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        // The tap counter behind this listener lives in fields, so a run of taps is counted per
        // fragment instance, not per view.
        ivLogo.setOnClickListener(listener);
        // setLogo writes into ivLogo, so it must run after ivLogo is looked up.
        setLogo();
        tvVersion = (TextView) view.findViewById(R.id.about_version);
        tvName = (TextView) view.findViewById(R.id.about_name);
        tvCompany = (TextView) view.findViewById(R.id.about_company);
        tvAddress = (TextView) view.findViewById(R.id.about_address);

        btnUpdate = (Button) view.findViewById(R.id.about_update);
        btnUpdate.setOnClickListener(this);

        // setInfo writes all four text views, so it must come after every findViewById above.
        setInfo();

        return view;
    }

    private void setLogo() {//先从文件中获取Logo文件,如果没有文件,显示默认的Logo

        String path = LOGO;
        boolean isLoaded = false;

        File dir = new File(path);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            List<File> logos = new ArrayList<>();
            for (File file : files) {
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png"))
                    logos.add(file);
            }
            // Second pass over the image files: the pattern's dot matches any character, but the
            // name must already end in .jpg or .png, so only company.jpg and company.png qualify.
            String regx = "^(company.)((jpg)|(png))$";
            // If both company.jpg and company.png exist, whichever listFiles returns first is
            // used.
            for (File file : logos) {
                if (file.getName().matches(regx)) {
                    isLoaded = true;
                    path += file.getName();
                    break;
                }
            }
        } else {
            isLoaded = false;
            // mkdir creates only the last directory level; the default logo is shown in this
            // branch either way.
            dir.mkdir();
        }

        // The default logo is set as the image content, while a custom file goes to the view
        // background, which is stretched to the view's bounds.
        if (!isLoaded) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tj_logo);
            ivLogo.setImageBitmap(bitmap);
        } else {
            Drawable drawable = BitmapDrawable.createFromPath(path);
            ivLogo.setBackgroundDrawable(drawable);
        }
    }

    private void setInfo() {
        tvVersion.setText(getString(R.string.strtvversion) + getPackageInfo(BaseApp.mContext).versionName);

        String strName = ConfigUtil.getInstance().getProduceName();

        // Each of the three lines uses the stored value unless it is null or empty; a value of
        // only spaces is shown as is.
        if (strName == null || "".equals(strName)) {
            tvName.setText(getResources().getString(R.string.product_name));
        } else {
            tvName.setText(strName);
        }

        String strCompany = ConfigUtil.getInstance().getCompanyName();
        if (strCompany == null || "".equals(strCompany)) {
            tvCompany.setText(getResources().getString(R.string.company_name));
        } else {
            tvCompany.setText(strCompany);
        }

        String strAddress = ConfigUtil.getInstance().getCompanyAddress();
        if (strAddress == null || "".equals(strAddress)) {
            tvAddress.setText(getResources().getString(R.string.company_address));
        } else {
            tvAddress.setText(strAddress);
        }

    }

    /**
     * 获取应用程序的包信息（含versionName）
     *
     * @param context
     * @return 当前应用的包信息，获取失败时为null
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Looks up this app's own package; versionName is filled whatever flag is passed here.
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            Log.e(TAG, "getPackageInfo Exception:" + e.getMessage());
        }
        return pi;
    }

    /**
     * Tap counter for the hidden editor: index counts taps, and lastClickTime holds the time of
     * the first tap in the current run, not of the previous tap.
     */
    private int index = 0;
    private final int MAXCLICK = 6;
    private final int INTERVAL = 1000;
    private long lastClickTime = 0;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trace: taps 1 to 7 each land within INTERVAL of the first and raise index from 0 to
            // 7; the eighth tap finds index above MAXCLICK and opens the dialog. A tap 1000 ms or
            // more after the first resets both fields and is not itself counted, so the next tap
            // starts a new run.
            if (lastClickTime == 0)
                lastClickTime = System.currentTimeMillis();
            if (index <= MAXCLICK) {
                if (System.currentTimeMillis() - lastClickTime < INTERVAL) {
                    index++;
                } else {
                    index = 0;
                    lastClickTime = 0;
                }
            } else {
                // Only index is reset here; lastClickTime keeps the old first-tap time, so the
                // next tap usually falls outside INTERVAL and starts over.
                index = 0;
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.companyInfo_config);
                // Not cancelable, so the dialog closes only through its two buttons.
                builder.setCancelable(false);

                View view = LayoutInflater.from(getContext()).inflate(R.layout.about_dialog_info, null);
                final EditText produce = (EditText) view.findViewById(R.id.about_dialog_produce);
                final EditText company = (EditText) view.findViewById(R.id.about_dialog_company);
                final EditText address = (EditText) view.findViewById(R.id.about_dialog_address);
                // Fields are prefilled only with non-empty stored values; otherwise the layout's
                // own content stays.
                final String produceName = ConfigUtil.getInstance().getProduceName();
                if (produceName != null && !"".equals(produceName))
                    produce.setText(produceName);

                final String companyName = ConfigUtil.getInstance().getCompanyName();
                if (companyName != null && !"".equals(companyName))
                    company.setText(companyName);

                final String commpanyAddress = ConfigUtil.getInstance().getCompanyAddress();
                if (commpanyAddress != null && !"".equals(commpanyAddress))
                    address.setText(commpanyAddress);

                builder.setView(view);
                // Null listeners here; the real handlers are attached in onShow, because a builder
                // listener dismisses the dialog on every press, even when validation fails.
                final AlertDialog mDialog = builder.setPositiveButton("确定", null)
                        .setNegativeButton("取消", null)
                        .create();

                mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The dialog's buttons can only be fetched once it is shown, which is why
                        // this runs in onShow.
                        Button btn = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        Button btnCancel = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checks run in order product, company, address and stop at the
                                // first blank one; the check trims, but the saved values are the
                                // untrimmed text.
                                if (produce.getText().toString().trim().equals("")) {
                                    ToastUtil.showMsg("请输入产品名称");
                                } else if (company.getText().toString().trim().equals("")) {
                                    ToastUtil.showMsg("请输入公司名称");
                                } else if (address.getText().toString().trim().equals("")) {
                                    ToastUtil.showMsg("请输入联系地址");
                                } else {
                                    ConfigUtil.getInstance().setProduceName(produce.getText().toString());
                                    ConfigUtil.getInstance().setCompanyName(company.getText().toString());
                                    ConfigUtil.getInstance().setCompanyAddress(address.getText().toString());
                                    // Repaints the screen from the values just stored.
                                    setInfo();
                                    mDialog.dismiss();
                                }
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                    }
                });

                mDialog.show();
            }
        }
    };

    /**
     * 检查更新,
     */
    class DownloadTask extends AsyncTask<String, Integer, Uri> {

        private Context mContext;

        private KProgressHUD mDialog;

        public DownloadTask(Context context, KProgressHUD dialog) {
            mContext = context;
            mDialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            mDialog.show();
        }

        @Override
        protected Uri doInBackground(String... params) {
            // The first argument passed to execute is handed to checkVersion as its path.
            String path = params[0];
            //sleep 2 seconds
            try {
                // A fixed two-second pause before the check; an interrupt only prints the trace
                // and the check still runs.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Uri uri = VersionUpdate.getInstance().checkVersion(mContext, path);
            return uri;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            // Installation is attempted only when checkVersion returned a Uri; the HUD is
            // dismissed in every case.
            if (uri != null)
                VersionUpdate.getInstance().updateVersion(mContext, uri);
            mDialog.dismiss();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.about_update:
                // The update button goes through Bugly's Beta module, not DownloadTask.
                Beta.checkUpgrade(false, false);
                break;

            default:
                break;
        }
    }


}
