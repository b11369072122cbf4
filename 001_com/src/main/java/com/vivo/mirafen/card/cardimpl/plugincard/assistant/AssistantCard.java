/*
 * Shows a card whose content comes from an APK that the assistant package ships as an asset, with
 * RemoteViews as the other way to fill it. On a worker thread, initCardContent reads the APK's
 * description from that package's manifest meta-data and copies the APK into a versioned private
 * folder. It then has ClassLoaderUtils add the copy to the assistant context's class loader,
 * instantiates the named class by reflection and attaches the view returned by its
 * getView(Context). Once mLoadClass and mLoadClassInstance are set, card lifecycle, scroll and
 * moving callbacks are forwarded by reflection to that instance. A global-layout listener on the
 * loaded view tracks whether the plugin content is empty and posts AppletRankState events to hide
 * or show the card. Loading starts in onFinishInflate and runs again for each
 * ApplicationChangeEvent naming the assistant package; onCardInit registers for events and
 * onCardDelete unregisters.
 */
package com.vivo.mirafen.card.cardimpl.plugincard.assistant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ClassLoaderUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.plugincard.PluginCardConfig;
import com.vivo.mirafen.widgetcard.R;

import eventbus.EventBus2;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import app.event.CardListScrollStartMessage;
import app.event.CardListScrollStopMessage;
import app.event.AppletRankState;
import app.event.ApplicationChangeEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssistantCard extends AbstractCardLinearLayoutView {
    private static boolean isLongClickModule = false;
    /**
     * Created anew by each initTitleView call; its click opens AssistantDialogLauncher, and it is
     * handed to the plugin's initTitleView(ImageView).
     */
    protected ImageView mTiTleCardMoreView;
    /**
     * Set to true once initCardContent accepts a valid config, and set back to false when that
     * config is invalid or a copy or load fails; refreshView renders RemoteViews only while this
     * is false.
     */
    private boolean mSupportClassloader;
    /**
     * mLoadClass and mLoadClassInstance are written on the worker thread in initCardContent; every
     * forwarded callback checks that both are non-null before invoking anything.
     */
    private Class<?> mLoadClass;
    private Object mLoadClassInstance;
    /**
     * Config of the last accepted load. An equal config on a later reload makes initCardContent
     * return early, and each failure clears it so the next change event loads in full again.
     */
    private PluginCardConfig mCurrentCardInfo;
    /**
     * True while the card counts as hidden because the plugin content had no children; cleared on
     * attach and flipped by the layout listener and hideAssistantCard.
     */
    private boolean mHideAssistantCard;
    private Runnable mEidtFlagRunnable;
    /**
     * Set when onMovingInMiraFen arrives before any plugin class is loaded; the load callback in
     * initCardContent clears it.
     */
    private boolean mShouldNotifyMovingInAfterLoad;
    private boolean mIsRequestDismiss;
    private float startX;
    private float startY;
    /**
     * Constructor context, used to build the title button, for keyguard checks and as the launcher
     * context when the feature flag is on.
     */
    private Context mContext;
    /**
     * Holds the plugin view or the RemoteViews content; its first child is the ViewGroup the
     * layout listener counts children of.
     */
    private LinearLayout mCardContainer;
    /**
     * View returned by the plugin's getView, assigned on the UI thread; the layout listener is
     * added to and removed from its tree observer.
     */
    private View mAssistantView;
    private ImageView mEditButton;
    /**
     * Outer layout whose background alpha follows night mode.
     */
    private View mTotalCardContainer;
    private static final String TAG = "AssistantCard";
    private Runnable mLongPressColorRunnable;
    private Runnable mLongPressRunnable;


    /**
     * Runs after each layout pass of the plugin view. It compares the child count of
     * mCardContainer's first child with mHideAssistantCard, so each change between empty and
     * non-empty content is acted on once. Example: hidden with 0 children, plugin adds 2 rows,
     * state becomes shown and showAssistantCard runs 20 ms later.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public synchronized void onGlobalLayout() {
            // getChildAt(0) is null once mCardContainer has been emptied, for example by
            // removeAllViews, and then nothing changes.
            ViewGroup viewGroup = (ViewGroup) mCardContainer.getChildAt(0);
            if (viewGroup == null) {
                AppLog.error(TAG, "card content view is null");
                return;
            }
            AppLog.debugLegacy(TAG, "content child count: " + viewGroup.getChildCount() + ", mHideAssistantCard: " + mHideAssistantCard
                    + ", card hash: " + AssistantCard.this.hashCode() + ", view hash: " + (mAssistantView != null ? mAssistantView.hashCode() : null));
            if (mHideAssistantCard) {
                // The flag is flipped before the delayed post, so layout passes within the 20 ms
                // delay see the new state and post nothing more.
                if (viewGroup.getChildCount() > 0) {//从无东西变成有东西，要显示
                    setHideOrShowState(false, "child content become > 0");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAssistantCard();
                        }
                    }, 20);
                }
            } else {
                // Here the hide flag is set at once, and hideAssistantCard sets it again 10 ms
                // later and also posts the hide event.
                if (viewGroup.getChildCount() == 0) {//卡片内容清空的话，隐藏卡片
                    setHideOrShowState(true, "child content is 0");
                    AssistantCard.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideAssistantCard();
                        }
                    }, 10);
                }
            }
        }
    };

    public AssistantCard(Context context) {
        this(context, null);
    }

    public AssistantCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Chains to the four-argument constructor, then sets a listener with an empty body; setting
     * any click listener makes an Android view clickable, so the card itself takes taps on it.
     */
    public AssistantCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Each other constructor ends here, starting with nothing loaded and the card not hidden;
     * child views are looked up later in onFinishInflate.
     */
    public AssistantCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mSupportClassloader = false;
        mLoadClass = null;
        mLoadClassInstance = null;
        mCurrentCardInfo = null;
        mHideAssistantCard = false;
        mShouldNotifyMovingInAfterLoad = false;
        mIsRequestDismiss = false;
        mTotalCardContainer = null;
        startX = 0f;
        startY = 0f;

        mContext = context;

    }

    @Override
    protected void foldCard() {
    }

    @Override
    protected void expandCard() {
    }

    /**
     * Copies the named asset out of the assistant package into privateApkPath, creating parent
     * folders and the file first. Returns true only if every read chunk was written and flushed;
     * any exception, such as a missing package or asset, gives false. Both streams are closed in
     * finally either way.
     */
    private boolean copyCardApkFromAssets(String apkName, File privateApkPath) {
        AppLog.debugLegacy(TAG, "copyCardApkFromAssets, apkName: " + apkName + ", private path: " + privateApkPath.getAbsolutePath());
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            if (!privateApkPath.getParentFile().exists()) {
                privateApkPath.getParentFile().mkdirs();
            }
            if (!privateApkPath.exists()) {
                privateApkPath.createNewFile();
            }
            // CONTEXT_INCLUDE_CODE with CONTEXT_IGNORE_SECURITY yields a context whose assets are
            // those of the assistant package's APK.
            Context assistantContext = getContext().createPackageContext("com.vivo.assistant",
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            is = assistantContext.getAssets().open(apkName);
            fos = new FileOutputStream(privateApkPath);
            // Reads up to 512 * 1024 = 524288 bytes at a time; writing byteCount bytes means a
            // short last read, say 1000 bytes, writes exactly 1000.
            byte[] buffer = new byte[512 * 1024];
            int byteCount = 0;
            // 开始复制apk
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            // 完成复制后刷新
            fos.flush();
            return true;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "copy apk failed", e);
            return false;
        } finally {
            BaseUtils.closeQuietly(is);
            BaseUtils.closeQuietly(fos);
        }
    }

    /**
     * Same copy loop as copyCardApkFromAssets, but the source is a file path; returns false on any
     * exception, including a missing srcPath.
     */
    private boolean copyCardApkFromLocalPath(File srcPath, File destPath) {
        AppLog.debugLegacy(TAG, "copyCardApkFromLocalPath, original apk path: " + srcPath.getAbsolutePath() + ", private path: " + destPath.getAbsolutePath());
        FileInputStream is = null;
        FileOutputStream fos = null;
        try {
            if (!destPath.getParentFile().exists()) {
                destPath.getParentFile().mkdirs();
            }
            if (!destPath.exists()) {
                destPath.createNewFile();
            }
            is = new FileInputStream(srcPath);
            fos = new FileOutputStream(destPath);
            byte[] buffer = new byte[512 * 1024];
            int byteCount = 0;
            // 开始复制apk
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            // 完成复制后刷新
            fos.flush();
            return true;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "copy apk failed", e);
            return false;
        } finally {
            BaseUtils.closeQuietly(is);
            BaseUtils.closeQuietly(fos);
        }
    }

    /**
     * Reads the card APK description from the assistant app's manifest meta-data. If the package
     * is missing, is not signed like this app or has no meta-data, the returned config keeps its
     * default values, and initCardContent rejects it through isAvailable().
     */
    private PluginCardConfig getCardInfo() {
        PluginCardConfig info = new PluginCardConfig();
        PackageManager packageManager = getContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.vivo.assistant", PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null || packageManager.checkSignatures(getContext().getPackageName(),
                    "com.vivo.assistant") != PackageManager.SIGNATURE_MATCH) {
                return info;
            }
            // getString yields null for a key missing from the meta-data, so an incomplete
            // manifest leaves these fields null.
            info.setApkName(metaData.getString("cardApkName"));
            info.setSavedPath(metaData.getString("cardApkSavedPath"));
            info.setVersionName(metaData.getString("cardApkVersionName"));
            info.setLoadClass(metaData.getString("loadClass"));
            // Boolean keys default to false when absent.
            info.setAppearInMirafen(metaData.getBoolean("appearInMirafen", false));
            info.setSupportKeyguardEnter(metaData.getBoolean("support_keyguard_enter", false));
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "failed to get assistant application info", e);
        }
        return info;
    }

    /**
     * With BaseUtils.isFeatureEnabled() this view's own context is used; otherwise a context for
     * the named launcher package is built. Returns null only when that package cannot be found,
     * and callers then fall back to a fixed path or skip class loader patching.
     */
    private Context getLauncherContext() {
        try {
            if (BaseUtils.isFeatureEnabled()) {
                return mContext;
            }
            return getContext().createPackageContext("com.evmerel.launcher2", 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "get launcher context fail", e);
        }
        return null;
    }

    /**
     * Builds dexDir/assistant package/version/apkName, so each card version gets its own folder
     * and a new version is copied rather than reusing an older file. Example: dex dir /x/app_dex,
     * version 2.1 and apk card.apk give /x/app_dex/<package>/2.1/card.apk.
     */
    private String getPrivatePath(String apkName, String version) {
        Context launcherContext = getLauncherContext();

        String dexPath = null;
        if (launcherContext != null) {
            dexPath = launcherContext.getDir("dex", Context.MODE_APPEND).getAbsolutePath();
        } else {
            // Without a launcher context, a fixed path under user 0's data directory is used,
            // chosen by the same feature flag.
            dexPath = BaseUtils.isFeatureEnabled() ? "/data/user/0/com.vivo.mirafen/app_dex" : "/data/user/0/com.evmerel.launcher2/app_dex";
        }
        final String privateApkPath = dexPath + File.separator
                + "com.vivo.assistant" + File.separator + version +
                File.separator + apkName;
        return privateApkPath;
    }

    /**
     * Sets the hidden flag and posts AppletRankState(1, true); showAssistantCard posts the same
     * event with false but leaves the flag to the layout listener. Called from the UI thread by
     * the listener and from the worker thread when getView returns null.
     */
    private void hideAssistantCard() {
        AppLog.debugLegacy(TAG, "hide assistant card");
        setHideOrShowState(true, "hide AssistantCard");
        EventBus2.getDefault().post(new AppletRankState(1, true));
    }

    /**
     * Returns at once, since all loading runs on HeavyWorkerThread and view changes are posted to
     * the UI thread. isApkUpdate is true only when called from onAssistantAppChanged; then the old
     * plugin instance gets onCardUpdate before mLoadClass is replaced.
     */
    private void initCardContent(boolean isApkUpdate) {
        AppLog.debugLegacy(TAG, "start init assistant card content");
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                AppLog.debugLegacy(TAG, "start init assistant card content");
                final PluginCardConfig cardInfo = getCardInfo();

                // An invalid config clears the container on the UI thread and resets the config
                // and flag, so the next change event starts a full load.
                if (!cardInfo.isAvailable()) {
                    AppLog.warn(TAG, "assistant internal card info check failed, info: " + cardInfo.toString());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mCardContainer.removeAllViews();
                        }
                    });
                    mCurrentCardInfo = null;
                    mSupportClassloader = false;
                    return;
                }

                // When the new config equals the last accepted one, nothing is copied or reloaded.
                if (mCurrentCardInfo != null && mCurrentCardInfo.equals(cardInfo)) {
                    AppLog.debugLegacy(TAG, "main apk update but card apk did not update , ignore");
                    return;
                }

                if (isApkUpdate) {
                    onAssistantCardUpdate();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Horizontal padding is cleared for plugin content; refreshView restores
                        // it from dimens for RemoteViews content.
                        setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                    }
                });


                // These fields are set before the load succeeds. A failed copy or load clears
                // them again, so refreshView falls back to RemoteViews and a retry loads again.
                mCurrentCardInfo = cardInfo;
                mSupportClassloader = true;

                final long startLoadTime = System.currentTimeMillis();
                final String apkOriginalPath = cardInfo.getSavedPath();
                final String privateApkPath = getPrivatePath(cardInfo.getApkName(), cardInfo.getVersionName());
                AppLog.debugLegacy(TAG, "apkOriginalPath: " + apkOriginalPath + ", privateApkPath: " + privateApkPath);

                //1.copy card apk to private path
                File privateApk = new File(privateApkPath);
                // The copy is skipped when the versioned file already exists, so a version seen
                // before reuses its file.
                if (!privateApk.exists()) {
                    if (!copyCardApkFromAssets(cardInfo.getApkName(), privateApk)) {
                        AppLog.error(TAG, "copy fail, retun");
                        mCurrentCardInfo = null;
                        mSupportClassloader = false;
                        return;
                    }
                }

                //2.insert the card apk into the classloader of mirafen
                final Context classloaderContext = getLauncherContext();

                if (classloaderContext != null) {
                    final String optimizedDexPath = classloaderContext.getDir("dex", Context.MODE_APPEND).getAbsolutePath()
                            + File.separator + "com.vivo.assistant" + File.separator + cardInfo.getVersionName() +
                            File.separator + cardInfo.getApkName();
                }

                //3.load class, loadClassInstance and get view
                Context cardContext = null;
                // The assistant package context is built with its code included, so its class
                // loader is the one queried and patched; if building it fails, this view's context
                // is used instead.
                try {
                    cardContext = getContext().createPackageContext("com.vivo.assistant",
                            Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "create assistant context failed", e);
                    cardContext = getContext();
                }
                try {
                    // This first lookup only decides whether patching is needed;
                    // ClassNotFoundException means the class is not reachable yet, so the private
                    // APK file is passed to ClassLoaderUtils.patchClassLoader.
                    cardContext.getClassLoader().loadClass(cardInfo.getLoadClass());//先判断一遍是否已经载入了
                } catch (ClassNotFoundException e) {
                    AppLog.error(TAG, "insert loaded apk into mirafen classloader");
                    if (classloaderContext != null) {
                        ClassLoaderUtils.patchClassLoader(cardContext.getClassLoader(), new File(privateApkPath), classloaderContext);
                    }
                }

                try {
                    // Second check: if the class is still missing, the APK is copied again over
                    // the existing file and patched once more; a third miss surfaces in the try
                    // below.
                    cardContext.getClassLoader().loadClass(cardInfo.getLoadClass());
                } catch (ClassNotFoundException e) {
                    AppLog.debugLegacy(TAG, "still can not load class, maybe card apk is broken, load again, copy card apk again!!!");
                    copyCardApkFromAssets(cardInfo.getApkName(), privateApk);
                    //再次替换classloader，这里不做第三次了
                    if (classloaderContext != null) {
                        ClassLoaderUtils.patchClassLoader(cardContext.getClassLoader(), new File(privateApkPath), classloaderContext);
                    }
                }

                try {
                    // The plugin class needs a no-argument constructor for newInstance and a
                    // public getView(Context) for getMethod; any reflective failure lands in the
                    // catch below.
                    mLoadClass = cardContext.getClassLoader().loadClass(cardInfo.getLoadClass());
                    AppLog.debugLegacy(TAG, "load class: " + mLoadClass.hashCode());
                    mLoadClassInstance = mLoadClass.newInstance();
                    final Method method = mLoadClass.getMethod("getView", Context.class);
                    // getView receives the assistant package context, so the plugin view is built
                    // with that package's resources.
                    final Object viewResult = method.invoke(mLoadClassInstance, cardContext);

                    final long endLoadTime = System.currentTimeMillis();
                    // The time spans from config acceptance to getView returning, copy and
                    // patching included; for example, start 1000 ms and end 1350 ms report "350".
                    final long costTime = endLoadTime - startLoadTime;
                    AppLog.debugLegacy(TAG, "load total cost time: " + costTime);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("loading_duration", String.valueOf(costTime));
                    params.put("card_id", String.valueOf(1));
                    VivoDataReporter.getInstance().reportEventChecked(0, "00053|035", params);

                    AppLog.debugLegacy(TAG, "remote invoke success, ret view: " + viewResult);
                    // Attached on the UI thread: old content removed, plugin view added, then the
                    // layout listener registered so later child changes drive hide and show.
                    if (viewResult instanceof View) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAssistantView = (View) viewResult;
                                mCardContainer.removeAllViews();
                                AppLog.debugLegacy(TAG, "assistantCard hashcode: " + AssistantCard.this.hashCode() + ", target view hashcode: " + viewResult.hashCode());
                                mCardContainer.addView((View) viewResult);
                                mAssistantView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
                                // A failure in initTitleView is caught so it does not undo the
                                // attached view.
                                try {
                                    initTitleView();
                                } catch (Exception e) {
                                    AppLog.debugLegacy(TAG, "remote invoke success, ret view:");
                                }

                                if (mShouldNotifyMovingInAfterLoad) {
                                    mShouldNotifyMovingInAfterLoad = false;
                                }
                            }
                        });

                    }
                    // A null result hides the card; a non-null result that is not a View is
                    // neither attached nor hidden.
                    if (viewResult == null) {
                        hideAssistantCard();
                    }

                    // If keyguard support is on and the main view is visible while the keyguard is
                    // locked, onMovingInMiraFen(0) is sent right after loading.
                    if (BaseUtils.isMiraFenKeyguardSupported(mContext) && mMainAppModuleService != null && mMainAppModuleService.getIsKeyguardLocked() && mMainAppModuleService.getMainViewVisible()) {
                        AppLog.debugLegacy(TAG, "initCardContent mainview visible: " + mMainAppModuleService.getMainViewVisible());
                        onMovingInMiraFen(0);
                    }
                } catch (Exception e) {
                    // Resets the config and flag so a later change event retries, and reports an
                    // FFPM event carrying the stack trace text.
                    AppLog.errorWithThrowable(TAG, "load or invoke remote function fail", e);
                    mCurrentCardInfo = null;
                    mSupportClassloader = false;
                    FFPMReporter.FFPMEvent ffpmEvent = new FFPMReporter.FFPMEvent(
                            3,
                            1,
                            3,
                            1,
                            "Assiatant:" + BaseUtils.getStackTraceText(e)
                    );
                    FFPMReporter.getInstance().reportEventInternal(ffpmEvent);
                }

            }
        };
        HeavyWorkerThread.getInstance().execute(r);
    }

    /**
     * Hands a new button to the plugin's initTitleView(ImageView) and returns the plugin's
     * boolean, or false when nothing is loaded or the call fails. getDeclaredMethod finds the
     * method only if the plugin class itself declares it, not a superclass. This method adds the
     * button to no layout.
     */
    private boolean initTitleView() {
        mTiTleCardMoreView = new ImageView(mContext);
        mTiTleCardMoreView.setImageResource(R.drawable.more_btn);
        mTiTleCardMoreView.setScaleType(ImageView.ScaleType.CENTER);
        mTiTleCardMoreView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AssistantDialogLauncher.show(mMainAppModuleService, mContext, mCardType);
            }
        });

        if (mLoadClass != null && mLoadClassInstance != null) {
            Method method = null;
            try {
                method = mLoadClass.getDeclaredMethod("initTitleView", ImageView.class);
                boolean result = (Boolean) method.invoke(mLoadClassInstance, mTiTleCardMoreView);
                return result;
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "invoke initTitleArea fail", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Renders RemoteViews only while mSupportClassloader is false and both info and its
     * RemoteViews are non-null.
     */
    private void refreshView(final AssistantInfo info) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if (info != null && info.getRemoteViews() != null && !mSupportClassloader) {
                    // Padding is restored from dimens only when either side is 0, for example
                    // after initCardContent cleared it for plugin content.
                    if (getPaddingLeft() == 0 || getPaddingRight() == 0) {
                        setPadding(getResources().getDimensionPixelSize(R.dimen.card_content_padding_left),
                                getPaddingTop(),
                                getResources().getDimensionPixelSize(R.dimen.card_content_padding_right),
                                getPaddingBottom());
                    }
                    mCardContainer.removeAllViews();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // apply builds a new view hierarchy without attaching it, so it is added
                    // explicitly with WRAP_CONTENT params.
                    View view = info.getRemoteViews().apply(getContext(), mCardContainer);
                    if (view != null) {
                        mCardContainer.addView(view, params);
                    }
                    AppLog.debugLegacy(TAG, "refreshAssistantView,w==" + mCardContainer.getWidth() + " h==" + mCardContainer.getHeight());
                }
            }
        };
        // removeCallbacksAndMessages(null) drops every pending callback on mHandler, including
        // ones posted by initCardContent or the layout listener, before this render is queued.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(r);
    }

    /**
     * Delivered on an event-bus background thread; only events for the assistant package reload,
     * and the reload itself moves to HeavyWorkerThread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAssistantAppChanged(ApplicationChangeEvent event) {
        if (TextUtils.equals("com.vivo.assistant", event.getPackageName())) {
            AppLog.debugLegacy(TAG, "assistant app update!");
            initCardContent(true);
        }
    }

    /**
     * Calls the public onCardUpdate() of the currently loaded instance; initCardContent calls it
     * before reassigning mLoadClass, so the old instance gets the notice.
     */
    public void onAssistantCardUpdate() {
        AppLog.debugLegacy(TAG, "notify assistant card update");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                final Method method = mLoadClass.getMethod("onCardUpdate");
                method.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "notify assiatnt update fail", e);
        }
    }

    /**
     * Each attach clears the hidden flag, so if the container is empty the next layout pass hides
     * the card again through the listener.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHideAssistantCard = false;
    }

    /**
     * Removes the layout listener from the first container child, removes all children, detaches
     * this card from its parent and unregisters from the event bus. An exception at any step is
     * logged and the steps after it are skipped.
     */
    @Override
    public void onCardDelete() {
        super.onCardDelete();
        AppLog.debugLegacy(TAG, "onCardDelete");
        try {
            if (mCardContainer != null && mCardContainer.getChildAt(0) != null) {
                mCardContainer.getChildAt(0).getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            }
            removeAllViews();
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (EventBus2.getDefault().isRegistered(this)) {
                EventBus2.getDefault().unregister(this);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "error release resources");
        }
    }

    @Override
    public void onCardInit(@NonNull ICardInfo iCardInfo) {
        super.onCardInit(iCardInfo);

        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    /**
     * Forwards to the plugin's public onCardInVisible(); if the method is missing, only an error
     * is logged.
     */
    @Override
    public void onCardInVisible(Bundle extras) {
        AppLog.debugLegacy(TAG, "assistant card invisible");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                final Method method = mLoadClass.getMethod("onCardInVisible");
                method.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "notify assiatnt invisible fail", e);
        }
    }

    /**
     * Views must be found before initCardContent, since its posted work and the layout listener
     * use mCardContainer; night mode is applied once here and again on resetCardBg.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 1;
        mCardContainer = (LinearLayout) findViewById(R.id.assistant_container);
        mTotalCardContainer = findViewById(R.id.assistant_card_layout);
        initCardContent(false);
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        Drawable background = mTotalCardContainer.getBackground();
        // 217 of 255 is about 85% opacity at night; by day the background stays fully opaque.
        int alpha = isNight ? 217 : 255;
        if (background != null) {
            background.setAlpha(alpha);
        }
    }

    @Override
    public void resetCardBg() {
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    /**
     * Logs the previous value with the reason before overwriting it.
     */
    private void setHideOrShowState(boolean isHide, String message) {
        AppLog.debugLegacy(TAG, "change card hide state, mHideAssistantCard: " + mHideAssistantCard + ", reason: " + message);
        mHideAssistantCard = isHide;
    }

    private void showAssistantCard() {
        AppLog.debugLegacy(TAG, "show assistant card");
        EventBus2.getDefault().post(new AppletRankState(1, false));
    }

    /**
     * Delivered on a background thread, so the plugin's onScrollStart() runs off the UI thread; a
     * failure is logged without the exception.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardListScrollStart(CardListScrollStartMessage event) {
        AppLog.debugLegacy(TAG, "assistant card notify card scroll start");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                final Method method = mLoadClass.getMethod("onScrollStart");
                method.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "notify assistant card scroll start fail");
        }
    }

    /**
     * Same forwarding as onCardListScrollStart, for the plugin's onScrollStop().
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardListScrollStop(CardListScrollStopMessage event) {
        AppLog.debugLegacy(TAG, "assistant card notify card scroll start");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                final Method method = mLoadClass.getMethod("onScrollStop");
                method.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "notify assistant card scroll stop fail");
        }
    }


    /**
     * Forwards to the plugin's public onCardVisible(); if the method is missing, only an error is
     * logged.
     */
    @Override
    public void onCardVisible(Bundle extras) {
        AppLog.debugLegacy(TAG, "assistant card visible");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                final Method method = mLoadClass.getMethod("onCardVisible");
                method.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "notify assiatnt visible fail", e);
        }
    }

    @Override
    public void onMovingInMiraFen(int state) {
        AppLog.debugLegacy(TAG, "onMoving in MiraFen");
        try {
            // With keyguard support on, moving in adds again the layout listener that
            // onMovingOutMiraFen removed.
            if (mAssistantView != null && BaseUtils.isMiraFenKeyguardSupported(mContext)) {
                mAssistantView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
            }
            // The plain onMovingInMiraFen() is called when the card does not support keyguard
            // entry or the keyguard feature is off. Otherwise moving-in is sent only by the layout
            // listener path. If nothing is loaded yet, the call is marked for after load.
            if (mLoadClass != null && mLoadClassInstance != null && (mCurrentCardInfo != null && !mCurrentCardInfo.isSupportKeyguardEnter() || !BaseUtils.isMiraFenKeyguardSupported(mContext))) {
                final Method method = mLoadClass.getMethod("onMovingInMiraFen");
                method.invoke(mLoadClassInstance);
            } else if (mLoadClass == null || mLoadClassInstance == null) {
                mShouldNotifyMovingInAfterLoad = true;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "notify assiatnt moving in mirafen fail", e);
        }
    }

    @Override
    public void onMovingOutMiraFen(int state) {
        AppLog.debugLegacy(TAG, "onMoving out MiraFen");
        try {
            // Removing the listener stops hide and show tracking until the next onMovingInMiraFen.
            if (mAssistantView != null && BaseUtils.isMiraFenKeyguardSupported(mContext)) {
                mAssistantView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            }
            if (mLoadClass != null && mLoadClassInstance != null) {
                // Mirrors moving-in. Keyguard-aware plugins get onMovingOutMiraFen(int) with 2
                // when the keyguard is locked and 1 otherwise.
                if (mCurrentCardInfo != null && !mCurrentCardInfo.isSupportKeyguardEnter() || !BaseUtils.isMiraFenKeyguardSupported(mContext)) {
                    final Method method = mLoadClass.getMethod("onMovingOutMiraFen");
                    method.invoke(mLoadClassInstance);
                } else {
                    final Method method = mLoadClass.getMethod("onMovingOutMiraFen", int.class);
                    final int locked = (mMainAppModuleService.getIsKeyguardLocked() ? 2 : 1);
                    method.invoke(mLoadClassInstance, locked);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "notify assiatnt moving out mirafen fail", e);
        }
    }
}
