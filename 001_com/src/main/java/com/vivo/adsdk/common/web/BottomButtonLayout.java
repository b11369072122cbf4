/*
 * Bottom call-to-action bar for an ad: it mirrors download state reported by a
 * ButtonDownloadHelper onto a TextProgressBar and sets a click action chosen from the ad style,
 * installed state and deep link. Callers set the ad model and progress bar, and optionally the H5
 * callback, request id and progress listener, then call init, which creates the helper and draws
 * the first state. Status callbacks store the status, relabel the button, and start or stop a
 * main-thread handler that polls progress every 200 ms while the status is "1". Clicks report the
 * label and, when an H5 callback is set, run their action through its dismiss hook.
 */
package com.vivo.adsdk.common.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IDownloadProgressListener;
import com.vivo.adsdk.common.adview.TextProgressBar;
import app.ad.config.AdConfigManager;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADDeepLink;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.util.AdActionUtils;
import com.vivo.adsdk.common.util.AdReportUtil;
import com.vivo.adsdk.common.util.AdClickUtil;
import com.vivo.adsdk.common.web.bridge.H5Bridge;
import com.vivo.adsdk.common.web.download.ButtonDownloadHelper;

public class BottomButtonLayout extends LinearLayout implements Handler.Callback, ButtonDownloadHelper.DownloadStatusListener {

    private Context appContext;
    private ADModel adModel;
    /**
     * Bound to the main looper with this class as callback, so polling messages are handled on the
     * UI thread where the progress bar is updated.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    private H5Bridge.H5Callback h5Callback;
    private IDownloadProgressListener downloadProgressListener;
    private ButtonDownloadHelper downloadHelper;
    /**
     * Last status string from onPkgDownloadStatus; "1" means downloading and is the only value
     * that keeps polling and progress updates going.
     */
    private String downloadStatus = "";
    private boolean silentInstallEnabled;
    /**
     * Stays -1 until the helper reports a silent-download state; the install click takes the
     * direct-install path only when this is 1.
     */
    private int silentDownState = -1;
    private String reqId;
    private TextProgressBar progressBar;
    public BottomButtonLayout(Context context) {
        super(context);
    }

    public String getReqId() {
        return reqId;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 is a progress poll; what 2 asks the helper to refresh the status instead.
        if(1 == msg.what) {
            if (null != downloadHelper) {
                downloadHelper.queryDownloadProgress();
                // keep polling while the download is running
                if ("1".equals(downloadStatus)) {
                    // Re-posts itself, so one poll chain runs every 200 ms until the status leaves
                    // "1" or onPkgDownloadStatus removes pending what-1 messages.
                    handler.sendEmptyMessageDelayed(1, 200);
                }
            }
        } else if(2 == msg.what){
            if (null != downloadHelper) {
                downloadHelper.refreshDownloadStatus();
            }
        }
        return false;
    }

    @Override
    public void onPkgDownloadProgress(String pkgName, int pkgProgress) {
        // Progress reported outside the downloading state is dropped, so it cannot overwrite a
        // final label such as the install prompt.
        if("1".equals(downloadStatus)) {
            // isDownload true keeps the percentage text that setProgress writes, e.g. 42 with max
            // 100 shows "42%".
            updateButton("", true, silentInstallEnabled, pkgProgress);
            if (null != downloadProgressListener) {
                downloadProgressListener.onDownloadStatusChanges(Integer.parseInt("1"), pkgProgress);
            }
        }
    }

    @Override
    public void onPkgDownloadStatus(String pkgName, String status) {
        // Stored first so handleMessage and onPkgDownloadProgress, which read it, see the new
        // status.
        this.downloadStatus = status;

        // Each known status picks a label and a fill of 0 or 100, where 100 gives the finished
        // drawable and white text; a status outside "0" to "10" leaves the button as it was but
        // still stops polling.
        if("0".equals(status)) {
            updateButton("立即安装", false, silentInstallEnabled, 0);
        }else if("1".equals(status)){
            updateButton("", true, silentInstallEnabled, 0);
        }else if("2".equals(status)){
            updateButton("正在安装", false, silentInstallEnabled, 100);
        }else if("3".equals(status)){
            updateButton("立即安装", false, silentInstallEnabled, 100);
        }else if("4".equals(status)){
            updateButton("立即打开", false, silentInstallEnabled, 100);
        }else if("5".equals(status)){
            updateButton("重新安装", false, silentInstallEnabled, 0);
        }else if("6".equals(status)){
            updateButton("重新下载", false, silentInstallEnabled, 0);
        }else if("7".equals(status)){
            updateButton("等待下载", false, silentInstallEnabled, 0);
        }else if("8".equals(status)){
            updateButton("继续安装", false, silentInstallEnabled, 0);
        }else if("9".equals(status)){
            updateButton("继续安装", false, silentInstallEnabled, 0);
        }else if("10".equals(status)){
            updateButton("安装中", false, silentInstallEnabled, 0);
        }

        // Entering "1" starts polling at once; any other status cancels queued polls, which ends
        // the chain in handleMessage.
        if("1".equals(status)) {
            handler.sendEmptyMessageDelayed(1,0);
        } else {
            handler.removeMessages(1);
        }
    }

    @Override
    public void onPkgSilentDownState(int state) {
        // Only stored here; it is read when the install button is clicked.
        silentDownState = state;
    }

    public void setADModel(ADModel adModel) {
        this.adModel = adModel;
    }

    public void setH5Callback(H5Bridge.H5Callback h5Callback) {
        this.h5Callback = h5Callback;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setTextProgressBar(TextProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setiDownloadProgressListener(IDownloadProgressListener listener) {
        downloadProgressListener = listener;
    }

    /**
     * setADModel and setTextProgressBar must be called first, because the helper takes the model
     * and the closing updateButton dereferences both; progress 100 with an empty label draws the
     * finished style and the default label for the ad's current state.
     */
    public void init() {
        downloadHelper = new ButtonDownloadHelper(getContext(), adModel, false);
        // Dismiss requests from the helper are forwarded to the H5 callback; with no callback set
        // the runnable is not run.
        downloadHelper.setActionDismiss(new IActionDismiss() {
            @Override
            public void doActionDismiss(Runnable runnable) {
                if(null != h5Callback) {
                    h5Callback.doActionDismiss(runnable);
                }
            }
        });
        downloadHelper.setDownloadStatusListener(this);
        // Used for installed checks and app launches inside the click handlers.
        appContext = getContext().getApplicationContext();
        silentInstallEnabled = AdConfigManager.getInstance().isSilentInstallEnabled();
        updateButton("", false, silentInstallEnabled, 100);
    }

    public void stopDownload() {
        if(null != downloadHelper) {
            downloadHelper.stopDownload();
        }
    }

    public BottomButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always sets the bar's progress first, which rewrites its text as a percentage; when
     * isDownload is true that percentage stays, otherwise a label and a new click listener replace
     * it, with an empty info falling back to the branch's default label.
     */
    private void updateButton(String info, boolean isDownload, boolean silentInstall, int progress) {
        progressBar.setProgress(progress);
        if(!isDownload) {
            int style = adModel.getAdStyle();
            final ADAppInfo appInfo = adModel.getAppInfo();
            final ADDeepLink deepLink = adModel.getDeepLink();
            boolean hasDeepLink = null != deepLink;
            // A null app info counts as not installed.
            boolean hasInstalled = null != appInfo && AdActionUtils.isAppInstalled(appContext, appInfo.getAppPackage());

            // Styles 2 and 5 get app actions (open, deep link, install); every other style offers
            // only a detail page, and only when the app is installed.
            if (style == 2 || style == 5) {
                if (hasInstalled) {
                    if (hasDeepLink) {
                        if (!TextUtils.isEmpty(info))
                            progressBar.setText(info);
                        else
                            progressBar.setText("查看详情");
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each click first reports the label currently on the bar, so the
                                // report carries whatever status text was last shown.
                                AdReportUtil.reportClick(reqId, adModel, "2", progressBar.getText());
                                if (null != h5Callback) {
                                    // With an H5 callback the action runs through its dismiss
                                    // hook, and without one it runs at once; every listener below
                                    // follows this pattern.
                                    h5Callback.doActionDismiss(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Opens the app by package when the deep link is not
                                            // handled.
                                            if (!AdClickUtil.handleDeepLink(appContext, adModel, (BackUrlInfo) null)) {
                                                AdActionUtils.openApp(appContext, appInfo.getAppPackage());
                                            }
                                        }
                                    });
                                } else {
                                    if (!AdClickUtil.handleDeepLink(appContext, adModel, (BackUrlInfo) null)) {
                                        AdActionUtils.openApp(appContext, appInfo.getAppPackage());
                                    }
                                }
                            }
                        });
                    } else {
                        if (!TextUtils.isEmpty(info))
                            progressBar.setText(info);
                        else
                            progressBar.setText("立即打开");
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdReportUtil.reportClick(reqId, adModel, "2", progressBar.getText());
                                if (null != h5Callback) {
                                    h5Callback.doActionDismiss(new Runnable() {
                                        @Override
                                        public void run() {
                                            AdActionUtils.openApp(appContext, appInfo.getAppPackage());
                                        }
                                    });
                                } else {
                                    AdActionUtils.openApp(appContext, appInfo.getAppPackage());
                                }
                            }
                        });
                    }
                } else {
                    if (!TextUtils.isEmpty(info))
                        progressBar.setText(info);
                    else
                        progressBar.setText("立即安装");
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdReportUtil.reportClick(reqId, adModel, "2", progressBar.getText());
                            // With silent install enabled and the silent-download state at 1, the
                            // downloaded APK is installed directly, skipping both the dismiss hook
                            // and the download call.
                            if (silentInstall && silentDownState == 1) {
                                downloadHelper.installDownloadedApk();
                                return;
                            }
                            if (null != h5Callback) {
                                h5Callback.doActionDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdActionUtils.downloadApp(appContext, adModel, true);
                                    }
                                });
                            } else {
                                AdActionUtils.downloadApp(appContext, adModel, true);
                            }
                        }
                    });
                }
            } else {
                if (hasInstalled) {
                    if (!TextUtils.isEmpty(info))
                        progressBar.setText(info);
                    else
                        progressBar.setText("查看详情");
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdReportUtil.reportClick(reqId, adModel, "2", progressBar.getText());
                            if (null != h5Callback) {
                                h5Callback.doActionDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!AdClickUtil.handleDeepLink(appContext, adModel, (BackUrlInfo) null)) {
                                            // When the deep link is not handled, opens the ad's
                                            // detail page with the request id.
                                            AdActionUtils.jumpToDetail(appContext, adModel, "", null, false, null, reqId);
                                        }
                                    }
                                });
                            } else {
                                if (!AdClickUtil.handleDeepLink(appContext, adModel, (BackUrlInfo) null)) {
                                    AdActionUtils.jumpToDetail(appContext, adModel, "", null, false, null, reqId);
                                }
                            }
                        }
                    });
                } else {
                    // Non-app styles whose app is missing hide the whole bar; no code in this
                    // class makes it visible again.
                    setVisibility(GONE);
                }
            }
        }
    }
}
