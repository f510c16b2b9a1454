/*
 * Immutable pair of a row title and the class of the screen that row opens, read by the settings
 * list adapter.
 */
package com.fenrania.heavyDynamic.ui.fragment.settingfragment;

/**
 * A row of a settings list: its title and the screen it opens.
 */
public class SettingItem {
    private final String title;
    private final Class<?> clz;

    public SettingItem(String title, Class<?> clz) {
        this.title = title;
        this.clz = clz;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getClz() {
        return clz;
    }
}
