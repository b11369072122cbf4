/*
 * Bottom popup that advertises an app by package name; its download button dismisses the popup,
 * opens the app store for that package and sends a report event. When the content is built it
 * wires up the views and then fills the icon, name and description, either from AppInfoCache or
 * from a network request raced against a 500 ms timeout that falls back to cached backup data. A
 * static active flag, set while an instance is attached, lets a DismissEvent received over
 * EventBus close the popup; a configuration change also dismisses it.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.AppInfoRequest;
import com.quadedor.vv.online.model.AppInfoResult;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.detailpage.model.AppInfoCache;
import com.quadedor.vv.small.detail.detailpage.view.userarea.AppstoreInstallReportBean;

import utils.AppStoreLauncher;
import com.quadedor.news.base.utils.ResourceUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import imageloader.ImageLoadManager;

import org.greenrobot.eventbus.EventBus;

import logging.Logger;

import event.DismissEvent;

import listener.OnViewClickListener;

import api.ApiUrls;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用商店下载弹窗View
 */
@SuppressLint("ViewConstructor")
public class AppStoreGuidePopView extends BottomPopupView {
    private final static long DELAY_TIME_OUT = 500;
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    private static boolean sIsActive;
    ImageView mAppIcon;
    TextView mAppNameTv;
    TextView mAppDescribeTv;
    /**
     * Set by the 500 ms timer; once it is true, a later network response is ignored and not
     * cached.
     */
    private boolean mIsTimeOut = false;
    private String mQueryPackage;
    private String mContentId;
    private String mActivityId;
    private View mDownloadView;
    private ImageView mImgClose;
    // 防止重复填充数据
    private boolean mHasFilledData;
    private Context mContext;

    public AppStoreGuidePopView(@NonNull Context context, String queryPackage, String contentId, String activityId) {
        super(context);
        mQueryPackage = queryPackage;
        mContentId = contentId;
        mActivityId = activityId;
        mContext = context;
    }

    private void fillData(AppInfoResult data) {
        // Whichever source arrives first wins: the timeout, failure and success paths can each
        // call here, and later calls return at once. A null result leaves the flag unset, so a
        // later source can still fill the views.
        if (data == null || mHasFilledData) {
            return;
        }
        mHasFilledData = true;
        ImageLoadManager.getInstance().loadImage(getContext(), data.iconUrl, mAppIcon);
        mAppDescribeTv.setText(data.appRemark);
        mAppNameTv.setText(data.appName);
    }

    private void initData() {
        UrlConfig url = ApiUrls.APP_INFO;
        AppInfoResult cache = AppInfoCache.getInstance().getCache(mQueryPackage);
        // Requests only when a package is known and nothing is cached for it. With an empty
        // package and no cache, nothing is filled and the views are left as inflated.
        if (!TextUtils.isEmpty(mQueryPackage) && cache == null) {
            //超时后使用兜底数据
            postDelayed(() -> {
                mIsTimeOut = true;
                useBackupData();
            }, DELAY_TIME_OUT);

            EasyNet.startRequest(url, new AppInfoRequest(mQueryPackage), new INetCallback<AppInfoResult>() {
                @Override
                public void onFailure(NetException e) {
                    useBackupData();
                }

                @Override
                public void onSuccess(NetResponse<AppInfoResult> response) {
                    AppInfoResult data = response.getData();
                    if (data == null || mIsTimeOut) {
                        useBackupData();
                        return;
                    }
                    // Records the queried package on the result before it is cached.
                    data.pname = mQueryPackage;
                    // 使用缓存兜底后台数据空的情况
                    AppInfoResult backup = AppInfoCache.getInstance().getBackup(mQueryPackage);
                    // Each empty field is filled from the backup on its own, so a partial server
                    // reply still shows full text and an icon when a backup exists.
                    if (backup != null) {
                        if (TextUtils.isEmpty(data.appRemark) && !TextUtils.isEmpty(backup.appRemark)) {
                            data.appRemark = backup.appRemark;
                        }
                        if (TextUtils.isEmpty(data.appName) && !TextUtils.isEmpty(backup.appName)) {
                            data.appName = backup.appName;
                        }
                        if (TextUtils.isEmpty(data.iconUrl) && !TextUtils.isEmpty(backup.iconUrl)) {
                            data.iconUrl = backup.iconUrl;
                        }
                    }
                    AppInfoCache.getInstance().putCache(data);
                    AppStoreGuidePopView.this.fillData(data);
                }
            });
        } else if (cache != null) {
            fillData(cache);
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initView() {
        mAppIcon = findViewById(R.id.app_store_guide_app_icon);
        mAppNameTv = findViewById(R.id.tv_app_name);
        mAppDescribeTv = findViewById(R.id.tv_app_describe);
        mImgClose = findViewById(R.id.img_close);
        // Keyboard focus moves from the description to the close button, and accessibility
        // traversal visits the download button before the close button.
        mAppDescribeTv.setNextFocusForwardId(R.id.img_close);
        mDownloadView = findViewById(R.id.tv_download);
        mDownloadView.setAccessibilityTraversalBefore(R.id.img_close);
        findViewById(R.id.view_dissmiss_place).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        mDownloadView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // Falls back to the view's own context if none was kept at construction.
                if (mContext == null) {
                    mContext = AppStoreGuidePopView.this.getContext();
                }
                AppStoreLauncher.launchAppStore(mContext, null, mQueryPackage, null, null);
                ReportFacade.onTraceImmediateEvent("004|203|01|203",
                        new AppstoreInstallReportBean(mContentId, mActivityId));
            }
        });

        mImgClose.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    private void useBackupData() {
        fillData(AppInfoCache.getInstance().getBackup(mQueryPackage));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kxk_app_store_guide_pop;
    }

    @Override
    public int getMaxHeight() {
        // Uses the display height when resources are available, otherwise the screen height from
        // ResourceUtils.
        if (getResources() == null || getResources().getDisplayMetrics() == null) {
            return ResourceUtils.getScreenHeight();
        }
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Views must be found before initData runs, because a cache hit fills them synchronously.
        initView();
        initData();
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sIsActive = true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as a rotation, closes the popup instead of laying it out
        // again.
        dismiss();
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        sIsActive = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        // Ignored while the shared flag is false; a failure in dismiss is only logged.
        if (isActive()) {
            try {
                dismiss();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    @Override
    public void onStartShow() {
        super.onStartShow();
        // Reports the show with the same content and activity ids that the download click reports.
        ReportFacade.onTraceImmediateEvent("004|202|02|203",
                new AppstoreInstallReportBean(mContentId, mActivityId));
    }

    public static boolean isActive() {
        return sIsActive;
    }
}
