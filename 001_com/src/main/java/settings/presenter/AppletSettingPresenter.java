/*
 * Drives the settings screen. It opens the sub-setting activities, runs an upgrade check and an
 * upgrade-progress query, and feeds their results back to the fragment. The fragment and activity
 * come from the constructor. release clears the activity and the upgrade state listener, and
 * callbacks that test the activity for null then skip their work. The start methods need a
 * non-null activity, so they belong before release. Launches go through two helpers that use
 * split-screen handling on foldable devices and a plain startActivity otherwise, logging caught
 * launch errors instead of rethrowing.
 */
package settings.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import app.http.NetworkManager;
import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.settings.AppletSettingActivity;
import com.vivo.mirafen.settings.AppletSettingFragment;
import com.vivo.mirafen.settings.FaqWebActivity;
import com.vivo.mirafen.settings.JoviAdviceSettingActivity;
import com.vivo.mirafen.settings.NewsSettingActivity;
import com.vivo.mirafen.settings.OperationSettingActivity;
import com.vivo.mirafen.settings.OtherSettingActivity;
import com.vivo.mirafen.settings.QuickServiceSettingActivity;
import com.vivo.mirafen.settings.RecommendServiceSettingActivity;
import com.vivo.mirafen.settings.WeatherServiceSettingActivity;
import com.vivo.mirafen.utils.common.DeviceStateUtils;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.lang.ref.SoftReference;

import app.upgrade.VersionUpgradeManager;

/**
 * 设置主界面的逻辑控制器
 */
public class AppletSettingPresenter
{
    private static final String TAG = "AppletSettingActivityPr";
    private AppletSettingActivity activity;
    private AppletSettingFragment fragment;

    public AppletSettingPresenter(AppletSettingFragment fragment, AppletSettingActivity activity)
    {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * On foldables, a null intent is built for targetClass, but a passed intent keeps the
     * component it already has. setGoalIntent is applied before the launch, and any exception is
     * logged. On other devices the class is always set on the intent, and only
     * ActivityNotFoundException is caught.
     */
    private void startActivitySafely(Class<?> targetClass, Intent intent)
    {
        if (DeviceStateUtils.INSTANCE.isFoldableDevice())
        {
            try
            {
                // Taken before the launch and used only to decide whether the transition is
                // suppressed afterwards.
                boolean isMainScreen = DeviceStateUtils.INSTANCE.
                        isMainScreen(activity);
                if (intent == null)
                {
                    intent = new Intent(activity, targetClass);
                }
                VivoActivitySplitUtils.setGoalIntent(
                        intent, activity);
                activity.startActivity(intent);
                if (!isMainScreen)
                {
                    // overridePendingTransition has to follow startActivity to affect that
                    // transition; (0, 0) removes its animation.
                    activity.overridePendingTransition(0, 0);
                }
            }
            catch (Exception e)
            {
                AppLog.errorWithThrowable(TAG, "startActivityWhenOpenInnerScreen " +
                        "can not jump to aboutMirafen activity " + targetClass, e);
            }
        }
        else
        {
            if (intent == null)
            {
                intent = new Intent();
            }
            try
            {
                intent.setClass(activity, targetClass);
                activity.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                AppLog.errorWithThrowable(TAG, "can not start NewsSettingActivity", e);
            }
        }
    }

    /**
     * Targets an activity by class name inside the com.vivo.mirafen package. On foldables a passed
     * intent is used as is, with no class name set.
     */
    private void startActivityByClassName(String className, Intent intent)
    {
        if (DeviceStateUtils.INSTANCE.isFoldableDevice())
        {
            try
            {
                if (intent == null)
                {
                    intent = new Intent();
                    intent.setClassName("com.vivo.mirafen",
                            className
                    );
                }

                VivoActivitySplitUtils.setGoalIntent(
                        intent, activity);
                activity.startActivity(intent);
            }
            catch (Exception e)
            {
                AppLog.errorWithThrowable(TAG, "startActivityWhenOpenInnerScreen " +
                        "can not jump to aboutMirafen activity " + className, e);
            }
        }
        else
        {
            if (intent == null)
            {
                intent = new Intent();
            }
            try
            {
                // On this path a passed intent's component is overwritten with the class name.
                intent.setClassName("com.vivo.mirafen",
                        className);
                activity.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                AppLog.errorWithThrowable(TAG, "can not start NewsSettingActivity", e);
            }
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate()
    {
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable())
        {
            // With no network, only a toast is shown; no progress view or listener is set up.
            ToastUtils.showToast(activity, R.string.not_connected_to_network_to_try, Toast.LENGTH_SHORT);
        }
        else if (activity != null && fragment != null)
        {
            //刷新更新状态界面
            fragment.showUpdateProgress();

            // The listener is installed before startUpgradeCheck so a result reported during the
            // check reaches it. release sets it back to null.
            VersionUpgradeManager.getInstance().setStateListener(new VersionUpgradeManager.UpgradeStateListener()
            {
                @Override
                public void onStateChanged(boolean isSuccess, int upgradeStage)
                {
                    AppLog.debugLegacy(TAG, "check update result: " + isSuccess + ", level: " + upgradeStage);
                    if (fragment != null)
                    {
                        // The summary is refreshed for every state change, success or not, on
                        // whatever thread delivers the callback. Only the result view below is
                        // moved to the UI thread.
                        fragment.refreshUpdateSummary();
                    }
                    // Only a failure at stage 1 shows the result view. For example, (false, 1)
                    // shows it, while (true, 1) or (false, 2) refresh the summary only.
                    if (!isSuccess && upgradeStage == 1 && activity != null)
                    {
                        // runOnUiThread runs the Runnable at once when already on the UI thread
                        // and otherwise posts it.
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                AppLog.info(TAG, "runOnUiThread, thread: " + Thread.currentThread());
                                if (fragment != null)
                                {
                                    fragment.showUpdateResult();
                                }
                            }
                        });
                    }
                }
            });

            try
            {
                // Passing a SoftReference means that holding the activity there does not keep it
                // strongly reachable.
                VersionUpgradeManager.getInstance().
                        startUpgradeCheck(new SoftReference<>(activity), 0);
            }
            catch (Exception e)
            {
                AppLog.debugLegacyWithThrowable(TAG, "checkUpgrade: e = ", e);
                // A failed start is only logged and followed by a summary refresh; no listener
                // callback is awaited.
                if (activity != null && fragment != null)
                {
                    fragment.refreshUpdateSummary();
                }
            }
        }
    }

    /**
     * Stores whether a new version is needed as "has_new_version" in the "upgrade_info"
     * preferences, then asks the fragment to show the result.
     */
    public void checkUpgradeState()
    {
        /**
         * 升级模块查询结果回调
         */
        try
        {
            UpgrageModleHelper.getInstance().doQueryProgress(null, new OnUpgradeQueryListener()
            {
                @Override
                public void onUpgradeQueryResult(AppUpdateInfo updateInfo)
                {
                    // After release the activity is null, so a late result is dropped without
                    // writing preferences or touching the UI.
                    if (activity == null || fragment == null)
                    {
                        return;
                    }
                    // A new version is recorded only when info exists, its size is positive and
                    // needUpdate is set. For example, needUpdate true with size 0 stores false.
                    if (updateInfo != null && updateInfo.size > 0 && updateInfo.needUpdate)
                    {
                        AppLog.info(TAG, "update icon,has new Version");
                        PrefsUtils.putBooleanPreference(activity, "upgrade_info",
                                "has_new_version",
                                true);
                    }
                    else
                    {
                        PrefsUtils.putBooleanPreference(activity, "upgrade_info",
                                "has_new_version",
                                false);
                        AppLog.info(TAG, "update icon,no new version");
                    }
                    //刷新更新状态界面
                    fragment.showUpdateResult();
                }
            }, null);
        }
        catch (Exception e)
        {
            // A failure to start the query is logged at debug level, and the UI and preferences
            // are left unchanged.
            AppLog.debugLegacyWithThrowable(TAG, "checkUpgradeState: e = ", e);
        }
    }

    /**
     * 释放资源
     */
    public void release()
    {
        if (activity != null)
        {
            // Only the activity is cleared; the fragment reference stays, so callbacks that check
            // both stop, while those checking only the fragment can still run.
            activity = null;
        }
        VersionUpgradeManager.getInstance().setStateListener(null);
    }

    public void startAppletStoreActivity()
    {
        AppLog.debugLegacy(TAG, "startAppletStoreActivity: ");
        // The target is given by name and resolved inside the package that
        // startActivityByClassName sets.
        startActivityByClassName("com.vivo.mirafen.appletstore.AppletStoreActivity", null);
    }

    /**
     * 跳转到常见问题界面
     */
    public void startFaqActivity()
    {
        AppLog.debugLegacy(TAG, "startFaqActivity: ");
        // This jump bypasses startActivitySafely, so it gets no foldable split handling and adds
        // FLAG_ACTIVITY_NEW_TASK instead.
        Intent intent = new Intent();
        try
        {
            intent.setClass(activity, FaqWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            AppLog.errorWithThrowable(TAG, "can not start WordSettingActivity", e);
        }
    }

    /**
     * 跳转到JoviAdvice智能建议设置界面
     */
    public void startJoviAdviceSettingActivity()
    {
        AppLog.debugLegacy(TAG, "startJoviAdviceSettingActivity: ");
        startActivitySafely(JoviAdviceSettingActivity.class, null);
    }

    /**
     * 跳转到新闻设置界面
     */
    public void startNewsSettingActivity()
    {
        AppLog.debugLegacy(TAG, "NewsSettingActivity: ");
        Intent intent = new Intent(activity, NewsSettingActivity.class);
        // Because an intent is passed, on foldables its component comes from the constructor above
        // rather than from startActivitySafely, and the extra travels with it on both paths.
        intent.putExtra("news_setting_origin", "1");
        startActivitySafely(NewsSettingActivity.class, intent);
    }

    public void startOperationSettingActivity()
    {
        AppLog.debugLegacy(TAG, "startOperationSettingAcitivity: ");
        startActivitySafely(OperationSettingActivity.class, null);
    }

    public void startQuickServiceSettingActivity()
    {
        AppLog.debugLegacy(TAG, "startQuickServiceSettingActivity: ");
        startActivitySafely(QuickServiceSettingActivity.class, null);
    }

    public void startRecommendServiceSettingActivity()
    {
        AppLog.debugLegacy(TAG, "startRecommendServiceSettingActivity: ");
        startActivitySafely(RecommendServiceSettingActivity.class, null);
    }

    /**
     * 跳转到设置-其他设置界面
     */
    public void startSettingActivity()
    {
        AppLog.debugLegacy(TAG, "startSettingActivity: ");
        startActivitySafely(OtherSettingActivity.class, null);
    }

    public void startWeatherServiceSettingActivity()
    {
        AppLog.debugLegacy(TAG, "startWeatherServiceSettingActivity: ");
        startActivitySafely(WeatherServiceSettingActivity.class, null);
    }
}
