/*
 * Sets up an activity whose window has a theme and a custom title bar with a back button, while
 * subclasses supply the body. onCreate applies the theme and asks for the custom title feature
 * before super.onCreate. It then calls the abstract setContentView hook, installs the title
 * layout, and wires the bar's left button to BackButtonListener. getTitleView exposes the bar
 * after that.
 */
package com.vivo.hiboard.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.vivo.common.BbkTitleView;
import com.vivo.hiboard.R;

public abstract class BaseFragmentActivity extends FragmentActivity {
    private BbkTitleView titleView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(com.vivo.hiboard.R.style.Theme_vivo_hasTitlebar);
        boolean mCustomTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView();
        if (mCustomTitleSupported) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.set_titlebar);
        }
        titleView = (BbkTitleView) findViewById(R.id.set_titlebar);
        titleView.setLeftButtonIcon(2);
        titleView.showLeftButton();
        titleView.setLeftButtonClickListener(new BackButtonListener(this));
    }


    /**
     * Called from onCreate after super.onCreate and before the title layout is installed, so
     * subclasses set their body layout here.
     */
    public abstract void setContentView();

    /**
     * Returns null until onCreate has found the title bar.
     */
    public BbkTitleView getTitleView(){
        return titleView;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
