/*
 * Topic web page activity with a title view: tapping the title scrolls the page to the top. A
 * share icon is added when a load is pending, and clicking it shares and reports the share. A
 * full-screen error layout retries the load. After base creation it enables WebView free scrolling
 * and sets the background from night mode.
 */
package com.vivo.mirafen.topics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.operation_webview.R;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.v5.compat.property.IWebViewSdkProperties;
import com.vivo.webviewsdk.ui.widget.NetWorkErrorView;

import java.util.HashMap;
import java.util.Map;

public class OperationActivity extends BaseTopicActivity {
    /**
     * Holds the id returned when the share icon was added. It stays 0 until refreshNetworkState
     * adds the item, and the click listener acts only on a matching id.
     */
    private int shareMenuItemId;

    @Override
    public int getSaveBitmapMode() {
        return 1;
    }

    @Override
    public void initExtraViews() {
        if (getTitleView() != null) {
            getTitleView().setLeftButtonClickListener(backClickListener);
        }
    }

    @Override
    public void updateActivityTitle(String title) {
        if (getTitleView() != null) {
            getTitleView().showInCenter(true);
            getTitleView().setTitle(title);
            getTitleView().setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v5WebView.scrollTo(0, 0);
                }
            });
        }
    }

    @Override
    public void refreshNetworkState() {
        if (getTitleView() != null && pendingLoad) {
            shareMenuItemId = getTitleView().addMenuItem(R.drawable.share_title);
        }
    }

    @Override
    public void initShareButton() {
        if (getTitleView() != null) {
            getTitleView().setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // The bitmap is prepared before share runs, and the report carries type 2 and
                    // the share title.
                    if (shareMenuItemId == menuItem.getItemId()) {
                        prepareShareBitmap();
                        share();
                        Map<String, String> map = new HashMap<>();
                        map.put("type", String.valueOf(2));
                        map.put("title", getShareTitle());
                        VivoDataReporter.getInstance().reportEntrance(0, 0,
                                "020|002|01|035", map);
                    }
                    return false;
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These calls follow super.onCreate and use v5WebView; the scroll properties are skipped
        // when getWebViewApi returns null.
        super.onCreate(savedInstanceState);
        IWebViewSdkProperties properties = v5WebView.getWebViewApi();
        if (properties != null) {
            properties.setFreeScrollBarAutoSizing(true);
            properties.setFreeScrollEnable(true);
            properties.setScrollSliderType(1);
        }

        if (NightModeManager.getInstance().isNightMode()) {
            v5WebView.setBackgroundColor(getResources().getColor(R.color.black_color));
        } else {
            v5WebView.setBackgroundColor(getResources().getColor(R.color.white_color));
        }
    }

    @Override
    public NetWorkErrorView createNetWorkErrorView() {
        // The layout is inflated with a null root, so its layout parameters come from whatever
        // container later adds it.
        NetWorkErrorLayout netWorkErrorLayout = (NetWorkErrorLayout) LayoutInflater.from(this)
                .inflate(R.layout.network_error_layout_fullscreen, null);
        netWorkErrorLayout.setRefreshListener(new NetWorkErrorLayout.RefreshListener() {
            @Override
            public void refresh() {
                // Retry first hides the error container, then calls loadWebView.
                netWorkErrorContainer.hide();
                loadWebView();
            }
        });
        return netWorkErrorLayout;
    }
}
