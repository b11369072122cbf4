/*
 * Base FragmentActivity that builds a CenterTitleBar in onCreate and attaches it to the window.
 * Subclasses can change the bar or drop it through onCreateActionBar, isNeedActionbar and
 * isNeedIntoStatusbar. setTitle also updates the bar's centered title. The padding helpers pass
 * straight to BlurStyleHelper.
 */
package com.vivo.mirafen;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.hiboard.ui.widget.CenterTitleBar;
import com.vivo.mirafen.util.BlurStyleHelper;

import swipeback.WindowInsetsFitter;

public class ActionBarActivity extends FragmentActivity implements WindowInsetsFitter.ForceFitProvider {

    protected CenterTitleBar mActionBar;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass may return null here to have no bar; setTitle then only updates the platform
        // title.
        mActionBar = onCreateActionBar();
        // A bar can be created but left unattached when isNeedActionbar returns false.
        if (mActionBar != null && isNeedActionbar()) {
            mActionBar.attachToWindow(isNeedIntoStatusbar());
        }
    }

    protected CenterTitleBar onCreateActionBar() {
        return new CenterTitleBar(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Covers setTitle calls made before onCreate has run and a null bar from
        // onCreateActionBar.
        if(mActionBar != null) {
            mActionBar.setCenterTitle(title);
        }
    }

    protected void setToolbarNavBarHeight(ViewGroup parent, boolean isNeedInsetBottom) {
        BlurStyleHelper.INSTANCE.applyNavBarPadding(parent, isNeedInsetBottom);
    }

    protected void setToolbarStatusBarHeight(VToolbar toolbar) {
        BlurStyleHelper.INSTANCE.enableToolbarFitSystemBar(toolbar);
    }

    protected boolean isNeedActionbar() {
        return true;
    }

    protected boolean isNeedIntoStatusbar() {
        return false;
    }

    @Override
    public boolean forceFit() {
        // Returns false so WindowInsetsFitter does not force-fit this activity.
        return false;
    }
}
