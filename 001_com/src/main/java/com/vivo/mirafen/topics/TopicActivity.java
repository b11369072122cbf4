/*
 * Topic web page activity that uses its own toolbar layout instead of the base title bar.
 * setContentView offsets the toolbar below the status bar and pads the container for the
 * navigation bar. The toolbar gets back, scroll-to-top and share handlers. When the page is ready,
 * scripts push night mode, accent-derived button colors and a corner radius into it, and a
 * scrollbar helper is attached. System service lookups try a compat override first.
 */
package com.vivo.mirafen.topics;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.VToolbarInternal;

import app.scroll.ScrollbarHelper;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.compat.SystemServiceCompat;
import com.vivo.mirafen.operation_webview.R;
import com.vivo.mirafen.utils.common.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

public class TopicActivity extends BaseTopicActivity {

    @Override
    public int getSaveBitmapMode() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so base creation already sees that no title bar is requested.
        noTitlebar = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds CSS-style #RRGGBBAA strings from the theme accent: the circle is fully opaque, and
     * the background uses alpha 1a, or 33 at night. Example: accent 0xFF3366CC gives circle
     * #3366ccFF and background #3366cc1a. The array holds the background first, then the circle.
     */
    private String[] getAddButtonColors() {
        int color = ButtonBackgroundUtils.getAccentThemeColor(this);
        String red = String.format("%02x", Color.red(color));
        String green = String.format("%02x", Color.green(color));
        String blue = String.format("%02x", Color.blue(color));
        String circleColor = "#" + red + green + blue + "FF";
        String backgroundColor = "#" + red + green + blue + "1a";
        if (NightModeManager.getInstance().isNightMode()) {
            backgroundColor = "#" + red + green + blue + "33";
        }

        String[] arrays = new String[]{backgroundColor, circleColor};
        return arrays;
    }

    /**
     * The radius is 15 unless VThemeIconUtils.u() returns 0, 3 or 2, which map to 4, 24 and 17.
     */
    private int getAddButtonRadius() {
        int radius = 15;
        int type = VThemeIconUtils.u();
        if (type == 0) {
            radius = 4;
        } else if (type == 3) {
            radius = 24;
        } else if (type == 2) {
            radius = 17;
        }

        return radius;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.topic_activity_layout);
        toolbar = (VToolbar) findViewById(R.id.set_titlebar);
        toolbar.setNavigationIcon(3859);
        container = (LinearLayout) findViewById(R.id.container);
        final int statusHeight = StatusBarUtils.INSTANCE.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        // The top margin equals the status bar height, which pushes the toolbar below it.
        layoutParams.setMargins(0, statusHeight, 0, 0);
        // Bottom padding equals the cached navigation bar height when the bar is on and 0
        // otherwise; it is set before fitLayoutToNavBar is called on the same container.
        if (NavBarManager.getInstance(this).isNavBarOn()) {
            container.setPadding(0, 0, 0, NavBarManager.getInstance(this).getCachedNavBarHeight());
        } else {
            container.setPadding(0, 0, 0, 0);
        }
        NavBarManager.getInstance(this).fitLayoutToNavBar(this, container, false, false);
        scrollView = (VFastScrollView) findViewById(R.id.scrollView);
    }

    @Override
    public void initExtraViews() {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(backClickListener);
        }
    }

    @Override
    public void updateActivityTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v5WebView.scrollTo(0, 0);
                }
            });
        }
    }

    @Override
    public void refreshNetworkState() {
        if (toolbar != null && pendingLoad) {
            // The share text item is added only when a load is pending.
            toolbar.addMenuTextItem(getResources().getString(R.string.share_text));
        }
    }

    @Override
    public void initShareButton() {
        if (toolbar != null) {
            toolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // No item id is checked, so any menu item click shares; the report matches the
                    // one OperationActivity sends for sharing.
                    prepareShareBitmap();
                    share();
                    Map<String, String> map = new HashMap<>();
                    map.put("type", String.valueOf(2));
                    map.put("title", getShareTitle());
                    VivoDataReporter.getInstance().reportEntrance(0, 0,
                            "020|002|01|035", map);
                    return false;
                }
            });
        }
    }

    /**
     * These are assigned in setContentView, and the toolbar hooks above skip their work while
     * toolbar is null.
     */
    private VToolbar toolbar;
    private LinearLayout container;
    private VFastScrollView scrollView;

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Stops here when the WebView is absent, so no scripts run and the scrollbar helper is not
        // attached.
        if (v5WebView == null) {
            return;
        }
        if (NightModeManager.getInstance().isNightMode()) {
            v5WebView.loadUrl("javascript:setDarkMode(1)");
        } else {
            v5WebView.loadUrl("javascript:setDarkMode(0)");
        }

        String[] colors = getAddButtonColors();
        // The colors are passed as quoted strings in background, circle order, and the radius as a
        // bare number.
        v5WebView.loadUrl("javascript:setAddBtnColor('" + colors[0] + "', '"
                + colors[1] + "')");
        v5WebView.loadUrl("javascript:setAddBtnFillet(" + getAddButtonRadius() + ")");
        new ScrollbarHelper(true).attachScrollView(scrollView);
    }

    @Override
    public Object getSystemService(String name) {
        // A non-null override from SystemServiceCompat wins; otherwise the normal service lookup
        // runs.
        Object obj = SystemServiceCompat.getOverriddenService(this, name);
        return obj != null ? obj : super.getSystemService(name);
    }

}
