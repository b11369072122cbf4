/*
 * Drives the forced-upgrade flow: every cancel or exit choice handled here ends in exitApp(false),
 * and installing ends in exitApp(true). Each dialog hook starts from the base class's default
 * dialog info and fills numbered view slots with texts and click handlers. Each handler is wrapped
 * in BuriedPointOnClickListenerProxy, together with mode code 3 and the number of the slot it
 * belongs to. Low disk space is the one download event that re-shows a dialog instead of exiting.
 */
package com.vivo.upgradelibrary.upmode;

import android.content.Context;
import android.view.View;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.PackageUtils;

/**
 * 强制升级
 */
public class UpgradeModeForce extends UpgradeModeBase {

    public static final String TAG = "UpgradeModeForce";
    /**
     * Reported through getUpgradeModeCode and passed to every click proxy in this class.
     */
    public static final int mModeLevel = 3;

    public UpgradeModeForce(Context context, AppUpdateInfo appUpdateInfo, int requestType) {
        super(context, appUpdateInfo, requestType);
        LogPrinter.print(TAG, "UpgradeModeForce constructor");
    }

    @Override
    protected int getUpgradeModeCode() {
        return mModeLevel;
    }

    @Override
    protected boolean installApk(String filePath) {
        // Calls the base force-install, starts a normal install of the same file, then exits with
        // true. It returns true whatever those calls do.
        super.installApkForce(filePath);
        PackageUtils.installNormal(mContext, filePath);
        exitApp(true);
        return true;
    }

    @Override
    public void onDownloadTaskCanceled() {
        // A cancelled download ends the app with exitApp(false); no dialog is shown.
        exitApp(false);
    }

    @Override
    public void onDownloadTaskLowDisk(long leftSize) {
        super.onDownloadTaskLowDisk(leftSize);
        // After the base handling, the pre-download dialog is shown again without the
        // network-error line, returning the user to the "更新"/"退出" choice.
        showDialogBeforeDownload(false);
    }

    @Override
    public void onDownloadTaskPrepare() {
        LogPrinter.print(TAG, "onDownloadTaskPrepare");
        VivoUpgradeDialogInfo vivoUpgradeDialogInfo = getDefaultVivoUpgradeDialogInfo();
        vivoUpgradeDialogInfo.addViewInfo(5,
                mAppUpdateInfo.description);
        vivoUpgradeDialogInfo.addViewInfo(2,
                willBeReplaceBymDialogStringMap("取消下载"));
        // Slot 10 is registered with no text.
        vivoUpgradeDialogInfo.addViewInfo(10,
                null);
        // The "取消下载" button stops the download and then quits the app; there is no path back to
        // the current version.
        vivoUpgradeDialogInfo.addViewListener(2,
                new BuriedPointOnClickListenerProxy(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancleDownload();
                        exitApp(false);
                    }
                }, getUpgradeModeCode(), 2));
        showDialog(vivoUpgradeDialogInfo);
    }

    @Override
    protected void showDialogBeforeDownload(boolean showNetworkError) {
        LogPrinter.print(TAG, "showDialogBeforeDownload");
        VivoUpgradeDialogInfo vivoUpgradeDialogInfo = getDefaultVivoUpgradeDialogInfo();
        // The network-error text is added only on request; onDownloadTaskLowDisk passes false.
        if (showNetworkError) {
            vivoUpgradeDialogInfo.addViewInfo(4,
                    willBeReplaceBymDialogStringMap("网络连接失败，请重试"));
        }
        vivoUpgradeDialogInfo.addViewInfo(5,
                mAppUpdateInfo.description);
        vivoUpgradeDialogInfo.addViewInfo(1,
                willBeReplaceBymDialogStringMap("更新"));
        vivoUpgradeDialogInfo.addViewInfo(3,
                willBeReplaceBymDialogStringMap("退出"));
        // Only slot 3, which carries the "退出" text, gets a handler here; it quits the app.
        vivoUpgradeDialogInfo.addViewListener(3,
                new BuriedPointOnClickListenerProxy(UpgradeModeForce.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogPrinter.print(TAG, "showDialogBeforeDownload " +
                                "TEXTVIEW_BUTTON_RIGHT_CANCEL onClick");
                        exitApp(false);
                    }
                }, getUpgradeModeCode(), 3));

        showDialog(vivoUpgradeDialogInfo);
    }

    @Override
    protected void showDialogFileAlreadyExistsAfterCheck(final String filepath) {
        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", filepath);
        VivoUpgradeDialogInfo vivoUpgradeDialogInfo = getDefaultVivoUpgradeDialogInfo();
        vivoUpgradeDialogInfo.addViewInfo(8,
                willBeReplaceBymDialogStringMap("本地新版本"));
        vivoUpgradeDialogInfo.addViewInfo(6,
                willBeReplaceBymDialogStringMap("本地检测到新版本"));

        vivoUpgradeDialogInfo.addViewInfo(5,
                mAppUpdateInfo.description);
        vivoUpgradeDialogInfo.addViewInfo(1,
                willBeReplaceBymDialogStringMap("更新"));
        vivoUpgradeDialogInfo.addViewInfo(3,
                willBeReplaceBymDialogStringMap("退出"));
        // Slot 1 installs the local file found by the check, so no download takes place;
        // installApk then exits the app.
        vivoUpgradeDialogInfo.addViewListener(1,
                new BuriedPointOnClickListenerProxy(UpgradeModeForce.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installApk(filepath);
                    }
                }, getUpgradeModeCode(), 1));

        vivoUpgradeDialogInfo.addViewListener(3,
                new BuriedPointOnClickListenerProxy(UpgradeModeForce.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitApp(false);
                    }
                }, getUpgradeModeCode(), 3));

        showDialog(vivoUpgradeDialogInfo);
    }

    @Override
    protected void showDownloadTaskNetWorkFailedDialog(boolean isParentActivityVisible) {
        // Unlike the other dialogs here, this one starts from the overload of the default builder
        // called with false.
        VivoUpgradeDialogInfo vivoUpgradeDialogInfo = getDefaultVivoUpgradeDialogInfo(false);
        vivoUpgradeDialogInfo.addViewInfo(4,
                willBeReplaceBymDialogStringMap("网络连接失败，请重试"));
        vivoUpgradeDialogInfo.addViewInfo(5,
                mAppUpdateInfo.description);
        vivoUpgradeDialogInfo.addViewInfo(1,
                willBeReplaceBymDialogStringMap("重新下载"));
        vivoUpgradeDialogInfo.addViewInfo(3,
                willBeReplaceBymDialogStringMap("取消"));
        // Cancelling after a network failure quits the app rather than leaving it on the current
        // version.
        vivoUpgradeDialogInfo.addViewListener(3,
                new BuriedPointOnClickListenerProxy(UpgradeModeForce.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitApp(false);
                    }
                }, getUpgradeModeCode(), 3));
        // The caller's visibility flag is passed on to showDialog.
        showDialog(vivoUpgradeDialogInfo, isParentActivityVisible);
    }


}
