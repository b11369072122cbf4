/*
 * Shows the privacy statement in a scrolling PrivacySettingsContent under a card-style toolbar. It
 * supports a boot-time variant, chosen by the intent action, that uses white backgrounds and
 * different content settings. The intent extras pick the privacy type, and scrolling past the top
 * shows the toolbar divider. Tapping the title scrolls back to the top through a reflective call.
 * On fold-capable devices, toolbar and content padding follow the fold state and orientation.
 * onDestroy dismisses any dialog and detaches callbacks.
 */
package com.vivo.mirafen.ui.setting;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torviria.widget.dialog.VAlertDialog;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.BaseActivity;
import com.vivo.mirafen.ui.setting.widget.PrivacySettingsContent;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;

import java.lang.reflect.Method;

/**
 * 隐私声明
 */
public class PrivacySettingsActivity extends BaseActivity {

    private VToolbar toolbar;
    private PrivacySettingsContent settingsContent;
    /**
     * True only when the starting intent's action is "com.vivo.jovihome.action.bootprivacy". It
     * chooses both the padding rule and the argument passed to settingsContent.init.
     */
    private boolean isBootPrivacy;
    /**
     * Read from the "extra_privacy" extra in onCreate, 0 if absent. It is passed to
     * settingsContent.init.
     */
    private int privacyType = 0;
    private VAlertDialog dialog = null;
    private long startTime = SystemClock.elapsedRealtime();

    /**
     * Bound to the main looper. All its pending callbacks are removed in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private int privacyFrom = 0;

    private ScrollView scrollRoot;
    private int toolbarStartPadding;

    /**
     * 提示弹框消失
     */
    private void dismissDialog() {
        try {
            // A dialog is dismissed only while it is showing, but the reference is cleared either
            // way. Any exception is logged instead of thrown, so teardown continues.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception e) {
            LogUtils.warn("PrivacySettingsActivity", "dialog dissmiss error " + e.getMessage());
        }
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        toolbar = (VToolbar) findViewById(R.id.privacy_toolbar);
        toolbar.setNavigationIcon(3909);
        toolbar.setTitle(getString(R.string.privacy_statement));
        toolbar.setCardStyle(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 点击标题时通过反射让滚动视图回到顶部
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up a public no-argument method named scrollTopBack on the scroll view's
                // runtime class. If the class has no such method, the exception is logged and the
                // title click does nothing.
                if (scrollRoot != null) {
                    Class<? extends ScrollView> c = scrollRoot.getClass();
                    try {
                        Method method = c.getMethod("scrollTopBack");
                        method.invoke(scrollRoot);
                    } catch (Exception e) {
                        LogUtils.error("PrivacySettingsActivity", "scrollTopBack error = " + e);
                    }
                }
            }
        });
        toolbar.setTitleDividerVisibility(false);

    }

    private void updateToolbarPadding() {
        if (!isFoldDevice) {
            return;
        }
        // For the boot variant the offset depends on the fold state: listPaddingLeftFold minus
        // contentPadding is added only while folded. Otherwise the offset depends on orientation:
        // listPaddingLeftFoldLand minus contentPadding is added in any non-portrait orientation.
        int start = toolbarStartPadding;
        if (isBootPrivacy) {
            if (isFolded) {
                start += listPaddingLeftFold - contentPadding;
            }
        } else {
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                start += listPaddingLeftFoldLand - contentPadding;
            }
        }
        toolbar.setPaddingRelative(start, toolbar.getPaddingTop(), toolbar.getPaddingEnd(), toolbar.getPaddingBottom());
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        updateToolbarPadding();
        // The content gets equal start and end insets of listPaddingLeftFoldLand minus
        // contentPadding outside portrait, and 0 in portrait. For example, 60 and 24 give 36 on
        // both sides.
        settingsContent.setPaddingRelative(
                this.orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : listPaddingLeftFoldLand - contentPadding,
                settingsContent.getPaddingTop(),
                this.orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : listPaddingLeftFoldLand - contentPadding,
                settingsContent.getPaddingBottom());
    }

    @Override
    protected void onFoldStateChanged(boolean isFolded) {
        super.onFoldStateChanged(isFolded);
        updateToolbarPadding();
        settingsContent.onFoldStateChanged();
    }

    @Override
    public void initView() {
        // Only sets the layout. All view lookups and setup happen in onCreate.
        setContentView(R.layout.privacy_settings_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApplicationInfo().targetSdkVersion >= 35) {
            CommonUtils.adaptEdgeToEdge(this, 1);
        }
        // Missing extras fall back to 0. A failure while reading them is logged and leaves both
        // fields at 0.
        try {
            privacyType = getIntent().getIntExtra("extra_privacy", 0);
            privacyFrom = getIntent().getIntExtra("extra_privacy_from", 0);
        } catch (Exception e) {
            LogUtils.error("PrivacySettingsActivity", "getIntentError = " + e);
        }

        initToolbar();
        settingsContent = (PrivacySettingsContent) findViewById(R.id.privacy_terms_content);
        isBootPrivacy = TextUtils.equals(getIntent().getAction(), "com.vivo.jovihome.action.bootprivacy");

        LogUtils.info("PrivacySettingsActivity", "onCreate() " + getIntent().getAction() + " privacyType is " + privacyType);

        // The boot variant paints the root, the toolbar, the status bar and the navigation bar
        // white. Any failure is only logged and does not stop setup.
        if (isBootPrivacy) {
            try {
                LinearLayout root = (LinearLayout) findViewById(R.id.ll_root);
                Resources resources = getResources();
                root.setBackgroundColor(resources.getColor(R.color.white_color, null));

                toolbar.setBackgroundColor(resources.getColor(R.color.white_color, null));

                getWindow().setStatusBarColor(Color.WHITE);

                getWindow().setNavigationBarColor(Color.WHITE);
            } catch (Exception e) {
                LogUtils.error("PrivacySettingsActivity", "isBoot set color error");
            }

        }

        // The first argument is false for the boot variant and true otherwise.
        settingsContent.init(!isBootPrivacy, privacyType);

        scrollRoot = (ScrollView) findViewById(R.id.sv_root);
        scrollRoot.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The divider is shown whenever the view is scrolled below the top, and hidden
                // again at scroll position 0.
                if (scrollRoot.getScrollY() > 0) {
                    toolbar.setTitleDividerVisibility(true);
                } else {
                    toolbar.setTitleDividerVisibility(false);
                }
            }
        });
        // Saves the toolbar's start padding and applies the current orientation once by reusing
        // onOrientationChanged, so the first layout already has the fold-device padding.
        if (isFoldDevice) {
            toolbarStartPadding = toolbar.getPaddingStart();
            onOrientationChanged(getResources().getConfiguration().orientation);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy. Afterwards, pending handler work is
        // dropped and the content's data listener is cleared, so neither calls back into this
        // activity.
        dismissDialog();
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        settingsContent.setOnDataInitListener(null);
    }
}
