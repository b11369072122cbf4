/*
 * Shows a blank-state panel for a lost network connection, with a retry button and a button that
 * opens the system wireless settings. showNoNetworkLayout makes the view visible and configures it
 * through the VBlankView builder. The builder gets an icon picked by OS version, labels, both
 * click listeners, a top margin and the host color, and then the panel is shown. A retry hides the
 * panel and hands control to the registered RefreshListener, which then decides when the panel is
 * visible again.
 */
package com.quadedor.news.base.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.news.base.utils.HostColorUtils;
import com.quadedor.news.base.utils.OsVersionUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.bundle.R;
import com.torviria.widget.blank.VBlankView;

import app.log4.LogUtil2;

public class KNBlankView extends VBlankView {
    private static final String TAG = "KNBlankView";
    private final View.OnClickListener mRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setVisibility(View.GONE);
            // With no listener, the panel reappears after 200 ms, so a tap still gives visible
            // feedback.
            if (mRefreshListener != null) {
                mRefreshListener.refresh();
            } else {
                // 延迟显示
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
    };
    private RefreshListener mRefreshListener;
    private final View.OnClickListener mGoSetting = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
            // The new-task flag lets the settings screen start from a Context that may not be an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                LogUtil2.error(TAG, "occur exception to start settings");
            }
        }
    };

    public KNBlankView(Context context) {
        super(context);
    }

    public KNBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KNBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置刷新监听器
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * 无网络布局配置
     */
    public void showNoNetworkLayout(int topMargin) {
        //先设置可见性，再修改blankview控件属性
        setVisibility(VISIBLE);
        new VBlankView.i_2(this)
                .r(OsVersionUtils.isOs16OrAbove() ?
                        R.drawable.kxk_os_blank_view_default_icon_os6 : R.drawable.kn_news_os_no_net_logo)
                .w(ResourceUtils.getStringSafe(R.string.kn_base_network))
                .o(ResourceUtils.getStringSafe(R.string.kn_base_news_try_again_os5),
                        ResourceUtils.getStringSafe(R.string.kn_base_network_abnormal_check_setting),
                        mRefreshClickListener, mGoSetting)
                .u(topMargin).p(HostColorUtils.getHostColor())
                .a();
        show();
        updateBlackView(false);
    }

    public void updateBlackView(boolean isHostColorChange) {
        // The work runs only while the panel is visible and is posted 10 ms later. With
        // isHostColorChange false, as in showNoNetworkLayout, the posted task changes nothing.
        if (getVisibility() == VISIBLE) {
            postDelayed(() -> {
                if (isHostColorChange) {
                    darkModeChange();
                }
            }, 10);
        }
    }

    public interface RefreshListener {
        void refresh();
    }
}
