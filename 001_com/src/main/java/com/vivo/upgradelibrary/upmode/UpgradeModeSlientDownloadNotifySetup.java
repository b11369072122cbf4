/*
 * Runs the silent upgrade mode, which downloads without progress feedback and, when a matching
 * file is already present, offers an install dialog. One static flag shared by every instance
 * marks whether a silent round is still open. doCheckBeforeDownload clears the flag and starts a
 * round only when the last one has finished. The cancel, failure and no-network callbacks, the end
 * of a download, a missing storage permission and both dialog buttons set the flag again, which
 * lets the next check go ahead.
 */
package com.vivo.upgradelibrary.upmode;

import android.content.Context;
import android.view.View;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.JsonPraserManager;
import com.vivo.upgradelibrary.utils.ExtendUtils;
import com.vivo.upgradelibrary.utils.PackageUtils;

public class UpgradeModeSlientDownloadNotifySetup extends UpgradeModeBase {
    /**
     * Mode code returned by getUpgradeModeCode and passed with each button to the click-proxy
     * wrappers.
     */
    public static final int mModeLevel = 2;
    /**
     * Starts true so the first round may begin; it stays false from the moment a round starts
     * until one of the terminal paths calls setOverState.
     */
    private static boolean sProgressOver = true;
    private static final String TAG = "UpgradeModeSlientDownloadNotifySetup";

    public UpgradeModeSlientDownloadNotifySetup(Context c, JsonPraserManager.AppUpdateInfo info, int code) {
        super(c, info, code);
        LogPrinter.print(TAG, "UpgradeModeSlientDownloadNotifySetup constructor");
    }

    public static boolean isFormerProgressOver() {
        return sProgressOver;
    }

    private static void resetOverState() {
        sProgressOver = false;
    }

    static void setOverState() {
        sProgressOver = true;
    }

    @Override
    protected void doCheckBeforeDownload() {
        // While a round is still open the flag is false, so a second check is only logged and
        // dropped, and two silent rounds never overlap.
        if (isFormerProgressOver()) {
            resetOverState();
            super.doCheckBeforeDownload();
        } else {
            LogPrinter.print(TAG, "doCheckBeforeDownload", "former slient progress is still going, return");
        }
    }

    @Override
    protected int getUpgradeModeCode() {
        return mModeLevel;
    }

    @Override
    public void handleNoneNetWork() {
        invokeDownloadCanceledCallback();
    }

    @Override
    protected boolean installApk(String filePath) {
        super.installApk(filePath);
        return PackageUtils.installNormal(mContext, filePath);
    }

    @Override
    protected boolean invokeDownloadCanceledCallback() {
        setOverState();
        return super.invokeDownloadCanceledCallback();
    }

    @Override
    public void onDownloadTaskCanceled() {
        invokeDownloadCanceledCallback();
    }

    @Override
    public void onDownloadTaskLowDisk(long needSize) {
        invokeDownloadCanceledCallback();
    }

    @Override
    public void onDownloadTaskNetWorkFailed(int code) {
        invokeDownloadCanceledCallback();
    }

    /**
     * Silent mode shows nothing while preparing or downloading, so these callbacks are left empty.
     */
    @Override
    public void onDownloadTaskPrepare() {
    }

    @Override
    public void onDownloadTaskProgressUpdate(float progress) {
    }

    @Override
    protected void showDialogAfterDownload(String filePath) {
        invokeDownloadCanceledCallback();
    }

    @Override
    protected void showDialogBeforeDownload(boolean showWithMobileNetowrk) {
        // Calls the base method, not this class's override, so asking whether the download was
        // canceled does not close the round before the download starts; true means canceled.
        boolean isCanceled = super.invokeDownloadCanceledCallback();
        if (!isCanceled) {
            if (!ExtendUtils.hasStoragePermission(mContext)) {
                LogPrinter.print(TAG, "silent download, no storage permission, abort download.");
                setOverState();
            } else {
                // The round stays open while downloading and is closed later through the failure
                // callbacks or showDialogAfterDownload.
                doDownload(true);
            }
            return;
        }
        setOverState();
        LogPrinter.print(TAG, "showDialogBeforeDownload", "slient download mode has been canceled");
    }

    @Override
    protected void
            showDialogFileAlreadyExistsAfterCheck(final String filePath) {
        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", filePath);
        // Same cancel check as before a download: the base method is used so the round is closed
        // only on the paths below.
        boolean isCanceled = super.invokeDownloadCanceledCallback();
        if (!isCanceled) {
            VivoUpgradeDialogInfo infos = getDefaultVivoUpgradeDialogInfo(true);
            infos.addViewInfo(VivoUpgradeDialogInfo.TEXTVIEW_TITLE, willBeReplaceBymDialogStringMap("本地新版本"));
            infos.addViewInfo(VivoUpgradeDialogInfo.TEXTVIEW_INSATLL_MESSAGE, willBeReplaceBymDialogStringMap("本地检测到新版本"));
            infos.addViewInfo(VivoUpgradeDialogInfo.TEXTVIEW_VERSION_DESCRIPTION, mAppUpdateInfo.description);

            infos.addViewInfo(VivoUpgradeDialogInfo.TEXTVIEW_BUTTON_LEFT_OK, willBeReplaceBymDialogStringMap("安装"));
            infos.addViewInfo(VivoUpgradeDialogInfo.TEXTVIEW_BUTTON_RIGHT_CANCEL, willBeReplaceBymDialogStringMap("下次再说"));

            infos.addViewListener(VivoUpgradeDialogInfo.TEXTVIEW_BUTTON_LEFT_OK, new BuriedPointOnClickListenerProxy(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both buttons close the round before acting, so a later check can
                            // start whatever installApk returns.
                            setOverState();
                            installApk(filePath);
                        }
                    }, getUpgradeModeCode(), VivoUpgradeDialogInfo.TEXTVIEW_BUTTON_LEFT_OK));
            infos.addViewListener(VivoUpgradeDialogInfo.TEXTVIEW_BUTTON_RIGHT_CANCEL,
                    new BuriedPointOnClickListenerProxy(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setOverState();
                            closeDialog();
                        }
                    }, getUpgradeModeCode(), VivoUpgradeDialogInfo.TEXTVIEW_BUTTON_RIGHT_CANCEL));
            showDialog(infos);
        } else {
            setOverState();
            LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", "slient download mode has been canceled");
        }
    }

}
