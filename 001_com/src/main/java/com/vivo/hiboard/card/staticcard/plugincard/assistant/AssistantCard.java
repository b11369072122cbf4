/*
 * Hosts a card whose content comes from a plugin APK shipped inside another installed package,
 * loaded by reflection, with a RemoteViews fallback. initCardContent runs on BackgroundHandler: it
 * reads the plugin description from that package's manifest metadata, copies the APK into a
 * private dex folder, makes its class loadable, and calls the plugin's getView. Each UI change is
 * posted back to the view's handler. Later lifecycle, scroll, keyguard, privacy and MiraFen move
 * events arrive through EventBus and are forwarded to the plugin instance by method name.
 * mLoadClass and mLoadClassInstance must both be set before any of these forwards runs. A global
 * layout listener collapses the card while the plugin view has no children and shows it again once
 * it has some.
 */
package com.vivo.hiboard.card.staticcard.plugincard.assistant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ErrorEventReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.message.CardHideMessage;
import com.vivo.hiboard.basemodules.message.CardInvisibleMessage;
import com.vivo.hiboard.basemodules.message.CardListScrollStartMessage;
import com.vivo.hiboard.basemodules.message.CardListScrollStopMessage;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.DismissResultMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.MovingInMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.hiboard.basemodules.util.ApkClassLoaderInjector;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.card.staticcard.plugincard.PluginCardInfo;
import com.vivo.hiboard.card.staticcard.utils.CardPrivacyHelper;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.jovi.remoteservice.systemuiclient.RequestDismissApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssistantCard extends AbstractCardView {
    private static final String TAG = "AssistantCard";
    private View mTotalCardContainer;

    private CalendarContract2.CalendarPresenter mPresenter;

    private LinearLayout mCardContainer;

    /**
     * True only after initCardContent has accepted valid card info; every failure path resets it
     * to false. refreshView returns early while it is true, so plugin content and RemoteViews
     * content never compete.
     */
    private boolean mSupportClassloader = false;

    /**
     * Class and instance of the plugin entry point; each reflective forward below checks both for
     * null and does nothing if either is missing.
     */
    private Class<?> mLoadClass = null;
    private Object mLoadClassInstance = null;
    private PluginCardInfo mCurrentCardInfo = null;
    /**
     * Tracks whether the card is collapsed, so the layout listener sends a hide or show message
     * only when the state actually flips.
     */
    private boolean mHideAssistantCard = false;
    private static boolean isLongClickModule;
    private ImageView mEditButton;
    private Runnable mEidtFlagRunnable;
    private Runnable mLongPressColorRunnable;
    private Runnable mLongPressRunnable;
    protected ImageView mTiTleCardMoreView;

    private float startX = 0;
    private float startY = 0;

    /**
     * Set when a MovingInMessage arrives before the plugin is loaded; the UI runnable in
     * initCardContent replays the move-in once the plugin view is attached, then clears it.
     */
    private boolean mShouldNotifyMovingInAfterLoad = false;
    /**
     * Plugin view returned by getView. Its view tree observer is where mLayoutListener is added
     * and removed.
     */
    private View mAssistantView = null;

    private RequestDismissApi mRequestDismissApi;
    /**
     * Set by the plugin through mRequestDismissListener. onDismissResultMessage forwards a result
     * only while it is true, then clears it.
     */
    private boolean mIsRequestDismiss = false;
    private Context mContext;

    /**
     * Untyped entry point. The cast throws ClassCastException if the argument is not a
     * CalendarPresenter.
     */
    public void setPresenter(Object presenter) {
        setPresenter((CalendarContract2.CalendarPresenter) presenter);
    }

    /**
     * Checks the first child of the plugin view on every layout pass. Empty to non-empty flips
     * mHideAssistantCard to false and sends a show message after 20 ms; non-empty to empty flips
     * it to true and hides after 10 ms. The state is changed before posting, so repeated layout
     * passes do not queue duplicate messages.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public synchronized void onGlobalLayout() {
                    // The plugin view is the only child of mCardContainer, so child 0 is its root.
                    ViewGroup root = (ViewGroup) mCardContainer.getChildAt(0);
                    if (root == null) {
                        Logger.warn(TAG, "card content view is null");
                        return;
                    }
                    Logger.info(TAG, "content child count: " + root.getChildCount() + ", mHideAssistantCard: "
                            + mHideAssistantCard + ", card hash: " + AssistantCard.this.hashCode() + ", view hash: " +
                            (mAssistantView != null ? mAssistantView.hashCode() : null));
                    if (mHideAssistantCard) {
                        // 当前隐藏状态为true, 说明是收起的, 如果内容不等于0就重新展开
                        if (root.getChildCount() > 0) {
                            setHideOrShowState(false, "child content become > 0");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAssistantCard();
                                }
                            }, 20);
                        }
                    } else {
                        // 当前是展开状态, 当内容等于0的时候就需要收起
                        if (root != null && root.getChildCount() == 0) {
                            setHideOrShowState(true, "child content is 0");
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideAssistantCard();
                                }
                            }, 10);
                        }
                    }
                }
            };

    /**
     * Clears the collapsed flag without sending a message, so the next layout pass re-evaluates
     * the content from the expanded state.
     */
    public void onMainViewReload() {
        setHideOrShowState(false, "mainview reload");
    }

    public AssistantCard(final Context context) {
        this(context, null);
    }

    public AssistantCard(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssistantCard(final Context context, final AttributeSet attrs, final int defStyle) {
        this(context, attrs, defStyle, 0);
        // The listener does nothing, but setting one makes the view clickable, so touches on the
        // card are consumed here instead of passing to the parent.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){}
        });
    }

    public AssistantCard(final Context context, final AttributeSet attr, final int defStyleAttr, final int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
        mContext = context;
        // The dismiss API keeps mRequestDismissListener, through which the plugin reports that it
        // asked for a dismissal.
        mRequestDismissApi = new RequestDismissApi(mRequestDismissListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Card type 1 is the value this class uses in every card message it sends and in the
        // filters of onCardVisible and onCardInVisible.
        this.mCardType = 1;
        mCardContainer = (LinearLayout) findViewById(R.id.assistant_container);
        mTotalCardContainer = findViewById(R.id.assistant_card_layout);
        // Loading starts as soon as the layout is inflated; the work itself runs on the background
        // handler.
        initCardContent(false);
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    public void onNightModeChange(boolean isNightMode){
        Drawable mCardBGDrawable = mTotalCardContainer.getBackground();
        // Night mode draws the background at 217 of 255 alpha, about 85 percent opacity; day mode
        // is fully opaque. A background without a drawable is left alone.
        int bgAlpha = isNightMode ? 217 : 255;
        if (mCardBGDrawable != null)
            mCardBGDrawable.setAlpha(bgAlpha);
    }


    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {

    }

    /**
     * isWallpaper only decides whether the currently loaded plugin gets onCardUpdate before the
     * reload starts. Calling this again with unchanged card info returns early, so reloading is
     * cheap when nothing changed.
     */
    public void initCardContent(boolean isWallpaper) {
        Logger.info(TAG, "start init assistant card content");
        Runnable cardRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "start init assistant card content");

                PluginCardInfo info = getCardInfo();

                // Invalid info (for example when the signature check in getCardInfo failed and
                // nothing was filled in) switches to the presenter's default content on the UI
                // thread and clears the plugin state.
                if (!info.isValid()) {
                    Logger.error(TAG, "assistant internal card info check failed, info: " + info.toString());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mCardContainer.removeAllViews();
                            mPresenter.loadDefaultContent();
                        }
                    });
                    mCurrentCardInfo = null;
                    mSupportClassloader = false;
                    return;
                }
                // Equal info means the same plugin is already loaded, so it is not loaded a second
                // time.
                if (mCurrentCardInfo != null && mCurrentCardInfo.equals(info)) {
                    Logger.info(TAG, "main apk update but card apk did not update , ignore");
                    return;
                }

                if (isWallpaper) {
                    onAssistantCardUpdate();
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Plugin content lays itself out edge to edge, so the side padding is
                        // cleared while top and bottom are kept; refreshView puts the side padding
                        // back for RemoteViews content.
                        AssistantCard.this.setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                    }
                });

                // The state is committed before loading; each later failure branch resets both
                // fields.
                mCurrentCardInfo = info;
                mSupportClassloader = true;

                long startLoadTime = System.currentTimeMillis();
                String apkOriginalPath = info.getCardApkSavedPath();
                String privateApkPath = getPrivatePath(info.getCardApkName(), info.getCardApkVersionName());
                Logger.info(TAG, "apkOriginalPath: " + apkOriginalPath + ", privateApkPath: " + privateApkPath);
                File privateCardApkFile = new File(privateApkPath);

                // An existing private copy is reused without copying. Only when the file is
                // missing and the asset copy fails does the load stop.
                if (!privateCardApkFile.exists()
                        && !copyCardApkFromAssets(info.getCardApkName(), privateCardApkFile)) {
                    Logger.warn(TAG, "copy fail, retun");
                    mCurrentCardInfo = null;
                    mSupportClassloader = false;
                    return;
                }

                Context launcherContext = getLauncherContext();
                String privatePath = "";
                if (launcherContext != null) {
                    privatePath = launcherContext.getDir("dex", Context.MODE_APPEND).getAbsolutePath()
                            + File.separator + File.separator + info.getCardApkVersionName();
                }

                Context context = null;
                try {
                    // CONTEXT_INCLUDE_CODE gives a context whose class loader can load the other
                    // package's code. If that fails, the card's own context and class loader are
                    // used instead.
                    context = getContext().createPackageContext("com.vivo.assistant", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);

                } catch (Exception e) {
                    Logger.exception(TAG, "create assistant context failed", e);
                    context = getContext();
                }

                // First attempt. If the class is not found, the private APK is injected into the
                // chosen class loader.
                try {
                    context.getClassLoader().loadClass(info.getLoadClass());
                } catch (ClassNotFoundException e) {
                    Logger.warn(TAG, "insert loaded apk into mirafen classloader");
                    if (launcherContext != null) {
                        ApkClassLoaderInjector.injectApk(context.getClassLoader(), new File(privateApkPath),
                                launcherContext);
                    }
                }

                // Second attempt. If the class is still missing, the APK is copied from assets
                // again, overwriting the private file, and injected once more. A third failure, at
                // the next loadClass, drops into the catch below, which resets state and reports
                // an error.
                try {
                    context.getClassLoader().loadClass(info.getLoadClass());
                } catch (ClassNotFoundException e) {
                    Logger.info(TAG, "still can not load class, maybe card apk is broken, load again," +
                            " copy card apk again!!!");
                    copyCardApkFromAssets(info.getCardApkName(), privateCardApkFile);
                    if (launcherContext != null) {
                        ApkClassLoaderInjector.injectApk(context.getClassLoader(), new File(privateApkPath), launcherContext);
                    }
                }
                try {
                    final Context finalContext = context;
                    mLoadClass = context.getClassLoader().loadClass(info.getLoadClass());
                    Logger.info(TAG, "load class: " + mLoadClass.hashCode());
                    // The plugin class needs a public no-argument constructor, and getView must
                    // accept a single Context.
                    mLoadClassInstance = mLoadClass.newInstance();
                    final Object viewResult = mLoadClass.getMethod("getView", Context.class)
                            .invoke(mLoadClassInstance, finalContext);
                    long loadTime = System.currentTimeMillis() - startLoadTime;
                    Logger.info(TAG, "load total cost time: " + loadTime);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("loading_duration", String.valueOf(loadTime));
                    map.put("card_id", String.valueOf(1));
                    ReportManager.getInstance().reportEvent(0, "00053|035", map);
                    Logger.info(TAG, "remote invoke success, ret view: " + viewResult);
                    // The view is attached on the UI thread. The layout listener goes on the
                    // plugin view's observer, and the title view is set up after the view is in
                    // the container.
                    if(viewResult instanceof View){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAssistantView = (View) viewResult;
                                mCardContainer.removeAllViews();
                                Logger.info(TAG, "assistantCard hashcode: " + AssistantCard.this.hashCode() + ", target view hashcode: " + viewResult.hashCode());
                                mCardContainer.addView((View) viewResult);
                                mAssistantView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
                                try {
                                    initTitleView();
                                } catch (Exception e) {
                                    Logger.info(TAG, "remote invoke success, ret view:");
                                }

                                if (mShouldNotifyMovingInAfterLoad) {
                                    mShouldNotifyMovingInAfterLoad = false;
                                    onMovingInMiraFen(new MovingInMessage(0));
                                }
                            }
                        });
                    }

                    // A null view from getView hides the card. A non-null object that is not a
                    // View is neither shown nor hidden.
                    if(viewResult == null) {
                        //如果插件card是空,hiboard直接将卡片隐藏
                        hideAssistantCard();
                    }

                    // If the card is loaded while the keyguard is locked and the main view is
                    // already visible, no move-in event may come later, so move-in and the current
                    // privacy state are sent at once.
                    if (BaseUtils.isKeyguardEnterSupported(mContext) && mMainAppModuleService != null &&
                            mMainAppModuleService.getIsKeyguardLocked() && mMainAppModuleService.getMainViewVisible()) {
                        Logger.info(TAG, "initCardContent mainview visible: " + mMainAppModuleService.getMainViewVisible());
                        onMovingInMiraFen(new MovingInMessage(0));
                        onPrivacySwitchChange(CardPrivacyHelper.getInstance(mContext).isPrivacyOpen(1));
                    }
                } catch (Exception e) {
                    Logger.exception(TAG, "load or invoke remote function fail", e);
                    mCurrentCardInfo = null;
                    mSupportClassloader = false;

                    ErrorEventReporter.ErrorEvent event = new ErrorEventReporter.ErrorEvent(3,
                            1, 3, 1,
                            "Assiatant:" + BaseUtils.getStackTraceString(e));
                    ErrorEventReporter.getInstance().report(event);
                }
            }
        };
        BackgroundHandler.getInstance().post(cardRunnable);
    }

    //初始化more按钮
    private boolean initTitleView() {
        // The more button is built before the plugin check, so it exists even when the plugin
        // never receives it. Clicking it opens the more menu for card type mCardType.
        mTiTleCardMoreView = new ImageView(mContext);
        mTiTleCardMoreView.setImageResource(R.drawable.more_btn);
        mTiTleCardMoreView.setScaleType(ImageView.ScaleType.CENTER);
        mTiTleCardMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CalendarCardCallback.showMoreMenu(mMainAppModuleService, mContext, mCardType);
            }
        });

        if (mLoadClass == null || mLoadClassInstance == null) {
            return false;
        }

        try {
            // getDeclaredMethod finds initTitleView only if it is declared on the plugin class
            // itself. Its Boolean result is passed through, and any reflection failure gives
            // false.
            Method method = mLoadClass.getDeclaredMethod("initTitleView", ImageView.class);
            Boolean result = (Boolean) method.invoke(mLoadClassInstance, mTiTleCardMoreView);
            return result;
        } catch (Exception e) {
            Logger.exception(TAG, "invoke initTitleArea fail", e);
        }

        return false;
    }

    /**
     * BACKGROUND thread mode runs this off the main thread; the plugin's onScrollStart is called
     * on that thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardListScrollStart(CardListScrollStartMessage message) {
        Logger.info(TAG, "assistant card notify card scroll start");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                mLoadClass.getMethod("onScrollStart").invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "notify assistant card scroll start fail");
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardListScrollStop(CardListScrollStopMessage message) {
        Logger.info(TAG, "assistant card notify card scroll start");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                mLoadClass.getMethod("onScrollStop").invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "notify assistant card scroll stop fail");
        }
    }


    public boolean supportClassloader() {
        return mSupportClassloader;
    }

    /**
     * Only a move in is handled, and only while the card is not already visible. It then announces
     * visibility and tells the presenter.
     */
    public void fromLauncherInOut(boolean movingIn) {
        Logger.info(TAG, "fromLauncherInOut: direction: " + movingIn);
        if (movingIn) { // 移入

            if (BaseUtils.getViewVisibility(this) != View.VISIBLE) {

                Logger.info(TAG, "fromLauncherInOut: move in");
                EventBus.a().d(new CardVisibleMessage2(1));
                mPresenter.setCardVisible(true);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only a visibility change to VISIBLE on a view that has an id continues.
        if (changedView.getId() == -1
                || visibility != (View.VISIBLE))
            return;

        // The condition reduces to: not standalone, or standalone and in the foreground. Either
        // way the card reports itself visible.
        if (!BaseUtils.isStandaloneMiraFen() || BaseUtils.isStandaloneMiraFen()
                && BaseUtils.isMiraFenForeground()) {
            BaseUtils.checkViewVisible(this);
            EventBus.a().d(
                    new CardVisibleMessage2(1));
            mPresenter.setCardVisible(true);
        }
    }

    /**
     * The layout listener is removed from the content's observer before the views are dropped,
     * then the card detaches itself from its parent. Any exception is logged and ignored.
     */
    public void onMainViewDetatched() {
        Logger.info(TAG, "onMainViewDetatched");
        try {
            if (mCardContainer != null && mCardContainer.getChildAt(0) != null) {
                ViewTreeObserver observer = mCardContainer.getChildAt(0).getViewTreeObserver();
                observer.removeOnGlobalLayoutListener(mLayoutListener);
            }

            this.removeAllViews();
            if (getParent() != null)
                ((ViewGroup) this.getParent()).removeView(this);
        } catch (Exception e) {
            Logger.warn(TAG, "error release resources");
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.info(TAG, "Assistant card onDetachedFromWindow");
        // Detaching always marks the card invisible to the presenter and sends the invisible
        // message, which onCardInVisible forwards to the plugin when this card is registered on
        // the bus.
        mPresenter.setCardVisible(false);
        EventBus.a().d(new CardInvisibleMessage(1));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.info(TAG, "Assistant card onAttachedToWindow");
        // After a reattach the collapsed flag is cleared, so the layout listener starts again from
        // the expanded state.
        EventBus.a().d(new CardVisibleMessage(1));
        //attachToWindow后,如果自身有收缩操作,再打开
        if(mHideAssistantCard)
            mHideAssistantCard=false;
    }

    public void setPresenter(CalendarContract2.CalendarPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Fallback content from RemoteViews, used only while no plugin is loaded.
     * removeCallbacksAndMessages(null) drops every pending runnable on mHandler before posting,
     * not just earlier refreshes.
     */
    public void refreshView(final AssistantInfo assistantInfo) {
        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (assistantInfo == null || assistantInfo.getRemoteViews() == null || mSupportClassloader) {
                    return;
                }
                // Side padding is restored from resources when either side is 0, reversing the
                // zero padding set for plugin content.
                if (getPaddingLeft() == 0 || getPaddingRight() == 0) {
                    AssistantCard.this.setPadding(getResources().getDimensionPixelSize(R.dimen.card_content_padding_left),
                            getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.card_content_padding_right),
                            getPaddingBottom());
                }
                mCardContainer.removeAllViews();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // apply inflates the RemoteViews against mCardContainer as parent. A null result
                // leaves the container empty.
                View view = assistantInfo.getRemoteViews().apply(getContext(), mCardContainer);
                if (view != null) {
                    mCardContainer.addView(view, lp);
                }

                Logger.info(TAG, "refreshAssistantView,w==" + mCardContainer.getWidth() + " h==" + mCardContainer.getHeight());
            }
        };
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(refreshRunnable);
    }


    /**
     * In standalone mode the card's own context serves as the launcher context. Otherwise a
     * context of the launcher package is created, and null is returned if that package is missing.
     */
    private Context getLauncherContext() {
        try {
            if (BaseUtils.isStandaloneMiraFen()) {
                return mContext;
            }
            return getContext().createPackageContext("com.evmerel.launcher2", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.exception(TAG, "get launcher context fail", e);
            return null;
        }
    }

    /**
     * Metadata is read only when the two packages' signatures match. Otherwise, or on any
     * exception, the returned info has no fields set and isValid decides what happens next.
     */
    private PluginCardInfo getCardInfo() {
        PluginCardInfo info = new PluginCardInfo();
        PackageManager manager = getContext().getPackageManager();
        try {
            ApplicationInfo appInfo = manager.getApplicationInfo(
                    "com.vivo.assistant", PackageManager.GET_META_DATA);

            if (appInfo.metaData != null && manager.checkSignatures(mContext.getPackageName(),
                    "com.vivo.assistant") == PackageManager.SIGNATURE_MATCH) {
                Bundle bundle = appInfo.metaData;
                info.setCardApkName(bundle.getString("cardApkName"));
                info.setCardApkSavedPath(bundle.getString("cardApkSavedPath"));
                info.setCardApkVersionName(bundle.getString("cardApkVersionName"));
                info.setLoadClass(bundle.getString("loadClass"));
                info.setAppearInMirafen(bundle.getBoolean("appearInMirafen", false));
                info.setSupportKeyguardEnter(bundle.getBoolean("support_keyguard_enter", false));
            }
        } catch (Exception e) {
            Logger.exception(TAG, "failed to get assistant application info", e);
        }
        return info;
    }


    /**
     * Builds <dex dir>/<assistant package>/<version>/<apk name>. Example: version "3.1" and apk
     * "card.apk" give .../app_dex/<assistant package>/3.1/card.apk. A fixed dex directory is used
     * when no launcher context can be created.
     */
    private String getPrivatePath(String cardApkName, String cardVersionName) {
        Context launcherContext = getLauncherContext();
        String result = "";
        if (launcherContext != null) {
            result = launcherContext.getDir("dex", Context.MODE_APPEND).getAbsolutePath();
        } else {
            if (BaseUtils.isStandaloneMiraFen()) {
                result = "/data/user/0/com.vivo.hiboard/app_dex";
            } else {
                result = "/data/user/0/com.evmerel.launcher2/app_dex";
            }
        }
        result = result + File.separator + "com.vivo.assistant";
        result = result + File.separator + cardVersionName;
        result = result + File.separator + cardApkName;

        return result;
    }

    private boolean copyCardApkFromLocalPath(File localPath, File privatePath) {
        Logger.info(TAG, "copyCardApkFromLocalPath, original apk path: " + localPath.getAbsolutePath() + ", private path: " + privatePath.getAbsolutePath());
        FileInputStream in = null;
        FileOutputStream os = null;
        // Copies in chunks of 512 * 1024 = 524288 bytes; each write uses only the count returned
        // by read.
        byte[] buffer = new byte[512 * 1024];
        try {
            if (!privatePath.getParentFile().exists()) {
                privatePath.getParentFile().mkdirs();
            }
            if (!privatePath.exists()) {
                privatePath.createNewFile();
            }
            in = new FileInputStream(localPath);
            os = new FileOutputStream(privatePath);

            int count = 0;
            while ((count = in.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, "copy apk failed", e);
        } finally {
            BaseUtils.closeQuietly(in);
            BaseUtils.closeQuietly(os);
        }
        return false;
    }

    /**
     * Opens apkName from the assets of the assistant package and copies it into privatePath, first
     * creating missing parent folders and the file. Any exception returns false; both streams are
     * closed in every case.
     */
    private boolean copyCardApkFromAssets(String apkName, File privatePath) {
        Logger.info(TAG, "copyCardApkFromAssets, apkName: " + apkName +  ", private path: " + privatePath.getAbsolutePath());
        InputStream in = null;
        FileOutputStream os = null;
        byte[] buffer = new byte[512 * 1024];

        try {
            if (!privatePath.getParentFile().exists()) {
                privatePath.getParentFile().mkdirs();
            }
            if (!privatePath.exists()) {
                privatePath.createNewFile();
            }
            in = getContext().createPackageContext("com.vivo.assistant",
                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE).getAssets()
                    .open(apkName);

            os = new FileOutputStream(privatePath);
            int count = 0;
            while ((count = in.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, "copy apk failed", e);
        } finally {
            BaseUtils.closeQuietly(in);
            BaseUtils.closeQuietly(os);
        }
        return false;
    }

    public void onPrivacySwitchChange(boolean isOpen) {
        Logger.info(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isOpen);
        // The privacy change is dropped when the loaded card info says keyguard entry is
        // unsupported, or when the device does not support it. With no card info yet, only the
        // device check applies.
        if (mCurrentCardInfo != null && !mCurrentCardInfo.isSupportKeyguardEnter())
            return;
        if(!BaseUtils.isKeyguardEnterSupported(mContext))
            return;
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                mLoadClass.getMethod("onPrivacyChange", boolean.class).invoke(mLoadClassInstance, isOpen);
            }
        } catch (Exception e) {
            Logger.exception(TAG, "notify AssistantCard privacy switch change fail ", e);
        }

    }

    /**
     * The only way mIsRequestDismiss becomes true; this listener is handed to the plugin in the
     * three-argument onMovingInMiraFen call.
     */
    private RequestDismissApi.RequestDismissListener mRequestDismissListener = new RequestDismissApi.RequestDismissListener() {
        @Override
        public void setIsRequestDismiss(boolean isRequestDismiss) {
            mIsRequestDismiss = isRequestDismiss;
        }
    };

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDismissResultMessage(DismissResultMessage msg) {
        Logger.info(TAG, "onDismissResultMessage mIsRequestDismiss: " + mIsRequestDismiss + " result: " + msg.getResult());
        // Dismiss results nobody asked for are ignored; the flag is cleared after one result has
        // been forwarded.
        if (!mIsRequestDismiss) {
            return;
        }
        dismissResultFinished(msg.getResult());
        mIsRequestDismiss = false;

        Map<String, String> entranceMap = new HashMap<>();
        entranceMap.put("status", String.valueOf(1));
        entranceMap.put("entrance_status", "2");
        ReportManager.getInstance().reportClickEvent(1, 0, "030|002|176|035", entranceMap);
    }

    private void dismissResultFinished(int result) {
        Logger.info(TAG, "dismissResultFinished result: " + result);

        try {
            // Forwarded only when the plugin is loaded and both the card info and the device
            // support keyguard entry.
            if (mLoadClass != null && mLoadClassInstance != null && mCurrentCardInfo != null && mCurrentCardInfo.isSupportKeyguardEnter() && BaseUtils.isKeyguardEnterSupported(mContext)) {
                mLoadClass.getMethod("onDismissResult", int.class).invoke(mLoadClassInstance, result);
            }
        } catch (Exception e) {
            Logger.exception(TAG, "dismissResultFinished reflect fail", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage msg) {
        Logger.info(TAG, "onKeyguardLockedOrUnLockedMessage keyguardLoacked: " + msg.isKeyguardLocked());
        try {
            if (mLoadClass != null && mLoadClassInstance != null && mCurrentCardInfo != null && mCurrentCardInfo.isSupportKeyguardEnter() && BaseUtils.isKeyguardEnterSupported(mContext)) {
                mLoadClass.getMethod("onKeyguardLocked", boolean.class).invoke(mLoadClassInstance, msg.isKeyguardLocked());
            }
        } catch (Exception e) {
            Logger.exception(TAG, "notify keyguard locked fail", e);
        }
    }

    /**
     * sticky = true delivers the last MovingInMessage as soon as this subscriber registers. That
     * is why an early message can arrive before the plugin exists and is then deferred through
     * mShouldNotifyMovingInAfterLoad.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onMovingInMiraFen(MovingInMessage message) {
        Logger.info(TAG, "onMoving in MiraFen");
        try {
            if (mAssistantView != null && BaseUtils.isKeyguardEnterSupported(mContext)) {
                mAssistantView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
            }
            if (mLoadClass != null && mLoadClassInstance != null) {
                // Precedence is (info present and not supporting keyguard entry) or device not
                // supporting it, which picks the no-argument call. Otherwise, including when info
                // is null on a supporting device, the three-argument form is used.
                if (mCurrentCardInfo != null && !mCurrentCardInfo.isSupportKeyguardEnter() || !BaseUtils.isKeyguardEnterSupported(mContext)) {
                    mLoadClass.getMethod("onMovingInMiraFen").invoke(mLoadClassInstance);
                } else {
                    // getDeclaredMethod with setAccessible lets this variant be non-public. It
                    // passes 2 when the keyguard is locked and 1 when it is not, plus the dismiss
                    // API and its listener.
                    Method method = mLoadClass.getDeclaredMethod("onMovingInMiraFen", int.class, Object.class, Object.class);
                    method.setAccessible(true);
                    method.invoke(mLoadClassInstance, mMainAppModuleService.getIsKeyguardLocked() ? 2 : 1, mRequestDismissApi, mRequestDismissListener);
                }
            } else {
                mShouldNotifyMovingInAfterLoad = true;
            }
        } catch (Exception e) {
            Logger.exception(TAG, "notify assiatnt moving in mirafen fail", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage msg) {
        Logger.info(TAG, "onMoving out MiraFen");
        try {
            if (mAssistantView != null && BaseUtils.isKeyguardEnterSupported(mContext)) {
                mAssistantView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            }
            if (mLoadClass != null && mLoadClassInstance != null) {
                // Same branch choice as on move-in; the one-argument variant gets 2 for locked and
                // 1 for unlocked and must be public, since getMethod is used.
                if (mCurrentCardInfo != null && !mCurrentCardInfo.isSupportKeyguardEnter() || !BaseUtils.isKeyguardEnterSupported(mContext)) {
                    mLoadClass.getMethod("onMovingOutMiraFen").invoke(mLoadClassInstance);
                } else {
                    mLoadClass.getMethod("onMovingOutMiraFen", int.class).invoke(mLoadClassInstance,
                            mMainAppModuleService.getIsKeyguardLocked() ? 2 : 1);
                }
            }
        } catch (Exception e) {
            Logger.exception(TAG, "notify assiatnt moving out mirafen fail", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardVisible(CardVisibleMessage message) {
        // These messages are broadcast for many cards; only card type 1 is forwarded.
        if (message.getCardType() != 1) {
            return;
        }
        Logger.info(TAG, "assistant card visible");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                mLoadClass.getMethod("onCardVisible").invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.exception(TAG, "notify assiatnt visible fail", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardInVisible(CardInvisibleMessage message) {
        if (message.getCardType() != 1) {
            return;
        }
        Logger.info(TAG, "assistant card invisible");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                mLoadClass.getMethod("onCardInVisible").invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.exception(TAG, "notify assiatnt invisible fail", e);
        }
    }

    /**
     * Asks the already loaded plugin instance to refresh; does nothing if no plugin has been
     * loaded yet.
     */
    public void onAssistantCardUpdate() {
        Logger.info(TAG, "notify assistant card update");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                mLoadClass.getMethod("onCardUpdate").invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.exception(TAG, "notify assiatnt update fail", e);
        }
    }

    /**
     * 隐藏视图
     */
    private void hideAssistantCard() {
        Logger.info(TAG, "hide assistant card");
        // Setting the state here too keeps the flag in step when the card is hidden because
        // getView returned null, where the layout listener was not involved.
        setHideOrShowState(true, "hide AssistantCard");
        EventBus.a().d(new CardHideMessage(1, true));
    }

    /**
     * Unlike hideAssistantCard this does not touch mHideAssistantCard; its caller sets the state
     * before posting.
     */
    private void showAssistantCard() {
        Logger.info(TAG, "show assistant card");
        EventBus.a().d(new CardHideMessage(1, false));
    }

    private void setHideOrShowState(boolean isHide, String showOrHide) {
        Logger.info(TAG, "change card hide state, mHideAssistantCard: " + mHideAssistantCard + ", reason: " + showOrHide);
        mHideAssistantCard = isHide;
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void resetCardBg() {
        // Reapplies the background alpha for the current theme, for example after the background
        // drawable has been replaced.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }
}
