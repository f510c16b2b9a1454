package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tj.cn.commonutils.utils.ToastUtil;

/**
 * Stand-in for the remote upgrade and patch service: it finds no upgrade and installs no patch.
 */
public class Beta {
    public static BetaPatchListener betaPatchListener;
    public static String strNotificationDownloading = "下载中";

    public static void installTinker(Object applicationLike) {
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (!isSilence) {
            ToastUtil.showMsg("已是最新版本");
        }
    }
}
