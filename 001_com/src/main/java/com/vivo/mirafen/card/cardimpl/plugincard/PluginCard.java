/*
 * Hosts a card whose content view comes from a separately installed package. The card reads that
 * package's meta-data, copies the APK embedded in its assets into a private dex directory if it is
 * not there yet, loads a named class through the package's class loader, and calls that class's
 * getView by reflection to fill the container. Resolution starts from onCardInit, or from
 * onListScrollStop when init happened while the list was scrolling. The loading work runs on
 * HeavyWorkerThread once the calling thread's queue goes idle, and view changes are posted back
 * through mHandler. The loaded class and instance are kept in fields, and the visibility, scroll
 * and move-in/out callbacks are forwarded to that instance by reflection, while EventBus messages
 * trigger reloads, removal or the offline (forbidden) view.
 */
package com.vivo.mirafen.card.cardimpl.plugincard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.ClassLoaderUtils;
import com.vivo.mirafen.basemodules.util.ImageUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.mirafen.util.OfflineCardUtils;
import com.vivo.mirafen.widgetcard.R;

import app.event.AppletCardUpdateMessage;
import app.event.ApplicationChangeEvent;
import app.event.AppletOffsetState;
import app.log.AppLog;
import app.model2.ToggleItem;
import app.threading.HeavyWorkerThread;

import eventbus.EventBus2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mCardInfo, mHandler and mViewCardType are inherited rather than declared here; most methods
 * return early while mCardInfo is still null.
 */
public class PluginCard extends AbstractPluginCard {

    private static final String TAG = "PluginCard";
    /**
     * Class found by name through the plugin's loadClass meta-data. It is set before the instance
     * is created, so it can be non-null while mLoadClassInstance is still null; every reflective
     * forward therefore checks both fields.
     */
    private Class<?> mLoadClass = null;
    private Object mLoadClassInstance = null;
    /**
     * Config of the plugin content now shown. initCardContent compares it with equals to skip a
     * reload that would change nothing. It is cleared by showForbiddenView and when the config is
     * invalid, so the next load is not skipped.
     */
    private PluginCardConfig mCurrentCardInfo = null;
    private LinearLayout mCardContainer;
    private ClickableImageViewAlpha mCardMoreView;
    private ImageView mIconView = null;
    private TextView mTitleView = null;
    private RelativeLayout mTitleCustomArea = null;
    private RelativeLayout mHeadline = null;
    /**
     * True when the cards provider reports online == -1, or when an update message maps to an
     * offline state; onCardUpdated swaps views only when this flag flips.
     */
    private boolean mIsForbidden = false;
    /**
     * Classify data for the forbidden view, taken from the stored offline-card entry whose type
     * matches this card. The values stay -1 and empty when no entry matches; when several entries
     * match, the last one wins.
     */
    private int mCardClassifyId = -1;
    private String mCardClassifyName = "";
    /**
     * Starts true. It stays true while onCardInit skips resolution because the list is scrolling,
     * so onListScrollStop knows to run the first resolve; startResolveCardContent sets it to
     * false.
     */
    private boolean mWaitingToResolve = true;

    /**
     * Looked up by the "mainapp" key in the constructor; it may be null, so most uses check it
     * first.
     */
    private IMainAppModuleService mainAppModuleService;
    private Context mContext;
    public PluginCard(Context context) {
        this(context, null);
    }

    public PluginCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PluginCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors chain here. setOnClickListener also marks the view clickable, so
     * the card handles touches even though the click itself does nothing.
     */
    public PluginCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Streams the asset named apkName from the plugin package into privateApkFile through a 512 KB
     * buffer, creating the parent directories and the file first. Returns false without touching
     * the file when mCardInfo is null. On any exception the partial file is deleted, so the
     * existence check in copyPluginApkToPrivatePath tries the copy again next time.
     */
    private boolean copyCardApkFromAssets(String apkName, File privateApkFile) {
        if (mCardInfo == null) {
            return false;
        }
        AppLog.debugLegacy(TAG, "copyCardApkFromAssets, apkName: " + apkName
            + ", private path: " + privateApkFile.getAbsolutePath());
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            if (!privateApkFile.getParentFile().exists()) {
                privateApkFile.getParentFile().mkdirs();
            }
            if (!privateApkFile.exists()) {
                privateApkFile.createNewFile();
            }
            // These flags give this process access to the plugin package's code and assets, which
            // are read from a context for that package rather than this one.
            Context pluginContext = getContext().createPackageContext(mCardInfo.getPackageName(),
                Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            AssetManager assetManager = pluginContext.getAssets();
            inputStream = assetManager.open(apkName);
            outputStream = new FileOutputStream(privateApkFile);
            // The file becomes read-only only after the output stream is open; that stream keeps
            // its write access, so the copy below still succeeds.
            privateApkFile.setReadOnly();
            byte[] buffer = new byte[1024 * 512];
            int count = 0;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
            return true;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "copy apk failed", e);
            privateApkFile.delete();
            return false;
        } finally {
            BaseUtils.closeQuietly(inputStream);
            BaseUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Copies only when nothing exists at privateApkPath. Because the version name is a path
     * segment, each new plugin version is copied once into a new folder. A failed copy is logged
     * and the caller continues loading regardless.
     */
    private void copyPluginApkToPrivatePath(String privateApkPath, PluginCardConfig pluginCardInfo) {
        File privateApkFile = new File(privateApkPath);
        privateApkFile.setReadOnly();
        if (!privateApkFile.exists()) {
            boolean ret = copyCardApkFromAssets(pluginCardInfo.getApkName(), privateApkFile);
            if (!ret) {
                AppLog.error(TAG, "copy fail, retun");
            }
        }
    }

    /**
     * Fills a config from the meta-data of mCardInfo's package, but only when that package's
     * signature matches this app's. If the signatures differ, the meta-data is absent or the
     * lookup throws, the config comes back unfilled, and the caller rejects it with isAvailable.
     * Returns null only when mCardInfo is null.
     */
    private PluginCardConfig getCardInfo() {
        if (mCardInfo == null) {
            return null;
        }
        PluginCardConfig pluginCardInfo = new PluginCardConfig();
        PackageManager pm = getContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(mCardInfo.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // Missing boolean keys default to false, so a plugin without appearInMirafen or
            // support_keyguard_enter is treated as lacking both.
            if (metaData != null && pm.checkSignatures(getContext().getPackageName(),
                mCardInfo.getPackageName()) == PackageManager.SIGNATURE_MATCH) {
                pluginCardInfo.setApkName(metaData.getString("cardApkName"));
                pluginCardInfo.setSavedPath(metaData.getString("cardApkSavedPath"));
                pluginCardInfo.setVersionName(metaData.getString("cardApkVersionName"));
                pluginCardInfo.setLoadClass(metaData.getString("loadClass"));
                pluginCardInfo.setAppearInMirafen(metaData.getBoolean("appearInMirafen",
                    false
                ));
                pluginCardInfo.setSupportKeyguardEnter(metaData.getBoolean(
                    "support_keyguard_enter", false)
                );
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "failed to get plugin application info, cardType: "
                + mCardInfo.getType(), e);
        }

        return pluginCardInfo;
    }

    /**
     * When BaseUtils.isFeatureEnabled holds, returns this card's own context. Otherwise it creates
     * a context for the launcher package named in the code and returns null if that package is not
     * installed.
     */
    private Context getLauncherContext() {
        Context launcherContext = null;
        try {
            if (BaseUtils.isFeatureEnabled()) {
                //强行返回异兽的context
                launcherContext = mContext;
            } else {
                launcherContext = getContext().createPackageContext("com.evmerel.launcher2", 0);
            }
            return launcherContext;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "get launcher context fail", e);
        }
        return null;
    }

    /**
     * Builds the path dexDir/package/versionName/apkName. For example, package p, version 2.0 and
     * apk card.apk under /data/user/0/com.vivo.mirafen/app_dex give .../app_dex/p/2.0/card.apk.
     * The dex dir is the launcher context's "dex" directory, which getDir also creates; a fixed
     * path is used when there is no launcher context.
     */
    private String getPrivatePath(String apkName, String versionName) {
        if (mCardInfo == null) {
            return null;
        }
        Context launcherContext = getLauncherContext();
        //如果launcherContext不为null，返回launcher dex加载路径，否则返回固定的dex路径
        String dexPrivatePath = null;
        if (launcherContext != null) {
            dexPrivatePath = launcherContext.getDir("dex", Context.MODE_APPEND).getAbsolutePath();
        } else if (BaseUtils.isFeatureEnabled()) {
            dexPrivatePath = "/data/user/0/com.vivo.mirafen/app_dex";
        } else {
            dexPrivatePath = "/data/user/0/com.evmerel.launcher2/app_dex";
        }
        return dexPrivatePath
            + File.separator
            + mCardInfo.getPackageName()
            + File.separator
            + versionName
            + File.separator
            + apkName;
    }

    /**
     * Schedules the full content load. The runnable checks the cards provider for an offline
     * state, validates the plugin meta-data, copies the APK, loads the class, and posts the view
     * it returns into mCardContainer. The caller's thread needs a Looper, because scheduling goes
     * through Looper.myQueue.
     */
    private void initCardContent() {
        Runnable runnable = new Runnable() {
            @SuppressLint("SecDev_Quality_DR_48")
            @Override
            public void run() {
                if (mCardInfo == null) {
                    AppLog.error(TAG, "cardInfo is null");
                    return;
                }
                AppLog.debugLegacy(TAG
                        , "start init plugin card content， cardType: " + mCardInfo.getType());
                Cursor cursor = null;
                try {
                    //查询当前卡片服务是否可用
                    cursor = mContext.getContentResolver().query(ProviderUris.CARDS_URI,
                        new String[]{"online"},
                        "type=?",
                        new String[]{String.valueOf(mCardInfo.getType())}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int online = cursor.getInt(cursor.getColumnIndexOrThrow("online"));
                        // -1 marks the card offline. The forbidden view is then posted to the main
                        // thread and the runnable returns before any plugin code is loaded.
                        mIsForbidden = online == -1;
                        if (mIsForbidden) {
                            List<AppletCardUpdateMessage> list = OfflineCardUtils.INSTANCE.readOfflineCardList(mContext);
                            for (AppletCardUpdateMessage model : list) {
                                if (model.getCardType() == mCardInfo.getType()) {
                                    mCardClassifyId = model.getClassifyTypeId();
                                    mCardClassifyName = model.getClassifyName();
                                }
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showForbiddenView(mViewCardType, mCardClassifyId, mCardClassifyName);
                                }
                            });
                            return;
                        }
                    }
                } catch (Exception e) {
                    // A failed provider query does not block loading; execution falls through to
                    // the plugin checks below as if the card were online.
                    AppLog.errorWithThrowable(TAG, "init content fail", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }

                //卡片无效数据删除
                PluginCardConfig pluginCardInfo = getCardInfo();
                // An invalid config removes the card from the database asynchronously and reports
                // an FFPM event plus a data event carrying the config text. The plugin is never
                // loaded in this case.
                if (!pluginCardInfo.isAvailable()) {
                    AppLog.warn(TAG, "plugin internal card info check failed, info: "
                        + pluginCardInfo.toString());
                    mCurrentCardInfo = null;
                    //插件卡加载失败，FFPM，蓝屏界面不予显示
                    CardUtils2.removeCardFromDbAsync(mContext, mCardInfo.getType(),false);
                    FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(3,
                            1, //一级标签
                            1, //二级标签
                            1, //事件等级,这里只上报，不蓝屏
                            String.valueOf(mCardInfo.getType()));
                    FFPMReporter.getInstance().reportEventInternal(event);
                    Map<String, String> bigDataMap = new HashMap<>();
                    bigDataMap.put("exception_id", pluginCardInfo.toString());
                    bigDataMap.put("card_id", String.valueOf(mCardInfo.getType()));
                    //插件卡加载失败,FFPM,清除无用卡
                    DataReporter.getInstance().reportEventChecked(
                            0,
                            "00054|035",
                            bigDataMap
                    );
                    return;
                }

                // Skips the reload when the newly read config equals the one already shown.
                if (mCurrentCardInfo != null && mCurrentCardInfo.equals(pluginCardInfo)) {
                    AppLog.debugLegacy(TAG
                            , "main apk update but card apk did not update , ignore");
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clears only the horizontal padding, keeping top and bottom, and does so
                        // on the main thread because this code runs on the worker thread.
                        setPadding(0,getPaddingTop(),0,getPaddingBottom());
                    }
                });
                // Stored before loading so that updateCardBg's version check sees the new config.
                // That is why the type 14 background is refreshed right after this line, once the
                // version code reaches 1050006.
                mCurrentCardInfo = pluginCardInfo;
                if (mCardInfo.getType() == 14) {
                    if (null != mCurrentCardInfo && mCurrentCardInfo.getVersionCode() >= 1050006) {
                        updateViewByNightmodeChanged(NightModeManager.getInstance().isNightMode());
                    }
                }
                long start = System.currentTimeMillis();
                // The saved path is only logged; the copy reads from the plugin's assets instead.
                String apkOriginalPath = pluginCardInfo.getSavedPath();
                String privateApkPath = getPrivatePath(pluginCardInfo.getApkName(), pluginCardInfo.getVersionName());
                AppLog.debugLegacy(TAG
                                , "apkOriginalPath: " + apkOriginalPath
                                + ", privateApkPath: " + privateApkPath);
                copyPluginApkToPrivatePath(privateApkPath, pluginCardInfo);

                Context launcherContext =  getLauncherContext();
                if (launcherContext != null) {
                    // 确保dex目录已创建
                    launcherContext.getDir("dex", Context.MODE_APPEND).getAbsolutePath();
                }
                Context pluginContext = null;
                try {
                    // If the plugin context cannot be created, this card's own context takes its
                    // place, so the class lookups below search this app's class loader.
                    pluginContext = getContext().createPackageContext(mCardInfo.getPackageName(),
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "create plugin card context failed, cardType: "
                        + mCardInfo.getType(), e);
                    pluginContext = getContext();
                }
                try {
                    // A first lookup probes the plugin class loader. If the class is missing and a
                    // launcher context exists, ClassLoaderUtils.patchClassLoader is given the
                    // copied APK so the second lookup below can find the class.
                    pluginContext.getClassLoader().loadClass(pluginCardInfo.getLoadClass());
                } catch (ClassNotFoundException e) {
                    AppLog.errorWithThrowable(TAG, "insert loaded apk into mirafen classloader failed.", e);
                    if (launcherContext != null) {
                        File privateApkFile = new File(privateApkPath);
                        ClassLoaderUtils.patchClassLoader(pluginContext.getClassLoader(), privateApkFile, launcherContext);
                    }
                }
                try {
                    mLoadClass = pluginContext.getClassLoader().loadClass(pluginCardInfo.getLoadClass());
                    AppLog.debugLegacy(TAG, "load class: " + mLoadClass.hashCode());
                    // newInstance needs an accessible no-arg constructor. getView receives the
                    // plugin context, whose resources belong to the plugin package.
                    mLoadClassInstance = mLoadClass.newInstance();
                    Method getViewMethod = mLoadClass.getMethod("getView",
                        new Class[]{Context.class});
                    Object ret = getViewMethod.invoke(mLoadClassInstance, pluginContext);
                    // The duration runs from before path building, so it covers the copy, class
                    // loading and the getView call.
                    long loadTotalCostTime = System.currentTimeMillis() - start;
                    AppLog.debugLegacy(TAG, "load total cost time: " + loadTotalCostTime);
                    //插件卡加载成功,FFPM
                    Map<String, String> bigDataMap = new HashMap<>();
                    bigDataMap.put("loading_duration", String.valueOf(loadTotalCostTime));
                    bigDataMap.put("card_id", String.valueOf(mCardInfo.getType()));
                    DataReporter.getInstance().reportEventChecked(
                            0,
                            "00053|035",
                            bigDataMap
                    );
                    AppLog.debugLegacy(TAG, "remote invoke success, ret view: " + ret);
                    // A null or non-View result reports an FFPM event and leaves the container's
                    // previous content untouched.
                    if (ret == null || !(ret instanceof View)) {
                        final String msg = "plugin card view is empty " + mCardInfo.getType();
                        FFPMReporter.getInstance().reportEvent(
                                4,
                                new FFPMLevel.LevelOne(),
                                1,
                                new FFPMTrouble.TroubleOne(),
                                "msg = " + msg,
                                null
                        );
                        return;
                    }
                    final Object result = ret;
                    if (result instanceof View) {
                        // Replaces the container's content on mHandler, then runs
                        // onCardLoadFinish. The headline is shown only when the plugin's own
                        // initTitleView call succeeds.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                 mCardContainer.removeAllViews();
                                 mCardContainer.addView((View) result);
                                 onCardLoadFinish();
                                  if (!initTitleView()) {
                                      mHeadline.setVisibility(GONE);
                                  } else {
                                      mHeadline.setVisibility(VISIBLE);
                                  }
                            }
                        });
                    }

                    // When content finishes loading while the keyguard is locked and the main view
                    // is visible, the move-in callback is sent right away with screen status 0.
                    if (BaseUtils.isMiraFenKeyguardSupported(mContext)
                        && mainAppModuleService != null
                        && mainAppModuleService.getIsKeyguardLocked()
                        && mainAppModuleService.getMainViewVisible()) {
                        AppLog.debugLegacy(TAG, "initCardContent mainview visible: "
                            + mainAppModuleService.getMainViewVisible());
                        onMovingInMiraFen(0);
                    }
                } catch (Exception e) {
                    // Any failure in class loading, instantiation, reflection or reporting lands
                    // here. The stack trace is reported along with the card type, and the
                    // container is not changed.
                    AppLog.errorWithThrowable(TAG, "load or invoke remote function fail", e);
                    FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(3,
                            1, //一级标签
                            3, //二级标签
                            1, //事件等级,这里只上报，不蓝屏
                            mCardInfo.getType() + ":" + BaseUtils.getStackTraceText(e));
                    FFPMReporter.getInstance().reportEventInternal(event);
                }
            }
        };

        // The idle handler fires the first time this thread's queue has no pending messages. It
        // returns false, so it is removed after one run and each call schedules exactly one load.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                HeavyWorkerThread.getInstance().execute(runnable);

                return false;
            }
        });
    }

    /**
     * Sets the title synchronously from the package's app label. Type 20, and type 13 when
     * BaseUtils.isCopilotInsteadAgent holds, use fixed string resources instead, and an empty
     * label keeps the previous title. The icon is fetched on HeavyWorkerThread and applied through
     * mIconView.post. For type 13 the icon is cast to BitmapDrawable for
     * ImageUtils.applyShadeOverlay.
     */
    private void initIconAndTitle() {

        if (mCardInfo == null) {
            return;
        }

        String appLabel = BaseUtils.getAppLabel(mContext, mCardInfo.getPackageName());
        if (mCardInfo.getType() == 20) {
            appLabel = getResources().getString(R.string.browser_novel_card_title);
        } else if (mCardInfo.getType() == 13
                && BaseUtils.isCopilotInsteadAgent(mContext)) {
            appLabel = getResources().getString(R.string.copilot_name);
        }
        if (!TextUtils.isEmpty(appLabel)) {
            mTitleView.setText(appLabel);
        }
        HeavyWorkerThread.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                final Drawable icon = BaseUtils.getCardIcon(mContext, mCardInfo.getPackageName(),
                        mCardInfo.getType());
                if (icon != null) {
                    mIconView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCardInfo.getType() == 13) {
                                ImageUtils.applyShadeOverlay(mIconView, ((BitmapDrawable) icon).getBitmap(), 1);
                            } else {
                                mIconView.setImageDrawable(icon);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Lets the plugin fill mTitleCustomArea through its initTitleView(ViewGroup).
     * getDeclaredMethod finds only methods declared on the loaded class itself, not inherited
     * ones. Returns false when nothing is loaded or the call throws, and the caller then hides the
     * headline.
     */
    private boolean initTitleView() {
        if (mLoadClass == null || mLoadClassInstance == null) {
            return false;
        }
        try {
            Method getViewMethod = mLoadClass.getDeclaredMethod("initTitleView",
                new Class[]{ViewGroup.class});
            getViewMethod.invoke(mLoadClassInstance, mTitleCustomArea);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "invoke initTitleArea fail", e);
            return false;
        }
        return true;
    }

    /**
     * Clears mWaitingToResolve first so that a later onListScrollStop does not resolve again. It
     * then sets the icon and title, schedules the content load and refreshes the background.
     */
    private synchronized void startResolveCardContent() {
        mWaitingToResolve = false;
        initIconAndTitle();
        initCardContent();
        updateViewByNightmodeChanged(NightModeManager.getInstance().isNightMode());
    }

    /**
     * Runs updateCardBg directly on the main thread and otherwise posts it to mHandler. This lets
     * the worker runnable and main-thread callers share one entry point while the background is
     * always set on the UI thread.
     */
    private void updateViewByNightmodeChanged(boolean isNightMode) {
        Runnable updateViewRunnable = new Runnable() {
            @Override
            public void run() {
                updateCardBg(isNightMode);
            }
        };
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            mHandler.post(updateViewRunnable);
        } else {
            updateViewRunnable.run();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are refused until card info exists; otherwise mViewCardType is updated to the
        // current type before the inherited dispatch runs.
        if (mCardInfo == null) {
            return false;
        }
        mViewCardType = mCardInfo.getType();
        return super.dispatchTouchEvent(ev);
    }

    @Nullable
    @Override
    public ViewGroup getContentView() {
        return mCardContainer;
    }

    /**
     * Only type 10 cards react to a toggle item, and only by refreshing the icon and title; the
     * content is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationReplace(ToggleItem toggleItem) {
        if (mCardInfo == null) {
            return;
        }
        if (mCardInfo.getType() == 10) {
            initIconAndTitle();
        }
    }

    /**
     * Handles only events for this card's own package, and notifies the main app module first.
     * Event type 2 removes the card from the database, type 1 reloads the content, and any other
     * type does nothing more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssistantAppChanged(ApplicationChangeEvent applicationChangeEvent) {
        if (mCardInfo == null) {
            return;
        }
        if (TextUtils.equals(mCardInfo.getPackageName(), applicationChangeEvent.getPackageName())) {
            AppLog.debugLegacy(TAG
                    , "plugin card main app update, packageName: "
                    + mCardInfo.getPackageName() + ", type: "
                    + applicationChangeEvent.getType());
            if (mainAppModuleService != null) {
                mainAppModuleService.notifyInnerAppChanged();
            }
            switch (applicationChangeEvent.getType()) {
                case 2:
                    CardUtils2.removeCardFromDbAsync(getContext(), mCardInfo.getType(),false);
                    break;
                case 1:
                    initCardContent();
                    break;
            }
        }
    }

    /**
     * Unregisters from EventBus2 so no further update events arrive, then clears the child views
     * 400 ms later on mHandler; an exception from removeAllViews is only logged.
     */
    @Override
    public void onCardDelete() {
        AppLog.debugLegacy(TAG, "plugin card deleted: " + mCardInfo);
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    removeAllViews();
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "run: ", e);
                }
            }
        }, 400);
    }

    /**
     * While the card list is scrolling, resolution is deferred and mWaitingToResolve stays true
     * until onListScrollStop runs it.
     */
    @Override
    public void onCardInit(@NonNull ICardInfo iCardInfo) {
        super.onCardInit(iCardInfo);
        if (!MiraFenCardManager.INSTANCE.isCardListScrolling()) {
            startResolveCardContent();
        }
    }

    /**
     * Acts only on messages for this card's type, and clears the no-touch tag first. A change in
     * offline state switches between the forbidden view and resetContentView; an unchanged state
     * just reloads the content. For example, a card shown normally that receives an offline
     * message calls showForbiddenView with the message's classify id and name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardUpdated(AppletCardUpdateMessage message) {
        if (mCardInfo == null) {
            return;
        }
        int type = message.getCardType();
        if (mCardInfo.getType() == type) {
            AppLog.debugLegacy(TAG, "onCardUpdated ,startResolveCardView " + mCardInfo.getType());
            setTag(R.id.tag_mirafen_no_touch,null);
            boolean isForbidden = OfflineCardUtils.INSTANCE.isOfflineState(message.getOnlineState());
            AppLog.debugLegacy(TAG, "onCardUpdated: curOnlineState = " + isForbidden);
            if (isForbidden != mIsForbidden) {
                mIsForbidden = isForbidden;
                if (isForbidden) {
                    showForbiddenView(mCardInfo.getType(), message.getClassifyTypeId(), message.getClassifyName());
                } else {
                    resetContentView(mCardInfo.getType());
                }
            } else {
                initCardContent();
            }
        }
    }

    /**
     * Forwards to the plugin's public no-arg onCardInVisible once content is loaded; a missing
     * method or an error inside the plugin is only logged.
     */
    @Override
    public void onCardInVisible(Bundle extra) {
        super.onCardInVisible(extra);
        if (mCardInfo == null) {
            return;
        }
        AppLog.debugLegacy(TAG, "pluginCard card invisible, cardType: " + mCardInfo.getType());
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method onCardInVisibleMethod = mLoadClass.getMethod(
                    "onCardInVisible", null);
                onCardInVisibleMethod.invoke(mLoadClassInstance, null);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "notify plugin card invisible fail", e);
        }
    }

    /**
     * Mirror of onCardInVisible, calling the plugin's public no-arg onCardVisible under the same
     * loaded-content check.
     */
    @Override
    public void onCardVisible(Bundle extra) {
        super.onCardVisible(extra);
        if (mCardInfo == null) {
            return;
        }
        AppLog.debugLegacy(TAG, "pluginCard card visible, cardType: " + mCardInfo.getType());
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method onCardVisibleMethod = mLoadClass.getMethod(
                    "onCardVisible", null);
                onCardVisibleMethod.invoke(mLoadClassInstance, null);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "notify plugin card visible fail", e);
        }
    }

    /**
     * Removes by the type passed in rather than mCardInfo's type, asynchronously, and without the
     * forced flag.
     */
    @Override
    public void onClickRemoveBtn(int type) {
        AppLog.debugLegacy(TAG, "onClickRemoveBtn: ");
        CardUtils2.removeCardFromDbAsync(mContext, type,false);
    }

    /**
     * Binds the child views once the layout is inflated, and always hides the more-settings
     * button. The background refreshes here have no effect while mCardInfo is still null, because
     * updateCardBg returns early.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardContainer = ((LinearLayout) findViewById(R.id.plugin_card_container));
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        mCardMoreView = (ClickableImageViewAlpha) findViewById(R.id.card_more_setting_plugin);
        mCardMoreView.setVisibility(GONE);
        mIconView = (ImageView) findViewById(R.id.card_headline_icon);
        mTitleView = (TextView) findViewById(R.id.card_headline_title);
        mHeadline = (RelativeLayout) findViewById(R.id.card_headline);
        mTitleCustomArea = (RelativeLayout) findViewById(R.id.card_headline_custom_area_plugin);
        updateViewByNightmodeChanged(NightModeManager.getInstance().isNightMode());
    }

    /**
     * Forwards onScrollStart to the plugin without arguments; a failure is logged without its
     * throwable.
     */
    @Override
    public void onListScrollStart() {
        super.onListScrollStart();
        AppLog.debugLegacy(TAG, "plugin card notify card scroll start");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method onScrollStartMethod = mLoadClass.getMethod("onScrollStart"
                    , null);
                onScrollStartMethod.invoke(mLoadClassInstance, null);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "notify plugin card scroll start fail");
        }
    }

    /**
     * Forwards onScrollStop to the plugin, then runs any resolution that onCardInit deferred
     * during scrolling.
     */
    @Override
    public void onListScrollStop() {
        super.onListScrollStop();
        AppLog.debugLegacy(TAG, "plugin card notify card scroll start");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method onScrollStopMethod = mLoadClass.getMethod("onScrollStop",
                    null);
                onScrollStopMethod.invoke(mLoadClassInstance, null);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "notify plugin card scroll stop fail");
        }
        if (mWaitingToResolve) {
            startResolveCardContent();
        }
    }

    /**
     * Forwards the no-arg onMovingInMiraFen when the loaded config does not support keyguard
     * entry, or when the device lacks keyguard support. If keyguard is supported and
     * mCurrentCardInfo is null or supports entry, the plugin gets no move-in call here.
     * screenStatus reaches only the superclass.
     */
    @Override
    public void onMovingInMiraFen(int screenStatus) {
        super.onMovingInMiraFen(screenStatus);
        if (mCardInfo == null) {
            return;
        }
        AppLog.debugLegacy(TAG, "onMoving in MiraFen type: " + mCardInfo.getType());
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                if ((mCurrentCardInfo != null && !mCurrentCardInfo.isSupportKeyguardEnter())
                    || !BaseUtils.isMiraFenKeyguardSupported(mContext)) {
                    Method onMovingInMethod = mLoadClass.getMethod(
                        "onMovingInMiraFen", null);
                    onMovingInMethod.invoke(mLoadClassInstance, null);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "notify PluginCard moving in mirafen fail", e);
        }
    }

    /**
     * The same condition selects the no-arg onMovingOutMiraFen. Otherwise the plugin's
     * onMovingOutMiraFen(int) receives 2 when the keyguard is locked and 1 when it is not; for
     * example, a keyguard-capable plugin leaving while locked gets 2.
     */
    @Override
    public void onMovingOutMiraFen(int screenStatus) {
        super.onMovingOutMiraFen(screenStatus);
        if (mCardInfo == null) {
            return;
        }
        AppLog.debugLegacy(TAG, "onMoving out MiraFen type: " + mCardInfo.getType());
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                if ((mCurrentCardInfo != null && !mCurrentCardInfo.isSupportKeyguardEnter())
                    || !BaseUtils.isMiraFenKeyguardSupported(mContext)) {
                    Method onMovingOutMethod = mLoadClass.getMethod(
                        "onMovingOutMiraFen", null);
                    onMovingOutMethod.invoke(mLoadClassInstance, null);
                } else {
                    Method onMovingOutMethod = mLoadClass.getMethod(
                        "onMovingOutMiraFen", new Class[]{int.class});
                    onMovingOutMethod.invoke(mLoadClassInstance,
                        mainAppModuleService.getIsKeyguardLocked() ? 2 : 1);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "notify PluginCard moving out mirafen fail", e);
        }
    }

    @Override
    public void onNightModeChanged(boolean nightMode) {
        super.onNightModeChanged(nightMode);
        updateViewByNightmodeChanged(nightMode);
    }

    /**
     * Posts an AppletOffsetState for this card type when a view with an id becomes visible. This
     * happens only when the feature flag is off or BaseUtils.isReady holds.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (null == mCardInfo) {
            return;
        }
        if (changedView.getId() != View.NO_ID && visibility == View.VISIBLE) {
            if (!BaseUtils.isFeatureEnabled() || BaseUtils.isReady()) {
                EventBus2.getDefault().post(new AppletOffsetState(mCardInfo.getType()));
            }
        }
    }

    /**
     * Clears the container, refreshes the background and schedules a fresh load. After
     * showForbiddenView, mCurrentCardInfo is null, so the load's equality check does not skip it.
     */
    @Override
    public void resetContentView(int classifyId) {
        super.resetContentView(classifyId);
        AppLog.debugLegacy(TAG, "resetContentView: ");
        mCardContainer.removeAllViews();
        updateViewByNightmodeChanged(NightModeManager.getInstance().isNightMode());
        initCardContent();
    }

    @Override
    public void setForbiddenBg(boolean enabled) {
        super.setForbiddenBg(enabled);
        AppLog.debugLegacy(TAG, "setForbiddenBg: ");
    }

    /**
     * Keeps the headline visible above the forbidden view and drops mCurrentCardInfo, so a later
     * reload is not treated as unchanged.
     */
    @Override
    public void showForbiddenView(int classify, int classifyTypeId, String classifyName) {
        super.showForbiddenView(classify, classifyTypeId, classifyName);
        mHeadline.setVisibility(VISIBLE);
        mCurrentCardInfo = null;
    }

    /**
     * 更新卡片的圆角，背景
     */
    protected void updateCardBg (boolean isNightMode) {

        if (mCardInfo == null) {
            return;
        }
        //实时更新widget圆角大小
        int type = mCardInfo.getType();
        int radius = (int) LauncherRadiusManager.INSTANCE.getWidgetRadius();
        if (isNightMode) {
            //夜间模式的场合
            if (type == 14) {
                //对齐视觉规范，经典卡背景需要特殊处理
                if (null != mCurrentCardInfo && mCurrentCardInfo.getVersionCode() >= 1050006) {
                    // Night mode for type 14 with a plugin version code of at least 1050006 uses a
                    // layered drawable chosen by OS level, and returns without applying the
                    // current radius. All other night cases get a rounded solid color, with a
                    // different color resource on newer OS levels.
                    Drawable background = (LayerDrawable) ContextCompat.getDrawable(mContext,SystemPropertyUtil2.isOsAtLeast15()?R.drawable.card_bg_night_new_os50:R.drawable.card_bg_night_new);
                    setBackground(background);
                    return;
                }
            }
            setBackground(SystemPropertyUtil2.isOsAtLeast15()
                    ? new VRoundedCornerDrawable(radius, mContext.getColor(R.color.color_night_card_OS50))
                    : new VRoundedCornerDrawable(radius, mContext.getColor(R.color.os_2_mirafen_main_bg_night_color)));
        } else {
                //白天模式下，对齐视觉规范，经典卡背景需要特殊处理
                if (type == 14) {
                    if (null != mCurrentCardInfo && mCurrentCardInfo.getVersionCode() >= 1050006) {
                        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(mContext, SystemPropertyUtil2.isOsAtLeast15() ? R.drawable.card_bg_new_os50 : R.drawable.card_bg_new);
                        // Reshapes the two layers with the current radius: the top layer rounds
                        // only its top corners and the bottom layer only its bottom ones. The
                        // corner array holds x/y pairs clockwise from top-left, so the first four
                        // values cover the top-left and top-right corners.
                        GradientDrawable topShape = (GradientDrawable) layerDrawable.getDrawable(0);
                        topShape.setCornerRadii(new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f});
                        GradientDrawable bottomShape = (GradientDrawable) layerDrawable.getDrawable(1);
                        bottomShape.setCornerRadii(new float[]{0f, 0f, 0f, 0f, radius, radius, radius, radius});
                        setBackground(layerDrawable);
                        return;
                    }
                }
                // All other day-mode cards get a rounded solid day color, the same on every OS
                // level.
                setBackground(new VRoundedCornerDrawable(radius, mContext.getColor(R.color.os_2_mirafen_main_bg_color)));
        }
    }
}
