/*
 * Runs one app-upgrade flow for a given update record: it checks for a package already downloaded,
 * builds the dialog content, runs the download task, verifies the result with an md5 check, and
 * records install state in shared preferences. Control enters through performUpdate and goes to
 * doCheckBeforeDownload, then to the subclass dialogs; the default dialog's upgrade button calls
 * doDownload. The download task reports back through the OnDownloadTaskListener callbacks, and
 * onDownloadTaskDone leads on to doCheckAfterDownload and installApk. Dialog changes are not drawn
 * here: they are posted as message codes to VivoUpgradeActivityDialog's handler after the content
 * is stored in VivoUpgradeDialogInfo.
 */
package com.vivo.upgradelibrary.upmode;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.UpgrageModleHelper.OnExitApplicationCallback;
import com.vivo.upgradelibrary.UpgrageModleHelper.OnSlientDownloadModeCanceledCallback;
import com.vivo.upgradelibrary.UpgrageModleHelper.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.download.DownloadAsyncTask;
import com.vivo.upgradelibrary.download.OnDownloadTaskListener;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.CollectNetRequestParamsManager;
import com.vivo.upgradelibrary.network.CollectNetRequestParamsManager.RequestType;
import com.vivo.upgradelibrary.network.CombineUrl;
import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;
import com.vivo.upgradelibrary.network.VivoUpgradeBuriedPointHandlerThread;
import com.vivo.upgradelibrary.network.VivoUpgradeBuriedPointHandlerThread.UpgradeBuriedParams;
import com.vivo.upgradelibrary.sharedpreferences.ModifySharedPreferencesImpl;
import com.vivo.upgradelibrary.sharedpreferences.ModifySharedPreferencesManager;
import com.vivo.upgradelibrary.utils.ApkSignatureUtils;
import com.vivo.upgradelibrary.utils.ExtendUtils;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.NetWorkHelperUtils;
import com.vivo.upgradelibrary.utils.PackageUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply the mode code used in statistics, plus the dialogs shown before a download and
 * when a verified file already exists; the rest of the flow is shared here. The object keeps
 * mContext and mAppUpdateInfo for its whole life and reads them in most methods.
 */
public abstract class UpgradeModeBase implements OnDownloadTaskListener
{
    /**
     * Holds the current download, or null. doDownload sets it, and completion, cancellation and a
     * missing network clear it. The click proxy reads it to decide whether an upgrade click is
     * reported.
     */
    protected DownloadAsyncTask mDownloadTask = null;
    protected AppUpdateInfo mAppUpdateInfo;
    protected Context mContext;
    protected ModifySharedPreferencesImpl mModifySharedPreferencesImpl_Upgrade = null;
    /**
     * Bit set passed in by the caller; isCheckedByUser, isEnsureUpdate and
     * isSupportBackDownloading each test one bit of it.
     */
    protected int mFlag = 0;
    /**
     * Last progress value reported by the download task, kept so that the dialog can be restored
     * later.
     */
    protected float mCurrentProgress = 0.0f;
    protected OnSlientDownloadModeCanceledCallback mOnDownloadCanceledCallback = null;
    /**
     * Keys that identify dialog views when content is added to VivoUpgradeDialogInfo.
     */
    final protected int TITLE = 8;
    final protected int VERSION = 9;
    final protected int VERSION_SIZE = 11;
    final protected int PROGRESSBAR = 10;
    
    /**
     * TIP, DESCRIPTION and MESSAGE also serve as handler message codes in sendDialogMessage, for
     * close, remove and progress, besides keying dialog views.
     */
    final protected int TIP = 4;
    final protected int DESCRIPTION = 5;
    final protected int MESSAGE = 6;
    final protected int CHECKBOX = 7;
    
    /**
     * Button keys, also passed as button codes to BuriedPointOnClickListenerProxy and to the
     * external click listener; MIDDLE_CANCEL and RIGHT_CANCEL are handler message codes as well.
     */
    final protected int LEFT_OK = 1;
    final protected int MIDDLE_CANCEL = 2;
    final protected int RIGHT_CANCEL = 3;
    private static final String TAG = "UpgradeModeBase";
    /**
     * Set by stopUpgradeProgress and never cleared, so after a stop a verified download is not
     * installed by showDialogAfterDownload.
     */
    private boolean mUpgradeStop = false;
    
     
    /**
     * Download settings handed to DownloadAsyncTask.Builder: the connect timeout in milliseconds,
     * the value for setSizeCheck, and the base notification count that adjustUpdateTimes scales by
     * connection type.
     */
    private int mConnectionTime = 45000;//ms
    private int mCheckSize = 0x100000;
    private int mNotifyUpdateTimes = 500;
    /**
     * Built lazily by fillDialogStringMap; maps fixed Chinese keys to localized resource strings.
     */
    private Map mDialogStringMap = null;
    OnUpgradeButtonOnClickListener mUpgradeButtonOnClickListener = null;
    private OnExitApplicationCallback mExitApplicationCallback = null;
    /**
     * True once an upgrade click has been reported while no download task existed, so that
     * repeated clicks are not reported again; onDownloadTaskDone resets it.
     */
    boolean mDowanloadHaveReported = false;
    /**
     * Package info of the running app, loaded in init; both md5 checks read its
     * applicationInfo.sourceDir.
     */
    protected PackageInfo mCurrentPackageInfo = null;
    
    protected UpgradeModeBase(Context context, AppUpdateInfo appUpdateInfo, int flag)
    {
        LogPrinter.print(TAG, "UpgradeModeBase construtcor");
        mContext = context;
        mAppUpdateInfo = appUpdateInfo;
        mFlag = flag;
        // init reads mContext, so it runs after the fields are assigned.
        init();
    }

    /**
     * Returns the progress notification count for the current connection: 500 on Wi-Fi, 500 << 1 =
     * 1000 on mobile data, and 500 for any other type.
     */
    private int adjustUpdateTimes()
    {
        switch (NetWorkHelperUtils.getConnectionType(mContext))
        {
            case ConnectivityManager.TYPE_WIFI:
            {
                return mNotifyUpdateTimes;
            }
            case ConnectivityManager.TYPE_MOBILE:
            {
                return mNotifyUpdateTimes << 1;
            }
            default:
                return mNotifyUpdateTimes;
        }
    }

    /**
     * True only for a non-empty path that names an existing regular file; a directory or an empty
     * string gives false.
     */
    private boolean checkApkPath(String pathString)
    {
        if (!TextUtils.isEmpty(pathString))
        {
            File file = new File(pathString);
            return file.exists() && file.isFile();
        }
        return false;
    }

    /**
     * Looks for a leftover download named DOWNLOAD_FILE_PATH plus the package name, first with
     * ".apk" and then, only when the update carries patch properties, with ".patch". For package
     * "com.example.app" it tries "<dir>com.example.app.apk" and, failing that,
     * "<dir>com.example.app.patch".
     */
    private boolean checkFileExists(AppUpdateInfo appUpdateInfo)
    {
        StringBuilder strBuilder = new StringBuilder(60);
        strBuilder.append(UpgradeModleConfig.getInstance().DOWNLOAD_FILE_PATH).append(
                PackageUtils.getPackageName(mContext));
        strBuilder.append(".apk");
        String path = strBuilder.toString();
        boolean ret = FileHelperUtils.isFileExists(path);
        if (!ret && appUpdateInfo.patchProperties != null)
        {
            path = path.replace(".apk", ".patch");
            return FileHelperUtils.isFileExists(path);
        }

        return ret;

    }

    /**
     * Formats a byte count in binary units, choosing the unit by shifting. Zero or a negative
     * count gives "size_error" and 500 gives "500B". For 1536, 1536 >> 20 is 0, so it gives
     * "1.5K". For 5000000, >> 20 is non-zero and >> 30 is zero, so it gives "4.8M". Anything of 1
     * GiB or more gives a two-decimal "G" value.
     */
    private String getApdaptSize(long size)
    {
        if (!(size > 0L))
        {
            return "size_error";
        }
        else if (!(size >= 1024L))
        {
            return String.format("%dB", size);
        }
        else
        {
            if (size >> 20 == 0L)
            {
                return String.format("%.1fK", (double) size / 1024);
            }
            else if (size >> 30 == 0L)
            {
                return String.format("%.1fM", (double) size / (1024 * 1024));
            }
        }
        return String.format("%.2fG", (double) size / (1024 * 1024 * 1024));
    }

    /**
     * Appends the collected request parameters to the base URL through CombineUrl.
     */
    private String getCombinedUrl(String requestUrl, Map params)
    {
        CombineUrl combine = new CombineUrl(requestUrl, params);
        return combine.getCombineUrl();
    }

    /**
     * Uses the same naming rule as checkFileExists, except that patchProperties alone picks the
     * suffix: ".patch" when present, ".apk" otherwise.
     */
    private String getFileName(AppUpdateInfo appUpdateInfo)
    {
        StringBuilder strBuilder = new StringBuilder(60);
        strBuilder.append(UpgradeModleConfig.getInstance().DOWNLOAD_FILE_PATH).append(
                PackageUtils.getPackageName(mContext));
        if (appUpdateInfo.patchProperties != null)
        {
            strBuilder.append(".patch");
        }
        else
        {
            strBuilder.append(".apk");
        }
        return strBuilder.toString();
    }

    /**
     * Resolves a string resource and returns "" when the id is not found, so callers never get
     * null.
     */
    private String getIdString(int resourceId)
    {
        String ret = null;
        Resources res = mContext.getResources();
        try
        {
            ret = res.getString(resourceId);
        }
        catch (Resources.NotFoundException e)
        {
            LogPrinter.print(TAG, "not founded id:", resourceId, "use empty string \"\" ");
        }
        ret = (null == ret ? "" : ret);
        return ret;
    }

    /**
     * Size shown in the dialog: the patch size when a patch is offered, the full package size
     * otherwise, and the literal "7.1M" when there is no update record.
     */
    private String getSize()
    {
        if (null != mAppUpdateInfo)
        {
            if (mAppUpdateInfo.patchProperties == null)
            {
                return getApdaptSize(mAppUpdateInfo.size);
            }
            else
            {
                return getApdaptSize(mAppUpdateInfo.patchProperties.patchSize);
            }
        }
        return "7.1M";
    }

    /**
     * Binds the shared preferences store named "vivo_upgrade_prefs" and loads the current package
     * info. If the package lookup fails, the stack trace is printed and mCurrentPackageInfo stays
     * null.
     */
    private void init()
    {
        LogPrinter.print(TAG, "UpgradeModeBase init");
        mModifySharedPreferencesImpl_Upgrade = ModifySharedPreferencesManager.getInstance().get(
                "vivo_upgrade_prefs");
        try
        {
            mCurrentPackageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Turns an action into a message for the dialog handler. MIDDLE_CANCEL falls through to the
     * plain send only when the dialog has not been cleared or a download is still running;
     * otherwise nothing is sent.
     */
    private void sendDialogMessage(int action, float progress)
    {
        switch (action)
        {
            case MIDDLE_CANCEL:
                // 弹框已被清除且没有下载任务时不再显示
                if (UpgrageModleHelper.isCleared() && !downloadTaskIsRunning())
                {
                    break;
                }
            case TIP:
            case DESCRIPTION:
            case RIGHT_CANCEL:
                VivoUpgradeActivityDialog.getHandler()
                        .obtainMessage(action).sendToTarget();
                
                break;
            case MESSAGE:
                // Splits the progress fraction into two integers: 0.125 becomes 1250, sent as arg1
                // 12 and arg2 50. The cast applies to value before the division, so both parts are
                // integer results.
                float value = progress*10000;
                int quotient = (int) value/100;
                int remainder = (int) value%100;
                // progress bar走0-100分两位展示
                VivoUpgradeActivityDialog.getHandler().obtainMessage(action,quotient,remainder).sendToTarget();
                break;
            default:
                break;
        }
    }

    /**
     * Appends suffix unless origin already ends with it. "update" with ".apk" gives "update.apk",
     * "update.apk" stays as it is, and an empty origin or suffix returns origin unchanged.
     */
    private String setEndWith(String origin, String suffix)
    {
        LogPrinter.print(TAG, "origin:", origin, "suffix:", suffix);
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(suffix))
        {
            return origin;
        }
        if (!origin.endsWith(suffix))
        {
            return new StringBuilder(origin).append(suffix).toString();
        }
        return origin;
    }

    /**
     * Only a task in the RUNNING state is cancelled and released; a pending or finished task stays
     * in mDownloadTask.
     */
    public void cancleDownload()
    {
        LogPrinter.print(TAG, "cancleDownload");
        if (downloadTaskIsRunning())
        {
            LogPrinter.print(TAG, "cancleDownload", "downlaod");
            mDownloadTask.cancelTask();
            mDownloadTask = null;
        }
    }

    /**
     * Base hook that returns false, so performUpdate goes on to the pre-download check unless a
     * subclass overrides it.
     */
    protected boolean checkIgnoredDays()
    {
        return false;
    }

    /**
     * Drops the context and the update record, which most methods here dereference.
     */
    void clearReference()
    {
        mContext = null;
        mAppUpdateInfo = null;
    }

    /**
     * Closing is done by posting the TIP code to the dialog handler; the progress argument plays
     * no part.
     */
    public void closeDialog()
    {
        LogPrinter.print(TAG, "closeDialog");
        sendDialogMessage(TIP, 0.0f);
    }

    /**
     * 下载直完成之后，进行相应的功能检测 ，根据检测结果对展示相应的提示
     * 
     * @param pathString
     *            已下载文件的本地路径
     */
    protected void doCheckAfterDownload(String pathString)
    {
        // The md5 task gets the downloaded path, the expected md5, the patch hash as a decimal
        // string or null, and the installed package's source path. Its callback first fires any
        // pending cancel callback. It then hands a non-empty result to showDialogAfterDownload,
        // or, on an empty result, closes the dialog and shows the check-error toast.
        Md5Task md5Task = new Md5Task(Md5Task.Mode.CHECK_MD5);
        md5Task.setOnMd5TaskListener(new Md5Task.OnMd5TaskListener()
        {
            @Override
            public void onMd5TaskCalculateOver(String md5)
            {
                invokeDownloadCanceledCallback();
                if (!TextUtils.isEmpty(md5))
                {
                    showDialogAfterDownload(md5);
                    LogPrinter.print(TAG, "doCheckAfterDownload", "onMd5TaskCheckOver", "download file md5 right");
                }
                else
                {
                    LogPrinter.print(TAG, "doCheckAfterDownload", "onMd5TaskCheckOver", "download file md5 wrong");
                    closeDialog();
                    VivoUpgradeActivityDialog.showToast(mContext, "vivo_upgrade_download_file_check_error");
                }
            }

            
        });
        md5Task.executeParallel(pathString, mAppUpdateInfo.md5,
                mAppUpdateInfo.patchProperties != null ? Long.toString(mAppUpdateInfo.patchProperties.patchMd5Hash)
                        : null, mCurrentPackageInfo.applicationInfo.sourceDir);
    }

    /**
     * 下载之前的检查， 根据检查结果对提醒，或者更改相应的处理逻辑
     */
    protected void doCheckBeforeDownload()
    {
        // When a leftover file exists, the same md5 check runs on getFileName's path and a
        // non-empty result goes to showDialogFileAlreadyExistsAfterCheck. A failed check, or no
        // file at all, leads to showDialogBeforeDownload(false).
        LogPrinter.print(TAG, "doCheckBeforeDownload");
        if (checkFileExists(mAppUpdateInfo))
        {
            LogPrinter.print(TAG, "doCheckBeforeDownload", "file exists");
            Md5Task md5Task = new Md5Task(Md5Task.Mode.CHECK_MD5);
            md5Task.setOnMd5TaskListener(new Md5Task.OnMd5TaskListener()
            {
                @Override
                public void onMd5TaskCalculateOver(String md5)
                {
                    if (!TextUtils.isEmpty(md5))
                    {
                        LogPrinter.print(TAG, "doCheckBeforeDownload", "onMd5TaskCheckOver", "md5 is right");
                        showDialogFileAlreadyExistsAfterCheck(md5);
                    }
                    else
                    {
                        LogPrinter.print(TAG, "doCheckBeforeDownload", "onMd5TaskCheckOver", "md5 is wrong");
                        showDialogBeforeDownload(false);
                    }
                }
            });
            
            md5Task.executeParallel(getFileName(mAppUpdateInfo), mAppUpdateInfo.md5,
                    mAppUpdateInfo.patchProperties != null ? Long.toString(mAppUpdateInfo.patchProperties.patchMd5Hash)
                            : null, mCurrentPackageInfo.applicationInfo.sourceDir);
        }
        else
        {
            LogPrinter.print(TAG, "doCheckBeforeDownload", "file do not exists");
            showDialogBeforeDownload(false);
        }

    }

    protected void doDownload()
    {
        // Without storage permission the download waits. A permission request is made, and
        // doDownload(false) runs from the result listener only if permission is granted; a denial
        // ends the flow here.
        if (!ExtendUtils.hasStoragePermission(mContext))
        {
            LogPrinter.print(TAG, "doDownload:", "no storage permission, abort download.");
            VivoUpgradeActivityDialog.requestStoragePermission(new VivoUpgradeActivityDialog.OnStoragePermissionResultListener()
            {
                @Override
                public void onStoragePermissionResult(boolean hasPermission)
                {
                    if (hasPermission)
                    {
                        doDownload(false);
                    }
                }
            });
            // 提示用户出现弹框要求打开存储权限
        }
        else
        {
            doDownload(false);
        }
    }

    /**
     * 进行网络判断、计算文件相关的参数、调用下载以及设置回调
     */
    protected void doDownload(boolean backDownload)
    {
        // The filename gets the suffix that matches patchProperties before the task is built. A
        // new task starts only when none is running for the same download URL; a second call
        // during a download just logs. In background mode the notify count is set to 0 after the
        // build.
        if (NetWorkHelperUtils.isNetworkOK(mContext))
        {
            String url = getCombinedDownloadGetMothodUrl(mAppUpdateInfo);
            LogPrinter.print(TAG, "doDownload url:", url);
            mAppUpdateInfo.filename = mAppUpdateInfo.patchProperties == null ? setEndWith(mAppUpdateInfo.filename, ".apk") 
                            : setEndWith(mAppUpdateInfo.filename, ".patch");
            LogPrinter.print(TAG, "doDownload filename:", mAppUpdateInfo.filename);
            if (!DownloadAsyncTask.hasTaskRunning(mAppUpdateInfo.durl))
            {
                mDownloadTask = new DownloadAsyncTask.Builder(mContext, url, mAppUpdateInfo).setSizeCheck(mCheckSize)
                        .setConnectTimeOutMs(mConnectionTime).setNotifyUpdateTimes(adjustUpdateTimes()).build();
                if (backDownload)
                {
                    mDownloadTask.setNotifyUpdateTimes(0);
                }
                // The task reports to this object, which is how progress, failure and completion
                // reach the onDownloadTask callbacks below.
                mDownloadTask.setOnDownloadTaskListener(UpgradeModeBase.this);
                mDownloadTask.executeParallel();
                // The start time is taken from elapsedRealtime, which wall-clock changes do not
                // affect.
                UpgradeModleConfig.setDownloadStartTime(SystemClock.elapsedRealtime());
                LogPrinter.print(TAG, "wait download start...");
            }
            else
            {
                LogPrinter.print(TAG, mAppUpdateInfo.durl, "is downloading, stop new task.");
            }
        }
        else
        {
            // Without a network the user gets a toast and any earlier task reference is dropped.
            handleNoneNetWork();
            mDownloadTask = null;
            LogPrinter.print(TAG, "doDownload:", "network unconnected...");
        }
    }

    /**
     * 下载是否还在进行
     * 
     * @return true 表示下载正在运行，false 表示下载结束或者已被取消
     */
    protected boolean downloadTaskIsRunning()
    {
        // A task in the PENDING or FINISHED state counts as not running.
        return mDownloadTask != null && mDownloadTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * 退出当前程序
     */
    public void exitApp(boolean killProcess)
    {
        // Below API 23 the dialog is closed through the handler message; from API 23 on it is
        // closed at once. The exit callback runs next. When the API level is below 23 or
        // killProcess is false, ActivityManager.forceStopPackage is invoked by reflection on this
        // app's own package, and any exception from that call is ignored.
        LogPrinter.print(TAG, "exitApp", mExitApplicationCallback, ", install quit kill process", killProcess);

        if (Build.VERSION.SDK_INT < 23)
        {
            closeDialog();
        }
        else
        {
            VivoUpgradeActivityDialog.closeDlgImmediately();
        }
        if (mExitApplicationCallback != null)
        {
            mExitApplicationCallback.OnExitApplication();
            LogPrinter.print(TAG, "exitApp", "mExitApplicationCallback called");
        }

        if (Build.VERSION.SDK_INT < 23 || !killProcess)
        {
            try
            {
                ActivityManager activityManager = (ActivityManager) mContext
                        .getSystemService(Context.ACTIVITY_SERVICE);
                Class<?> forName = Class.forName("android.app.ActivityManager");
                Method method = forName.getMethod("forceStopPackage", String.class);
                method.invoke(activityManager, mContext.getPackageName());
            }
            catch (Exception e)
            {

            }
        }
        else
        {
            LogPrinter.print(TAG, "exitApp", mExitApplicationCallback, ", quit kill process");
        }
    }

    /**
     * Built only once. Each entry resolves a string resource by name through getIdByName and
     * getIdString, so a missing resource becomes "" and later shows as "forgotten value" in
     * willBeReplaceBymDialogStringMap.
     */
    protected void fillDialogStringMap()
    {
        if (null == mDialogStringMap)
        {
            mDialogStringMap = new HashMap();
            mDialogStringMap.put("发现新版本", getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string",
                    "vivo_upgrade_app_new_version")));
            mDialogStringMap.put("本地新版本", getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string",
                    "vivo_upgrade_app_local_new_version")));
            mDialogStringMap.put("版本号",
                    getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_update_dialog_version_text")));
            mDialogStringMap.put("大小",
                    getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_update_dialog_version_size")));
            mDialogStringMap.put("网络连接失败，请重试",
                    getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_retry_download")));
            mDialogStringMap.put("重新下载",
                    getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_redownload")));
            mDialogStringMap
                    .put("取消", getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_cancel")));
            mDialogStringMap.put("安装",
                    getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_install_app")));

            mDialogStringMap.put("下次再说",
                    getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_next_time")));
            mDialogStringMap.put("立即更新",
                    getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_update_now")));
            mDialogStringMap.put("忽略本次",
                    getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_update_ignore")));
            mDialogStringMap.put("后台下载",
                    getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_download_background")));
            mDialogStringMap.put("取消下载",
                    getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_cancel_download")));
            mDialogStringMap.put("更新",
                    getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_package_update")));
            mDialogStringMap
                    .put("退出", getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_exit_app")));

            // The "+_++_+" token in the completion text is replaced with the application name.
            mDialogStringMap.put("本地检测到新版本",
                    getIdString(VivoUpgradeActivityDialog.getIdByName(mContext, "string", "vivo_upgrade_app_down_complete")).replace(
                            "+_++_+", ApkSignatureUtils.getApplicationName(mContext)));
        }
    }

    /**
     * The download URL is the update's durl plus the parameters collected for a DownloadApk
     * request.
     */
    protected String getCombinedDownloadGetMothodUrl(AppUpdateInfo appUpdateInfo)
    {
        Map params = CollectNetRequestParamsManager
                .collectParams(RequestType.DownloadApk, mContext);
        return getCombinedUrl(appUpdateInfo.durl, params);
    }

    protected VivoUpgradeDialogInfo getDefaultVivoUpgradeDialogInfo()
    {
        return getDefaultVivoUpgradeDialogInfo(false);
    }

    /**
     * 根据mAppUpdateInfo中提供的数据,返回默认dialog信息, 无数据时 size 取默认的值 7.1M
     */
    protected VivoUpgradeDialogInfo getDefaultVivoUpgradeDialogInfo(boolean useBackKey)
    {
        // Builds the standard dialog: title, version and size texts, and three buttons, each
        // wrapped in the click proxy with this mode's code. LEFT_OK goes through doDownload(), so
        // the storage permission check runs first; both cancel buttons only close the dialog. The
        // back key state is set only when true and otherwise keeps its default.
        VivoUpgradeDialogInfo info = new VivoUpgradeDialogInfo();
        info.addViewInfo(TITLE, willBeReplaceBymDialogStringMap("发现新版本"));
        info.addViewInfo(VERSION, willBeReplaceBymDialogStringMap("版本号") + mAppUpdateInfo.vername);
        info.addViewInfo(VERSION_SIZE, willBeReplaceBymDialogStringMap("大小") + getSize());
        info.addViewListener(LEFT_OK, new BuriedPointOnClickListenerProxy(this, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UpgradeModeBase.this.doDownload();
            }
        }, getUpgradeModeCode(), LEFT_OK));

        info.addViewListener(MIDDLE_CANCEL, new BuriedPointOnClickListenerProxy(this, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UpgradeModeBase.this.closeDialog();
            }
        }, getUpgradeModeCode(), MIDDLE_CANCEL));

        info.addViewListener(RIGHT_CANCEL, new BuriedPointOnClickListenerProxy(this, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UpgradeModeBase.this.closeDialog();
            }
        }, getUpgradeModeCode(), RIGHT_CANCEL));

        if (useBackKey)
        {
            info.setBackKeyState(useBackKey);
        }
        LogPrinter.print(TAG, "getDefaultVivoUpgradeDialogInfo", "useBackKey", useBackKey);

        // Target version, user mode and upgrade level travel with the dialog info.
        info.setTargetVersion(mAppUpdateInfo.vercode);
        info.setUserMode(isCheckedByUser());
        info.setUpgradeLevel(mAppUpdateInfo.level);

        return info;
    }

    /**
     * Exposes the shared preferences store bound in init.
     */
    public ModifySharedPreferencesImpl getSpImpl()
    {
        return mModifySharedPreferencesImpl_Upgrade;
    }

    protected abstract int getUpgradeModeCode();

    /**
     * Shows the no-network toast; doDownload calls it when the network check fails.
     */
    public void handleNoneNetWork()
    {
        VivoUpgradeActivityDialog.showToast(mContext, "vivo_upgrade_network_unconnected");
    }

    /**
     * Closes and removes the dialog first. If the file exists, it then stores the current version
     * code and sets the install start flag that performUpdate resets. Returns whether the file
     * exists; a missing file shows the "deleted before install" toast.
     */
    protected boolean installApk(String pathString)
    {
        closeDialog();
        removeDialog();
        boolean checkResult = false;
        if ((checkResult = checkApkPath(pathString)))
        {
            try
            {
                mModifySharedPreferencesImpl_Upgrade.putInt("vivo_upgrade_pref_version_code",
                        mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
                mModifySharedPreferencesImpl_Upgrade.putBoolean(
                        "vivo_upgrade_install_start_flag", true);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            VivoUpgradeActivityDialog.showToast(mContext, "vivo_upgrade_apk_deleted_before_install");
        }
        return checkResult;
    }
    
    /**
     * Runs the same checks and preference writes as installApk but leaves the dialog alone.
     */
    boolean installApkForce(String pathString)
    {
        boolean checkResult = false;
        if ((checkResult = checkApkPath(pathString)))
        {
            try
            {
                mModifySharedPreferencesImpl_Upgrade.putInt("vivo_upgrade_pref_version_code",
                        mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
                mModifySharedPreferencesImpl_Upgrade.putBoolean(
                        "vivo_upgrade_install_start_flag", true);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            VivoUpgradeActivityDialog.showToast(mContext, "vivo_upgrade_apk_deleted_before_install");
        }
        return checkResult;
    }

    /**
     * Runs the callback once, since the callback is cleared after it runs and a second call
     * returns false. Returns true only when a callback was present and invoked.
     */
    protected boolean invokeDownloadCanceledCallback()
    {
        LogPrinter.print(TAG, "invokeDownloadCanceledCallback");
        
        if (mOnDownloadCanceledCallback == null)
        {
            LogPrinter.print(TAG, "invokeDownloadCanceledCallback", "no Callback");
            return false;
        }
        LogPrinter.print(TAG, "invokeDownloadCanceledCallback", "Callback invoked");
        mOnDownloadCanceledCallback.onSlientDownloadModeCanceled();
        mOnDownloadCanceledCallback = null;
        return true;
    }
    
    /**
     * Each of these three tests one bit of mFlag through containsFlag.
     */
    protected boolean isCheckedByUser()
    {
        return UpgrageModleHelper.containsFlag(mFlag, 0x04000000);
    }

    protected boolean isEnsureUpdate()
    {
        return UpgrageModleHelper.containsFlag(mFlag, 0x00000008);
    }
    
    protected boolean isSupportBackDownloading()
    {
        return UpgrageModleHelper.containsFlag(mFlag, 0x02000000);
    }

    /**
     * The base class takes no action here.
     */
    @Override
    public void onDownloadTaskCanceled()
    {

    }

    @Override
    public void onDownloadTaskDone(String pathString)
    {
        // Statistics event 13 is sent with the update's version code, level and user mode.
        LogPrinter.print(TAG, "onDownloadTaskDone", "download success", "file path:", pathString);
        // 13: 下载完成埋点
        VivoUpgradeBuriedPointHandlerThread.getHandler()
                .obtainMessage(VivoUpgradeBuriedPointHandlerThread.BURIED_POINT,
                        new UpgradeBuriedParams(13, mAppUpdateInfo.vercode, mAppUpdateInfo.level, isCheckedByUser()))
                .sendToTarget();
        // Resetting the report flag lets the next upgrade click be reported again; the task
        // reference is dropped because the task has finished.
        mDowanloadHaveReported = false;
        mDownloadTask = null;
        closeDialog();
        // Verification runs after the dialog is closed, and installation happens only from the md5
        // callback.
        doCheckAfterDownload(pathString);
    }

    @Override
    public void onDownloadTaskLowDisk(long remainLength)
    {
        // The toast depends on whether external storage is usable: "not enough space" when it is,
        // a general failure otherwise.
        if (FileHelperUtils.isExternalStorageOK())
        {
            VivoUpgradeActivityDialog.showToast(mContext, "vivo_upgrade_download_file_error_disk_not_enough");
        }
        else
        {
            VivoUpgradeActivityDialog.showToast(mContext, "vivo_upgrade_download_file_error_impossible");
        }
        LogPrinter.print(TAG, "download sd failed");
    }

    @Override
    public void onDownloadTaskNetWorkFailed(int what)
    {
        LogPrinter.print(TAG, "onDownloadTaskNetWorkFailed", "download net failed");
        // The failure code in what is not used; a retry dialog is shown in every case.
        showDownloadTaskNetWorkFailedDialog(true);
    }

    @Override
    public void onDownloadTaskPrepare()
    {

    }

    @Override
    public void onDownloadTaskProgressUpdate(float currentProgress)
    {
        // Progress is stored and forwarded through updateDialogProgress.
        updateDialogProgress(currentProgress);
    }

    /**
     * Entry point of the flow. The listeners are kept for later button clicks and for exit, and
     * the install start flag is set to false before the checks. When checkIgnoredDays returns
     * true, the method returns and nothing is shown.
     */
    public final void performUpdate(OnUpgradeButtonOnClickListener upgradeButtonOnClickListener,
            OnExitApplicationCallback exitApplicationCallback)
    {
        LogPrinter.print(TAG, "performUpdate");
        mUpgradeButtonOnClickListener = upgradeButtonOnClickListener;
        mExitApplicationCallback = exitApplicationCallback;
        mModifySharedPreferencesImpl_Upgrade.putBoolean(
                "vivo_upgrade_install_start_flag", false);
        if (!checkIgnoredDays())
        {
            doCheckBeforeDownload();
        }
        else return;
    }

    public void recoveryDialog()
    {
        LogPrinter.print(TAG, "recoveryDialog");
        // Re-posts the RIGHT_CANCEL code. For that code sendDialogMessage sends only the action,
        // so the saved progress is not carried.
        sendDialogMessage(RIGHT_CANCEL, mCurrentProgress);
    }

    protected void removeDialog()
    {
        LogPrinter.print(TAG, "removeDialog");
        // Removal is signalled by the DESCRIPTION code.
        sendDialogMessage(DESCRIPTION, 0.0f);
    }

    protected void resetIgnoredTime()
    {
        // Writes -1 to the ignore-days count and to both timestamps, then calls commit.
        mModifySharedPreferencesImpl_Upgrade.putIntValue(
                "vivo_upgrade_pref_normal_mode_ignore_by_days", -1);
        mModifySharedPreferencesImpl_Upgrade.putLongValue(
                "vivo_upgrade_pref_normal_mode_ignore_start_time", -1L);
        mModifySharedPreferencesImpl_Upgrade.putLongValue(
                "vivo_upgrade_pref_normal_mode_lastest_used_time", -1L);
        mModifySharedPreferencesImpl_Upgrade.commit();
    }

    protected void showDialog(Map titleIdAndValue, Map messageIdAndValue)
    {
        // Wraps the title and message maps into a dialog info and shows it.
        showDialog(new VivoUpgradeDialogInfo(titleIdAndValue, messageIdAndValue));
    }

    protected void showDialog(VivoUpgradeDialogInfo info)
    {
        showDialog(info,true);
    }

    protected void showDialog(VivoUpgradeDialogInfo info, boolean update)
    {
        // The info is stored through getThreadLoaclInsatnce first. With update false nothing is
        // posted, so only the stored content changes; with true, MIDDLE_CANCEL goes through its
        // cleared-dialog check.
        LogPrinter.print(TAG, "useBackKey:" + info.getBackKeyState());
        VivoUpgradeDialogInfo.getThreadLoaclInsatnce().set(info);
        if (update)
            sendDialogMessage(MIDDLE_CANCEL, 0.0f);
    }

    /**
     * 文件下载成功之后的界面展示
     */
    protected void showDialogAfterDownload(String pathString)
    {
        // The string passed here is the md5 task's non-empty result. Installation is skipped once
        // stopUpgradeProgress has set mUpgradeStop.
        if (!mUpgradeStop)
        {
            installApk(pathString);
            return;
        }
        return;
    }

    /**
     * 点击进行升级后，下载之前的操作.不同的模式展示提示框不一样
     */
    protected abstract void showDialogBeforeDownload(boolean backDownload);

    /**
     * 检测到已存在同名安装包 给用户展示
     */
    protected abstract void showDialogFileAlreadyExistsAfterCheck(String pathString);

    /**
     * 下载时候发生网络错误的时候 对用户进行提示
     */
    protected void showDownloadTaskNetWorkFailedDialog(boolean useBackKey)
    {
        // Extends the default dialog, with the back key on, by adding the retry tip, the
        // description, and the retry and cancel labels. The useBackKey argument is passed on as
        // showDialog's update flag, so it decides whether the dialog message is posted.
        VivoUpgradeDialogInfo vivoUpgradeDialogInfo = getDefaultVivoUpgradeDialogInfo(true);
        vivoUpgradeDialogInfo.addViewInfo(TIP, willBeReplaceBymDialogStringMap("网络连接失败，请重试"));
        vivoUpgradeDialogInfo.addViewInfo(DESCRIPTION, mAppUpdateInfo.description);
        vivoUpgradeDialogInfo.addViewInfo(LEFT_OK, willBeReplaceBymDialogStringMap("重新下载"));
        vivoUpgradeDialogInfo.addViewInfo(RIGHT_CANCEL, willBeReplaceBymDialogStringMap("取消"));
        showDialog(vivoUpgradeDialogInfo,useBackKey);
    }

    public void startDownloadWorkingBack()
    {

    }

    public void stopUpgradeProgress(OnSlientDownloadModeCanceledCallback callback)
    {
        // Marks the flow as stopped, keeps the callback for invokeDownloadCanceledCallback, and
        // cancels a running download. The callback does not run here; in this class it runs when a
        // post-download md5 check finishes.
        mUpgradeStop = true;
        mOnDownloadCanceledCallback = callback;
        cancleDownload();
    }

    /**
     * 更新下载进度条
     */
    protected void updateDialogProgress(float currentProgress)
    {
        // The value is kept in mCurrentProgress before the progress message is posted.
        this.mCurrentProgress = currentProgress;
        sendDialogMessage(MESSAGE,currentProgress);
    }

    protected String willBeReplaceBymDialogStringMap(String key)
    {
        // Fills the map on first use. An absent or empty entry is logged and the text "forgotten
        // value" is returned, so a dialog never receives null.
        if (null == mDialogStringMap)
        {
            fillDialogStringMap();
        }
        String ret = (String) mDialogStringMap.get(key);
        if (!TextUtils.isEmpty(ret))
        {
            return ret;
        }
        LogPrinter.print(TAG, "willBeReplaceBymDialogStringMap", key, "is forgotten");
        return "forgotten value";

    }

    /**
     * Wraps a button's real listener. Each click notifies the external upgrade-button listener,
     * sends statistics events, runs the action and, for cancel buttons, removes the dialog. It
     * keeps the owning mode so it can read that mode's download task and report flag.
     */
    public static class BuriedPointOnClickListenerProxy implements View.OnClickListener
    {
        private View.OnClickListener mOnClickListener = null;
        private int mUpgradeModeCode = -1;
        private int mOnClickButtonCode = -1;
        final UpgradeModeBase base;

        /**
         * 构造方法
         * 
         * @param listener
         *            实际的响应方法
         * @param upgradeModeCode
         *            升级模式代码(为了服务器数据统计使用)
         * @param onClickButtonCode
         *            点击按钮代码（为了服务器数据统计使用）
         */
        public BuriedPointOnClickListenerProxy(UpgradeModeBase base, View.OnClickListener listener, int upgradeModeCode, int onClickButtonCode)
        {
        	this.base = base;
            mOnClickListener = listener;
            mUpgradeModeCode = upgradeModeCode;
            mOnClickButtonCode = onClickButtonCode;

        }

        /**
         * 数据埋点处理
         */
        public void handleBuriedPoint()
        {
            // Cancel buttons always send event 12. LEFT_OK sends event 11 when no task exists or
            // the click has not yet been reported, and it sets the reported flag only when no task
            // existed at click time. Example: a first click with no task sends 11 and sets the
            // flag; a later click while the task is still referenced sends nothing until
            // onDownloadTaskDone clears the flag.
            if (base.RIGHT_CANCEL == mOnClickButtonCode
                    || base.MIDDLE_CANCEL == mOnClickButtonCode)
            {
                // 12: 取消点击埋点
                sendBuriedMsg(12);
            }
            else
            {
                LogPrinter.print(PROXY_TAG, "handleBuriedPoint", "mDownloadTask:", base.mDownloadTask, "mDowanloadHaveReported:", base.mDowanloadHaveReported);
                if (base.LEFT_OK == mOnClickButtonCode
                        && (base.mDownloadTask == null || !base.mDowanloadHaveReported))
                {
                    // 11: 升级点击埋点
                    sendBuriedMsg(11);
                    if (base.mDownloadTask == null)
                    {
                        LogPrinter.print(PROXY_TAG, "handleBuriedPoint", "mDownloadTask:", "here");
                        base.mDowanloadHaveReported = true;
                    }
                }
            }
        }

        public void onClick(View v)
        {
            // Nothing happens when no real listener was given. The statistics step runs before the
            // action, so it sees mDownloadTask as it was before the click, while LEFT_OK's action
            // may create a task. The dialog is removed only after a cancel action has run.
            if (mOnClickListener != null)
            {
                LogPrinter.print(PROXY_TAG, "onClick", "mUpgradeModeCode:", mUpgradeModeCode, "mOnClickButtonCode:",
                        mOnClickButtonCode);
                if (null != base.mUpgradeButtonOnClickListener)
                {
                	base.mUpgradeButtonOnClickListener.OnUpgradeButtonOnClick(mUpgradeModeCode, mOnClickButtonCode);
                }
                handleBuriedPoint();
                mOnClickListener.onClick(v);
                if (base.RIGHT_CANCEL == mOnClickButtonCode
                        || base.MIDDLE_CANCEL == mOnClickButtonCode)
                {
                	base.removeDialog();
                }
                LogPrinter.print(PROXY_TAG, "onClick", "mUpgradeModeCode:", mUpgradeModeCode, "mOnClickButtonCode:",
                        mOnClickButtonCode, "over");
            }
        }

        /**
         * 发送提交数据消息
         */
        public void sendBuriedMsg(int buriedPointType)
        {
            // The event carries the owner's version code, upgrade level and user mode, and is
            // posted to the statistics handler thread.
            VivoUpgradeBuriedPointHandlerThread.getHandler()
                    .obtainMessage(
                            VivoUpgradeBuriedPointHandlerThread.BURIED_POINT,
                            new UpgradeBuriedParams(buriedPointType, base.mAppUpdateInfo.vercode, base.mAppUpdateInfo.level, base
                                    .isCheckedByUser())).sendToTarget();
        }
        
        private static final String PROXY_TAG = "BuriedPointOnClickListenerProxy";
    }
}
