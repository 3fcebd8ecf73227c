/*
 * Callback for theme changes and for colour changes passed with a MenuAdapter.
 */
package com.ixvovik.callback;

import com.ixvovik.adapter.menu.MenuAdapter;

public interface OnUpdateSettingsListener {

    void onThemeChanged(int theme);
    void onColorChanged(MenuAdapter menuAdapter, int color);
}
