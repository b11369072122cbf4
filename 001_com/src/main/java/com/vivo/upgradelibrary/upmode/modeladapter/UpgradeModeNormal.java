/*
 * Runs the upgrade flow in which the user may put the update off. checkIgnoredDays reads stored
 * preferences to decide whether an automatic check should be skipped. The dialogs offer install or
 * update next to a later or ignore choice, and a running download can move to the background
 * through DownloadTaskManager and BackgroundDownloadHolder. When a download finishes, the APK goes
 * either to the normal installer or, for background downloads that meet every optimal-install
 * condition, to an OptimalInstaller. That installer runs at once or is handed to a registered
 * interface, depending on whether the app's process is in the foreground. mWorkingBack is set only
 * by startDownloadWorkingBack.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.Time;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.DownloadTask;
import com.vivo.upgradelibrary.upmode.DownloadTaskManager;
import com.vivo.upgradelibrary.upmode.OptimalInstaller;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.UpgradeDialogBuilder;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.utils.InstallHelper;

import java.util.ArrayList;
import java.util.List;

public class UpgradeModeNormal extends UpgradeModeBase {
    /**
     * Stored ignore-days setting; a saved value of 0 or more replaces the builder default in
     * mIgnoreDays.
     */
    private final String KEY_IGNORE_DAYS = "vivo_upgrade_pref_normal_mode_ignore_days";
    /**
     * Number of days chosen to ignore updates; 0 or less selects the once-per-calendar-day rule
     * instead.
     */
    private final String KEY_IGNORE_BY_DAYS = "vivo_upgrade_pref_normal_mode_ignore_by_days";
    /**
     * Time of the last check, used for the same-day comparison.
     */
    private final String KEY_LASTEST_USED_TIME = "vivo_upgrade_pref_normal_mode_lastest_used_time";
    /**
     * Start of the current ignore period; 0 or less means no period has started yet.
     */
    private final String KEY_IGNORE_START_TIME = "vivo_upgrade_pref_normal_mode_ignore_start_time";

    public static boolean sInstallPending = false;
    public static String sDownloadedFile = null;
    /**
     * Starts at the builder default, may be replaced in checkIgnoredDays, and is shown in the
     * download dialog.
     */
    private int mIgnoreDays = UpgradeModleBuilder.sIgnoreDays;
    private DownloadTaskManager mDownloadTaskManager = null;
    /**
     * Decides whether progress values are pushed to DownloadTaskManager and whether optimal
     * install is considered after a download.
     */
    private boolean mWorkingBack = false;

    public UpgradeModeNormal(Context context, AppUpdateInfo appInfo, int status) {
        super(context, appInfo, status);
        LogPrinter.print("UpgradeModeNormal", "UpgradeModeNormal constructor");
    }

    /**
     * Returns true when this automatic check should be skipped; checks started by the user or
     * ensured updates never skip. With no ignore period set, it skips when the previous check fell
     * on the same calendar day. With an ignore period of N days, the first call records the start
     * and skips, and later calls skip until more than N days have passed. At that point the ignore
     * state is reset and the check goes ahead.
     */
    @Override
    protected final boolean checkIgnoredDays() {
        boolean canIgnorCheckUpdate = false;
        if (isCheckedByUser() || isEnsureUpdate()){
            LogPrinter.print("UpgradeModeNormal", " checkIgnoredDays", "isCheckedByUser>>", isCheckedByUser(), "isEnsureUpdate>>", isEnsureUpdate());
            return false;
        }else{
            int savedIgnoreDays = mPreferenceHelper.getInt(KEY_IGNORE_DAYS);
            // A negative saved value means nothing is stored, so the builder default stays.
            if(savedIgnoreDays >= 0){
                mIgnoreDays = savedIgnoreDays;
            }
            int ignoredDays = mPreferenceHelper.getInt(KEY_IGNORE_BY_DAYS);
            if(ignoredDays <= 0){
                long lastUsedTime = mPreferenceHelper.getLong(KEY_LASTEST_USED_TIME);
                // The current time is written before the comparison, so the next call compares
                // against this one; a first-ever call, with no stored time, never skips.
                mPreferenceHelper.putLong(KEY_LASTEST_USED_TIME, System.currentTimeMillis());
                if (lastUsedTime > 0) {
                    Time prevTime = new Time();
                    prevTime.set(lastUsedTime);
                    int prevYear = prevTime.year;
                    int prevMonth = prevTime.month;
                    int prevMonthDay = prevTime.monthDay;

                    Time currTime = new Time();
                    currTime.set(System.currentTimeMillis());
                    int currYear = currTime.year;
                    int currMonth = currTime.month;
                    int currMonthDay = currTime.monthDay;

                    // Year, month and day are compared separately in local time, so 23:59 and
                    // 00:01 of the next day count as different days.
                    canIgnorCheckUpdate = (prevYear == currYear) && (prevMonth == currMonth) && (prevMonthDay == currMonthDay);
                }
                LogPrinter.print("UpgradeModeNormal", "sameDay:" + canIgnorCheckUpdate);
            }else{
                LogPrinter.print("UpgradeModeNormal", "isgnore days:" + ignoredDays);
                long startTime = mPreferenceHelper.getLong(KEY_IGNORE_START_TIME);
                // No start time yet: this call opens the ignore period and skips.
                if(startTime <= 0){
                    mPreferenceHelper.putLong(KEY_IGNORE_START_TIME, System.currentTimeMillis());
                    canIgnorCheckUpdate = true;
                }else{
                    long currTime = System.currentTimeMillis();
                    // Example: 7 days gives 7*24*3600*1000 = 604800000 ms. The long casts keep the
                    // product from overflowing int, which would happen at 25 days or more.
                    if((currTime - startTime) > ((long)ignoredDays)*24l*3600l*1000l){
                        LogPrinter.print("UpgradeModeNormal", "currentTime:", currTime, "startTime:", startTime);
                        resetIgnoreState();
                        // After the period ends, the last-used time is refreshed so the same-day
                        // rule has a current reference.
                        mPreferenceHelper.putLong(KEY_LASTEST_USED_TIME, System.currentTimeMillis());
                        canIgnorCheckUpdate = false;
                    }else{
                        canIgnorCheckUpdate = true;
                    }
                }
            }
        }
        return canIgnorCheckUpdate;
    }

    @Override
    protected final void showFileExistsDialog(String path){
        LogPrinter.print("UpgradeModeNormal", "showDialogFileAlreadyExistsAfterCheck", path, "exits and is right");

        UpgradeDialogBuilder db = createDialogBuilder(true);
        db.setContent(8, getDialogText("本地新版本"));
        db.setContent(6, getDialogText("本地检测到新版本"));
        db.setContent(1, getDialogText("安装"));
        db.setContent(3, getDialogText("下次再说"));
        // Only button 1 gets an explicit action here, bound to the path that was found.
        db.setButtonAction(1, new DialogButtonAction(
            new NormalInstallAction(this, path),
            1, 1));
        showDialog(db, true);
    }

    @Override
    protected final void showDownloadDialog(boolean finishByClick){
        LogPrinter.print("UpgradeModeNormal", "showDialogBeforeDownload start");

        UpgradeDialogBuilder db = createDialogBuilder(true);
        // The ignore-days count appears only for automatic checks, the same cases in which
        // checkIgnoredDays can skip.
        if(!(isCheckedByUser() || isEnsureUpdate())){
            LogPrinter.print("UpgradeModeNormal", " showDialogBeforeDownload", "isCheckedByUser false");
            db.setContent(7, Integer.toString(mIgnoreDays));
        }
        db.setContent(1, formatButtonText(getDialogText("立即更新"))); // update now
        db.setContent(3, getDialogText("忽略本次")); // ignore this time
        addUpdateInfo(db);
        showDialog(db, true);
    }

    @Override
    public final void onDownloadTaskPrepare(){
        LogPrinter.print("UpgradeModeNormal", "onDownloadTaskPrepare");
        prepareDialog(0, true);
    }

    /**
     * Builds the progress dialog starting at the given percentage. display goes straight to
     * showDialog: onDownloadTaskPrepare passes true, and startDownloadWorkingBack passes false.
     * With background download supported, buttons 1 and 3 offer background and cancel; otherwise a
     * single stop button 2 is shown.
     */
    private void prepareDialog(int progress, boolean display){
        LogPrinter.print("UpgradeModeNormal", "prepareDialog");

        UpgradeDialogBuilder db = createDialogBuilder(false);
        db.setContent(10, Integer
            .toString(progress));
        if (supportsBackgroundDownload()) {
            db.setContent(1, getDialogText("后台下载"));
            db.setButtonAction(1, new DialogButtonAction(
                new NormalBackDownloadAction(this),
                1, 2));

            db.setContent(3, getDialogText("取消下载"));
            db.setButtonAction(3, new DialogButtonAction(
                new NormalCancelDownloadAction(this),
                1, 5));
        } else {
            db.setContent(2, getDialogText("取消下载"));
            db.setButtonAction(2, new DialogButtonAction(
                new NormalStopDownloadAction(this),
                1, 4));
        }
        showDialog(db, display);
    }

    @Override
    public final void onDownloadTaskLowDisk(long totalBytes) {
        super.onDownloadTaskLowDisk(totalBytes);
        showDownloadDialog(true);
    }

    @Override
    public final void onDownloadTaskNetWorkFailed(int resultCode){
        LogPrinter.print("UpgradeModeNormal", "onDownloadTaskNetWorkFailed", "download net failed");
        Activity activeActivity = com.vivo.upgradelibrary.utils.ActivityStack.getTopActivity();
        LogPrinter.print("UpgradeModeNormal", "onDownloadTaskNetWorkFailed", "onDownloadTaskNetWorkFailed activity:", activeActivity);
        // The redownload dialog gets true when an activity is on top or an upgrade dialog is
        // already showing, and false otherwise.
        if(activeActivity != null || VivoUpgradeBaseActivity.isDialogShowing()){
            showRedownloadDialog(true);
        }else{
            showRedownloadDialog(false);
        }
    }

    @Override
    public final void onDownloadTaskCanceled(){
        LogPrinter.print("UpgradeModeNormal", "onDownloadTaskCanceled", "download canceled");
        handleDownloadCanceled();
    }

    @Override
    protected final void applyPatch(String filePath) {
        // Runs a PATCH_CHECK task with the expected md5, the patch size as text (null when there
        // are no patch properties) and the installed APK's sourceDir; the result goes to
        // NormalPatchCallback.
        DownloadTask downloadTask = new DownloadTask(DownloadTask.TaskType.PATCH_CHECK);
        downloadTask.setListener(new NormalPatchCallback(this));
        downloadTask.start(filePath, mAppInfo.md5,
                mAppInfo.patchProperties == null ? null : Long.toString( mAppInfo.patchProperties.patchSize),
                mPackageInfo.applicationInfo.sourceDir);
    }

    @Override
    protected final void showDialogAfterDownload(final String source, final String destination) {
        // Once the upgrade is stopped, a finished download is ignored.
        if (mUpgradeStop) {
            LogPrinter.print("UpgradeModeNormal", "after download, mUpgradeStop canceled");
            return;
        }
        // Calls the base installApk directly rather than this class's override, whose
        // InstallHelper call would otherwise run in addition to the install chosen below.
        super.installApk(source);
        updateBackDownload(3000);
        // Optimal install needs all four conditions, and the first one that fails is logged:
        // background download, isInstallOptimal, install permission and a registered interface.
        boolean backgroundInstall = false;
        if (!mWorkingBack) {
            LogPrinter.print("UpgradeModeNormal", "check need install optimal, it's foreground download");
            backgroundInstall = false;
        } else if (!mAppInfo.isInstallOptimal) {
            LogPrinter.print("UpgradeModeNormal", "check need install optimal, not set install optimal");
            backgroundInstall = false;
        } else if (!hasInstallSilentPermission()) {
            LogPrinter.print("UpgradeModeNormal", "check need install optimal, not have install silent permission");
            backgroundInstall = false;
        } else if (UpgrageModleHelper.getInstance().getInstallOptimal() == null) {
            LogPrinter.print("UpgradeModeNormal", "check need install optimal, install optimal interface is null");
            backgroundInstall = false;
        } else {
            LogPrinter.print("UpgradeModeNormal", "try install optimal after back download");
            backgroundInstall = true;
        }

        if (backgroundInstall) {
            final OptimalInstaller apkInstaller = new OptimalInstaller(mContext, source, destination);
            final ActivityManager activityManager = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // A null process list is treated as empty, which leaves isAppBack false.
            if (appProcesses == null) {
                appProcesses = new ArrayList<>();
            }
            boolean isAppBack = false;
            // Looks for this app's own process; if it is not listed, the registered interface
            // receives the installer.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(mContext.getPackageName())) {
                    // Any importance other than IMPORTANCE_FOREGROUND counts as background here,
                    // for example visible or service.
                    isAppBack = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    break;
                }
            }
            if (isAppBack) {
                LogPrinter.print("UpgradeModeNormal", "this app was background, do install silent now");
                apkInstaller.install(true);
            } else {
                LogPrinter.print("UpgradeModeNormal", "this app was foreground, prepare show install tips dialog");
                UpgrageModleHelper.getInstance().getInstallOptimal().onApkDownloadEnd(apkInstaller);
            }
        } else {
            InstallHelper.installApk(mContext, source);
        }
    }

    /**
     * True if INSTALL_PACKAGES or INSTALL_SELF_UPDATES is granted to this package; any exception
     * from the package manager gives false.
     */
    private boolean hasInstallSilentPermission() {
        try {
            PackageManager pm = mContext.getPackageManager();
            return pm.checkPermission(android.Manifest.permission.INSTALL_PACKAGES, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED ||
                   pm.checkPermission("android.permission.INSTALL_SELF_UPDATES", mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected final boolean installApk(String destination){
        LogPrinter.print("UpgradeModeNormal", "installApk:", destination);
        super.installApk(destination);
        updateBackDownload(3000);
        // Returns InstallHelper's result, unlike the forced mode, which always returns true.
        return InstallHelper.installApk(mContext, destination);
    }

    @Override
    public final void startDownloadWorkingBack() {
        LogPrinter.print("UpgradeModeNormal", "startDownloadWorkingBack");
        if(isDownloadTaskRunning()){
            LogPrinter.print("UpgradeModeNormal", "startDownloadWorkingBack", "downloadTaskIsRunning true");
             mWorkingBack = true;
             getDownloadTaskManager().update((int)(mProgress * 100.0F));
             BackgroundDownloadHolder.attach(getDownloadTaskManager());
       }
       // mProgress is scaled by 100 and truncated, so 0.427 gives 42.
       int progress = (int) (mProgress * 100.0F);
        prepareDialog(progress, false);
    }

    private void updateBackDownload(final int progress){
        // Does nothing unless the download has been moved to the background.
        if (mWorkingBack)  {
            getDownloadTaskManager().update(progress);
        }
    }

    private DownloadTaskManager getDownloadTaskManager(){
        // The manager instance is fetched once and cached on first use.
        if(mDownloadTaskManager == null){
            mDownloadTaskManager = DownloadTaskManager.getInstance(mContext);
        }
        return mDownloadTaskManager;
    }

    @Override
    protected final int getUpgradeMode() {
        // The same value 1 is passed as the first number of every DialogButtonAction built in this
        // class.
        return 1;
    }
}
