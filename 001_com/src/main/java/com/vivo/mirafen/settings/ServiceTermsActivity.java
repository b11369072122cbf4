/*
 * Shows a service-terms HTML page from the app's assets in a web view, styled to match the current
 * theme. onCreate sets up the toolbar, margins, a loading mask and insets, then calls
 * loadTermsPage. loadTermsPage picks a locale-specific asset, appends the query string from
 * buildQueryString and loads it. The query string carries the accent colour, the background
 * colour, a dark flag and the fromSetupWizard flag, which parseIntent sets before the first load.
 * The mask covers the web view and is hidden 350 ms after each load starts. The page is reloaded
 * whenever an AppletCardSlotQ event arrives on the main thread, and links tapped in it are sent
 * out as VIEW intents.
 */
package com.vivo.mirafen.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.StatusBarUtils;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebChromeClient;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.webkit.WebView;
import com.vivo.ic.webkit.WebViewClient;

import app.log.AppLog;

import app.scroll.ScrollbarHelper;

import java.util.HashMap;

import app.event.AppletCardSlotQ;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceTermsActivity extends BaseActivity {
    private VFastScrollView scrollView;
    private CommonWebView webView;
    private HtmlWebViewClient webViewClient;
    /**
     * Only parseIntent sets this and only buildQueryString reads it, so parseIntent has to run
     * before loadTermsPage; onCreate keeps that order.
     */
    private boolean fromSetupWizard = false;
    /**
     * Stays null until onCreate finds the view, and loadTermsPage posts onto it, so loadTermsPage
     * must not run before onCreate has set it.
     */
    private View maskView = null;

    /**
     * Builds the query string appended to the asset URL. Colours are written as four integers from
     * 0 to 255, alpha included. For example, an accent of 0xFF3366FF becomes
     * "rgba(51,102,255,255)".
     */
    private String buildQueryString() {
        int color = ButtonBackgroundUtils.getAccentThemeColor(this);
        String formatColor = "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + "," + Color.alpha(color) + ")";
        boolean isNightMode = NightModeManager.getInstance().isNightMode();
        // Night mode gives opaque black on both OS branches. Otherwise OS 15 or later gives the
        // light grey (242,242,245) and older systems give white.
        String formatBgColor = SystemPropertyUtil2.isOsAtLeast15() ? isNightMode ? "rgba(0, 0, 0, 255)" : "rgba(242, 242, 245, 255)" : isNightMode ? "rgba(0, 0, 0, 255)" : "rgba(255,255,255,255)";
        StringBuilder additionalInfo = new StringBuilder();
        if (this.fromSetupWizard) {
            additionalInfo.append("&isFromSetupWizard=true");
        }
        // Only night mode adds isDark=true, so the page sees the flag only when it is true. Traced
        // example: night mode launched from the setup wizard gives "?isDark=true&bgColor=rgba(0,
        // 0, 0, 255)&color=rgba(51,102,255,255)&isFromSetupWizard=true".
        if (isNightMode) {
            return "?isDark=true&bgColor=" + formatBgColor + "&color=" + formatColor + additionalInfo.toString();
        }
        return "?&bgColor=" + formatBgColor + "&color=" + formatColor + additionalInfo.toString();
    }

    /**
     * Runs from onCreate and again on every AppletCardSlotQ event. Each call builds new client
     * objects, rebuilds the URL with the current theme, and posts a fresh mask-hiding runnable.
     */
    private void loadTermsPage() {
        CommonWebView commonWebView = this.webView;
        // Every account and device-identifier hook returns null, and isLogin returns false, so
        // this client supplies no login state or identifiers.
        this.webViewClient = new HtmlWebViewClient(this, commonWebView, commonWebView) {
            @Override
            public String getOpenId() {
                return null;
            }

            @Override
            public String getUserName() {
                return null;
            }

            @Override
            public boolean isLogin() {
                return false;
            }

            @Override
            public String getUfsid() {
                return null;
            }

            @Override
            public String getToken() {
                return null;
            }

            @Override
            public String getValueForCookies(HashMap<String, String> hashMap) {
                return null;
            }

            @Override
            public String getAaid() {
                return null;
            }

            @Override
            public String getVaid() {
                return null;
            }

            @Override
            public String getOaid() {
                return null;
            }

            @Override
            public String getImei() {
                return null;
            }
        };
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(new HtmlWebChromeClient(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        // Only the first locale in the configuration's list is used. zh-TW maps to the zh_TW file
        // and zh-HK to zh_HK. Any other zh country, such as zh-CN, maps to zh, and every other
        // language maps to the us file. The bare "zh" test must stay after the TW and HK tests, or
        // it would catch them first.
        String currentLanguage = getResources().getConfiguration().getLocales().get(0).getLanguage();
        String curCountry = getResources().getConfiguration().getLocales().get(0).getCountry();
        String url = "file:///android_asset/serviceterm/vivo_service_term_us.html" + buildQueryString();
        if (currentLanguage.equals("zh") && curCountry.equals("TW")) {
            String twUrl = "file:///android_asset/serviceterm/vivo_service_term_zh_TW.html" + buildQueryString();
            url = twUrl;
        } else if (currentLanguage.equals("zh") && curCountry.equals("HK")) {
            String hkUrl = "file:///android_asset/serviceterm/vivo_service_term_zh_HK.html" + buildQueryString();
            url = hkUrl;
        } else if (currentLanguage.equals("zh")) {
            String zhUrl = "file:///android_asset/serviceterm/vivo_service_term_zh.html" + buildQueryString();
            url = zhUrl;
        }
        this.webView.loadUrl(url);
        // hide the mask shortly after loading starts
        this.maskView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceTermsActivity.this.maskView.setVisibility(8);
            }
        }, 350);
        // Installs a plain WebViewClient in place of the one set above. Every navigation the page
        // attempts is therefore sent out as an ACTION_VIEW intent and never loaded in the web
        // view. Both branches return true, so a link with no handling app is only logged.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String link) {
                try {
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    ServiceTermsActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable("ServiceTermsActivity", "shouldOverrideUrlLoading:  e = ", e);
                    return true;
                }
            }
        });
        // Font scaling goes through the HtmlWebViewClient held in the field, not the link client
        // installed just above. It reads fontScale from the current configuration on each load.
        this.webViewClient.setFontMultiple(true, getResources().getConfiguration().fontScale, 1.88f);
    }

    /**
     * Pads the view by the cutout's left, right and bottom safe insets; top padding is always set
     * to 0. Without a cutout the padding is left untouched. The insets are returned unchanged, so
     * they are not consumed.
     */
    private static WindowInsetsCompat applyDisplayCutoutInsets(View v, WindowInsetsCompat insets) {
        DisplayCutoutCompat cutout = insets.getDisplayCutout();
        if (cutout != null) {
            int leftInset = cutout.getSafeInsetLeft();
            int rightInset = cutout.getSafeInsetRight();
            int bottomInset = cutout.getSafeInsetBottom();
            v.setPadding(leftInset, 0, rightInset, bottomInset);
        }
        return insets;
    }

    /**
     * A null intent, or a missing "from" extra (equalsIgnoreCase(null) is false), leaves the flag
     * false. The match ignores case, so "setupwizard" also counts. If reading the extra throws,
     * the error is logged and the activity finishes, but onCreate still continues and loads the
     * page.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            this.fromSetupWizard = "SetupWizard".equalsIgnoreCase(intent.getStringExtra("from"));
        } catch (Exception e) {
            AppLog.errorWithThrowable("ServiceTermsActivity", "parseIntent error ", e);
            finish();
        }
    }

    /**
     * The close animations are looked up by name in the "android" package. getIdentifier returns 0
     * when a name is absent, and overridePendingTransition treats 0 as no animation.
     */
    @Override
    public void finish() {
        AppLog.debugLegacy("ServiceTermsActivity", " finish ");
        super.finish();
        overridePendingTransition(getResources().getIdentifier("activity_close_enter", "anim", "android"), getResources().getIdentifier("activity_close_exit", "anim", "android"));
    }

    /**
     * Split mode and large screens keep their layout unchanged. Otherwise orientation 2
     * (landscape) gives the scroll view 10 dp start and end margins, and any other orientation
     * resets them to 0. This matches the launch-time check in onCreate. The cast assumes the
     * scroll view's parent is a RelativeLayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VivoActivitySplitUtils.isInSplitMode(this) || ScreenUtils.INSTANCE.isLargeScreen(this)) {
            return;
        }
        View view = this.scrollView;
        if (view != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (newConfig.orientation == 2) {
                params.setMarginStart(BaseUtils.dpToPx(this, 10.0f));
                params.setMarginEnd(BaseUtils.dpToPx(this, 10.0f));
            } else {
                params.setMarginStart(0);
                params.setMarginEnd(0);
            }
            this.scrollView.setLayoutParams(params);
        }
    }

    @Override
    @RequiresApi(api = 24)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        changeToNoTitleBarMode(true);
        this.isFullScreen = false;
        super.onCreate(savedInstanceState);
        // onCreate never sets a layout itself, so these lookups depend on setContentView() having
        // supplied it during super.onCreate.
        VToolbar toolbar = (VToolbar) findViewById(R.id.applet_setting_v_toolbar);
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceTermsActivity.this.finish();
            }
        });
        NavBarManager.getInstance(this).fitLayoutToNavBar(this, findViewById(R.id.service_term_layout_rootview), false, false);
        this.scrollView = (VFastScrollView) findViewById(R.id.scrollView);
        // Applies the same landscape margins as onConfigurationChanged, so launching in landscape
        // and rotating into it give the same layout.
        if (!VivoActivitySplitUtils.isInSplitMode(this) && !ScreenUtils.INSTANCE.isLargeScreen(this) && getResources().getConfiguration().orientation == 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
            params.setMarginStart(BaseUtils.dpToPx(this, 10.0f));
            params.setMarginEnd(BaseUtils.dpToPx(this, 10.0f));
            this.scrollView.setLayoutParams(params);
        }
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class cls = ServiceTermsActivity.this.scrollView.getClass();
                try {
                    // scroll the content back to the top via reflection
                    cls.getMethod("scrollTopBack", new Class[0]).invoke(ServiceTermsActivity.this.scrollView, new Object[0]);
                } catch (Exception e) {
                    AppLog.debugLegacy("ServiceTermsActivity", e.toString());
                }
            }
        });
        toolbar.setContentDescription(getString(R.string.mirafen_privacy_policy));
        Intent intent = getIntent();
        parseIntent(intent);
        // On OS 15 or later the toolbar is pushed below the status bar by its height. The window
        // background is set to the card colour, and the status bar is switched to light.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lp.topMargin = StatusBarUtils.getStatusBarHeight(this);
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(com.vivo.mirafen.common.R.color.preference_card_background_rom15_0, null));
            SystemUIUtils.setLightStatusBarWithThemeColor(this);
        }
        this.webView = (CommonWebView) findViewById(R.id.service_webview);
        this.maskView = findViewById(R.id.mask);
        // The mask is shown before loading and coloured by the same three-way choice as the page:
        // night mode, then OS 15, then default. -16777216 is 0xFF000000 (opaque black) and -1 is
        // 0xFFFFFFFF (opaque white).
        this.maskView.setVisibility(0);
        if (NightModeManager.getInstance().isNightMode()) {
            this.maskView.setBackgroundColor(-16777216);
        } else if (SystemPropertyUtil2.isOsAtLeast15()) {
            this.maskView.setBackgroundColor(getResources().getColor(com.vivo.mirafen.common.R.color.preference_card_background_rom15_0, null));
        } else {
            this.maskView.setBackgroundColor(-1);
        }
        // come_from is only logged and does not change what is loaded.
        Uri data = getIntent().getData();
        if (data != null) {
            String comeFrom = data.getQueryParameter("come_from");
            AppLog.info("ServiceTermsActivity", "come from " + comeFrom);
        }
        loadTermsPage();
        // The cutout padding listener is attached only below OS 15, and it goes on the decor view.
        if (!SystemPropertyUtil2.isOsAtLeast15()) {
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, windowInsetsCompat) -> applyDisplayCutoutInsets(view, windowInsetsCompat));
        }
        ScrollbarHelper scrollbarHelper = new ScrollbarHelper(true);
        scrollbarHelper.attachScrollView(this.scrollView);
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent before destroy(). The field is cleared only on
        // a later main-loop turn, not right away.
        super.onDestroy();
        if (this.webView.getParent() != null) {
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
        }
        this.webView.destroy();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ServiceTermsActivity.this.webView = null;
            }
        });
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    /**
     * Only stores the intent. parseIntent is not rerun, so fromSetupWizard keeps the value read in
     * onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Runs on the main thread and reloads the whole page, so buildQueryString picks up the current
     * night-mode state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ event) {
        loadTermsPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when getFoldableState() returns 1 is the bottom padding changed: dp_32 if the
        // navigation bar is visible, otherwise 0. The other three sides are always reset to 0.
        if (ScreenUtils.INSTANCE.getFoldableState() == 1) {
            int bottom = 0;
            if (NavBarManager.getInstance(this).isNavBarVisible()) {
                bottom = getResources().getDimensionPixelSize(R.dimen.dp_32);
            }
            this.scrollView.setPadding(0, 0, 0, bottom);
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.service_term_layout);
    }
}
