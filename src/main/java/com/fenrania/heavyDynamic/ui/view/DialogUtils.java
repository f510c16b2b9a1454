/*
 * Shows or dismisses a progress dialog only when needed; a null dialog or a repeated call is
 * ignored.
 */
package com.fenrania.heavyDynamic.ui.view;

import com.fenrania.heavyDynamic.ui.view.kprogresshud.KProgressHUD;

public class DialogUtils {

    public static void showDialog(KProgressHUD hud) {
        if (hud != null && !hud.isShowing()) {
            hud.show();
        }
    }

    public static void dimissDialog(KProgressHUD hud) {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}
