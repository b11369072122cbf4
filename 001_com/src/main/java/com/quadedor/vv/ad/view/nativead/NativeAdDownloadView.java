/*
 * Shows a download status line, an action button and a divider for an immersive ad, and drives the
 * download from that button. Download callbacks arrive through IDownloadListener; changeViewStatus
 * maps each status code to labels and visibility and remembers it in mDownloadState. A button
 * click tracks event 16, calls onButtonClick to pause, start or open based on that remembered
 * state, and then notifies the listener. setImmersiveAdListener must be called before clicks can
 * act, and setAdItem before the tracked and exported ad info carries the ad.
 */
package com.quadedor.vv.ad.view.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import c8.ImmersiveListener;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdsItem;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;

import d8.AdEventTracker;

import x7.AdInfoHelper;
import utils.ResourceUtils;

/**
 * 沉浸式广告下载控件
 */
public class NativeAdDownloadView extends FrameLayout implements IDownloadListener {

    private TextView mStatusView;
    private TextView mButtonView;
    private View mDiv;
    private AdsItem mAdsItem;

    /**
     * Last status from a callback. It starts at 0, which matches no case in onButtonClick, so
     * clicks do nothing until a status arrives.
     */
    private int mDownloadState = 0;
    private ImmersiveListener mImmersiveAdListener;

    public NativeAdDownloadView(Context context) {
        super(context);
        initView();
    }

    public NativeAdDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NativeAdDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NativeAdDownloadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void changeViewStatus(int downloadStatus) {
        // All three views are made visible first, so views hidden by an earlier status come back.
        // A status outside the listed cases leaves the previous labels in place.
        mDownloadState = downloadStatus;
        mStatusView.setVisibility(VISIBLE);
        mButtonView.setVisibility(VISIBLE);
        mDiv.setVisibility(VISIBLE);
        // 按下载状态切换状态文案与按钮
        switch (downloadStatus) {
            case 1:
                mStatusView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_start_status));
                mButtonView.setText(ResourceUtils.getString( R.string.kxk_ad_render_native_ad_pause));
                break;
            case 8:
            case 9:
                mStatusView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_pause_status));
                mButtonView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_start));
                break;
            case 2:
            case 10:
                mStatusView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_install_status));
                mButtonView.setVisibility(GONE);
                mDiv.setVisibility(GONE);
                break;
            case 3:
            case 4:
                mStatusView.setVisibility(GONE);
                mButtonView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_open));
                mDiv.setVisibility(GONE);
                break;
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.kxk_ad_render_native_ad_download_layout, this);
        mStatusView = findViewById(R.id.ad_status);
        mButtonView = findViewById(R.id.ad_button);
        mDiv = findViewById(R.id.bind_divide_line);
        mButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventTracker.getInstance().trackEvent(16, mAdsItem);
                onButtonClick(v);
                if (mImmersiveAdListener != null) {
                    mImmersiveAdListener.notifyAdClicked();
                }
            }
        });
    }

    private void onButtonClick(View view) {
        // Without a listener or an ad response, the click only gets tracked and notified.
        if (mImmersiveAdListener == null || mImmersiveAdListener.getAdResponse() == null) {
            return;
        }
        IImmersiveAdResponseV2 adResponse = mImmersiveAdListener.getAdResponse();
        int status = mDownloadState;
        switch (status) {
            case 1:
                adResponse.pauseAdDowload();
                break;
            case 3:
            case 4:
                adResponse.dealClick(view);
                break;
            case 8:
            case 9:
                adResponse.startAdDownload();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void upDateDownloadData(DownloadData downloadData) {
        // Example: a progress of 42 shows the start-status string followed by "42%".
        mStatusView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_start_status) + downloadData.getProgress() + "%");
    }

    @Override
    public void onPackageStatusChange(int taskId, int status, DownloadData downloadData) {
        if (1 == status) {
            // The start notification is sent before the views change and carries the package name
            // and ad info built from mAdsItem.
            AdRenderExportInstance.getInstance().notifyAdStartDownload(downloadData.getPackageName(), AdInfoHelper.buildAdInfo(mAdsItem));
        }
        changeViewStatus(status);
        if (1 == status) {
            // Progress is written after changeViewStatus, so it replaces the plain start-status
            // text that status 1 sets.
            upDateDownloadData(downloadData);
        }
    }

    @Override
    public void syncPackageStatus(int taskId, String packageName, int status) {
        // Only refreshes labels and state; unlike onPackageStatusChange, it sends no start
        // notification and shows no progress.
        changeViewStatus(status);
    }

    public void setImmersiveAdListener(ImmersiveListener listener) {
        mImmersiveAdListener = listener;
    }

    public void setAdItem(AdsItem adItem) {
        mAdsItem = adItem;
    }
}
