/*
 * Runs the forced-upgrade flow on top of UpgradeModeBase. Each state gets its own dialog: file
 * already present, before download, redownload and download in progress. Every dialog is built
 * with createDialogBuilder(false), and its buttons are bound to install, exit or cancel actions
 * that hold this mode. Low disk reopens the pre-download dialog. Both launching the installer and
 * a canceled download end through finishForceUpgrade, with true and false respectively.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.UpgradeDialogBuilder;
import com.vivo.upgradelibrary.utils.InstallHelper;

public class UpgradeModeForce extends UpgradeModeBase {
    public UpgradeModeForce(Context context, AppUpdateInfo appInfo, int status) {
        super(context, appInfo, status);
        LogPrinter.print("UpgradeModeForce", "UpgradeModeForce constructor");
    }

    @Override
    protected final void showFileExistsDialog(String path){
        LogPrinter.print("UpgradeModeForce", "showDialogFileAlreadyExistsAfterCheck", path);

        UpgradeDialogBuilder db = createDialogBuilder(false);
        db.setContent(8, getDialogText("本地新版本"));
        db.setContent(6, getDialogText("本地检测到新版本"));
        db.setContent(1, getDialogText("更新"));
        db.setContent(3, getDialogText("退出"));
        // The install action gets the path of the file that was found, so this dialog works on
        // that exact file.
        db.setButtonAction(1, new DialogButtonAction(
            new ForceInstallAction(this, path),
            3, 1
        ));

        db.setButtonAction(3, new DialogButtonAction(
            new ForceExitAction(this),
            3,
            5
        ));
        showForceDialog(db);
    }

    @Override
    protected final void showDownloadDialog(boolean isNetWorkFailed){
        LogPrinter.print("UpgradeModeForce", "showDialogBeforeDownload");

        UpgradeDialogBuilder db = createDialogBuilder(false);
        // The network-failure line is added only after a failed attempt; content 4 stays unset
        // otherwise.
        if(isNetWorkFailed){
            db.setContent(4, getDialogText("网络连接失败，请重试"));
        }
        db.setContent(1, formatButtonText(getDialogText("更新"))); // update
        db.setContent(3, getDialogText("退出")); // exit 
        addUpdateInfo(db);

        // Only the exit button gets an explicit action here; the update button's content is set
        // but no action is bound to it in this method.
        db.setButtonAction(3, new DialogButtonAction(
            new ForceExitBeforeDownloadAction(this),
            3,
            5
        ));
        showForceDialog(db);
    }

    @Override
    protected final void showRedownloadDialog(boolean finishByClick){
        UpgradeDialogBuilder db = createDialogBuilder(false);
        // The cast to String picks the String overload of setContent for this null value.
        db.setContent(14, (String) null);
        db.setContent(1, formatButtonText(getDialogText("重新下载")));
        db.setContent(3, getDialogText("取消"));
        addUpdateInfo(db);

        db.setButtonAction(3, new DialogButtonAction(
            new ForceCancelRedownloadAction(this),
            3,
            5
        ));
        // Unlike the other dialogs in this class, this one goes through showDialog with the
        // caller's flag instead of showForceDialog.
        showDialog(db, finishByClick);
    }

    @Override
    public final void onDownloadTaskLowDisk(long totalBytes) {
        super.onDownloadTaskLowDisk(totalBytes);
        // After the base class handles low disk, the pre-download dialog comes back without the
        // network-failure line.
        showDownloadDialog(false);
    }

    @Override
    public final void onDownloadTaskPrepare(){
        LogPrinter.print("UpgradeModeForce", "onDownloadTaskPrepare");

        UpgradeDialogBuilder db = createDialogBuilder(false);
        db.setContent(2, getDialogText("取消下载"));
        db.setContent(10, (String) null);
        db.setButtonAction(2, new DialogButtonAction(
            new ForceCancelDownloadAction(this),
            3, 4
        ));
        showForceDialog(db);
    }

    @Override
    public final void onDownloadTaskCanceled(){
        finishForceUpgrade(false);
    }

    @Override
    protected final boolean installApk(String destination){
        super.prepareInstall(destination);
        // The installer is launched before the forced upgrade is finished with true; the method
        // returns true whatever InstallHelper reports.
        InstallHelper.installApk(mContext, destination);
        finishForceUpgrade(true);
        return true;
    }

    @Override
    protected final int getUpgradeMode() {
        // The same value 3 is passed as the first number of every DialogButtonAction built in this
        // class.
        return 3;
    }
}
