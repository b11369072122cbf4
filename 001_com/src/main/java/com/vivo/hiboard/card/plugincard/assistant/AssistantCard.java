/*
 * Hosts a card whose content view comes from code in the ASSISTANT_PACKAGE_NAME package.
 * initCardContent runs on a worker thread: it reads that package's manifest meta-data, copies the
 * card APK from the package's assets into a per-version dex directory, makes the entry class
 * loadable, creates an instance and calls its getView(Context). The returned view is then posted
 * into the container on the view's thread. After that, host lifecycle calls and EventBus scroll,
 * visibility, keyguard, privacy and dismiss events are passed to the instance by reflection, each
 * only while mLoadClass and mLoadClassInstance are non-null. A global layout listener hides the
 * card through CardHideStateEvent while the plugin view has no children. refreshView offers a
 * RemoteViews path that runs only while the class-loading path is off.
 */
package com.vivo.hiboard.card.plugincard.assistant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.vivo.hiboard.R;
import com.vivo.mirafen.aidl.AssistantInfo;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.message.CardHideStateEvent;
import com.vivo.hiboard.basemodules.message.CardInvisibleEvent;
import com.vivo.hiboard.basemodules.message.CardListScrollStartEvent;
import com.vivo.hiboard.basemodules.message.CardListScrollStopEvent;
import com.vivo.hiboard.basemodules.message.CardVisibleEvent;
import com.vivo.hiboard.basemodules.message.DismissResultMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.MovingInMiraFenMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.hiboard.basemodules.report.ErrorReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.util.CardSettingsLauncher;
import com.vivo.hiboard.basemodules.util.ClassLoaderInjector;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.hiboard.card.plugincard.PluginCardInfo;
import com.vivo.hiboard.model.CardLifecycleManager;
import com.vivo.hiboard.model.PrivacyManager;
import com.vivo.hiboard.model.PrivacyManager2;
import com.vivo.hiboard.ui.MiraFenWindow;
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
    public static final String ASSISTANT_PACKAGE_NAME = "com.vivo.assistant";
    private static final String TAG = "AssistantCard";

    /**
     * Holds at most one child, because every add is preceded by removeAllViews: either the plugin
     * view or a view applied from RemoteViews. The layout listener treats child 0 as the plugin
     * content.
     */
    private LinearLayout mCardContainer;
    /**
     * Set to true just before a load attempt and back to false when the card info is invalid or
     * loading fails. refreshView applies RemoteViews only while this is false.
     */
    private boolean mSupportClassloader = false;
    /**
     * Entry class and instance of the plugin. Every reflective call in this class needs both to be
     * non-null, and initCardContent assigns both only on its final load attempt.
     */
    private Class<?> mLoadClass = null;
    private Object mLoadClassInstance = null;
    private Context mContext;
    /**
     * Card info of the last attempt that passed validation. It is compared with fresh info so an
     * unchanged plugin is not reloaded, and it is null after a failure; when null,
     * onPrivacySwitchChange skips its keyguard-enter check.
     */
    private PluginCardInfo mCurrentCardInfo = null;
    /**
     * Set only through setHideOrShowState, and cleared again in onAttachedToWindow. The layout
     * listener reads it to decide whether a show or a hide is due.
     */
    private boolean mHideAssistantCard = false;
    private View mAssistantView;
    /**
     * Set when a moving-in event arrives before the plugin has loaded, so initCardContent can
     * re-post the event once the view is in place.
     */
    private boolean mShouldNotifyMovingInAfterLoad = false;
    private RequestDismissApi mRequestDismissApi;
    /**
     * True while the plugin has asked for a dismiss through the listener below.
     * onDismissResultMessage forwards only one result per request and then clears it.
     */
    private boolean mIsRequestDismiss = false;

    private View mTotalCardContainer = null;

    private static boolean isLongClickModule = false;

    private float startX = 0f;
    private float startY = 0f;
    private Runnable mLongPressRunnable;
    private Runnable mEidtFlagRunnable;
    private Runnable mLongPressColorRunnable;
    private ImageView mEditButton;
    protected ImageView mTiTleCardMoreView;

    // hides the card while the plugin view has no content and shows it again once content appears
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public synchronized void onGlobalLayout() {
            // Child 0 of the container is the plugin's root view, so the count of its own children
            // tells whether the plugin is showing any content.
            ViewGroup cardContent = (ViewGroup) mCardContainer.getChildAt(0);
            if (cardContent == null) {
                Logger.error(TAG, "card content view is null");
                return;
            }

            Logger.debug(TAG, "content child count: " + cardContent.getChildCount() + ", mHideAssistantCard: " + mHideAssistantCard
                    + ", hash: " + AssistantCard.this.hashCode());
            // The flag flips at once and the event follows after a short delay, so layout passes
            // in between see the new state and do not schedule a second show or hide. Example: the
            // flag is false and the content has 0 children, so the flag becomes true and
            // hideAssistantCard runs 10 ms later.
            if (mHideAssistantCard) {
                if(cardContent.getChildCount() > 0) {
                    setHideOrShowState(false, "child content become > 0");
                    // The show goes through mHandler, so refreshView clearing that handler's queue
                    // can drop a pending show. The hide below uses the view's own post queue and
                    // is not affected.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAssistantCard();
                        }
                    }, 20);
                }
            } else {
                if (cardContent.getChildCount() == 0) {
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
     * Passed to the plugin together with mRequestDismissApi on a keyguard-capable moving-in. The
     * plugin reports through it whether a dismiss request is pending.
     */
    private RequestDismissApi.RequestDismissListener mRequestDismissListener = new RequestDismissApi.RequestDismissListener() {
        @Override
        public void setIsRequestDismiss(boolean isRequest) {
            mIsRequestDismiss = isRequest;
        }
    };

    public AssistantCard(Context context) {
        this(context, null);
    }

    public AssistantCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssistantCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        // Registering any click listener, even an empty one, makes the view clickable. The one-
        // and two-argument constructors reach this through the chain; the four-argument
        // constructor called directly does not.
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v){
            }
        });
    }

    public AssistantCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // One RequestDismissApi is created per card and bound to mRequestDismissListener for the
        // card's whole life.
        mRequestDismissApi = new RequestDismissApi(mRequestDismissListener);
    }

    /**
     * Only clears the hide flag and posts no CardHideStateEvent, so the layout listener will treat
     * the card as shown on its next pass.
     */
    public void onMainViewReload() {
        setHideOrShowState(false, "mainview reload");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Card type 1 is also the value that CardSettingsLauncher receives from the title button
        // and that the visible and invisible event handlers filter on.
        mCardType = 1;
        mCardContainer = (LinearLayout) findViewById(R.id.assistant_container);
        mTotalCardContainer = findViewById(R.id.assistant_card_layout);
        // Starts the first load with isUpdate false, so no onCardUpdate is sent to a plugin on the
        // first load.
        initCardContent(false);
        onNightModeChange(NightModeManager.getInstance().isNightModeOn());

    }

    public void onNightModeChange(boolean isNightMode) {
        Drawable cardBg = mTotalCardContainer.getBackground();
        // 217 of 255 is about 85% opacity in night mode; otherwise the background is fully opaque.
        int alpha = isNightMode ? 217 : 255;
        if (cardBg != null) {
            cardBg.setAlpha(alpha);
        }
    }

    /**
     * isUpdate true is meant for reloads after a package change. It makes the old plugin instance
     * receive onCardUpdate before a different card info replaces it. All work runs in the runnable
     * below; view changes are posted back to the view's thread.
     */
    public void initCardContent(final boolean isUpdate) {

        Logger.debug(TAG, "start init assistant card content");
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "start init assistant card content");
                PluginCardInfo cardInfo = getCardInfo();
                if (!cardInfo.isValid()) {
                    // assistant card does not meet requirements for loading
                    Logger.warn(TAG, "assistant internal card info check failed, info: " + cardInfo.toString());
                    // The container and presenter are touched on the view's thread, while the
                    // fields below are reset at once on the worker thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mCardContainer.removeAllViews();
                            mPresenter.onCardInfoInvalid();
                        }
                    });

                    mCurrentCardInfo = null;
                    mSupportClassloader = false;
                } else {
                    // Relies on PluginCardInfo.equals. With unchanged info the current view and
                    // instance stay in place and nothing is reloaded.
                    if (mCurrentCardInfo != null && mCurrentCardInfo.equals(cardInfo)) {
                        // main apk has updated but card apk has not updated
                        Logger.debug(TAG, "main apk update but card apk did not update , ignore");
                    } else {
                        // This runs before mLoadClass is reassigned, so onCardUpdate reaches the
                        // instance loaded before, if there is one.
                        if (isUpdate) {
                            onAssistantCardUpdate();
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Plugin content uses the full width; refreshView puts the side
                                // padding back when it takes over with RemoteViews.
                                setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                            }
                        });
                        // These fields are set before loading succeeds. If copying or loading below
                        // fails, they are reset, while mLoadClass may still point to the class
                        // loaded before.
                        mCurrentCardInfo = cardInfo;
                        mSupportClassloader = true;

                        long beginTime = System.currentTimeMillis();
                        String originalApkPath = cardInfo.getCardApkSavedPath();

                        String privatePath = getPrivatePath(cardInfo.getCardApkName(), cardInfo.getCardApkVersionName());
                        Logger.debug(TAG, "apkOriginalPath: " + originalApkPath + ", privateApkPath: " + privatePath);
                        File file = new File(privatePath);

                        // The private path contains the version name, so a new version gets its
                        // own file while the same version reuses the file already on disk.
                        if (!file.exists()) {
                            boolean copyResult = copyCardApkFromAssets(cardInfo.getCardApkName(), file);
                            if (!copyResult) {
                                Logger.error(TAG, "copy fail, retun" );
                                mCurrentCardInfo = null;
                                mSupportClassloader = false;
                                return;
                            }
                        }

                        Context launcherContext = getLauncherContext();
                        String optimizedDirectory = null;
                        if (launcherContext != null) {
                            File dexOutputDir = launcherContext.getDir("dex", Context.MODE_APPEND);
                            optimizedDirectory = dexOutputDir.getAbsolutePath() + File.separator + ASSISTANT_PACKAGE_NAME
                                    + File.separator + cardInfo.getCardApkVersionName();
                        }

                        Context assistantContext = null;

                        // CONTEXT_INCLUDE_CODE gives a context whose class loader can see the
                        // plugin package's code. If this fails, the app's own context is used and
                        // its class loader is tried instead.
                        try {
                            assistantContext = getContext().createPackageContext(ASSISTANT_PACKAGE_NAME,
                                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
                        } catch (Exception e) {
                            Logger.error(TAG, "create assistant context failed", e);
                            assistantContext = getContext();
                        }

                        // Up to three lookups: plain, after injecting the copied APK into the
                        // class loader, and after copying the APK again and injecting again.
                        // Injection needs the launcher context, so it is skipped when that context
                        // is null.
                        try {
                            assistantContext.getClassLoader().loadClass(cardInfo.getLoadClassName());
                        } catch (ClassNotFoundException e) {
                            Logger.error(TAG, "insert loaded apk into mirafen classloader" );
                            if (launcherContext != null) {
                                ClassLoaderInjector.inject(assistantContext.getClassLoader(), new File(privatePath), launcherContext);
                            }
                        }

                        try {
                            assistantContext.getClassLoader().loadClass(cardInfo.getLoadClassName());
                        } catch (ClassNotFoundException e) {
                            Logger.debug(TAG, "still can not load class, maybe card apk is broken, " +
                                    "load again, copy card apk again!!!");
                            copyCardApkFromAssets(cardInfo.getCardApkName(), file);
                            if (launcherContext != null) {
                                ClassLoaderInjector.inject(assistantContext.getClassLoader(), new File(privatePath), launcherContext);
                            }
                        }

                        // Only this last lookup assigns mLoadClass. A ClassNotFoundException here,
                        // or any other failure in the block, falls to the catch below.
                        try {
                            mLoadClass = assistantContext.getClassLoader().loadClass(cardInfo.getLoadClassName());
                            Logger.debug(TAG, "load class: " + mLoadClass.hashCode());
                            mLoadClassInstance = mLoadClass.newInstance();

                            // The plugin must expose a public getView(Context). It receives the
                            // plugin package context, or this app's context if creating that
                            // failed.
                            Method remoteMethod = mLoadClass.getMethod("getView", new Class[] {Context.class});
                            final Object ret = remoteMethod.invoke(mLoadClassInstance, new Object[] {assistantContext});
                            long totalCost = System.currentTimeMillis() - beginTime;
                            Logger.debug(TAG, "load total cost time: " + totalCost);

                            // Reports load time in milliseconds from the start of loading to the
                            // return of getView, together with card id 1.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("loading_duration", String.valueOf(totalCost));
                            params.put("card_id", String.valueOf(1));
                            ReportManager.getInstance().reportEvent(0, "00053|035",
                                    params);
                            Logger.debug(TAG, "remote invoke success, ret view: " + ret);

                            // A non-null result that is not a View is neither added nor hidden, so
                            // the container keeps whatever it showed before.
                            if (ret instanceof View) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAssistantView = (View) ret;
                                        mCardContainer.removeAllViews();
                                        mCardContainer.addView((View) ret);
                                        // Registered on the plugin view's observer;
                                        // onMovingOutMiraFen and onMainViewDetatched remove it
                                        // again.
                                        mAssistantView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
                                        try {
                                            initTitleView();
                                        } catch (Exception e) {
                                            Logger.debug(TAG, "remote invoke success, ret view:");
                                        }
                                        // A MovingInMiraFenMessage that arrived before loading
                                        // finished is re-posted as sticky now. The plugin
                                        // therefore always sees the moving-in event once
                                        // mLoadClass is set.
                                        if (mShouldNotifyMovingInAfterLoad) {
                                            mShouldNotifyMovingInAfterLoad = false;
                                            EventBus.getDefault().postSticky(new MovingInMiraFenMessage());
                                        }
                                    }
                                });
                            }
                            // A plugin returning null has no view, so the card is hidden directly
                            // without waiting for a layout pass.
                            if (ret == null) {
                                hideAssistantCard();
                            }

                            // When privacy is on and the main view is already visible, the
                            // moving-in call and the current privacy state are sent at once, so a
                            // freshly loaded plugin does not wait for the next event.
                            if (ViewUtils.isKeyguardFeatureSupported(mContext)) {
                                if (PrivacyManager.getInstance().isPrivacyEnabled() && MiraFenWindow.getInstance(mContext).isMainViewVisible()) {
                                    Logger.debug(TAG, "initCardContent mainview visible: " + MiraFenWindow.getInstance(mContext).isMainViewVisible());
                                    onMovingInMiraFen(new MovingInMiraFenMessage());
                                    onPrivacySwitchChange(PrivacyManager2.getInstance(mContext).isPrivacyOpen(1));
                                }
                            }
                        } catch (Exception e) {
                            // Any failure in loading, instantiating or getView resets the current
                            // info and support flag and sends an error report with the stack
                            // trace.
                            Logger.error(TAG, "load or invoke remote function fail", e);
                            mCurrentCardInfo = null;
                            mSupportClassloader = false;
                            ErrorReporter.ReportEvent reportEvent = new ErrorReporter.ReportEvent(3,
                                    1, 3, 1,
                                    "Assiatant:" + ViewUtils.getStackTraceString(e));
                            ErrorReporter.getInstance().report(reportEvent);
                        }
                    }
                }
            }
        };

        ThreadManager.getInstance().post(run);
    }

    /**
     * Builds the "more" button, which opens card settings for mCardType, and hands it to the
     * plugin to place. It returns the plugin's Boolean, or false when nothing is loaded or the
     * call fails.
     */
    private boolean initTitleView() {
        mTiTleCardMoreView = new ImageView(mContext);
        mTiTleCardMoreView.setImageResource(R.drawable.more_btn);
        mTiTleCardMoreView.setScaleType(ImageView.ScaleType.CENTER);
        mTiTleCardMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CardSettingsLauncher.launch(mContext, mCardType);
            }
        });

        if (mLoadClass != null && mLoadClassInstance != null) {
            try {
                // getDeclaredMethod finds only methods declared by the entry class itself, not
                // inherited ones.
                Method remoteMethod = mLoadClass.getDeclaredMethod("initTitleView", new Class[] {ImageView.class});
                return (Boolean) remoteMethod.invoke(mLoadClassInstance, new Object[] {mTiTleCardMoreView});
            } catch (Exception e) {
                Logger.error(TAG, "invoke initTitleArea fail", e);
            }
        }
        return false;
    }

    /**
     * Scroll start and stop are forwarded as the no-argument onScrollStart and onScrollStop;
     * failures are only logged.
     */
    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onCardListScrollStart(CardListScrollStartEvent message) {
        Logger.debug(TAG, "assistant card notify card scroll start");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method remoteMethod = mLoadClass.getMethod("onScrollStart");
                remoteMethod.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.error(TAG, "notify assistant card scroll start fail");
        }
    }

    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onCardListScrollStop(CardListScrollStopEvent message) {
        Logger.debug(TAG, "assistant card notify card scroll start");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method remoteMethod = mLoadClass.getMethod("onScrollStop");
                remoteMethod.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.error(TAG, "notify assistant card scroll stop fail");
        }
    }

    /**
     * True from the start of a load attempt until the info is found invalid or loading fails, so
     * it can be true while loading is still running.
     */
    public boolean supportClassloader() {
        return mSupportClassloader;
    }

    /**
     * Only a move in with a non-zero visible height acts; a move out does nothing here.
     */
    public void fromLauncherInOut(boolean isVisible) {
        Logger.debug(TAG, "fromLauncherInOut: direction: " + isVisible);
        if (isVisible && ViewUtils.getVisibleHeight(this) != 0) {
            Logger.debug(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardEventMessage(1));
            mPresenter.onCardVisibilityChanged(true);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // View.NO_ID is -1, so visibility changes reported for views without an id are ignored.
        if(changedView.getId() == -1) {
            return;
        }
        if (visibility == VISIBLE) {
            // Equivalent to: not in independent mode, or in independent mode with the window
            // showing.
            if(!ViewUtils.isIndependentMiraFen() || (ViewUtils.isIndependentMiraFen() && ViewUtils.isMiraFenShowing())) {
                ViewUtils.notifyViewVisible(this);
                EventBus.getDefault().post(new CardEventMessage(1));
                mPresenter.onCardVisibilityChanged(true);
            }
        }
    }

    /**
     * Removes the layout listener from the current plugin view, empties this card and detaches it
     * from its parent. Any exception is only logged.
     */
    public void onMainViewDetatched() {
        Logger.debug(TAG, "onMainViewDetatched");
        try {
            if (mCardContainer != null && mCardContainer.getChildAt(0) != null) {
                mCardContainer.getChildAt(0).getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            }
            this.removeAllViews();
            if (this.getParent() != null) {
                ((ViewGroup) this.getParent()).removeView(this);
            }

        } catch (Exception e) {
            Logger.error(TAG, "error release resources");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(TAG, "Assistant card onDetachedFromWindow");
        // The type-1 CardInvisibleEvent posted here matches the filter in onCardInVisible, which
        // forwards it to the plugin.
        this.mPresenter.onCardVisibilityChanged(false);
        CardLifecycleManager.getInstance().onAssistantCardDetached();
        EventBus.getDefault().post(new CardInvisibleEvent(1));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug(TAG, "Assistant card onAttachedToWindow");
        CardLifecycleManager.getInstance().onAssistantCardAttached();
        EventBus.getDefault().post(new CardVisibleEvent(1));
        // A reattached card starts as not hidden; the layout listener hides it again if the
        // content is still empty.
        if (mHideAssistantCard) {
            mHideAssistantCard = false;
        }
    }

    private AssistantCardContract.AppRecommandPresenter mPresenter;

    /**
     * Casts without a check, so a presenter of another type throws ClassCastException here.
     */
    public void setPresenter(Object presenter) {
        setPresenter((AssistantCardContract.AppRecommandPresenter)presenter);
    }

    public void setPresenter(AssistantCardContract.AppRecommandPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void foldCard() {
    }

    @Override
    protected void expandCard() {
    }

    /**
     * Fallback rendering: applies the RemoteViews from AssistantInfo into the container, only
     * while the class-loading path is off. It returns early for a null info or null RemoteViews.
     */
    public void refreshView(final AssistantInfo assistantCard) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (assistantCard == null || assistantCard.getRemoteViews() == null) {
                    return;
                }
                if (!mSupportClassloader) {
                    // Restores the side padding that initCardContent sets to 0, and only when one
                    // side is 0.
                    if (getPaddingLeft() == 0 || getPaddingRight() == 0) {
                        setPadding(getResources().getDimensionPixelSize(R.dimen.card_content_padding_left), getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.card_content_padding_right), getPaddingBottom());
                    }
                    mCardContainer.removeAllViews();
                    LinearLayout cardParent = mCardContainer;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    final RemoteViews assRemoteView = assistantCard.getRemoteViews();
                    View v = assRemoteView.apply(getContext(), cardParent);
                    if (v != null) {
                        mCardContainer.addView(v, lp);
                    }
                    Logger.debug(TAG, "refreshAssistantView,w==" + mCardContainer.getWidth() + " h==" + mCardContainer.getHeight());
                }
            }
        };
        // Clears every pending runnable on mHandler, including an earlier refresh, the padding
        // reset from initCardContent and a delayed show from the layout listener, so only the
        // latest refresh runs.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(run);

    }

    /**
     * In independent mode this app's own context is used; otherwise the package context of the
     * named launcher package is used. It returns null if that package is not found.
     */
    private Context getLauncherContext() {
        Context launcherContext = null;

        try {
            if (ViewUtils.isIndependentMiraFen()) {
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
     * Reads the card description from the plugin package's manifest meta-data. If the package is
     * missing, is not signed like this app or has no meta-data, an empty PluginCardInfo is
     * returned, and its validity is decided by isValid.
     */
    private PluginCardInfo getCardInfo() {
        PluginCardInfo cardInfo = new PluginCardInfo();
        PackageManager pm = getContext().getPackageManager();

        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(ASSISTANT_PACKAGE_NAME, PackageManager.GET_META_DATA);
            // Meta-data is read only when the plugin package is signed with the same certificate
            // as this app. Otherwise the info stays empty, and isValid decides what that means.
            if (applicationInfo.metaData != null && pm.checkSignatures(mContext.getPackageName(),
                    ASSISTANT_PACKAGE_NAME) == PackageManager.SIGNATURE_MATCH) {
                Bundle metaData = applicationInfo.metaData;

                cardInfo.setCardApkName(metaData.getString("cardApkName"));
                cardInfo.setCardApkSavedPath(metaData.getString("cardApkSavedPath"));
                cardInfo.setCardApkVersionName(metaData.getString("cardApkVersionName"));
                cardInfo.setLoadClassName(metaData.getString("loadClass"));
                cardInfo.setAppearInMirafen(metaData.getBoolean("appearInMirafen", false));
                cardInfo.setSupportKeyguardEnter(metaData.getBoolean("support_keyguard_enter", false));
            }
        } catch (Exception e) {
            Logger.error(TAG, "failed to get assistant application info", e);
        }

        return cardInfo;
    }

    /**
     * The path has the form D/ASSISTANT_PACKAGE_NAME/V/N, where D is the launcher context's dex
     * directory, V the version name and N the APK name. When no launcher context exists, D is a
     * fixed user-0 path chosen by independent mode.
     */
    private String getPrivatePath(String apkName, String versionName) {
        String rootPath = null;
        Context context = getLauncherContext();
        if (context != null) {
            rootPath = context.getDir("dex", Context.MODE_APPEND).getAbsolutePath();
        } else {
            if (ViewUtils.isIndependentMiraFen()) {
                rootPath = "/data/user/0/com.vivo.hiboard/app_dex";
            } else {
                rootPath = "/data/user/0/com.evmerel.launcher2/app_dex";
            }
        }

        return rootPath + File.separator + ASSISTANT_PACKAGE_NAME
                + File.separator + versionName + File.separator + apkName;
    }

    /**
     * Copies an APK file byte by byte into the private path and creates missing parent directories
     * first. It returns false on any exception; both streams are closed in every case.
     */
    private boolean copyCardApkFromLocalPath(File originalApkPathFile, File privateApkFile) {

        Logger.debug(TAG, "copyCardApkFromLocalPath, original apk path: "
                    + originalApkPathFile.getAbsolutePath() + ", private path: "
                    + privateApkFile.getAbsolutePath());
        boolean copyRet = true;
        FileInputStream fin = null;
        FileOutputStream fos = null;
        // Copies in 512 KiB (524288-byte) chunks; each write uses only the count returned by read,
        // so the last partial chunk is not padded.
        byte[] buffer = new byte[512 * 1024];
        try {
            if (!privateApkFile.getParentFile().exists()) {
                privateApkFile.getParentFile().mkdirs();
            }
            if (!privateApkFile.exists()) {
                privateApkFile.createNewFile();
            }

            fin = new FileInputStream(originalApkPathFile);
            fos = new FileOutputStream(privateApkFile);

            int count = 0;
            while ((count = fin.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }

            fos.flush();
        } catch (Exception e) {
            copyRet = false;
            Logger.error(TAG, "copy apk failed", e);
        } finally {
            ViewUtils.closeQuietly(fin);
            ViewUtils.closeQuietly(fos);
        }

        return copyRet;
    }

    /**
     * Same copy as above, but the source is the asset named assetsApkName inside the plugin
     * package, opened through that package's context. An existing file is overwritten from the
     * start.
     */
    private boolean copyCardApkFromAssets(String assetsApkName, File privateApkFile) {
        Logger.debug(TAG, "copyCardApkFromAssets, apkName: " + assetsApkName + ", private path: "
                    + privateApkFile.getAbsolutePath());
        boolean copyRet = true;
        InputStream input = null;
        FileOutputStream fos = null;
        byte[] buffer = new byte[512 * 1024];

        try {
            if (!privateApkFile.getParentFile().exists()) {
                privateApkFile.getParentFile().mkdirs();
            }
            if (!privateApkFile.exists()) {
                privateApkFile.createNewFile();
            }

            Context assContext = getContext().createPackageContext(ASSISTANT_PACKAGE_NAME,
                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            AssetManager assetManager = assContext.getAssets();
            input = assetManager.open(assetsApkName);

            fos = new FileOutputStream(privateApkFile);

            int count = 0;
            while ((count = input.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }

            fos.flush();
        } catch (Exception e) {
            copyRet = false;
            Logger.error(TAG, "copy apk failed", e);
        } finally {
            ViewUtils.closeQuietly(input);
            ViewUtils.closeQuietly(fos);
        }
        return copyRet;
    }

    /**
     * Forwards the privacy state as onPrivacyChange(boolean). It acts only when the keyguard
     * feature is supported and the card either has no current info or supports keyguard entry.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        Logger.debug(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);

        if ((mCurrentCardInfo == null || mCurrentCardInfo.isSupportKeyguardEnter()) && ViewUtils.isKeyguardFeatureSupported(mContext)) {
            try {
                if (mLoadClass != null && mLoadClassInstance != null) {
                    Method remoteMethod = mLoadClass.getMethod("onPrivacyChange", new Class[] {boolean.class});
                    remoteMethod.invoke(mLoadClassInstance, new Object[] {isPrivacyOpen});
                }
            } catch (Exception e) {
                Logger.error(TAG, "notify AssistantCard privacy switch change fail ", e);
            }
        }
    }

    /**
     * Acts only when the plugin has flagged a pending dismiss request, so results meant for other
     * requesters are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDismissResultMessage(DismissResultMessage message) {
        Logger.debug(TAG, "onDismissResultMessage mIsRequestDismiss: " + mIsRequestDismiss + " result: " + message.getResult());
        if (mIsRequestDismiss) {
            dismissResultFinished(message.getResult());
            // Cleared after forwarding, so a second result for the same request is dropped.
            mIsRequestDismiss = false;
        }
    }

    /**
     * Forwards onDismissResult(int) only to a loaded plugin whose current info supports keyguard
     * entry, and only where the keyguard feature is supported.
     */
    private void dismissResultFinished(int result) {
        Logger.debug(TAG, "dismissResultFinished result: " + result);
        try {
            if (mLoadClass != null && mLoadClassInstance != null
                    && mCurrentCardInfo != null && mCurrentCardInfo.isSupportKeyguardEnter()
                    && ViewUtils.isKeyguardFeatureSupported(mContext)) {
                Method remoteMethod = mLoadClass.getMethod("onDismissResult", new Class[] {int.class});
                remoteMethod.invoke(mLoadClassInstance, new Object[] {result});
            }
        } catch (Exception e) {
            Logger.error(TAG, "dismissResultFinished reflect fail", e);
        }
    }

    /**
     * Uses the same guard as dismissResultFinished and forwards the lock state as
     * onKeyguardLocked(boolean).
     */
    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        Logger.debug(TAG, "onKeyguardLockedOrUnLockedMessage keyguardLoacked: " + message.isKeyguardLocked());
        try {
            if (mLoadClass != null && mLoadClassInstance != null
                    && mCurrentCardInfo != null && mCurrentCardInfo.isSupportKeyguardEnter()
                    && ViewUtils.isKeyguardFeatureSupported(mContext)) {
                Method remoteMethod = mLoadClass.getMethod("onKeyguardLocked", new Class[] {boolean.class});
                remoteMethod.invoke(mLoadClassInstance, new Object[] {message.isKeyguardLocked()});

            }
        } catch (Exception e) {
            Logger.error(TAG, "notify keyguard locked fail", e);
        }
    }

    /**
     * Sticky, so a moving-in event posted with postSticky is delivered to this subscriber even if
     * it registers after the post. Before loading ends, the event is only remembered.
     */
    @Subscribe (threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onMovingInMiraFen(MovingInMiraFenMessage message) {
        Logger.debug(TAG, "onMoving in MiraFen");

        try {
            if (mAssistantView != null && ViewUtils.isKeyguardFeatureSupported(mContext)) {
                mAssistantView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
            }
            if (mLoadClass != null && mLoadClassInstance != null) {
                // Without keyguard-entry support, or without the keyguard feature, the plugin gets
                // the no-argument call. With no card info and the feature supported, the
                // three-argument form is used.
                if ((mCurrentCardInfo != null && !mCurrentCardInfo.isSupportKeyguardEnter())
                        || !ViewUtils.isKeyguardFeatureSupported(mContext)) {
                    Method remoteMethod = mLoadClass.getMethod("onMovingInMiraFen");
                    remoteMethod.invoke(mLoadClassInstance);
                } else {
                    // The three-argument form is looked up among declared methods and made
                    // accessible, so it need not be public. It receives 2 when privacy is enabled,
                    // otherwise 1, plus the dismiss API and its listener.
                    Method remoteMethod = mLoadClass.getDeclaredMethod("onMovingInMiraFen",
                            new Class[]{int.class, Object.class, Object.class});
                    remoteMethod.setAccessible(true);
                    remoteMethod.invoke(mLoadClassInstance,
                            new Object[]{
                                    PrivacyManager.getInstance().isPrivacyEnabled() ? 2 : 1,
                                    mRequestDismissApi,
                                    mRequestDismissListener
                            });
                }
            } else {
                // Nothing is loaded yet, so the event is noted and re-posted once the plugin view
                // is added.
                mShouldNotifyMovingInAfterLoad = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, "notify assiatnt moving in mirafen fail", e);
        }
    }

    /**
     * Mirrors onMovingInMiraFen: removes the layout listener and sends the matching call, but it
     * is not remembered when nothing is loaded.
     */
    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage message) {
        Logger.debug(TAG, "onMoving out MiraFen");

        try {
            if (mAssistantView != null && ViewUtils.isKeyguardFeatureSupported(mContext)) {
                mAssistantView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            }
            if (mLoadClass != null && mLoadClassInstance != null) {
                if ((mCurrentCardInfo != null && !mCurrentCardInfo.isSupportKeyguardEnter())
                        || !ViewUtils.isKeyguardFeatureSupported(mContext)) {
                    Method remoteMethod = mLoadClass.getMethod("onMovingOutMiraFen");
                    remoteMethod.invoke(mLoadClassInstance);
                } else {
                    // Unlike moving in, this form is looked up with getMethod, so the plugin must
                    // declare onMovingOutMiraFen(int) as public.
                    Method remoteMethod = mLoadClass.getMethod("onMovingOutMiraFen",
                            new Class[]{int.class});
                    remoteMethod.invoke(mLoadClassInstance,
                            new Object[]{
                                    PrivacyManager.getInstance().isPrivacyEnabled() ? 2 : 1
                            });
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "notify assiatnt moving out mirafen fail", e);
        }
    }

    /**
     * Only events for card type 1 are forwarded; other card types' visibility events are ignored.
     */
    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onCardVisible(CardVisibleEvent message) {
        if (message.getCardType() == 1) {
            Logger.debug(TAG, "assistant card visible");
            try {
                if (mLoadClass != null && mLoadClassInstance != null) {
                    Method remoteMethod = mLoadClass.getMethod("onCardVisible");
                    remoteMethod.invoke(mLoadClassInstance);
                }
            } catch (Exception e) {
                Logger.error(TAG, "notify assiatnt visible fail", e);
            }
        }
    }

    /**
     * Filters on card type 1 like onCardVisible and forwards the call as onCardInVisible.
     */
    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onCardInVisible(CardInvisibleEvent message) {
        if (message.getCardType() == 1) {
            Logger.debug(TAG, "assistant card invisible");

            try {
                if (mLoadClass != null && mLoadClassInstance != null) {
                    Method remoteMethod = mLoadClass.getMethod("onCardInVisible");
                    remoteMethod.invoke(mLoadClassInstance);
                }
            } catch (Exception e) {
                Logger.error(TAG, "notify assiatnt invisible fail", e);
            }
        }
    }

    /**
     * Called from initCardContent before a changed plugin is reloaded. Once a new instance is
     * assigned, calls reach only that instance.
     */
    public void onAssistantCardUpdate() {
        Logger.debug(TAG, "notify assistant card update");

        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method remoteMethod = mLoadClass.getMethod("onCardUpdate");
                remoteMethod.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.error(TAG, "notify assiatnt update fail", e);
        }
    }

    /**
     * Sets the flag and tells listeners that card type 1 is hidden.
     */
    private void hideAssistantCard() {
        Logger.debug(TAG, "hide assistant card");
        setHideOrShowState(true, "hide AssistantCard");
        EventBus.getDefault().post(new CardHideStateEvent(1, true));
    }

    /**
     * Posts only the event; callers clear the hide flag first, as the layout listener does.
     */
    private void showAssistantCard() {
        Logger.debug(TAG, "show assistant card");
        EventBus.getDefault().post(new CardHideStateEvent(1, false));
    }

    /**
     * Only records the state and its reason; posting events is left to hideAssistantCard and
     * showAssistantCard.
     */
    private void setHideOrShowState(boolean isHide, String reason) {
        Logger.debug(TAG, "change card hide state, mHideAssistantCard: " + mHideAssistantCard + ", reason: " + reason);
        mHideAssistantCard = isHide;
    }

}
