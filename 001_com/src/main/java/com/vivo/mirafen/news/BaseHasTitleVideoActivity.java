/*
 * Base video activity that places a custom title bar above the subclass's content. onCreate
 * applies the title-bar theme and requests FEATURE_CUSTOM_TITLE before super.onCreate. It then
 * calls the subclass's setContentView, installs the title layout if the feature was granted, and
 * wires the toolbar's navigation button to finish.
 */
package com.vivo.mirafen.news;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torviria.widget.toolbar.VToolbar;

public abstract class BaseHasTitleVideoActivity extends BaseVideoActivity {
    private VToolbar mTitleView = null;

    public VToolbar getTitleView() {
        return mTitleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_vivo_hasTitlebar);
        // A window feature must be requested before content is added, which is why this comes
        // before super.onCreate and setContentView.
        final boolean titleBar = this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getWindow().setBackgroundDrawableResource(50462727);
        }
        setContentView();
        if (titleBar) {
            // The title layout can only be set once the content view exists, so this follows the
            // subclass's setContentView.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    R.layout.set_titlebar);
        }
        mTitleView = (VToolbar) findViewById(R.id.set_titlebar);
        mTitleView.setNavigationIcon(3859);
        mTitleView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button closes this activity.
                finish();
            }
        });
    }

    /**
     * set View
     */
    public abstract void setContentView();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
