/*
 * Gives preference screens the same themed custom title bar with a back button, and removes the
 * list's default padding, dividers and selector. onCreate asks for the title feature before
 * super.onCreate and, on API 26 or later, sets a fixed window background resource. It then
 * installs the title layout, flattens the list, and wires the back button to
 * PreferenceBackListener. getTitleView returns the bar afterwards.
 */
package com.vivo.hiboard.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.ListView;

import com.vivo.common.BbkTitleView;
import com.vivo.hiboard.R;

public abstract class BasePreferenceActivity extends PreferenceActivity {
    private BbkTitleView titleView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(com.vivo.hiboard.R.style.Theme_vivo_hasTitlebar);
        boolean mCustomTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= 26) {
            this.getWindow().setBackgroundDrawableResource(50462727);
        }

        if (mCustomTitleSupported) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.set_titlebar);
        }
        // The list is reset before the title bar lookup, once the preference list is in place.
        resetListView(this);
        titleView = (BbkTitleView) findViewById(R.id.set_titlebar);
        titleView.setLeftButtonIcon(2);
        titleView.showLeftButton();
        titleView.setLeftButtonClickListener(new PreferenceBackListener(this));
    }

    public BbkTitleView getTitleView(){
        return titleView;
    }

    /**
     * Zeroes the list padding, removes row dividers and makes the press highlight transparent, so
     * rows draw edge to edge with no separators; if no list is returned, nothing changes.
     */
    private void resetListView(Context context) {
        ListView listView = getListView();
        if (listView != null) {
            listView.setPadding(0, 0, 0, 0);
            listView.setDivider(null);
            listView.setSelector(android.R.color.transparent);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
