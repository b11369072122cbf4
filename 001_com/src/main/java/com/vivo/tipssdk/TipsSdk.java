/*
 * A singleton entry point for the SDK. It stores one application context and hands most work to
 * LibUtil, ExperienceUtils, TipsConfig, SpUtil and VCodeConfigProvider. init must run first,
 * because getAppContext throws until a context is stored and many methods go through
 * getAppContext. The instance also owns at most one package-added broadcast receiver, registered
 * and unregistered on the stored context. It shows a features dialog once, guarded by a stored
 * flag. The synchronous fetch methods throw when called on the main thread.
 */
package com.vivo.tipssdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import tips.TipsConfig;
import tips.fetch.ExperienceTypeFetcher;
import fetch.TipsParamsFetcher;
import tips.ui.FeaturesDialog;
import tips.util.ExperienceUtils;
import tips.util.LibUtil;
import tips.util.SpUtil;
import tips.util.TipsLog;

import com.vivo.tipssdk.callback.CallBack;
import com.vivo.tipssdk.callback.DialogReportListener;
import com.vivo.tipssdk.callback.FeaturesDialogCallback;
import com.vivo.tipssdk.callback.OnSmartNotiConditionListener;
import com.vivo.tipssdk.callback.PackageInstallCallback;
import com.vivo.tipssdk.data.NetEnv;
import com.vivo.tipssdk.data.bean.FeatureInfo;
import com.vivo.tipssdk.data.bean.Function;
import com.vivo.tipssdk.statistics.VCodeConfig;

import cymetia.VCodeConfigProvider;

import java.util.List;

public final class TipsSdk {
    private static final String TAG = "TipsSdk";

    /**
     * Context stored by init and replaced by each later init call. While it is null, getAppContext
     * throws, so every method that reads the context fails before init.
     */
    private Context sAppContext;

    /**
     * Non-null from the first registerAppInstallReceiver call until an unregister that succeeds.
     * While it is set, a second registration is skipped.
     */
    private BroadcastReceiver mPackageAddedReceiver;

    /**
     * Private so that InstanceHolder is the only creator.
     */
    private TipsSdk() {
    }

    /**
     * Holder idiom: the JVM creates the instance when InstanceHolder is first initialized, on the
     * first call here, and class initialization runs only once, even across threads.
     */
    public static TipsSdk getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 传入调用者应用的上下文，进行初始化操作，默认使用getApplicationContext()获取的上下文。
     *
     * @param context 应用上下文
     * @return 是否成功
     */
    public boolean init(Context context) {
        return init(context, true);
    }

    /**
     * 传入调用者应用的上下文，进行初始化操作。
     *
     * @param context    应用上下文
     * @param forFeature 是否使用getApplicationContext()获取的上下文
     * @return 是否成功
     */
    public boolean init(Context context, boolean forFeature) {
        // A null context returns false and leaves any previously stored context in place.
        if (context == null) {
            return false;
        }
        // The application context outlives any single Activity. Passing false stores the caller's
        // context as given.
        if (forFeature) {
            sAppContext = context.getApplicationContext();
        } else {
            sAppContext = context;
        }

        // The context is stored before this call, so it stays set even when loadPackageInfo
        // reports false.
        return LibUtil.loadPackageInfo(sAppContext);
    }

    public Context getAppContext() {
        if (sAppContext != null) {
            return sAppContext;
        } else {
            // Thrown for every context-dependent call made before init.
            throw new IllegalArgumentException("tips sdk must be initialized");
        }
    }

    /**
     * 是否支持Tips
     */
    public boolean supportTips() {
        return LibUtil.isTips41Supported(getAppContext());
    }

    /**
     * 是否允许联网
     */
    public void allowNet(boolean value) {
        LibUtil.setAiNotiEnabled(value);
    }

    /**
     * 功能体验总入口名称
     *
     * @return 总入口名称
     */
    public String moduleName() {
        // The string resource is resolved by name at runtime through LibUtil.getResourceId, not
        // through a compiled R constant.
        return getAppContext().getString(LibUtil.getResourceId(getAppContext(), "string",
                "tips_sdk_features"));
    }

    /**
     * 是否为调试模式
     *
     * @param enabled 日志开关
     */
    public void setDebugMode(boolean enabled) {
        TipsLog.setLogEnabled(enabled);
    }

    /**
     * 当前是否在主线程
     *
     * @return boolean
     */
    public boolean isMainThreadWork() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 设置网络环境
     */
    public void setNetEnv(NetEnv env) {
        LibUtil.setNetEnv(env);
    }

    /**
     * 进入Tips指定模块。
     *
     * @param activity    应用的Activity
     * @param displayMode 要显示的tip tab
     * @return boolean
     */
    public boolean enterTips(Activity activity, int displayMode) {
        // The display mode goes into TipsConfig before the launch. JsInterface.getReqParams later
        // sends it as "skillId".
        TipsConfig.getInstance().setDisplayMode(displayMode);
        return LibUtil.enterTipsNewTask(activity, displayMode);
    }

    /**
     * 进入Tips指定模块。
     *
     * @param activity    应用的Activity
     * @param displayMode 要显示的tips tab
     * @param isDeepLink  是否指定栏目
     * @return boolean
     */
    public boolean enterTips(Activity activity, int displayMode, boolean isDeepLink) {
        TipsConfig.getInstance().setDisplayMode(displayMode);
        return LibUtil.enterTips(activity, displayMode, isDeepLink);
    }

    /**
     * 使用应用上下文进入Tips首页。
     *
     * @return boolean
     */
    @Deprecated
    public boolean enterTips() {
        // The stored application context serves as both the launcher and the source of the module
        // id.
        return LibUtil.enterTipsNewTask(getAppContext(), LibUtil.getModuleId(getAppContext()));
    }

    /**
     * 进入Tips首页。
     *
     * @param activity 应用的Activity
     * @return boolean
     */
    public boolean enterTips(Activity activity) {
        // The Activity launches the screen, but the module id comes from the stored context, so
        // init is still required.
        return LibUtil.enterTipsNewTask(activity, LibUtil.getModuleId(getAppContext()));
    }

    /**
     * 进入Tips首页。
     *
     * @param activity   应用的Activity
     * @param isDeepLink 是否指定栏目
     * @return boolean
     */
    public boolean enterTips(Activity activity, boolean isDeepLink) {
        return LibUtil.enterTips(activity, LibUtil.getModuleId(getAppContext()), isDeepLink);
    }

    /**
     * 根据DeepLink跳转指定文章
     *
     * @param deepLink tips的deepLink
     * @param skillId  skillId
     * @return boolean
     */
    public boolean showDetailsByDeepLink(String deepLink, int skillId) {
        // Defaults isDp to true and uses the stored context through the next overload.
        return showDetailsByDeepLink(deepLink, skillId, true);
    }

    /**
     * 根据DeepLink跳转指定文章
     *
     * @param deepLink tips的deepLink
     * @param skillId  skillId
     * @param isDp     是否是dp
     * @return boolean
     */
    public boolean showDetailsByDeepLink(String deepLink, int skillId, boolean isDp) {
        return showDetailsByDeepLink(getAppContext(), deepLink, skillId, isDp);
    }

    /**
     * 根据DeepLink跳转指定文章
     *
     * @param deepLink tips的deepLink
     * @param skillId  skillId
     * @param isDp     是否是dp
     * @return boolean
     */
    public boolean showDetailsByDeepLink(Context context, String deepLink, int skillId, boolean isDp) {
        // Defaults isToken to true. The five-argument overload below lets callers choose it.
        return LibUtil.showDetailsByDeepLink(context, deepLink, skillId, isDp, true);
    }

    /**
     * 根据DeepLink跳转指定文章, 可设置为token值
     *
     * @param deepLink tips的deepLink
     * @param skillId  skillId
     * @param isDp     是否是dp
     * @param isToken  是否为token值
     * @return boolean
     */
    public boolean showDetailsByDeepLink(Context context, String deepLink, int skillId,
                                         boolean isDp, boolean isToken) {
        return LibUtil.showDetailsByDeepLink(context, deepLink, skillId, isDp, isToken);
    }

    /**
     * smartNotiExcute 可单独调用
     * smartNotiCondition 可单独调用
     */
    public void smartNotiExcute(String text, String imageUrl) {
        // Uses skillId 1 when the caller gives none.
        smartNotiExcute(text, imageUrl, 1);
    }

    /**
     * 执行智能通知
     *
     * @param text     内容
     * @param imageUrl 图片url
     * @param skillId  skillId
     */
    public void smartNotiExcute(String text, String imageUrl, int skillId) {
        LibUtil.showSmartNoti(getAppContext(), text, imageUrl, skillId);
    }

    /**
     * 显示功能介绍弹窗，只显示一次
     */
    public void showFeaturesDialog(Activity activity, FeaturesDialogCallback dialogCallback,
                                   DialogReportListener reportListener) {
        // Once-only guard. The flag is checked here but set only after the dialog is really shown,
        // so a failed or empty fetch allows a later retry.
        if (SpUtil.isModuleShown(getAppContext())) {
            TipsLog.info(TAG, "dialog already showed");
            return;
        }

        // Returns before any network fetch when the platform side is not compatible.
        if (!LibUtil.isTipsCompatible(getAppContext())) {
            TipsLog.info(TAG, "not support article");
            return;
        }
        // Runs when LibUtil.fetchFeatureInfo delivers a result. A null FeatureInfo shows nothing
        // and leaves the shown flag unset.
        CallBack<FeatureInfo> callback = new CallBack<FeatureInfo>() {
            @Override
            public void onResponse(FeatureInfo featureInfo) {
                TipsLog.info(TAG, "onResponse info == null ? " + (featureInfo == null));
                if (featureInfo != null) {
                    TipsLog.info(TAG, "info = " + featureInfo.toString());
                    List<Function> functions = featureInfo.getFunctions();
                    // The typeId is forwarded only for type 2. For example, type 2 with typeId 7
                    // gives id 7, while type 1 with typeId 7 gives 0.
                    int id = featureInfo.getType() == 2 ? featureInfo.getTypeId() : 0;
                    FeaturesDialog featuresDialog = new FeaturesDialog(activity);
                    // Both listeners are optional. A null dialogCallback means no show, cancel or
                    // dismiss events are forwarded.
                    if (reportListener != null) {
                        featuresDialog.setReportListener(reportListener);
                    }
                    if (dialogCallback != null) {
                        // Each of the three DialogInterface listeners forwards to the matching
                        // dialogCallback method and then logs.
                        featuresDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                dialogCallback.dialogShow(dialog);
                                TipsLog.info(TAG, "featuresDialogCallback show");
                            }
                        });
                        featuresDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialogCallback.dialogCancel(dialog);
                                TipsLog.info(TAG, "featuresDialogCallback cancel");
                            }
                        });
                        featuresDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialogCallback.dialogDismiss(dialog);
                                TipsLog.info(TAG, "featuresDialogCallback dismiss");
                            }
                        });
                    }
                    featuresDialog.setData(functions, id);
                    // The dialog was just created, so this check only guards against show() having
                    // been triggered during setup.
                    if (!featuresDialog.isShowing()) {
                        featuresDialog.show();
                        // Setting the flag after show() is what makes the dialog appear at most
                        // once per stored flag.
                        SpUtil.setModuleShown(getAppContext());
                    }
                }
            }
        };
        TipsLog.info(TAG, "callback = " + callback.toString());
        // The Activity, not the stored context, is given to the fetch.
        LibUtil.fetchFeatureInfo(activity, callback);
    }

    /**
     * 判断智能通知条件
     */
    public void smartNotiCondition(Context context, String text, String imageUrl,
                                   OnSmartNotiConditionListener listener) {
        LibUtil.checkSmartNotiCondition(context, text, imageUrl, listener);
    }

    /**
     * 是否显示红点
     *
     * @return boolean
     */
    public boolean isRedShow() {
        return LibUtil.isModuleShow(getAppContext());
    }

    /**
     * 获取功能的文案提示
     *
     * @param type 功能体验类型
     * @return string
     */
    public String getExperienceTips(int type) {
        // The value -1 marks "no tip". Type 1 gives the click-to-experience text, type 2 gives the
        // install-to-experience text, and any other type returns an empty string without touching
        // resources.
        int id = -1;
        switch (type) {
            case 1:
                id = R.string.tips_sdk_click_to_experience;
                break;

            case 2:
                id = R.string.tips_sdk_click_to_install_experience;
                break;

            // 不显示类型
            default:
                break;
        }
        if (id == -1) {
            return "";
        } else {
            return getAppContext().getResources().getString(id);
        }
    }

    /**
     * 获取功能体验类型(可选接口)
     *
     * @param experienceType 功能体验类型
     * @param position       体验位置
     * @param key            功能唯一标识
     * @param forApp         是否是应用内展示
     * @param callback       回调方法
     */
    public void showExperienceType(int experienceType, int position, String key, boolean forApp,
                                   CallBack<Integer> callback) {
        // The first argument false selects the asynchronous path, and the result arrives through
        // the callback.
        LibUtil.fetchExperienceType(false, callback, experienceType, position, key, forApp);
    }

    /**
     * 同步获取功能体验类型(可选接口)，请在异步线程中执行
     *
     * @param experienceType 功能体验类型
     * @param position       体验位置
     * @param key            功能唯一标识
     * @param forApp         是否是应用内展示
     */
    public int showExperienceTypeSync(int experienceType, int position, String key, boolean forApp) {
        // Throws IllegalArgumentException when called on the main thread, because the fetch below
        // blocks.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("Don't call showExperienceTypeSync on the main thread");
        }
        // The first argument true selects the synchronous path, so no callback is passed. A null
        // fetcher maps to experience type 0.
        ExperienceTypeFetcher tipConfig = LibUtil.fetchExperienceType(
                true, null, experienceType, position, key, forApp);
        if (tipConfig != null) {
            return tipConfig.getExperienceType();
        } else {
            return 0;
        }
    }

    /**
     * 安装应用体验(可选接口)
     *
     * @param experienceType 功能体验类型
     * @param position       体验位置
     * @param key            功能唯一标识
     * @return boolean
     */
    public boolean toInstallExperience(int experienceType, int position, String key) {
        return ExperienceUtils.toInstallExperience(getAppContext(), experienceType, position, key);
    }

    /**
     * 跳转功能体验(可选接口)
     *
     * @param experienceType 功能体验类型
     * @param position       体验位置
     * @param key            功能唯一标识
     * @return boolean
     */
    public boolean jumpToExperience(int experienceType, int position, String key) {
        return ExperienceUtils.tryOpenExperience(getAppContext(), experienceType, position, key);
    }

    /**
     * 设置Vcode配置
     *
     * @param config VCode配置
     */
    public void setVCodeConfig(VCodeConfig config) {
        VCodeConfigProvider.setConfig(config);
    }

    /**
     * 获取功能体验对应的包名(可选接口)
     *
     * @param experienceType 功能体验类型
     * @param position       体验位置
     * @param key            功能唯一标识
     * @return 包名
     */
    public String pickupPackageName(int experienceType, int position, String key) {
        return ExperienceUtils.pickUpPackageName(experienceType, position, key);
    }

    /**
     * 注册包名广播监听(可选接口)
     *
     * @param packageList package support experience
     * @param callback    package add callback
     */
    public void registerAppInstallReceiver(List<String> packageList, PackageInstallCallback callback) {
        // Registers only once. Later calls while a receiver exists are ignored, so their
        // packageList and callback never take effect.
        if (mPackageAddedReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package"); // 必须要有此行，否则无法收到广播
            mPackageAddedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && intent.getDataString() != null) {
                        // The data string has the form "package:<name>". Skipping the length of
                        // "package" plus one for the colon (7 + 1 = 8) turns
                        // "package:com.example.app" into "com.example.app".
                        String pkg = intent.getDataString().substring("package".length() + 1);
                        // An empty packageList means every added package is reported.
                        if (packageList.contains(pkg) || packageList.size() == 0) {
                            TipsLog.info(TAG, "package added:" + pkg);
                            callback.packageInstall(pkg);
                        }
                    }
                }
            };
            TipsLog.info(TAG, "registerAppInstallReceiver:" + packageList);
            // Registered on the stored context. unregisterPackageAddedReceiver also goes through
            // getAppContext().
            getAppContext().registerReceiver(mPackageAddedReceiver, filter);
        }
    }

    /**
     * 反注册包名监听(可选接口)
     */
    public void unregisterPackageAddedReceiver() {
        if (mPackageAddedReceiver != null) {
            // Any exception from unregistering is logged and swallowed. The field then stays
            // non-null, so later register calls remain no-ops.
            try {
                getAppContext().unregisterReceiver(mPackageAddedReceiver);
                mPackageAddedReceiver = null;
                TipsLog.info(TAG, "unregisterPackageAddedReceiver");
            } catch (Exception e) {
                TipsLog.info(TAG, "unregisterPackageAddedReceiver:" + e.toString());
            }
        }
    }

    /**
     * 回调方式异步请求tips的参数
     *
     * @param callBack 回调
     */
    public void getTipsParams(CallBack<String> callBack) {
        // The first argument false selects the asynchronous path, and the parameters arrive
        // through callBack.
        LibUtil.fetchTipsParams(false, callBack);
    }

    /**
     * 同步获取tips的参数，请在异步线程中执行
     */
    public String getTipsParamsSync() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("Don't call getTipsParamsSync on the main thread");
        }
        // Synchronous path with no callback. A null fetcher yields an empty string.
        TipsParamsFetcher tipConfig = LibUtil.fetchTipsParams(true, null);
        if (tipConfig != null) {
            return tipConfig.getTipsParams();
        } else {
            return "";
        }
    }

    /**
     * Kept as an empty method, so calling it has no effect.
     */
    @Deprecated
    public void releaseConnection() {
    }

    /**
     * 单例持有类
     */
    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, which happens on the first getInstance call.
         */
        public static final TipsSdk instance = new TipsSdk();
    }

}
