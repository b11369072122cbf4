/*
 * Callback that MiraFenViewSwitcher calls to fill a view with its item.
 */
package com.vivo.mirafen.ui.widget.switcher;

import android.view.View;

/**
 * Switcher更新劫持接口类
 *
 */
public interface SwitcherUpdateListener<T> {

    void updateView(View view, T bean);
}
