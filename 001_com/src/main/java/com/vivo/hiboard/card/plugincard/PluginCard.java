/*
 * Hosts a card whose content comes from a separately installed plugin package: it reads that
 * package's manifest metadata, loads the named class through the package's context, and shows the
 * view returned by the class's getView in the card container. If the class can't be found, it
 * copies the plugin APK out of the package's assets into a private dex folder and injects it into
 * the class loader. Loading runs as a ThreadManager task, while view changes are posted to
 * mHandler. The loaded class and instance are shared state: the EventBus subscribers use them to
 * forward visibility, scroll, keyguard, privacy and dismiss events to the plugin by method name,
 * skipping the call while either is null and only logging reflective failures. setPresenter relies
 * on the header views found in onFinishInflate, and several callbacks use mPresenter without a
 * null check.
 */
package com.vivo.hiboard.card.plugincard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.appletstore.cardrecommand.CardRecommandManager;
import com.vivo.hiboard.basemodules.report.ErrorReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.message.CardInvisibleEvent;
import com.vivo.hiboard.basemodules.message.CardListScrollStartEvent;
import com.vivo.hiboard.basemodules.message.CardListScrollStopEvent;
import com.vivo.hiboard.basemodules.message.CardVisibleEvent;
import com.vivo.hiboard.basemodules.message.DismissResultMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.MovingInMiraFenMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.util.CardSettingsLauncher;
import com.vivo.hiboard.basemodules.util.ClassLoaderInjector;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.basemodules.publicwidgets.ClickableImageViewAlpha;
import com.vivo.hiboard.model.PrivacyManager;
import com.vivo.hiboard.model.PrivacyManager2;
import com.vivo.hiboard.ui.MiraFenWindow;
import com.vivo.jovi.remoteservice.systemuiclient.RequestDismissApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 插件apk对应的卡片
 */
public class PluginCard extends AbstractPluginCard {
    private static final String TAG = "PluginCard";


    /**
     * Receives the plugin's view; it is emptied before each add, so a reload replaces the previous
     * plugin view instead of stacking on it.
     */
    private LinearLayout mCardContainer;

    private boolean mSupportClassloader = false;

    /**
     * Class named by the plugin's loadClass metadata; together with mLoadClassInstance it gates
     * every reflective call to the plugin below.
     */
    private Class<?> mLoadClass = null;

    /**
     * Created with the class's no-argument constructor; every plugin callback is invoked on this
     * object.
     */
    private Object mLoadClassInstance = null;

    /**
     * Info of the plugin version last loaded, compared with equals so a repeated load of the same
     * version is skipped; null after invalid metadata.
     */
    private PluginCardInfo mCurrentCardInfo = null;

    private CardContract.Presenter mPresenter;

    /**
     * Root layout whose background alpha follows night mode.
     */
    private View mTotalCardContainer = null;

    private AlertDialog mCardDialog;

    private ImageView mMusicRightButton;
    private TextView mNotesRightButton;
    private TextView mJoviRightButton;

    // 更多设置入口
    private ClickableImageViewAlpha mCardMoreView;

    private static boolean isLongClickModule = false;

    private RelativeLayout mHeadline;
    private ImageView mIconView = null;
    private TextView mTitleView = null;

    /**
     * Header area that a plugin can fill through its own initTitleView(ViewGroup).
     */
    private RelativeLayout mTitleCustomArea = null;
    /**
     * More-settings button inside the custom header; it shares the click listener with
     * mCardMoreView.
     */
    private ImageView customCardMoreView = null;

    private float startX = 0f;
    private float startY = 0f;

    private Context mContext;

    /**
     * Shared by both more-setting buttons; opens the settings screen for the presenter's card
     * type, so the presenter must be set before a click.
     */
    private View.OnClickListener mCardMoreSettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.debug(TAG, "click card more setting");
            CardSettingsLauncher.startCardSettings(mContext, mPresenter.getCardType());
        }
    };

    private Runnable mLongPressRunnable;
    private Runnable mLongPressColorRunnable;

    private Runnable mEidtFlagRunnable;

    /**
     * Written by the plugin through mRequestDismissListener; onDismissResultMessage forwards a
     * result only while it is true and then clears it, so each request gets at most one result.
     */
    private boolean mIsRequestDismiss = false;
    /**
     * Passed to the plugin, together with the listener, in the keyguard-capable branch of
     * onMovingInMiraFen.
     */
    private RequestDismissApi mRequestDismissApi;
    private RequestDismissApi.RequestDismissListener mRequestDismissListener = new RequestDismissApi.RequestDismissListener() {
        @Override
        public void setIsRequestDismiss(boolean dismiss) {
            mIsRequestDismiss = dismiss;
        }
    };

    /**
     * Untyped overload that casts to CardContract.Presenter; any other object throws
     * ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setPresenter((CardContract.Presenter) presenter);
    }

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
     * All constructors end here. Registering a listener, even one with an empty body, makes the
     * view clickable.
     */
    public PluginCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mRequestDismissApi = new RequestDismissApi(mRequestDismissListener);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Fills the header from the package's app name and icon, then starts the async content load. A
     * later call reloads only if the plugin metadata differs from mCurrentCardInfo.
     */
    @Override
    public void setPresenter(CardContract.Presenter presenter) {
        mPresenter = presenter;
        initIconAndTitle();
        initCardContent();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardContainer = (LinearLayout) findViewById(R.id.plugin_card_container);
        // Must be found before the night-mode call below, which reads this view's background.
        mTotalCardContainer = findViewById(R.id.plugin_card_layout);

        //响应夜间模式
        onNightModeChange(NightModeManager.getInstance().isNightModeOn());

        // The ids must exist in the inflated layout; a missing one makes the cast result null and
        // the setOnClickListener calls throw.
        mCardMoreView = (ClickableImageViewAlpha) findViewById(R.id.card_more_setting_plugin);
        mCardMoreView.setOnClickListener(mCardMoreSettingClickListener);

        mIconView = (ImageView) findViewById(R.id.card_headline_icon);
        mTitleView = (TextView) findViewById(R.id.card_headline_title);
        mHeadline = (RelativeLayout) findViewById(R.id.card_headline);
        mTitleCustomArea = (RelativeLayout) findViewById(R.id.card_headline_custom_area_plugin);
        customCardMoreView = (ImageView) findViewById(R.id.card_headling_more_setting_plugin);
        customCardMoreView.setOnClickListener(mCardMoreSettingClickListener);
    }

    @Override
    public void onNightModeChange(boolean isNightModeOn) {
        // setAlpha takes 0–255, so nights use 217 (about 85% opaque) and days use 255 (fully
        // opaque). A layout without a background is left alone.
        Drawable cardBg = mTotalCardContainer.getBackground();
        int bgAlpha = isNightModeOn ? 217 : 255;
        if (cardBg != null) {
            cardBg.setAlpha(bgAlpha);
        }
    }

    @Override
    public void initCardContent() {
        // The whole load, including the file copy and class loading, runs off the UI thread; every
        // view change inside it is posted to mHandler.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "start init plugin card content， cardType: " + mPresenter.getCardType());
                // 读取内置卡片信息
                PluginCardInfo cardInfo = getCardInfo();
                // getCardInfo returns an empty info when the package is missing, its signature
                // doesn't match this app's, or it has no metadata; isValid decides whether that is
                // usable.
                if (!cardInfo.isValid()) {
                    // 内置卡片数据配置异常
                    Logger.error(TAG, "plugin internal card info check failed, info: " + cardInfo.toString());
                    // Clears the current info and marks the card as not added in the
                    // recommendation manager before reporting the failure.
                    mCurrentCardInfo = null;
                    mSupportClassloader = false;
                    CardRecommandManager.getInstance().setCardAdded(mContext, mPresenter.getCardType(), false);
                    ErrorReporter.ReportEvent event = new ErrorReporter.ReportEvent(
                            3, 1,
                            1, 1
                            , String.valueOf(mPresenter.getCardType()));
                    ErrorReporter.getInstance().report(event);
                    //埋点上报卡片加载异常上报
                    Map<String, String> errorMap = new HashMap<>();
                    errorMap.put("exception_id", cardInfo.toString());
                    if(mPresenter != null){
                        errorMap.put("card_id",String.valueOf(mPresenter.getCardType()));
                    }
                    // Sends the card id and the info's string form to the report manager under the
                    // given event id.
                    ReportManager.getInstance().report(0,"00054|035",errorMap);
                } else if (mCurrentCardInfo != null && mCurrentCardInfo.equals(cardInfo)) {
                    // 卡片已加载过此版本
                    Logger.debug(TAG, "main apk update but card apk did not update , ignore");
                } else {
                    // 加载新卡
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Zeroes the horizontal padding but keeps the top and bottom padding.
                            // This is posted because padding is a view change.
                            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                        }
                    });
                    // Recorded before loading starts, so a second call with equal info stops at
                    // the equals branch above.
                    mCurrentCardInfo = cardInfo;

                    long loadClassStart = System.currentTimeMillis();

                    String cardApkSavedPath = cardInfo.getApkSavedPath();
                    // CONTEXT_INCLUDE_CODE gives the package context a class loader for the
                    // plugin's code, and CONTEXT_IGNORE_SECURITY lets that code load from a
                    // package with another user id.
                    int cardFlag = Context.CONTEXT_INCLUDE_CODE;
                    cardFlag |= Context.CONTEXT_IGNORE_SECURITY;

                    // Builds dexDir/cardPackage/versionName/apkName, for example
                    // .../app_dex/com.example.card/1.2/card.apk, so each plugin version gets its
                    // own file.
                    String privatePath = getPrivatePath(cardInfo.getApkName(), cardInfo.getVersionName());
                    Logger.debug(TAG, "apkOriginalPath: " + cardApkSavedPath + ", privateApkPath: " + privatePath);
                    // Copies only when that file does not exist yet, so each version is extracted
                    // once.
                    copyPluginApkToPrivatePath(privatePath, cardInfo);

                    Context launcherContext = getLauncherContext();
                    if (launcherContext != null) {
                        File dir = launcherContext.getDir("dex", Context.MODE_APPEND);
                        String dexCacheDir = dir.getAbsolutePath() + File.separator + mPresenter.getCardPackageName() + File.separator + cardInfo.getVersionName();
                    }

                    // load plugin apk code
                    Context ctx;
                    try {
                        // On failure the host's own context is used, so the class lookup below
                        // falls back to the host class loader.
                        ctx = getContext().createPackageContext(mPresenter.getCardPackageName(), cardFlag);
                    } catch (Exception e) {
                        Logger.error(TAG, "create plugin card context failed, cardType: " + mPresenter.getCardType(), e);
                        ctx = getContext();
                    }
                    try {
                        // Probe load. On ClassNotFoundException the privately copied APK is
                        // injected into the same loader, but only when a launcher context is
                        // available.
                        ctx.getClassLoader().loadClass(cardInfo.getLoadClass());
                    } catch (ClassNotFoundException e) {
                        Logger.warn(TAG, "insert loaded apk into mirafen classloader");
                        if (launcherContext != null) {
                            ClassLoaderInjector.inject(ctx.getClassLoader(), new File(privatePath), launcherContext);
                        }
                    }
                    // load plugin class
                    try {
                        // Second load: if the injection did not make the class findable, this
                        // throws and the catch at the end reports it.
                        mLoadClass = ctx.getClassLoader().loadClass(cardInfo.getLoadClass());
                        Logger.debug(TAG, "load class: " + mLoadClass.hashCode());
                        mLoadClassInstance = mLoadClass.newInstance();

                        // The plugin class must expose a public getView(Context). It receives ctx,
                        // which is the plugin context or the fallback host context.
                        Method method = mLoadClass.getMethod("getView", Context.class);
                        final Object target = method.invoke(mLoadClassInstance, ctx);
                        // Measured from before the copy, so the time includes extraction, context
                        // creation, injection, instantiation and getView.
                        long totalCostTime = System.currentTimeMillis() - loadClassStart;
                        Logger.debug(TAG, "load total cost time: " + totalCostTime);

                        // 上报卡片加载性能数据
                        Map<String, String> loadTimeMap = new HashMap<>();
                        loadTimeMap.put("loading_duration", String.valueOf(totalCostTime));
                        if(mPresenter != null){
                            loadTimeMap.put("card_id",String.valueOf(mPresenter.getCardType()));
                        }
                        ReportManager.getInstance().report(0,"00053|035",loadTimeMap);

                        Logger.debug(TAG, "remote invoke success, ret view: " + target);
                        // A null or non-View result leaves the container as it was; the load is
                        // still reported as timed above.
                        if (target instanceof View) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted to the UI thread because the view came back on the
                                    // worker thread.
                                    mCardContainer.removeAllViews();
                                    mCardContainer.addView((View) target);
                                    // True means the plugin declared initTitleView and filled the
                                    // custom header, so the headline is shown and the container's
                                    // more button hidden; otherwise the headline is hidden and the
                                    // known plugin buttons are adjusted.
                                    if (!initTitleView()) {
                                        processTitleMoreBtn();
                                        mCardMoreView.setVisibility(View.VISIBLE);
                                        mHeadline.setVisibility(View.GONE);
                                    } else { //有自定义标题区域
                                        mHeadline.setVisibility(View.VISIBLE);
                                        mCardMoreView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                        // 主界面可见时再次通知卡片进入显示区域
                        if (ViewUtils.isKeyguardModeSupported(mContext) && PrivacyManager.getInstance().isPrivateMode() && MiraFenWindow.getInstance(mContext).isMainViewVisible()) {
                            // Replays the moving-in event and the current privacy state right
                            // away, so a plugin that finishes loading while the main view is
                            // already showing under private mode gets that state.
                            Logger.debug(TAG, "initCardContent mainview visible: " + MiraFenWindow.getInstance(mContext).isMainViewVisible());
                            onMovingInMiraFen(new MovingInMiraFenMessage());
                            onPrivacySwitchChange(PrivacyManager2.getInstance(mContext).isPrivacyOpen(mPresenter.getCardType()));
                        }
                    } catch (Exception e) {
                        // Any failure in loading, instantiation, getView or the replayed calls
                        // ends here; it reports the card type joined by ':' to the exception
                        // message.
                        Logger.error(TAG, "load or invoke remote function fail", e);
                        ErrorReporter.ReportEvent event = new ErrorReporter.ReportEvent(
                                3, 1,
                                3, 1,
                                mPresenter.getCardType() + ":" + ViewUtils.getExceptionMessage(e));
                        ErrorReporter.getInstance().report(event);
                    }
                }
            }
        };

        ThreadManager.getInstance().post(run);
    }

    /**
     * The title comes from the package's app name, except card type 20, which uses a fixed string
     * resource. An empty name or null icon leaves the inflated header unchanged.
     */
    private void initIconAndTitle() {
        String pkg = mPresenter.getCardPackageName();
        String cardName = ViewUtils.getAppName(mContext, pkg);
        if (mPresenter.getCardType() == 20) {
            cardName = getResources().getString(R.string.browser_novel_card_title);
        }
        Drawable appIcon = ViewUtils.getAppIcon(mContext, pkg, mPresenter.getCardType());
        if (!TextUtils.isEmpty(cardName)) {
            mTitleView.setText(cardName);
        }
        if (appIcon != null) {
            mIconView.setImageDrawable(appIcon);
        }
    }

    /**
     * getDeclaredMethod finds only methods declared on the plugin class itself, not inherited
     * ones. Since setAccessible isn't called, a non-public method also fails; any failure is
     * logged and returns false.
     */
    private boolean initTitleView() {
        Logger.debug(TAG, "initTitleView");
        boolean result = false;
        if (mLoadClass != null && mLoadClassInstance != null) {
            try {
                Method method = mLoadClass.getDeclaredMethod("initTitleView", ViewGroup.class);
                method.invoke(mLoadClassInstance, mTitleCustomArea);
                result = true;
            } catch (Exception e) {
                Logger.error(TAG, "invoke initTitleArea fail", e);
            }
        }
        return result;
    }

    /**
     * When more settings are enabled, resizes the right-hand buttons that known plugin views
     * expose, found by resource name in the plugin package or by tag; each lookup is null-checked
     * because that plugin's view may not be in this card.
     */
    private void processTitleMoreBtn() {
        Logger.debug(TAG, "processTitleMoreBtn");
        if (mPresenter.isMoreSettingEnabled()) {
            //音乐更多
            mMusicRightButton = (ImageView) ViewUtils.findPluginView(mContext, this, "com.android.bbkmusic",
                    "mirafen_myaccount");
            if (null != mMusicRightButton) {
                // Fixed-width button that fills the parent's height, with a right margin from
                // dimens. This applies LinearLayout params, so it assumes a LinearLayout parent.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(getResources().
                                getDimensionPixelOffset(R.dimen.plugin_music_card_button_width),
                                LinearLayout.LayoutParams.MATCH_PARENT);
                params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.plugin_card_right_mardgin);
                mMusicRightButton.setLayoutParams(params);
            }
            //随手记更多
            mNotesRightButton = (TextView) findViewWithTag("bill_settings");
            if (null != mNotesRightButton) {
                // Fills its parent and right-aligns its text with vertical centering, so the
                // visible label sits at the end with the notes-specific right margin.
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.plugin_card_right_mardgin_notes);
                params.alignWithParent = true;
                mNotesRightButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                mNotesRightButton.setLayoutParams(params);
            }
            //语音小助手
            mJoviRightButton = (TextView) ViewUtils.findPluginView(mContext, this, "com.vivo.agent",
                    "my_jovi");
            if (null != mJoviRightButton) {
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.plugin_jovi_card_button_width),
                                getResources().getDimensionPixelOffset(R.dimen.plugin_jovi_card_button_height));
                params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.plugin_card_right_mardgin), 0);
                // Places the button to the start of the plugin's name view, whose id is resolved
                // by name in the plugin package.
                params.addRule(RelativeLayout.START_OF, ViewUtils.getPluginResId(mContext, "com.vivo.agent", "jovi_name"));
                mJoviRightButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                mJoviRightButton.setLayoutParams(params);
            }
            //卡片类型为1时隐藏更多按钮
            if (mPresenter.getCardType() == 1) {
                mCardMoreView.setVisibility(View.GONE);
            }
        } else {
            mCardMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * A failed copy is only logged. copyCardApkFromAssets has already deleted the partial file, so
     * the next load tries the copy again.
     */
    private void copyPluginApkToPrivatePath(String privatePath, PluginCardInfo cardInfo) {
        File file = new File(privatePath);
        if (!file.exists()) {
            boolean copySuccess = copyCardApkFromAssets(cardInfo.getApkName(), file);
            if (!copySuccess) {
                Logger.warn(TAG, "copy fail, retun");
            }
        }
    }

    /**
     * 切换入口方法
     */
    public void fromLauncherInOut(boolean direction) {
        // Acts only when direction is true and ViewUtils.getViewVisibility(this) is non-zero; it
        // then hands a CardEventMessage for this card type to EventBus's d and marks the presenter
        // visible.
        Logger.debug(TAG, "fromLauncherInOut: direction: " + direction);
        if (direction && ViewUtils.getViewVisibility(this) != 0) {
            Logger.debug(TAG, "fromLauncherInOut: move in");
            CardEventMessage message = new CardEventMessage(mPresenter.getCardType());
            EventBus.getDefault().d(message);
            mPresenter.setCardVisible(true);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Requires the changed view to have an id and to become VISIBLE. The standalone part
        // reduces to "not standalone, or standalone and visible"; for example, standalone while
        // hidden sends nothing.
        if (changedView.getId() != View.NO_ID && visibility == VISIBLE &&
                (!ViewUtils.isMiraFenStandalone() ||
                        ViewUtils.isMiraFenStandalone() && ViewUtils.isMiraFenVisible())) {
            CardEventMessage message = new CardEventMessage(mPresenter.getCardType());
            EventBus.getDefault().d(message);
            mPresenter.setCardVisible(true);
        }
        // Runs on every visibility change, whatever the value, so both more buttons stay hidden
        // while more settings are disabled.
        if (!mPresenter.isMoreSettingEnabled()) {//隐藏更多
            mCardMoreView.setVisibility(GONE);
            customCardMoreView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(TAG, "plugin card onDetachedFromWindow, cardType: " + mPresenter.getCardType());
        // Marks the presenter invisible before announcing it; onCardInVisible matches the event by
        // card type.
        mPresenter.setCardVisible(false);
        // 通知此卡片不可见
        EventBus.getDefault().d(new CardInvisibleEvent(mPresenter.getCardType()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The matching CardVisibleEvent reaches onCardVisible, which forwards it only for this
        // card type.
        Logger.debug(TAG, "plugin card onAttachedToWindow, cardType: " + mPresenter.getCardType());
        // 通知此卡片可见
        EventBus.getDefault().d(new CardVisibleEvent(mPresenter.getCardType()));
    }

    public CardContract.Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * 获取Launcher 上下文信息
     */
    private Context getLauncherContext() {
        // When standalone, the host's own context is used; otherwise the launcher package's
        // context. It returns null if that package isn't found, and both callers check for null.
        Context launcherContext = null;
        try {
            if (ViewUtils.isMiraFenStandalone()) {
                launcherContext = mContext;
            } else {
                launcherContext = getContext().createPackageContext("com.evmerel.launcher2", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "get launcher context fail", e);
        }
        return launcherContext;
    }

    /**
     * 获取插件卡片信息
     */
    private PluginCardInfo getCardInfo() {
        // Filled only when the package has metadata and its signature matches this app's;
        // otherwise the empty info is returned. Missing boolean keys default to false.
        PluginCardInfo info = new PluginCardInfo();
        PackageManager packageManager = getContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mPresenter.getCardPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null && packageManager.checkSignatures(mContext.getPackageName(),
                    mPresenter.getCardPackageName()) == PackageManager.SIGNATURE_MATCH) {
                Bundle metaData = applicationInfo.metaData;
                info.setApkName(metaData.getString("cardApkName"));
                info.setApkSavedPath(metaData.getString("cardApkSavedPath"));
                info.setVersionName(metaData.getString("cardApkVersionName"));
                info.setLoadClass(metaData.getString("loadClass"));
                info.setAppearInMirafen(metaData.getBoolean("appearInMirafen", false));
                info.setSupportKeyguardEnter(metaData.getBoolean("support_keyguard_enter", false));
            }
        } catch (Exception e) {
            // Covers a missing package as well, and returns the empty info.
            Logger.error(TAG, "failed to get plugin application info, cardType: " + mPresenter.getCardType(), e);
        }
        return info;
    }

    /**
     * Without a launcher context, falls back to a fixed user-0 app_dex path for the standalone or
     * launcher package. The package, version and APK name are always appended.
     */
    private String getPrivatePath(String apkName, String version) {
        String privatePath;
        Context launcherContext = getLauncherContext();
        if (launcherContext != null) {
            File dir = launcherContext.getDir("dex", Context.MODE_APPEND);
            privatePath = dir.getAbsolutePath();
        } else {
            if (ViewUtils.isMiraFenStandalone()) {
                privatePath = "/data/user/0/com.vivo.hiboard/app_dex";
            } else {
                privatePath = "/data/user/0/com.evmerel.launcher2/app_dex";
            }
        }
        // Example: a dex dir of /x/app_dex, package p, version 2.0 and apk a.apk give
        // /x/app_dex/p/2.0/a.apk.
        return privatePath + File.separator + mPresenter.getCardPackageName() + File.separator + version + File.separator + apkName;
    }

    private boolean copyCardApkFromAssets(String apkName, File privatePath) {
        boolean result = false;
        Logger.debug(TAG, "copyCardApkFromAssets, apkName: " + apkName + ", private path: " + privatePath.getAbsolutePath());
        InputStream input = null;
        FileOutputStream output = null;
        try {
            // Creates the parent folders and an empty target file first, so the FileOutputStream
            // below opens an existing path.
            if (!privatePath.getParentFile().exists()){
                privatePath.getParentFile().mkdirs();
            }
            if (!privatePath.exists()) {
                privatePath.createNewFile();
            }

            Context pluginContext = getContext().createPackageContext(mPresenter.getCardPackageName(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);

            AssetManager assetManager = pluginContext.getAssets();
            // apkName is an asset path inside the plugin package's own assets, reached through a
            // package context created with code access.
            input = assetManager.open(apkName);
            output = new FileOutputStream(privatePath);
            // A 512 KiB buffer (524288 bytes); read returns -1 at the end of the asset and ends
            // the loop.
            byte[] buffer = new byte[512 * 1024];
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            result = true;
        } catch (Exception e) {
            Logger.error(TAG, "copy apk failed", e);
        } finally {
            ViewUtils.closeQuietly(input);
            ViewUtils.closeQuietly(output);
            // Deletes the target whenever the copy did not finish, so a partial file never passes
            // the exists() check in copyPluginApkToPrivatePath.
            if (!result) {
                privatePath.delete();
            }
        }
        return result;
    }

    /**
     * 外部通知卡片隐私开关变化了
     *
     * @param open true 开启隐私
     */
    public void onPrivacySwitchChange(boolean open) {
        // Forwards when no info is loaded or the plugin supports keyguard entry, and keyguard mode
        // is supported. The plugin must expose a public onPrivacyChange(boolean).
        Logger.debug(TAG, "onPrivacySwitchChange isPrivacyOpen: " + open + " type: " + mPresenter.getCardType());
        if ((mCurrentCardInfo == null || mCurrentCardInfo.isSupportKeyguardEnter()) && ViewUtils.isKeyguardModeSupported(mContext)) {
            try {
                if (mLoadClass != null && mLoadClassInstance != null) {
                    Method method = mLoadClass.getMethod("onPrivacyChange", boolean.class);
                    method.invoke(mLoadClassInstance, open);
                }
            } catch (Exception e) {
                Logger.error(TAG, "notify AssistantCard privacy switch change fail ", e);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stores the presenter's card type in the inherited field before every touch dispatch.
        mViewCardType = mPresenter.getCardType();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs on an EventBus background thread; it ignores results unless the plugin has flagged a
     * pending dismiss request through the listener.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDismissResultMessage(DismissResultMessage message) {
        Logger.debug(TAG, "onDismissResultMessage mIsRequestDismiss: " + mIsRequestDismiss + " result: " + message.getResult() + " type: " + mPresenter.getCardType());
        if (mIsRequestDismiss) {
            dismissResultFinished(message.getResult());
            mIsRequestDismiss = false;
        }
    }

    private void dismissResultFinished(int result) {
        Logger.debug(TAG, "dismissResultFinished result: " + result + " type: " + mPresenter.getCardType());
        try {
            // Stricter than the privacy check: it needs non-null info that supports keyguard
            // entry, so nothing is forwarded before a successful load.
            if (mLoadClass != null && mLoadClassInstance != null
                    && mCurrentCardInfo != null
                    && mCurrentCardInfo.isSupportKeyguardEnter()
                    && ViewUtils.isKeyguardModeSupported(mContext)) {
                Method method = mLoadClass.getMethod("onDismissResult", int.class);
                method.invoke(mLoadClassInstance, result);
            }
        } catch (Exception e) {
            Logger.error(TAG, "dismissResultFinished reflect fail", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        Logger.debug(TAG, "onKeyguardLockedOrUnLockedMessage keyguardLoacked: " + message.isKeyguardLocked() + " type: " + mPresenter.getCardType());
        try {
            if (mLoadClass != null && mLoadClassInstance != null
                    && mCurrentCardInfo != null
                    && mCurrentCardInfo.isSupportKeyguardEnter()
                    && ViewUtils.isKeyguardModeSupported(mContext)) {
                Method method = mLoadClass.getMethod("onKeyguardLocked", boolean.class);
                method.invoke(mLoadClassInstance, message.isKeyguardLocked());
            }
        } catch (Exception e) {
            Logger.error(TAG, "notify keyguard locked fail", e);
        }
    }


    /**
     * 接收到了内容进入显示区域的消息
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMovingInMiraFen(MovingInMiraFenMessage message) {
        // The keyguard branch looks up a declared (int, Object, Object) method and makes it
        // accessible, so it may be non-public. It passes 2 in private mode and 1 otherwise, plus
        // the dismiss API and listener; other plugins get a public no-argument call.
        Logger.debug(TAG, "onMoving in MiraFen type: " + (mPresenter == null ? null : mPresenter.getCardType()));
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                if ((mCurrentCardInfo == null || mCurrentCardInfo.isSupportKeyguardEnter()) && ViewUtils.isKeyguardModeSupported(mContext)) {
                    Method method = mLoadClass.getDeclaredMethod("onMovingInMiraFen", int.class, Object.class, Object.class);
                    method.setAccessible(true);
                    method.invoke(mLoadClassInstance, PrivacyManager.getInstance().isPrivateMode() ? 2 : 1
                            , mRequestDismissApi, mRequestDismissListener);
                } else {
                    Method method = mLoadClass.getMethod("onMovingInMiraFen");
                    method.invoke(mLoadClassInstance);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "notify PluginCard moving in mirafen fail", e);
        }
    }

    /**
     * 接收到了内容离开显示区域的消息
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage message) {
        // Unlike moving in, the keyguard branch needs a public onMovingOutMiraFen(int) and passes
        // only the same 2-or-1 mode value.
        Logger.debug(TAG, "onMoving out MiraFen type: " + (mPresenter == null ? null : mPresenter.getCardType()));
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                if ((mCurrentCardInfo == null || mCurrentCardInfo.isSupportKeyguardEnter()) && ViewUtils.isKeyguardModeSupported(mContext)) {
                    Method method = mLoadClass.getMethod("onMovingOutMiraFen", int.class);
                    method.invoke(mLoadClassInstance, PrivacyManager.getInstance().isPrivateMode() ? 2 : 1);
                } else {
                    Method method = mLoadClass.getMethod("onMovingOutMiraFen");
                    method.invoke(mLoadClassInstance);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "notify PluginCard moving out mirafen fail", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardVisible(CardVisibleEvent event) {
        // EventBus delivers every card's event to each subscriber, so the card type filter keeps
        // other cards' visibility from reaching this plugin.
        if (event.getCardType() == mPresenter.getCardType()) {
            Logger.debug(TAG, "pluginCard card visible, cardType: " + mPresenter.getCardType());
            try {
                if (mLoadClass != null && mLoadClassInstance != null) {
                    Method method = mLoadClass.getMethod("onCardVisible");
                    method.invoke(mLoadClassInstance);
                }
            } catch (Exception e) {
                Logger.error(TAG, "notify plugin card visible fail", e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardInVisible(CardInvisibleEvent event) {
        // Same card type filter as onCardVisible; the event comes from onDetachedFromWindow for
        // this card.
        if (event.getCardType() == mPresenter.getCardType()) {
            Logger.debug(TAG, "pluginCard card invisible, cardType: " + mPresenter.getCardType());
            try {
                if (mLoadClass != null && mLoadClassInstance != null) {
                    Method method = mLoadClass.getMethod("onCardInVisible");
                    method.invoke(mLoadClassInstance);
                }
            } catch (Exception e) {
                Logger.error(TAG, "notify plugin card invisible fail", e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardListScrollStart(CardListScrollStartEvent event) {
        Logger.debug(TAG, "plugin card notify card scroll start");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method method = mLoadClass.getMethod("onScrollStart");
                method.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "notify plugin card scroll start fail");
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardListScrollStop(CardListScrollStopEvent event) {
        Logger.debug(TAG, "plugin card notify card scroll start");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method method = mLoadClass.getMethod("onScrollStop");
                method.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "notify plugin card scroll stop fail");
        }
    }
}
