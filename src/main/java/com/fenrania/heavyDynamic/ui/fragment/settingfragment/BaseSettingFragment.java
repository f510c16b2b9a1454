/*
 * Base for settings pages that exposes a summary text, empty unless a subclass constructor sets
 * it.
 */
package com.fenrania.heavyDynamic.ui.fragment.settingfragment;

import android.support.v4.app.Fragment;

public class BaseSettingFragment extends Fragment {
    protected String _strSummary = "";

    public String getSummary(){
        return _strSummary;
    }
}
