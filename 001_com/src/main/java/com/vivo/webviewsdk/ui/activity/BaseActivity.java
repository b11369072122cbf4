/*
 * Base activity that builds either a custom title bar or a title-less immersive window, chosen by
 * noTitlebar. Subclasses must set noTitlebar before onCreate runs, because the theme and window
 * feature are picked first. onCreate applies the theme and the feature request before
 * super.onCreate, then calls the subclass's initContentView. It then either makes the system bars
 * immersive or installs the title layout and wires its back button to finish(). A receiver for
 * closed system dialogs lives from onCreate to onDestroy and passes home-key presses to
 * onHomeBtnClicked, by default 350 ms later on the main thread.
 */
package com.vivo.webviewsdk.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.webviewsdk.R;

/**
 * This base class description for webview
 */
public abstract class BaseActivity extends Activity {

    private VToolbar toolbar = null;

    /**
     * Whether the activity uses the theme without a title bar
     */
    protected boolean noTitlebar = false;

    /**
     * Bound to the main looper, so the delayed onHomeBtnClicked call runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void registerHomeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, intentFilter);
    }

    private void unRegisterHomeReceiver() {
        unregisterReceiver(homeReceiver);
    }

    /**
     * Delay in milliseconds before onHomeBtnClicked; zero or less makes the receiver call it at
     * once inside onReceive. It is read twice per broadcast, so overrides should return a stable
     * value.
     */
    protected int getDelayMillisOnHomeBtnClicked() {
        return 350;
    }

    // Notifies the subclass when system dialogs are closed by the home key
    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Only the "homekey" reason counts; other reasons for closing system dialogs are
                // ignored.
                if (reason != null && reason.equals("homekey")) {
                    if (getDelayMillisOnHomeBtnClicked() > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onHomeBtnClicked();
                            }
                        }, getDelayMillisOnHomeBtnClicked());
                    } else {
                        onHomeBtnClicked();
                    }
                }
            }
        }
    };

    protected abstract void onHomeBtnClicked();

    /**
     * Weights the red, green and blue bytes by 0.3, 0.59 and 0.11 and ignores alpha; yellow
     * 0xFFFFFF00 gives 76.5 + 150.45 = 226.95, truncated to 226.
     */
    public int getLuminance(int color) {
        return (int)((double) ((color >> 16) & 0xFF) * 0.3
            + (double) ((color >> 8) & 0xFF) * 0.59
            + (double) ((color >> 0) & 0xFF) * 0.11);
    }

    public boolean isLightColor(int color) {
        // With the 180 cutoff, yellow (226) counts as light and pure green (150) as dark.
        return getLuminance(color) >= 180;
    }

    public void applyImmersiveStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        int statusBarFlag = 0;
        // Read before the color is replaced with transparent below, so the light/dark choice
        // reflects the theme's own status bar color.
        int statusColor = activity.getWindow().getStatusBarColor();

        // Let the window draw the system bar backgrounds
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Starts from the current visibility flags so that bits set elsewhere are kept.
        statusBarFlag = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (isLightColor(statusColor)) {
            statusBarFlag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            statusBarFlag |= (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(statusBarFlag);
        // The default color of the background is transparent
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean requestResult = false;
        if (!noTitlebar) {
            setTheme(R.style.Theme_vivo_hasTitlebar);
        } else {
            setTheme(R.style.Theme_vivo_noTitlebar);
        }
        if (!noTitlebar) {
            // Window features must be requested before content is set, so this comes before
            // super.onCreate and initContentView; the result decides whether the title layout is
            // installed.
            requestResult = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }
        super.onCreate(savedInstanceState);
        if (!noTitlebar && Build.VERSION.SDK_INT >= 26) {
            getWindow().setBackgroundDrawableResource(50462727);
        }
        initContentView();
        if (noTitlebar) {
            // API 30 and above use applyImmersiveStatusBar; older versions only let the window
            // extend past the screen edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                applyImmersiveStatusBar(this);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        } else if (requestResult) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.webview_sdk_set_titlebar);
        }

        registerHomeReceiver();
        if (!noTitlebar) {
            toolbar = findViewById(R.id.set_titlebar);
            toolbar.setNavigationIcon(3859);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterHomeReceiver();
    }

    public abstract void initContentView();
}
