/*
 * Hosts a card whose view comes from a separately installed package, loaded at runtime and driven
 * only through reflection. setPresenter fills the icon and title and starts initCardContent, which
 * waits until the caller's message queue is idle and then works on a background handler. There it
 * checks the card's online flag, reads and verifies the package's metadata, copies the card apk to
 * a private folder, loads the named class and calls its getView, and posts the result into
 * mCardContainer on the main thread. The loaded class and instance are shared state: every event
 * handler below forwards to the instance by method name and does nothing until both are set.
 */
package com.vivo.hiboard.card.staticcard.plugincard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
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
import com.vivo.hiboard.basemodules.report.ErrorEventReporter;
import com.vivo.hiboard.basemodules.report.ReportCategory;
import com.vivo.hiboard.basemodules.report.ReportEvent;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.message.CardConfigItem;
import com.vivo.hiboard.basemodules.message.CardInvisibleMessage;
import com.vivo.hiboard.basemodules.message.CardListScrollStartMessage;
import com.vivo.hiboard.basemodules.message.CardListScrollStopMessage;
import com.vivo.hiboard.basemodules.message.CardMovedInMessage;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage;
import com.vivo.hiboard.basemodules.message.DismissResultMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.MovingInMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.hiboard.basemodules.message.app.ApplicationReplaceEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.ApkClassLoaderInjector;
import com.vivo.hiboard.basemodules.util.CardPositionHelper;
import com.vivo.hiboard.basemodules.util.CardUris;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.card.staticcard.customcard.common.CustomCardSettingManager;
import com.vivo.hiboard.card.staticcard.utils.CardPrivacyHelper;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.common.view.ViewUtils;
import com.vivo.hiboard.config.card.CardConfigLoader;
import com.vivo.hiboard.frameapi.frame.FrameServiceManager;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.jovi.remoteservice.systemuiclient.RequestDismissApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The hosted code is reached only by method name, so the plugin class needs a no-argument
 * constructor and a public getView(Context); the other hooks (initTitleView, onCardVisible,
 * onScrollStart, onMovingInMiraFen and the rest) are optional, and a missing one only produces a
 * log line.
 */
public class PluginCard extends AbstractPluginCard {
    private static final String TAG = "PluginCard";

    private LinearLayout mCardContainer;
    private CalendarCardCallback.CardPresenter mPresenter;

    private boolean mSupportClassloader = false;
    /**
     * Set on the background thread once the class is found, and never cleared in the shown code;
     * together with mLoadClassInstance it gates every reflective call.
     */
    private Class<?> mLoadClass = null;
    private Object mLoadClassInstance = null;
    private Context mContext;

    /**
     * Metadata of the plugin currently loaded. Comparing it with freshly read metadata lets a
     * repeated load be skipped when nothing changed. It is cleared when the metadata is invalid
     * and in showForbiddenView, so the next load is not skipped. Its version code and keyguard
     * flag also steer the background choice and how events are forwarded.
     */
    private PluginCardInfo mCurrentCardInfo = null;

    private View mTotalCardContainer = null;

    // 增加图标和标题
    private ImageView mIconView = null;
    private TextView mTitleView = null;
    private RelativeLayout mTitleCustomArea = null;

    private RelativeLayout mHeadline = null;
    private ImageView customCardMoreView = null;

    private float startX = 0;
    private float startY = 0;

    private View mDividerView;
    private ImageView mMusicRightButton;
    private TextView mNotesRightButton;
    private TextView mJoviRightButton;
    private ClickableImageViewAlpha mCardMoreView;

    private AlertDialog mCardDialog;

    private Runnable mEidtFlagRunnable;
    private Runnable mLongPressColorRunnable;
    private Runnable mLongPressRunnable;

    private static boolean isLongClickModule = false;

    // 自定义模组卡片 更多按钮点击事件
    private View.OnClickListener mCardMoreSettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.info(TAG, "click card more setting");
            CustomCardSettingManager.CardMoreMenuManager.getInstance().showMoreMenu(mContext, mViewCardType, customCardMoreView);
        }
    };

    private IMainAppModuleService mainAppModuleService;
    private RequestDismissApi mRequestDismissApi;
    /**
     * Set true only through mRequestDismissListener, which the plugin receives in the
     * three-argument onMovingInMiraFen. onDismissResultMessage ignores results while it is false
     * and resets it after forwarding one.
     */
    private boolean mIsRequestDismiss = false;

    private RequestDismissApi.RequestDismissListener mRequestDismissListener = new RequestDismissApi.RequestDismissListener() {
        @Override
        public void setIsRequestDismiss(boolean isRequestDismiss) {
            mIsRequestDismiss = isRequestDismiss;
        }
    };

    public PluginCard(Context context) {
        this(context, null);
    }

    public PluginCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PluginCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors end here. The main-app service is fetched under the key "mainapp" and is
     * later asked whether the keyguard is locked and whether the main view is visible.
     */
    public PluginCard(Context context, AttributeSet attrs, int defStyle1, int defStyle2) {
        super(context, attrs, defStyle1, defStyle2);
        this.mContext = context;
        mainAppModuleService = (IMainAppModuleService) FrameServiceManager.getInstance().getService("mainapp");
        mRequestDismissApi = new RequestDismissApi(mRequestDismissListener);
        // 设置空点击事件拦截
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void setPresenter(CalendarCardCallback.CardPresenter presenter) {
        this.mPresenter = presenter;
        initIconAndTitle();//初始图标和标题
        initCardContent();
        updateViewByNightmodeChanged(ThemeManager.getInstance().isNightMode());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardContainer = (LinearLayout) this.findViewById(R.id.plugin_card_container);
        mTotalCardContainer = findViewById(R.id.plugin_card_layout);
        // This first call runs before the more buttons and the divider are looked up, which is why
        // the update tolerates null views. The call at the end repeats it once every view is
        // bound; mPresenter is still null then, so the default background is picked.
        onNightModeChange(ThemeManager.getInstance().isNightMode());

        mCardMoreView = (ClickableImageViewAlpha) findViewById(R.id.card_more_setting_plugin);
        mCardMoreView.setOnClickListener(mCardMoreSettingClickListener);
        // 增加自定义图标和标题
        mIconView = (ImageView) findViewById(R.id.card_headline_icon);
        mTitleView = (TextView) findViewById(R.id.card_headline_title);
        mHeadline = (RelativeLayout) findViewById(R.id.card_headline);
        mTitleCustomArea = (RelativeLayout) findViewById(R.id.card_headline_custom_area_plugin);
        // 自定义卡片，点击更多
        customCardMoreView = (ImageView) findViewById(R.id.card_headling_more_setting_plugin);
        customCardMoreView.setOnClickListener(mCardMoreSettingClickListener);
        mDividerView = findViewById(R.id.plugin_card_header_divider_view);
        ViewUtils.setNightMode(mDividerView, 0);
        updateViewByNightmodeChanged(ThemeManager.getInstance().isNightMode());
    }

    @Override
    public void onNightModeChange(final boolean nightmode) {
        updateViewByNightmodeChanged(nightmode);
    }

    /**
     * 根据夜间模式修改控件显示
     */
    private void updateViewByNightmodeChanged(final boolean nightMode) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (nightMode) {
                    if (mPresenter != null && mPresenter.getCardType() == 14 && null != mCurrentCardInfo && mCurrentCardInfo.getVersionCode() >= 1050006L) {
                        PluginCard.this.setBackgroundResource(R.drawable.card_bg_night_new);
                    } else {
                        PluginCard.this.setBackgroundResource(R.drawable.card_bg_night);
                    }
                    if (null != mCardMoreView) {
                        mCardMoreView.setImageResource(R.drawable.card_title_more_icon_white);
                    }
                    if (null != customCardMoreView) {
                        customCardMoreView.setImageResource(R.drawable.card_title_more_icon_white);
                    }
                } else {
                    if (mPresenter != null && mPresenter.getCardType() == 14 && null != mCurrentCardInfo && mCurrentCardInfo.getVersionCode() >= 1050006L) {
                        PluginCard.this.setBackgroundResource(R.drawable.card_bg_new);
                    } else {
                        PluginCard.this.setBackgroundResource(R.drawable.card_bg);
                    }
                    if (null != mCardMoreView) {
                        mCardMoreView.setImageResource(R.drawable.card_title_more_icon);
                    }
                    if (null != customCardMoreView) {
                        customCardMoreView.setImageResource(R.drawable.card_title_more_icon);
                    }
                }
                if (mDividerView != null) {
                    mDividerView.setBackgroundColor(getResources().getColor(nightMode ? R.color.card_headline_view_divider_night_color : R.color.card_headline_view_divider_color, null));
                }
            }
        };
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            mHandler.post(run);
        } else {
            run.run();
        }
    }


    /**
     * Starts a fresh load of the plugin view. The loading work runs on BackgroundHandler, and each
     * view change inside it is posted to mHandler. The method needs a Looper on the calling
     * thread, because the work is queued through that thread's idle handler.
     */
    public void initCardContent() {
        Runnable loadCardRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "start init plugin card content，" + " cardType: " + mPresenter.getCardType());
                Cursor cursor = null;
                try {
                    // Reads the "online" column of the first row whose type equals this card type.
                    // A value of -1 marks the card as removed. The presenter is flagged, the
                    // removal subtype and JSON are copied from the matching config entry, the
                    // forbidden view is posted to the main thread, and loading stops. A missing
                    // row, or any exception here, lets loading continue as if the card were
                    // online.
                    cursor = mContext.getContentResolver().query(CardUris.CARD_CONTENT_URI, new String[]{"online"}, "type=?",
                            new String[]{String.valueOf(mPresenter.getCardType())}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int cardOnline = cursor.getInt(cursor.getColumnIndexOrThrow("online"));
                        mPresenter.setRemoved(cardOnline == -1);
                        if (cardOnline == -1) {
                            // If several config entries share this card type, the last one's
                            // removal values are the ones kept.
                            for (CardConfigItem configItem : CardConfigLoader.loadCardConfigs(mContext)) {
                                if (configItem.getCardType() == mPresenter.getCardType()) {
                                    mPresenter.setRemoveSubType(configItem.getRemoveSubType());
                                    mPresenter.setRemoveJson(configItem.getRemoveJson());
                                }
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showForbiddenView(mViewCardType, mPresenter.getRemoveSubType(), mPresenter.getRemoveJson());
                                }
                            });
                            return;
                        }
                    }
                } catch (Exception e) {
                    //no do anything
                } finally {
                    // Runs on every exit from the try, including the early return for a removed
                    // card, so the cursor is always closed.
                    BaseUtils.closeQuietly(cursor);
                }

                // When getCardInfo could not read verified metadata, the card is disabled in the
                // card positions. An error record and a report event carrying the info's text are
                // then sent, and loading ends. mCurrentCardInfo is cleared, so a later load is
                // never skipped on equality with stale info.
                PluginCardInfo cardInfo = getCardInfo();
                if (!cardInfo.isValid()) {
                    Logger.error(TAG, "plugin internal card info check failed, info: " + cardInfo.toString());
                    mCurrentCardInfo = null;
                    mSupportClassloader = false;

                    // card disable
                    CardPositionHelper.setCardEnabled(mContext, mPresenter.getCardType(), false);

                    ErrorEventReporter.ErrorRecord event = new ErrorEventReporter.ErrorRecord(3, 1, 1, 1, String.valueOf(mPresenter.getCardType()));
                    ErrorEventReporter.getInstance().report(event);

                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("exception_id", cardInfo.toString());
                    if (mPresenter != null) {
                        eventMap.put("card_id", String.valueOf(mPresenter.getCardType()));
                    }
                    ReportManager.getInstance().reportSingleEvent(0, "00054|035", eventMap);
                    return;
                }

                // Identical metadata means the plugin package has not changed. The view already in
                // the container is kept, and no new class instance is created.
                if (mCurrentCardInfo != null && mCurrentCardInfo.equals(cardInfo)) {
                    Logger.info(TAG, "main apk update but card apk did not update , ignore");
                    return;
                }

                // Horizontal padding is cleared and vertical padding kept. The change is posted
                // because this code runs off the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PluginCard.this.setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                    }
                });

                // Assigned before the class is loaded so that the night-mode refresh just below
                // sees the new version code.
                mCurrentCardInfo = cardInfo;
                if (mPresenter.getCardType() == 14 && null != mCurrentCardInfo && mCurrentCardInfo.getVersionCode() >= 1050006L) {
                    updateViewByNightmodeChanged(ThemeManager.getInstance().isNightMode());
                }

                // 获取本卡存放路径
                long time = System.currentTimeMillis();
                String pluginCardApkPath = cardInfo.getApkSavedPath();
                // The private path contains the package name and version name, so a new plugin
                // version is copied to a new file while an existing copy of the same version is
                // reused.
                String cardPrivateApkPath = getPrivatePath(cardInfo.getApkName(), cardInfo.getVersionName());
                Logger.info(TAG, "apkOriginalPath: " + pluginCardApkPath + ", privateApkPath: " + cardPrivateApkPath);

                // 将卡片apk文件copy到私有目录
                copyPluginApkToPrivatePath(cardPrivateApkPath, cardInfo);

                // 创建一系列文件folder目录
                Context context = getLauncherContext();
                if (null != context) {
                    File dexFileDir = context.getDir("dex", Context.MODE_APPEND);
                    String dexOutputPath = dexFileDir.getAbsolutePath();
                    String zFileAbsolutePath = dexOutputPath + File.separator + mPresenter.getCardPackageName();
                    String zCacheFolderPath = cardInfo.getVersionName();
                }

                // CONTEXT_INCLUDE_CODE gives the package context a class loader over the plugin's
                // own code. If that fails, this card's context is used, and the class is then
                // searched for in this app's class loader.
                Context remoteContext = null;
                try {
                    remoteContext = getContext().createPackageContext(mPresenter.getCardPackageName(), Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
                } catch (Exception exception) {
                    Logger.logException(TAG, "create plugin card context failed, cardType: " + mPresenter.getCardType(), exception);
                    remoteContext = getContext();
                }

                // This load only checks whether the class is reachable. When it is not, the
                // private apk copy is injected into the same class loader so that the real load
                // below can find it.
                try {
                    ClassLoader classLoader = remoteContext.getClassLoader();
                    classLoader.loadClass(cardInfo.getLoadClass());
                } catch (ClassNotFoundException exception) {
                    Logger.logException(TAG, "insert loaded apk into mirafen classloader failed.", exception);
                    // 插入到hiboard classloader里
                    if (null != context) {
                        ApkClassLoaderInjector.inject(remoteContext.getClassLoader(), new File(cardPrivateApkPath), context);
                    }
                }

                try {
                    // 直接加载并执行
                    mLoadClass = remoteContext.getClassLoader().loadClass(cardInfo.getLoadClass());
                    Logger.info(TAG, "load class: " + mLoadClass.hashCode());
                    mLoadClassInstance = mLoadClass.newInstance();
                    Method method = mLoadClass.getMethod("getView", Context.class);
                    Object view = method.invoke(mLoadClassInstance, remoteContext);

                    // 上报启动时间埋点
                    long costTime = System.currentTimeMillis() - time;
                    Logger.info(TAG, "load total cost time: " + costTime);
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("loading_duration", String.valueOf(costTime));
                    if (mPresenter != null) {
                        eventMap.put("card_id", String.valueOf(mPresenter.getCardType()));
                    }
                    ReportManager.getInstance().reportSingleEvent(0, "00053|035", eventMap);

                    Logger.info(TAG, "remote invoke success, ret view: " + view);
                    // A null or non-View result is reported as an empty view and ends the load
                    // without touching the container. The loaded class and instance stay in their
                    // fields, so later events are still forwarded to that instance.
                    if (view == null || !(view instanceof View)) {
                        String msg = "plugin card view is empty " + mPresenter.getCardType();
                        ErrorEventReporter.getInstance().reportDetail(4, new ReportEvent.EmptyViewEvent(), 1, new ReportCategory.ReportCategoryInfo(), "msg = " + msg, null);
                        return;
                    }
                    if (view instanceof View) {
                        // On the main thread, the container's previous content is replaced. If the
                        // plugin fills the custom title area through initTitleView, the shared
                        // headline is shown and the plain more button is hidden. Otherwise the
                        // plugin's own header buttons are adjusted, the more button is shown and
                        // the headline is hidden.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCardContainer.removeAllViews();
                                mCardContainer.addView((View) view);
                                if (!initTitleView()) {
                                    processTitleMoreBtn();
                                    mCardMoreView.setVisibility(View.VISIBLE);
                                    mHeadline.setVisibility(View.GONE);
                                } else {
                                    mHeadline.setVisibility(View.VISIBLE);
                                    mCardMoreView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                    // 锁屏且主界面可见时通知插件
                    if (BaseUtils.isKeyguardCardSupported(mContext) && null != mainAppModuleService && mainAppModuleService.getIsKeyguardLocked() && mainAppModuleService.getMainViewVisible()) {
                        Logger.info(TAG, "initCardContent mainview visible: " + mainAppModuleService.getMainViewVisible());
                        onMovingInMiraFen(new MovingInMessage(0));
                        onPrivacySwitchChange(CardPrivacyHelper.getInstance(mContext).isPrivacyOpen(mPresenter.getCardType()));
                    }
                } catch (Exception exception) {
                    Logger.logException(TAG, "load or invoke remote function fail", exception);
                    ErrorEventReporter.ErrorRecord event = new ErrorEventReporter.ErrorRecord(3, 1, 3, 1, mPresenter.getCardType() + ":" + BaseUtils.getExceptionString(exception));
                    ErrorEventReporter.getInstance().report(event);
                }
            }
        };

        // Returning false removes the idle handler after its first run. Each call therefore queues
        // exactly one background load, once the calling thread's queue has drained.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                BackgroundHandler.getInstance().post(loadCardRunnable);
                return false;
            }
        });
    }

    /**
     * The title is the app label of the plugin package, except for card type 20, which uses a
     * local string. An empty label or a null icon leaves whatever the views showed before.
     * onApplicationReplace calls this again for card type 10.
     */
    private void initIconAndTitle() {
        String title = BaseUtils.getAppName(mContext, mPresenter.getCardPackageName());
        //小说卡片使用本地标题
        if (mPresenter.getCardType() == 20) {
            title = this.getResources().getString(R.string.browser_novel_card_title);
        }
        Drawable iconDrawable = BaseUtils.getCardIcon(mContext, mPresenter.getCardPackageName(), mPresenter.getCardType());
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
        if (iconDrawable != null) {
            mIconView.setImageDrawable(iconDrawable);
        }
    }

    /**
     * getDeclaredMethod finds only methods declared on the plugin class itself, not inherited
     * ones. The result is false when nothing is loaded, when the method is missing, or when it
     * throws, and the caller then keeps the plain header.
     */
    private boolean initTitleView() {
        if (mLoadClass == null || mLoadClassInstance == null) {
            return false;
        }
        try {
            Method method = mLoadClass.getDeclaredMethod("initTitleView", ViewGroup.class);
            method.invoke(mLoadClassInstance, mTitleCustomArea);
        } catch (Exception e) {
            Logger.logException(TAG, "invoke initTitleArea fail", e);
            return false;
        }
        return true;
    }


    /**
     * Adjusts header buttons that live inside the plugin's view. Each is found by resource name in
     * a named package or by the "bill_settings" tag, and its layout is changed only if it is
     * found. The more button is hidden for card type 1, or whenever the presenter disables more
     * settings.
     */
    private void processTitleMoreBtn() {
        Logger.info(TAG, "processTitleMoreBtn");
        if (mPresenter.isMoreSettingEnabled()) {
            // The lookup searches this card's view tree, and the result is null-checked before its
            // layout params are replaced with fixed dimensions from this app's resources.
            mMusicRightButton = (ImageView) BaseUtils.findRemoteView(mContext, this, "com.android.bbkmusic", "mirafen_myaccount");
            if (mMusicRightButton != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.plugin_music_card_button_width), LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.plugin_card_right_mardgin);
                mMusicRightButton.setLayoutParams(layoutParams);
            }

            mNotesRightButton = (TextView) this.findViewWithTag("bill_settings");
            if (mNotesRightButton != null) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rlp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.plugin_card_right_mardgin_notes);
                rlp.alignWithParent = true;
                mNotesRightButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                mNotesRightButton.setLayoutParams(rlp);
            }

            mJoviRightButton = (TextView) BaseUtils.findRemoteView(mContext, this, "com.vivo.agent", "my_jovi");
            if (mJoviRightButton != null) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.plugin_jovi_card_button_width), getResources().getDimensionPixelOffset(R.dimen.plugin_jovi_card_button_height));
                rlp.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.plugin_card_right_mardgin), 0);
                // The button is placed after a sibling whose id is resolved by name from the same
                // remote package as the button.
                rlp.addRule(RelativeLayout.END_OF, BaseUtils.getRemoteId(mContext, "com.vivo.agent", "jovi_name"));
                mJoviRightButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                mJoviRightButton.setLayoutParams(rlp);
            }

            if (mPresenter.getCardType() == 1) {
                mCardMoreView.setVisibility(View.GONE);
            }
        } else {
            mCardMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * The copy is attempted only when the file is missing. A failed copy is only logged, and
     * loading then goes on with whatever class loader the plugin context provides.
     */
    private void copyPluginApkToPrivatePath(String newApkPath, PluginCardInfo info) {
        File privatePathFile = new File(newApkPath);

        // 看下这个文件是否存在，不存在就创建一个，在创建文件之前要确保目录是否存在
        if (!privatePathFile.exists() && !copyCardApkFromAssets(info.getApkName(), privatePathFile)) {
            Logger.warn(TAG, "copy fail, retun");
        }
    }

    /**
     * Only a move in counts, and only while part of this view is on screen, in which case the card
     * is marked visible and a moved-in message is posted for its type. A move out does nothing
     * here.
     */
    public void fromLauncherInOut(boolean move) {
        Logger.info(TAG, "fromLauncherInOut: direction: " + move);
        if (move && BaseUtils.getVisibleArea(this) != 0) {
            Logger.info(TAG, "fromLauncherInOut: move in");
            org.greenrobot.eventbus.EventBus.a().d(new CardMovedInMessage(mPresenter.getCardType()));
            mPresenter.setCardVisible(true);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView.getId() != View.NO_ID) {
            if (visibility == View.VISIBLE) {
                if ((!BaseUtils.isMirafenApp()) || (BaseUtils.isMirafenApp() && BaseUtils.isMirafenShowing())) {
                    org.greenrobot.eventbus.EventBus.a().d(new CardMovedInMessage(mPresenter.getCardType()));
                    mPresenter.setCardVisible(true);
                }
            }
        }
        if (!mPresenter.isMoreSettingEnabled()) {
            mCardMoreView.setVisibility(GONE);
            customCardMoreView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.info(TAG, "plugin card onDetachedFromWindow, cardType: " + mPresenter.getCardType());
        mPresenter.setCardVisible(false);
        org.greenrobot.eventbus.EventBus.a().d(new CardInvisibleMessage(mPresenter.getCardType()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.info(TAG, "plugin card onAttachedToWindow, cardType: " + mPresenter.getCardType());
        // Posts CardVisibleMessage for this card type. onCardVisible filters on the same type
        // before calling the plugin.
        org.greenrobot.eventbus.EventBus.a().d(new CardVisibleMessage(mPresenter.getCardType()));
    }

    @Override
    public CalendarCardCallback.CardPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Inside the mirafen app, this card's own context is used. Otherwise a package context is
     * created for a launcher package given by its literal name, and the result is null when that
     * package is not installed.
     */
    private Context getLauncherContext() {
        Context context = null;
        try {
            if (BaseUtils.isMirafenApp()) {
                context = mContext;
            } else {
                context = getContext().createPackageContext("com.evmerel.launcher2", 0);
            }
            return context;
        } catch (PackageManager.NameNotFoundException nameNotFound) {
            Logger.logException(TAG, "get launcher context fail", nameNotFound);
        }

        return null;
    }

    /**
     * Metadata is read only when the plugin package has meta-data and is signed with the same
     * signature as this app. In every other case, including a missing package, the returned info
     * keeps its defaults, and initCardContent's isValid check decides what happens next.
     */
    private PluginCardInfo getCardInfo() {
        PluginCardInfo info = new PluginCardInfo();
        PackageManager pm = getContext().getPackageManager();

        try {
            ApplicationInfo ai = pm.getApplicationInfo(mPresenter.getCardPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && pm.checkSignatures(mContext.getPackageName(),
                    mPresenter.getCardPackageName()) == PackageManager.SIGNATURE_MATCH) {
                Bundle metaData = ai.metaData;
                info.setApkName(metaData.getString("cardApkName"));
                info.setApkSavedPath(metaData.getString("cardApkSavedPath"));
                info.setVersionName(metaData.getString("cardApkVersionName"));
                info.setLoadClass(metaData.getString("loadClass"));
                info.setAppearInMirafen(metaData.getBoolean("appearInMirafen", false));
                info.setSupportKeyguardEnter(metaData.getBoolean("support_keyguard_enter", false));
            }
        } catch (Exception e) {
            Logger.logException(TAG, "failed to get plugin application info, cardType: " + mPresenter.getCardType(), e);
        }

        return info;
    }

    /**
     * For example, with dex folder D, package P, version 2.0 and apk card.apk, the result is
     * D/P/2.0/card.apk. The fixed folders are used only when no launcher context is available.
     * getDir creates the dex folder if it does not exist.
     */
    private String getPrivatePath(String cardApkName, String versionName) {
        String sPrivatePath = null;
        Context context = getLauncherContext();
        if (null != context) {
            sPrivatePath = context.getDir("dex", Context.MODE_APPEND).getAbsolutePath();
        } else {
            sPrivatePath = BaseUtils.isMirafenApp() ? "/data/user/0/com.vivo.hiboard/app_dex" : "/data/user/0/com.evmerel.launcher2/app_dex";
        }

        return sPrivatePath + File.separator + mPresenter.getCardPackageName() + File.separator + versionName + File.separator + cardApkName;
    }


    /**
     * Creates the parent folders and an empty file, then streams the named asset from the plugin
     * package into the file in 512 KiB chunks. Any failure deletes the partial file. Because
     * copyPluginApkToPrivatePath copies only when the file is missing, a leftover partial file
     * would otherwise be taken as complete on the next load.
     */
    private boolean copyCardApkFromAssets(String cardApkName, final File privateApkFile) {
        Logger.info(TAG, "copyCardApkFromAssets, apkName: " + cardApkName + ", private path: " + privateApkFile.getAbsolutePath());

        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            // newfile
            if (!privateApkFile.getParentFile().exists()) {
                privateApkFile.getParentFile().mkdirs();
            }
            if (!privateApkFile.exists()) {
                privateApkFile.createNewFile();
            }

            Context context = getContext().createPackageContext(mPresenter.getCardPackageName(), Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            inputStream = context.getAssets().open(cardApkName);
            fileOutputStream = new FileOutputStream(privateApkFile);
            byte[] buffer = new byte[512 * 1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            Logger.logException(TAG, "copy apk failed", e);
            privateApkFile.delete();
            return false;
        } finally {
            BaseUtils.closeQuietly(inputStream);
            BaseUtils.closeQuietly(fileOutputStream);
        }

        return true;
    }

    /**
     * Skipped when the loaded metadata says keyguard entry is not supported, or when the device
     * does not support keyguard cards. With no metadata loaded, it falls through to the
     * loaded-class check, which then decides.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        Logger.info(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen + " type: " + mPresenter.getCardType());
        if (mCurrentCardInfo != null && !mCurrentCardInfo.isSupportKeyguardEnter()) {
            return;
        }
        if (!BaseUtils.isKeyguardCardSupported(mContext)) {
            return;
        }
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method method = mLoadClass.getMethod("onPrivacyChange", boolean.class);
                method.invoke(mLoadClassInstance, isPrivacyOpen);
            }
        } catch (Exception e) {
            Logger.logException(TAG, "notify AssistantCard privacy switch change fail ", e);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mViewCardType = mPresenter.getCardType();
        return super.dispatchTouchEvent(ev);
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDismissResultMessage(DismissResultMessage message) {
        Logger.info(TAG, "onDismissResultMessage mIsRequestDismiss: " + mIsRequestDismiss + " result: " + message.getResult() + " type: " + mPresenter.getCardType());
        if (!mIsRequestDismiss) {
            return;
        }
        dismissResultFinished(message.getResult());
        mIsRequestDismiss = false;

        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("status", String.valueOf(mPresenter.getCardType()));
        eventMap.put("entrance_status", "2");
        ReportManager.getInstance().reportTraceEvent(1, 0, "030|002|176|035", eventMap);
    }

    /**
     * Forwards only when a plugin is loaded, its metadata allows keyguard entry, and the device
     * supports keyguard cards. Otherwise the result is dropped silently.
     */
    private void dismissResultFinished(int result) {
        Logger.info(TAG, "dismissResultFinished result: " + result + " type: " + mPresenter.getCardType());
        try {
            if (mLoadClass != null && mLoadClassInstance != null && null != mCurrentCardInfo && mCurrentCardInfo.isSupportKeyguardEnter() && BaseUtils.isKeyguardCardSupported(mContext)) {
                Method method = mLoadClass.getMethod("onDismissResult", int.class);
                method.invoke(mLoadClassInstance, result);
            }
        } catch (Exception e) {
            Logger.logException(TAG, "dismissResultFinished reflect fail", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        Logger.info(TAG, "onKeyguardLockedOrUnLockedMessage keyguardLoacked: " + message.isLocked() + " type: " + mPresenter.getCardType());
        try {
            if (mLoadClass != null && mLoadClassInstance != null && null != mCurrentCardInfo && mCurrentCardInfo.isSupportKeyguardEnter() && BaseUtils.isKeyguardCardSupported(mContext)) {
                Method method = mLoadClass.getMethod("onKeyguardLocked", boolean.class);
                method.invoke(mLoadClassInstance, message.isLocked());
            }
        } catch (Exception e) {
            Logger.logException(TAG, "notify keyguard locked fail", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMovingInMiraFen(MovingInMessage message) {
        Logger.info(TAG, "onMoving in MiraFen type: " + (mPresenter != null ? mPresenter.getCardType() : null));
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                if ((null != mCurrentCardInfo && !mCurrentCardInfo.isSupportKeyguardEnter()) || !BaseUtils.isKeyguardCardSupported(mContext)) {
                    Method method = mLoadClass.getMethod("onMovingInMiraFen");
                    method.invoke(mLoadClassInstance);
                } else {
                    Method method = mLoadClass.getDeclaredMethod("onMovingInMiraFen", int.class, Object.class, Object.class);
                    method.setAccessible(true);
                    method.invoke(mLoadClassInstance, ((mainAppModuleService.getIsKeyguardLocked()) ? 2 : 1), mRequestDismissApi, mRequestDismissListener);
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, "notify PluginCard moving in mirafen fail", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationReplace(ApplicationReplaceEvent event) {
        if (mPresenter != null && mPresenter.getCardType() == 10) {
            initIconAndTitle();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage message) {
        Logger.info(TAG, "onMoving out MiraFen type: " + (mPresenter != null ? mPresenter.getCardType() : null));
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                if ((null != mCurrentCardInfo && !mCurrentCardInfo.isSupportKeyguardEnter()) || !BaseUtils.isKeyguardCardSupported(mContext)) {
                    Method method = mLoadClass.getMethod("onMovingOutMiraFen");
                    method.invoke(mLoadClassInstance);
                } else {
                    Method method = mLoadClass.getMethod("onMovingOutMiraFen", int.class);
                    method.invoke(mLoadClassInstance, ((mainAppModuleService.getIsKeyguardLocked()) ? 2 : 1));
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, "notify PluginCard moving out mirafen fail", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardVisible(CardVisibleMessage message) {
        // Each card receives every visibility message, so messages for other card types are
        // ignored before any plugin call.
        if (message.getCardType() != mPresenter.getCardType()) return;
        Logger.info(TAG, "pluginCard card visible, cardType: " + mPresenter.getCardType());
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method method = mLoadClass.getMethod("onCardVisible");
                method.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.logException(TAG, "notify plugin card visible fail", e);
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardInVisible(CardInvisibleMessage message) {
        if (message.getCardType() != mPresenter.getCardType()) return;
        Logger.info(TAG, "pluginCard card invisible, cardType: " + mPresenter.getCardType());
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method method = mLoadClass.getMethod("onCardInVisible");
                method.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.logException(TAG, "notify plugin card invisible fail", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardListScrollStart(CardListScrollStartMessage message) {
        Logger.info(TAG, "plugin card notify card scroll start");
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
    public void onCardListScrollStop(CardListScrollStopMessage message) {
        Logger.info(TAG, "plugin card notify card scroll start");
        try {
            if (mLoadClass != null && mLoadClassInstance != null) {
                Method method = mLoadClass.getMethod("onScrollStop");
                method.invoke(mLoadClassInstance);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "notify plugin card scroll stop fail");
        }

    }

    @Override
    public ViewGroup getContentView() {
        return mCardContainer;
    }

    @Override
    public void onClickRemoveBtn(int viewCardType) {
        Logger.info(TAG, "onClickRemoveBtn: ");
        CardPositionHelper.setCardEnabled(mContext, viewCardType, false);
    }

    @Override
    public void setForbiddenBg(boolean isForbiddenState) {
        super.setForbiddenBg(isForbiddenState);
        Logger.info(TAG, "setForbiddenBg: ");
        if (isForbiddenState) {
            if (mCardMoreView != null) {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon_white);
            }
        } else {
            if (mCardMoreView != null) {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon);
            }
        }
    }

    @Override
    public void resetContentView(int viewCardType) {
        super.resetContentView(viewCardType);
        Logger.info(TAG, "resetContentView: ");
        mCardContainer.removeAllViews();
        updateViewByNightmodeChanged(ThemeManager.getInstance().isNightMode());
        initCardContent();
    }

    @Override
    public void showForbiddenView(int removeType, int removeSubType, String removeJson) {
        super.showForbiddenView(removeType, removeSubType, removeJson);
        mHeadline.setVisibility(VISIBLE);
        mCardMoreView.setVisibility(GONE);
        mCurrentCardInfo = null;
    }

}
