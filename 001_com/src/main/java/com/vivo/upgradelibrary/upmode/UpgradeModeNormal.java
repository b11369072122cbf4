/*
 * Runs the normal upgrade mode: it decides whether the pre-download prompt is held back, builds
 * the dialogs shown before, during and after a download, and mirrors download progress into a
 * background notification when the user sends the download to the background. Suppression state
 * lives in shared preferences under four keys: a configured ignore-day count, an ignore window
 * length with its start time, and the last time the mode ran. checkIgnoredDays reads and updates
 * those keys. After a download, doCheckAfterDownload verifies the file by MD5 and then shows
 * either the install dialog or an error toast. mWorkingBack gates every notification update;
 * startDownloadWorkingBack sets it and cancelDownloadWorkingBack clears it.
 */
package com.vivo.upgradelibrary.upmode;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ActivityUtils;
import com.vivo.upgradelibrary.utils.PackageUtils;

/**
 * 普通模式，各种升级功能控制实现
 * 
 * 
 */
public class UpgradeModeNormal extends UpgradeModeBase {

    public static final String TAG = "UpgradeModeNormal";

    /**
     * 模式级别
     */
    public static final int mModeLevel = 1;// 1,2,3

    /**
     * Preference keys are fixed in the constructor, so every normal-mode instance reads and writes
     * the same stored state.
     */
    private final String mKeyIgnoredDays; // 忽略的天数
    private final String mKeyIgnoredByDays;// 按照天数计算
    private final String mKeyLatestUsedTime; // 最后一次使用时间
    private final String mKeyIgnoredStartTime; // 忽略开始时间

    // 默认7天
    private int mIgnoreDays = 7;

    /**
     * Fetched lazily by getWorkingBackInstance and then reused.
     */
    private UpgradeWorkingBack mUpgradeWorkingBackInstance = null; //后台通知实例
    /**
     * True only after the running download was sent to the background; while it is false,
     * updateNotificationState does nothing.
     */
    private boolean mWorkingBack = false;

    /**
     * 普通模式构造函数
     * 
     * @param context
     *            上下文
     * @param appInfo
     *            App升级信息
     * @param callingType
     *            调用类型
     */
    public UpgradeModeNormal(Context context, AppUpdateInfo appInfo, int callingType) {
        super(context, appInfo, callingType);
        mKeyIgnoredDays = "vivo_upgrade_pref_normal_mode_ignore_days";
        mKeyIgnoredByDays = "vivo_upgrade_pref_normal_mode_ignore_by_days";
        mKeyLatestUsedTime = "vivo_upgrade_pref_normal_mode_lastest_used_time";
        mKeyIgnoredStartTime = "vivo_upgrade_pref_normal_mode_ignore_start_time";
        LogPrinter.print(TAG, "UpgradeModeNormal constructor");
    }

    /**
     * 记录本次使用时间
     * 
     * @return 上次记录的使用时间是否是今天
     */
    private boolean checkAndRecordUsedTime() {
        // The -1 default marks a time that was never recorded. The current time is written before
        // the comparison, so every call moves the stored time forward, and a second call on the
        // same day returns true.
        long latestUsedTime = mModifySharedPreferencesImpl_Upgrade.getLong(
                mKeyLatestUsedTime, -1);
        mModifySharedPreferencesImpl_Upgrade.putLong(mKeyLatestUsedTime,
                System.currentTimeMillis());
        // 比较上一次和当前系统时间
        return latestUsedTime > 0 ? isToday(latestUsedTime) : false;
    }

    /**
     * 获取UpgradeWorkingBack实例
     */
    private UpgradeWorkingBack getWorkingBackInstance() {
        if (mUpgradeWorkingBackInstance == null) {
            mUpgradeWorkingBackInstance = UpgradeWorkingBack.getInstance(mContext);
        }
        return mUpgradeWorkingBackInstance;
    }

    /**
     * Callers pass percentages here as well as the status values 2200 (MD5 right), 2100 (MD5
     * wrong) and 3000 (install).
     */
    final void updateNotificationState(final int progress) {
        if (mWorkingBack) {
            getWorkingBackInstance(). // 后台通知栏更新下载进度
                    OnDownloadTaskWorkingBack(progress);
        }
    }

    public void cancelDownloadWorkingBack() {
        // Acts only while the task runs, and passes null where startDownloadWorkingBack supplies
        // the notification instance.
        if (downloadTaskIsRunning()) {
            mWorkingBack = false; // 取消后台通知
            mDownloadTask.setWorkBackground(mWorkingBack, null); // 取消后台任务运行
        }
    }

    /**
     * checkIgnoredDays. 检查忽略的天数，判断是否更新
     * 
     * 如果未定义 ,默认弹出 如果记录时间超过设置的时间，没有超过记录的时间就不弹出
     */
    @Override
    protected boolean checkIgnoredDays() {
        // A user-started check or an enforced update never suppresses the prompt, and in that case
        // no preference is read or written.
        if (isCheckedByUser() || isEnsureUpdate()) {
            LogPrinter.print(TAG, " checkIgnoredDays",
                    "isCheckedByUser>>", isCheckedByUser(), "isEnsureUpdate>>",
                    isEnsureUpdate());
            return false;
        }

        // mKeyIgnoredDays only feeds the day count shown in the dialog; the suppression decision
        // below reads mKeyIgnoredByDays.
        int ingoredByDays = mModifySharedPreferencesImpl_Upgrade.getInt(mKeyIgnoredDays, -1);
        setIgnoreDays(ingoredByDays); // 设置忽略天数

        boolean sameDay = false;

        ingoredByDays = mModifySharedPreferencesImpl_Upgrade.getInt(mKeyIgnoredByDays, -1);
        if (ingoredByDays > 0) { // 按天数忽略
            LogPrinter.print(TAG,"isgnore days:" + ingoredByDays);
            long startTime = mModifySharedPreferencesImpl_Upgrade.getLong(mKeyIgnoredStartTime, -1);
            // A positive start time means a window is already running; a missing one (-1) starts
            // the window now and still suppresses this prompt.
            if (startTime > 0) { // 之前忽略过
                long currentTime = System.currentTimeMillis();
                // The product is computed as long (24L), so large day counts do not overflow int;
                // with 3 days the window is 259,200,000 ms, so a start 4 days ago resets the state
                // and lets the prompt show.
                if (currentTime - startTime > ingoredByDays * 24L * 3600 * 1000) {
                    // 超过忽略的天数，弹框并重置状态
                    LogPrinter.print(TAG, "currentTime:", currentTime, "startTime:", startTime);
                    // After resetIgnoredTime, the current time is stored as the last use, so the
                    // same-day check that runs once no window is set starts from today.
                    resetIgnoredTime();
                    sameDay = false;
                    // 把状态保存到SharedPreferences
                    mModifySharedPreferencesImpl_Upgrade.putLong(mKeyLatestUsedTime,
                            System.currentTimeMillis());
                } else {
                    // 忽略期内，不弹框
                    sameDay = true;
                }
            } else {
                // 第一次忽略开始计时
                mModifySharedPreferencesImpl_Upgrade.putLong(mKeyIgnoredStartTime,
                        System.currentTimeMillis());
                sameDay = true;
            }
        } else { // 按当天使用记录判断
            // Without an ignore window, the prompt is held back only if the mode already ran
            // earlier today.
            sameDay = checkAndRecordUsedTime();
            LogPrinter.print(TAG, "sameDay:" + sameDay);
        }
        return sameDay;
    }

    @Override
    protected void doCheckAfterDownload(final String filePath) {
        // The listener runs when the MD5 task finishes; a null or empty result is treated as a
        // failed check.
        Md5Task task = new Md5Task(Md5Task.Mode.CHECK_MD5);
        task.setOnMd5TaskListener(new Md5Task.OnMd5TaskListener() {
            @Override
            public void onMd5TaskCalculateOver(String md5) {
                boolean isMd5Right = !TextUtils.isEmpty(md5);
                if (isMd5Right) { // MD5检查成功
                    updateNotificationState(2200); //修改进度为下载成功
                    showDialogAfterDownload(md5);
                    LogPrinter.print(TAG, "doCheckAfterDownload",
                            "onMd5TaskCheckOver", "download file md5 right");
                } else {
                    LogPrinter.print(TAG, "doCheckAfterDownload",
                            "onMd5TaskCheckOver", "download file md5 wrong");
                    updateNotificationState(2100); //修改进度为MD5错误
                    closeDialog();
                    // MD5错误，显示提示信息
                    VivoUpgradeActivityDialog.showToast(mContext,
                            "vivo_upgrade_download_file_check_error");
                }
            }
        });
        // Passes the downloaded file, the expected MD5, the patch hash as a string or null when
        // there is no patch, and the installed APK's source path.
        task.executeParallel(
                filePath,
                mAppUpdateInfo.md5,
                mAppUpdateInfo.patchProperties != null ? Long.toString(mAppUpdateInfo.patchProperties.patchMd5Hash) : null,
                mCurrentPackageInfo.applicationInfo.sourceDir);
    }

    @Override
    protected int getUpgradeModeCode() {
        return 1;
    }

    @Override
    protected boolean installApk(String filepath) {
    	   LogPrinter.print(TAG, "installApk:",filepath);
    	   // The base install step runs first, then the notification is marked, and the result of
    	   // the package install is returned.
    	   super.installApk(filepath);
    	   updateNotificationState(3000); // 更新状态
    	   return PackageUtils.installNormal(mContext, filepath);
    }

    /**
     * isToday. 判断时间是否是今天
     * 
     * @param when
     * @return
     */
    public boolean isToday(long when) {
        // Compares year, month and day in the device's default time zone, so 23:59 yesterday is
        // not today even if only a minute has passed.
        Time time = new Time();

        time.set(when);
        int thenYear = time.year;
        int thenMonth = time.month;
        int thenMonthDay = time.monthDay;

        // 获取现在的时间
        time.set(System.currentTimeMillis());
        return (thenYear == time.year) && (thenMonth == time.month)
                && (thenMonthDay == time.monthDay);
    }

    @Override
    public void onDownloadTaskCanceled() {
        LogPrinter.print(TAG, "onDownloadTaskCanceled", "download canceled");
        closeDialog();
    }

    @Override
    public void onDownloadTaskLowDisk(long needLength) {
        // After the base handling, the pre-download dialog is shown again with force set.
        super.onDownloadTaskLowDisk(needLength);
        // 空间不足在下载后的dialog提示
        showDialogBeforeDownload(true);
    }

    @Override
    public void onDownloadTaskNetWorkFailed(int errorcode) {
        LogPrinter.print(TAG, "onDownloadTaskNetWorkFailed", "download net failed");
        Activity activity = ActivityUtils.getVisibleActivity();
        LogPrinter.print(TAG, "onDownloadTaskNetWorkFailed",
                "onDownloadTaskNetWorkFailed activity:", activity);
        // A dialog is requested when an activity is visible or the upgrade dialog is already
        // active; otherwise false is passed so no dialog is popped up.
        if (activity != null || VivoUpgradeActivityDialog.isActive()) { // activity不为空或者VivoUpgradeActivityDialog已经启动
            showDownloadTaskNetWorkFailedDialog(true);
        } else {
            // activity为空,不弹框
            showDownloadTaskNetWorkFailedDialog(false);
        }
    }

    @Override
    public void onDownloadTaskPrepare() {
        LogPrinter.print(TAG, "onDownloadTaskPrepare");
        // Starts the progress dialog at zero and asks for it to be opened.
        prepareDialog(0, true);
    }

    /**
     * prepareDialog. 下载的时候展示的dialog.
     * 
     * @param progress
     *            当前进度，需要设置进去
     * @param openupdiaglogremind
     *            是否打开升级对话框
     */
    public void prepareDialog(int progress, final boolean openupdiaglogremind) {
        LogPrinter.print(TAG, "prepareDialog");
        // View ids used below: 5 holds the description, 10 holds the progress as text, and 1, 2
        // and 3 are buttons; each listener is wrapped together with the mode code and its view id.
        VivoUpgradeDialogInfo info = getDefaultVivoUpgradeDialogInfo();
        info.addViewInfo(5, mAppUpdateInfo.description);
        info.addViewInfo(10, progress + "");
       
        // Without background support there is a single cancel button at id 2; with it, id 1 sends
        // the download to the background and id 3 cancels it.
        if (!isSupportBackDownloading()) {
        	 info.addViewInfo(2, willBeReplaceBymDialogStringMap("\u53d6\u6d88\u4e0b\u8f7d"));
             info.addViewListener(2,
            		 new BuriedPointOnClickListenerProxy(
            		 new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						LogPrinter.print(TAG, "prepareDialog MIDDLE_CANCEL clicked");
						// 取消下载
						cancleDownload();
						closeDialog();
					}
				},getUpgradeModeCode(),2));
        } else {
            info.addViewInfo(1, willBeReplaceBymDialogStringMap("\u540e\u53f0\u4e0b\u8f7d"));
            info.addViewListener(1,
            		new BuriedPointOnClickListenerProxy( 
            		new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							LogPrinter.print(TAG, "prepareDialog LEFT_OK clicked");
							closeDialog();
							// The dialog closes first; startDownloadWorkingBack then calls
							// prepareDialog again with openupdiaglogremind false.
							startDownloadWorkingBack();
						}
					},getUpgradeModeCode(),1));
            
            info.addViewInfo(3, willBeReplaceBymDialogStringMap("\u53d6\u6d88\u4e0b\u8f7d"));
            info.addViewListener(3, 
            		new BuriedPointOnClickListenerProxy(
            		new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LogPrinter.print(TAG, "prepareDialog RIGHT_CANCEL clicked");
							// 取消下载
							cancleDownload();
							closeDialog();
						}
					},getUpgradeModeCode(),3));
        }

        showDialog(info, openupdiaglogremind);
    }

    /**
     * set Ignore Days 设置忽略的天数，
     * 
     * @param days
     *            天数
     */
    public void setIgnoreDays(int days) {
        // Negative values, including the -1 default for an absent preference, leave the current
        // count unchanged; zero is accepted.
        if (days >= 0) {
            mIgnoreDays = days;
        }
    }

    @Override
    protected void showDialogBeforeDownload(boolean force) {
        LogPrinter.print(TAG, "showDialogBeforeDownload start");
        VivoUpgradeDialogInfo info = getDefaultVivoUpgradeDialogInfo(true);

        info.addViewInfo(5,
                mAppUpdateInfo.description);
        // The ignore-day count appears only for automatic, non-enforced checks, the same cases in
        // which checkIgnoredDays can suppress the prompt.
        if (!isCheckedByUser() && !isEnsureUpdate()) {
            LogPrinter.print(TAG, " showDialogBeforeDownload",
                    "isCheckedByUser false");
            info.addViewInfo(7,
                    Integer.toString(mIgnoreDays));
        }

        info.addViewInfo(1,
                willBeReplaceBymDialogStringMap("\u7acb\u5373\u66f4\u65b0"));

        info.addViewInfo(3,
                willBeReplaceBymDialogStringMap("\u5ffd\u7565\u672c\u6b21"));
        showDialog(info, true);
    }

    @Override
    protected void showDialogFileAlreadyExistsAfterCheck(final String filePath) {

        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck",
                filePath, "exits and is right");
        VivoUpgradeDialogInfo info = getDefaultVivoUpgradeDialogInfo(true);
        info.addViewInfo(8,
                willBeReplaceBymDialogStringMap("\u672c\u5730\u65b0\u7248\u672c"));

        info.addViewInfo(6,
                willBeReplaceBymDialogStringMap("\u672c\u5730\u68c0\u6d4b\u5230\u65b0\u7248\u672c"));
        info.addViewInfo(5,
                mAppUpdateInfo.description);
        info.addViewInfo(1,
                willBeReplaceBymDialogStringMap("\u5b89\u88c5"));
        info.addViewInfo(3,
                willBeReplaceBymDialogStringMap("\u4e0b\u6b21\u518d\u8bf4"));
        // Only button 1 gets a listener here, and it installs the file that was already found and
        // checked.
        info.addViewListener(1,
        		new BuriedPointOnClickListenerProxy(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        installApk(filePath);
                    }
                },getUpgradeModeCode(),1));
        showDialog(info, true);
    }
  
    
    /**
     * 开启后台静默通知
     */
    @Override
    public void startDownloadWorkingBack() {
    	LogPrinter.print(TAG, "startDownloadWorkingBack");
    	// The notification handler's app name is refreshed only when the handler is a
    	// DefaultNotifyDealerRom3_1.
    	final NotifyDealer dealer = UpgrageModleHelper.getInstance().getNotifyDealer();
    	if(dealer instanceof DefaultNotifyDealerRom3_1){
    	    ((DefaultNotifyDealerRom3_1)dealer).updateAppName();
    	}
    	// mCurrentProgress is multiplied by 100 and truncated, so 0.457 gives 45 as the starting
    	// notification progress.
    	if (downloadTaskIsRunning()) {
    		LogPrinter.print(TAG, "startDownloadWorkingBack", "downloadTaskIsRunning true");
    		mWorkingBack = true;
    		getWorkingBackInstance(). // 后台通知栏更新下载进度
    		OnDownloadTaskWorkingBack((int) (mCurrentProgress * 100));
    		mDownloadTask.setWorkBackground(mWorkingBack, getWorkingBackInstance()); // 设置后台任务运行
    	}
    	// Runs whether or not the task is running, and shows the progress dialog again without
    	// forcing it open.
    	prepareDialog((int) (mCurrentProgress * 100), false);
    }
    

}
