/*
 * Runs the upgrade with no dialogs. Building an instance turns toasts off for the whole process.
 * The download starts directly once storage permission and battery allow, and low disk, network
 * failure and cancel each report a state through notifyState and end the upgrade. A ready file,
 * from a finished download or an existing one, is kept in static fields so that other callers can
 * use shouldInstallSilently and getDownloadedFile. The static flags are shared by every instance
 * in the process.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.UpGradeState;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.StoragePermissionChecker;

public class UpgradeModeSlientDownloadAndInstall extends UpgradeModeBase {
    /**
     * Becomes true when a download finishes or an existing file is found; until then
     * shouldInstallSilently returns false.
     */
    private static boolean installPending = false;
    /**
     * True from the start of a download until it finishes, fails, is canceled or runs out of disk.
     */
    private static boolean downloading = false;

    public UpgradeModeSlientDownloadAndInstall(Context context, AppUpdateInfo appinfo, int status) {
        // The static builder flag set next is global, so showToast stays silent for every later
        // caller, not only this mode.
        super(context, appinfo, status);
        //隐藏toast弹框
        UpgradeModleBuilder.sToastEnabled = false;
    }
    
    /**
     * Path of the ready APK: the download source, or the path of the existing file.
     */
    private static String downloadedFile;

    @Override
    public final void onDownloadTaskLowDisk(long totalBytes) {
    	LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "onDownloadTaskLowDisk");
    	notifyState(UpGradeState.CANCELED_WITH_LOW_DISK);
    	downloading = false;
    	endUpgrade();
    }

    @Override
    public final void onDownloadTaskNetWorkFailed(int resultCode){
    	LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "onDownloadTaskNetWorkFailed");
    	notifyState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
    	downloading = false;
    	endUpgrade();
    }

    @Override
    public final void onDownloadTaskCanceled() {
    	LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "onDownloadTaskCanceled");
    	notifyState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
    	downloading = false;
    	endUpgrade();
	}

    @Override
	public final void onDownloadTaskPrepare(){
    	LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "onDownloadTaskPrepare");
	}
    
    @Override
    public final void onDownloadTaskProgress(float progress){
    	
    }
    
    @Override
    protected final void showDialogAfterDownload(String source, String destination){
    	LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "showDialogAfterDownload");
    	onApkReady();
    	installPending = true;
    	downloading = false;
    	downloadedFile = source;
    }

    @Override
    public final void onDownloadTaskFailed(String response) {
        // The base failure handling runs first; then the downloading flag is cleared.
        super.onDownloadTaskFailed(response);
        downloading = false;
    }
    
    @Override
    protected final void showFileExistsDialog(String path){
    	LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "showDialogFileAlreadyExistsAfterCheck");
    	onApkReady();
    	installPending = true;
    	downloadedFile = path;
    }
    
    public static boolean isDownloading(){
    	return downloading;
    }
    
    public static String getDownloadedFile() {
    	return downloadedFile;
    }
    
    /**
     * True only when a file is ready and the battery allows it; while the battery is low, each
     * call reports CANCELED_WITH_LOW_POWER again.
     */
    public static boolean shouldInstallSilently(Context context) {
    	if (!installPending) {
    		return false;
    	}
    	if (hasEnoughBattery(context)) {
    		return true;
    	} else {
    		LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "low power now, cancel install");
    		notifyState(UpGradeState.CANCELED_WITH_LOW_POWER);
    		return false;
    	}
    }
    
    private static boolean hasEnoughBattery(Context context) {
    	// Registering a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
    	// subscribing to it.
    	Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    	int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    	// Below 30 the check passes only while charging or full: level 25 and charging passes,
    	// level 25 and discharging fails, and level 30 always passes. A missing level reads as 0.
    	if (level < 30) {
    		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    		return status == BatteryManager.BATTERY_STATUS_CHARGING ||
    				status == BatteryManager.BATTERY_STATUS_FULL;
    	}
    	return true;
    }
    
    @Override
    protected final void showDownloadDialog(boolean finishByClick){
    	LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "showDialogBeforeDownload");
    	
    	// Storage permission is checked before battery, so a device lacking both reports only the
    	// permission state.
    	if (!StoragePermissionChecker.hasStoragePermission(mContext)) {
    		LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "no storage permission, abort download");
    		notifyState(UpGradeState.CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED);
    	} else if (hasEnoughBattery(mContext)) {
    		LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "sufficient electricity, start download");
        	startDownload(mAppInfo);
        	downloading = true;
    	} else {
    		LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "low power now, cancel download");
    		notifyState(UpGradeState.CANCELED_WITH_LOW_POWER);
    	}
    }

    @Override
    protected final int getUpgradeMode() {
        return 8;
    }
}
