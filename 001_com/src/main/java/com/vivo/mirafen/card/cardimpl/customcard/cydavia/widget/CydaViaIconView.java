/*
 * Renders one quick-service tile as a RelativeLayout holding an icon, a title, an add/remove
 * badge, a pin marker, a red dot and a tip label. It changes its look, click handling and
 * accessibility text according to an integer location mode. Binding goes through bindQSInfo or
 * setQSInfo, which store the CydaViaInfo and attach one shared click listener; when the info
 * carries ad data, that listener is swapped for a native ad that bindThirdAdSDK loads.
 * setIconLocation is the central switch: each mode sets badge and pin visibility, long-click
 * behaviour, text colour and content description, then resizes the icon container. While attached,
 * the view listens on EventBus2 and redraws its icon or badge on theme, dark-icon and night-mode
 * events.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import event.DarkIconSwitchEvent;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torviria.core.utils.DensityUtils2;
import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.view.VivoNativeAdContainer;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.OsVersionUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaCard;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.RedDotType;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QSSSPAdInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceBusinessReportUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceDataHelper;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.OutOfTimeAppManager;
import com.vivo.mirafen.ui.widget.ViewExtensionsKtKt;
import com.vivo.mirafen.ui.widget.popupwindow.BubblePopup;
import com.vivo.mirafen.util.DarkIconTransformation;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.RoundedCornersTransform;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.AppletCardSlotQ;
import app.event.AppletShownState;
import app.event.AppletTimestampState;
import event.SystemThemeChangedEvent;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import ad.bidding.NativeAdResponse;
import feedad.NativeAd;
import feedad.NativeAdListener;

import eventbus.EventBus2;

import com.bumptech.glide.load.MultiTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Every child is looked up by id in onFinishInflate, so the view must be inflated from a layout
 * that has those ids. Most methods then use mIconView, mTitleView, mRemoveAddView and mSpinView
 * without a null check, while the badge container, plus icon, red dot and tip container are
 * checked.
 */
public class CydaViaIconView extends RelativeLayout {
    private static final String TAG = "CydaViaIconView";
    /**
     * Location mode values kept in mIconLocation. It stays UNINIT until setIconLocation runs, and
     * values 1 to 12 are the cases handled in that switch. The same values decide touch
     * interception, the click path, line count and icon size.
     */
    public static final int ICON_LOCATION_UNINIT = -1;
    public static final int ICON_LOCATION_ADDED = 1;
    public static final int ICON_LOCATION_NONADDED = 2;
    public static final int ICON_LOCATION_EMPTY = 3;
    public static final int ICON_LOCATION_PLACE = 4;
    public static final int ICON_LOCATION_ADDED_AGGREGATION = 5;
    public static final int ICON_LOCATION_NONADDED_AGGREGATION = 6;
    public static final int ICON_LOCATION_EMPTY_PLUS_ICON = 7;
    public static final int ICON_LOCATION_CARD_SPIN = 8;
    public static final int ICON_LOCATION_CARD_RECOMMEND = 9;
    public static final int ICON_LOCATION_CARD_MANAGE = 10;
    public static final int ICON_LOCATION_RECOMMEND_AGGREGATION = 11;
    public static final int ICON_LOCATION_RECOMMEND = 12;
    /**
     * Start delay of the whole set in doRemoveAdd2SpinAnim; SCALE_ANIM_DURATION (250 ms) is the
     * duration of the badge show, hide and spin-to-badge animations.
     */
    private static final int SCALE_ANIM_DELAY = 100;
    private static final int SCALE_ANIM_DURATION = 250;
    /**
     * Locations where a click launches the quick service directly (with click debouncing).
     */
    private static final List<Integer> CLICK_RESPONSE_JUMP_LOCATION = Arrays.asList(
            ICON_LOCATION_CARD_SPIN,
            ICON_LOCATION_CARD_RECOMMEND,
            ICON_LOCATION_CARD_MANAGE,
            ICON_LOCATION_ADDED_AGGREGATION,
            ICON_LOCATION_NONADDED_AGGREGATION,
            ICON_LOCATION_RECOMMEND_AGGREGATION
    );
    private final Context mContext;
    private QuickServiceIconImageView mIconView;
    private TextView mTitleView;
    /**
     * Host callback run just before a launch, so the host can start its opening animation. It also
     * receives clicks that the ad SDK reports for an ad tile.
     */
    private View.OnClickListener mAppLaunchAnimOutClickListener;
    private RelativeLayout mIconViewContainer;
    /**
     * Read by the click listener, the touch interceptor, the accessibility hooks and the
     * long-click callbacks at event time, so those react to the current mode rather than the mode
     * they were attached in.
     */
    private int mIconLocation = ICON_LOCATION_UNINIT;
    private ComponentName mAppComp = null;

    /**
     * Null until setQSInfo runs and again after resetIconView; methods that need it either return
     * early on null or are only reachable from a bound tile.
     */
    private CydaViaInfo mItemInfo = null;

    private ImageView mRemoveAddView;
    private PathInterpolator mRemoveAddViewAnimInterpolator;
    private RelativeLayout mRemoveAddViewContainer;
    private ImageView mSpinView;

    private ImageView mEmptyPlusIcon;

    private ItemDragListener mItemDragListener;
    private BubblePopup bubblePopupWindow;
    /**
     * -1 means no operation tip. startQuickServiceImpl leaves the "shortcut" and "icon_type"
     * report keys out while they hold -1, and updateCydaViaOperationState sets all three back to
     * -1.
     */
    private long mNewTipCydaViaId = -1;
    private int mNewTipQSActivityId = -1;
    private int category = -1;
    /**
     * Info last drawn by setIconTypeWithOutOfTimeChanged, compared with equalsAll so that a
     * non-forced refresh of unchanged data does no work.
     */
    private CydaViaInfo mLastQSInfo;
    private String operationId;
    private String operationType;
    private RedDotType redDotType;

    private ImageView mIconViewTipRedDot;
    private RelativeLayout iconViewTipTextContainer;
    private TextView mIconViewTipText;
    private String newTips;
    /**
     * Set by setGreyState and cleared by clearGreyState. setAddedViewIcon reads it after swapping
     * the badge drawable, so the grey tint comes back when night mode redraws the badge.
     */
    private boolean mIsAddedAreaFull = false;
    /**
     * SRC_ATOP draws the colour only over the drawable's opaque pixels, so the badge shape is kept
     * while its colour is tinted; the second filter is used in night mode.
     */
    private static final ColorFilter sGreyFilter = new PorterDuffColorFilter(0xB3FFFFFF,
            PorterDuff.Mode.SRC_ATOP);
    private static final ColorFilter sGreyFilterNight = new PorterDuffColorFilter(0x4D000000,
            PorterDuff.Mode.SRC_ATOP);
    /**
     * Glide options built once in onFinishInflate and handed to CydaViaUtils2.setIconAndName on
     * every icon load.
     */
    private RequestOptions mRequestOptions;
    /**
     * Native ad built in setQSInfo when the info has ad data; bindThirdAdSDK loads it and then
     * clears this field and adInfo, so each binding loads at most once.
     */
    private NativeAd infoNativeAd;

    private QSSSPAdInfo adInfo;
    private RelativeLayout rlAdContainer;
    /**
     * Field initializers run after the RelativeLayout constructor, so getContext() is already set
     * here. These suffixes are appended to content descriptions only when the view is hosted in an
     * Activity.
     */
    private String talkback_added_qs = getContext().getString(R.string.added_qs);
    private String talkback_recommended_qs = getContext().getString(R.string.recommended_qs);
    /**
     * Filled on each ACTION_UP with local and raw touch coordinates. startQuickServiceImpl adds
     * row and column before sending it in an ad click report; the same object is reused, so every
     * key is overwritten by the latest touch.
     */
    private JSONObject mClickLocation = new JSONObject();
    /**
     * Static, so one timestamp is shared by every instance: a fast tap on a second tile is dropped
     * as well.
     */
    private static long mLastClick = 0;
    private IMainAppModuleService mainAppModuleService;
    public static final String MIRAFEN_SENCE = "3000";
    public static final String MIRAFEN_AD_MEDIA_ID = "YOUR_AD_MEDIA_ID";

    public CydaViaIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Badge show/hide easing built from Bezier control points (0.25, 1) and (0.25, 1).
        mRemoveAddViewAnimInterpolator =
                new PathInterpolator(BezierCurvePath.createPath(new PointF(0.25f, 1),
                        new PointF(0.25f, 1)));
        // Looked up once by the "mainapp" key. The click listener and setQSInfo call it directly,
        // so the service must be available when the view is created.
        mainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
    }

    /**
     * Debounces repeated clicks.
     * @param delayTime 间隔时间
     * @return true if the last accepted click was less than delayTime ms ago
     */
    private boolean clickDelay(int delayTime) {
        // Math.abs makes a backward clock jump count as elapsed distance. mLastClick moves only on
        // an accepted click, so taps inside the window do not extend it: accepted at 1000, a tap
        // at 1080 with delay 100 is rejected and the mark stays 1000; a tap at 1120 is accepted
        // and the mark becomes 1120.
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - mLastClick) < delayTime) {
            return true;
        } else {
            mLastClick = currentTime;
            return false;
        }
    }

    /**
     * Shared by the root, the icon and the badge container. Jump locations launch the service with
     * their own debounce; every other mode goes through a 600 throttle and then acts on which view
     * was tapped.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.debugLegacy(TAG, "click item view");
            if (CLICK_RESPONSE_JUMP_LOCATION.contains(mIconLocation)) {
                // The debounce window is 100 ms when the host supports a launch animation and 500
                // ms when it does not.
                if (mainAppModuleService.isSupportLaunchAnim()) {
                    if (clickDelay(100)) {
                        AppLog.debugLegacy(TAG, "support launch anim click to fast");
                        return;
                    }
                } else {
                    if (clickDelay(500)) {
                        AppLog.debugLegacy(TAG, "click to fast");
                        return;
                    }
                }
                // With a host callback, the callback runs and a normal jump follows, unless the
                // host reports that the launcher took over the reverse-open animation. In that
                // case startCydaVia(false) passes false on, so a manage tile reports without
                // jumping.
                if (mAppLaunchAnimOutClickListener != null) {
                    if (!mainAppModuleService.supportViewReverseClosingAnim(getIconView())) {
                        mAppLaunchAnimOutClickListener.onClick(v);
                        startCydaVia(true);
                    } else {
                        if (!mainAppModuleService.notifyLauncherReverseOpen(getIconView())) {
                            mAppLaunchAnimOutClickListener.onClick(v);
                            startCydaVia(true);
                        } else {
                            startCydaVia(false);
                        }
                    }
                } else {
                    startCydaVia(true);
                }
            } else if (BaseUtils.isThrottled(600)) {
                AppLog.debugLegacy(TAG, "click to fast");
            } else {
                // The badge toggles membership: on an added tile it asks the listener to remove
                // the item, on a non-added tile to add it. Other modes ignore badge taps.
                if (v == mRemoveAddViewContainer) {
                    if (mIconLocation == ICON_LOCATION_ADDED) {
                        if (mItemDragListener != null) {
                            mItemDragListener.removeSelfFromAddedArea(CydaViaIconView.this, mItemInfo);
                        }
                    } else if (mIconLocation == ICON_LOCATION_NONADDED) {
                        if (mItemDragListener != null) {
                            mItemDragListener.addSelfToAddedArea(CydaViaIconView.this, mItemInfo);
                        }
                    }
                } else if (v == CydaViaIconView.this || v == mIconView) {
                    if (mIconLocation == CydaViaIconView.ICON_LOCATION_NONADDED) {
                        if (mItemDragListener != null) {
                            mItemDragListener.addSelfToAddedArea(CydaViaIconView.this, mItemInfo);
                        }
                    }
                    if (mIconLocation == CydaViaIconView.ICON_LOCATION_EMPTY_PLUS_ICON) {
                        EventBus2.getDefault().post(new AppletShownState());
                    }
                }
            }

        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconView = findViewById(R.id.qs_view_icon);
        mIconViewContainer = findViewById(R.id.qs_view_icon_container);
        ReflectUtils2.setNightMode(mIconView, 0);
        mTitleView = findViewById(R.id.qs_view_title);
        rlAdContainer = findViewById(R.id.rlAdContainer);
        mTitleView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mRemoveAddView = findViewById(R.id.qs_view_add_remove_btn);
        mRemoveAddViewContainer = findViewById(R.id.qs_view_add_remove_parent);
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mRemoveAddViewContainer, Button.class.getName(), null);
        mSpinView = findViewById(R.id.qs_view_spin_icon);
        if (OsVersionUtils.isOsAtLeast15()) {
            mSpinView.setBackgroundResource(R.drawable.quick_service_pushpin);
        }
        mSpinView.setVisibility(GONE);
        mEmptyPlusIcon = findViewById(R.id.qs_view_add_plus_icon);

        mIconViewTipRedDot = findViewById(R.id.qs_view_tip_red_dot);
        mIconViewTipText = findViewById(R.id.qs_view_tip_text);
        iconViewTipTextContainer = findViewById(R.id.qs_view_tip_text_container);

        ReflectUtils2.setNightMode(mIconView, 0);
        ReflectUtils2.setNightMode(mTitleView, 0);

        // Glide applies a MultiTransformation in the listed order: the dark-icon transform first,
        // then corner rounding with the radius from quick_services_icon_view_radius.
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new DarkIconTransformation(),
                new RoundedCornersTransform(mContext.getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_radius)));

        // PREFER_RGB_565 lets Glide decode opaque icons with two bytes per pixel; Glide can still
        // use ARGB_8888 for images with transparency. DiskCacheStrategy.ALL caches both the source
        // and the transformed result.
        mRequestOptions = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(RequestOptions.bitmapTransform(multiTransformation));

        if (mEmptyPlusIcon != null) {
            ReflectUtils2.setNightMode(mEmptyPlusIcon, 0);
        }
        ViewExtensionsKtKt.addTouchWrapper(mIconView, new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below leaves the event unconsumed, so the normal click listener
                // still fires after the location is stored.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        mClickLocation.put("__X__", event.getX());
                        mClickLocation.put("__Y__", event.getY());
                        mClickLocation.put("__REAL_X__", event.getRawX());
                        mClickLocation.put("__REAL_Y__", event.getRawY());
                    } catch (Exception e) {
                        // JSONObject.put with a double throws only for NaN or infinite values; a
                        // failure is logged and the click continues with the previous coordinates.
                        AppLog.error(TAG, "update click location error: " + e);
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // Every mode is announced as clickable. Non-added tiles take the title as their
        // description at this point, because their visible text can span two lines.
        super.onInitializeAccessibilityNodeInfo(info);
        AppLog.debugLegacy(TAG, "onInitializeAccessibilityNodeInfo");
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
        info.setClickable(true);
        if (mIconLocation == ICON_LOCATION_NONADDED || mIconLocation == ICON_LOCATION_NONADDED_AGGREGATION) {
            info.setContentDescription(getTitle());
        }
    }

    // Empty and placeholder icons consume all touches
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIconLocation != ICON_LOCATION_EMPTY && mIconLocation != ICON_LOCATION_PLACE
                && mIconLocation != ICON_LOCATION_EMPTY_PLUS_ICON) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning true sends the whole gesture to this view's own onTouchEvent, so the root
        // click listener handles taps on empty, placeholder and plus tiles.
        return true;
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        AppLog.debugLegacy(TAG, "performAccessibilityAction action: " + action);
        // For a non-added tile an accessibility click adds the item straight away;
        // mItemDragListener must be set for this path. The badge is then marked important so the
        // remove action can be reached after the tile becomes added.
        if (action == AccessibilityNodeInfo.ACTION_CLICK && mIconLocation == ICON_LOCATION_NONADDED) {
            mItemDragListener.addSelfToAddedArea(this, mItemInfo);
            mRemoveAddView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops bus events from reaching a tile that is off screen.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach follows a fresh bind that has already drawn the icon, so only later
        // re-attaches force a full refresh.
        if (!isFirstAttach)
            refreshIconAndTitle(true);
        else
            isFirstAttach = false;
        // The isRegistered check keeps repeated attaches from registering the same subscriber
        // twice.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The added-tile description depends on ScreenUtils.isMainScreen, so it is rebuilt after
        // every configuration change.
        setTalkback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ nightModeChangedEvent) {
        AppLog.debugLegacy(TAG, "mRemoveAddView onNightModeChange");
        // Only added and non-added tiles show the badge, so only they swap its drawable to match
        // night mode.
        switch (mIconLocation) {
            case ICON_LOCATION_NONADDED:
                setAddedViewIcon();
                break;
            case ICON_LOCATION_ADDED:
                setRemoveViewIcon();
                break;
        }
    }

    public void refreshIconAndTitle(boolean isNightMode) {
        // Passing true skips the equalsAll shortcut, so the icon and name are always reloaded.
        setIconTypeWithOutOfTimeChanged(true);
    }

    /**
     * Cleared by the first onAttachedToWindow; field initializers run at construction, so it is
     * true before any attach.
     */
    boolean isFirstAttach = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDarkIconSwitchChange(DarkIconSwitchEvent darkIconSwitchEvent) {
        refreshIconAndTitle(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemThemeChange(SystemThemeChangedEvent e) {
        AppLog.debugLegacy(TAG, "system theme change");

        // Only app-type items are reloaded on a system theme change.
        if (mItemInfo != null && QuickServiceDataHelper.isAppType(mItemInfo.type)) {
            refreshIconAndTitle(true);
        }
    }


    public void bindQSInfo(CydaViaInfo item, boolean quick) {
        // Cell coordinates become layout params, and quick sets their override flag. The params
        // are applied only as the last step.
        QSLayoutParams lp = new QSLayoutParams(item.getCellX(), item.getCellY());
        lp.setOverrideComputer(quick);
        ReflectUtils2.setNightMode(getTitleView(), 0);
        setViewColor();
        // The package name is filled in before setQSInfo, so the ad path, the click reports and
        // setViewColor see it.
        CydaViaUtils2.assignPackageName(item);
        setQSInfo(item);
        // Mode choice: a recommendation becomes CARD_RECOMMEND, type -1 (the manage entry) becomes
        // CARD_MANAGE, and everything else becomes CARD_SPIN. setIconType must come after this
        // because it picks line count and name style from the mode.
        if (item.isRecommendInfo()) {
            setIconLocation(CydaViaIconView.ICON_LOCATION_CARD_RECOMMEND);
        } else {
            if (item.getType() == -1) {
                setIconLocation(CydaViaIconView.ICON_LOCATION_CARD_MANAGE);
            } else {
                setIconLocation(CydaViaIconView.ICON_LOCATION_CARD_SPIN);
            }
        }
        setIconType();

        if (item.getType() == -1) {
            setIconImageBg();
        }
        this.setLayoutParams(lp);
    }

    public void bindThirdAdSDK() {
        // Removes the normal click listeners so that the ad SDK handles clicks, then loads the ad
        // from the resource JSON. Clearing both fields makes a second call a no-op until setQSInfo
        // builds a new ad.
        AppLog.debugLegacy(TAG, "bindThirdAdSDK ");
        if (infoNativeAd != null && adInfo != null) {
            AppLog.debugLegacy(TAG, "bindThirdAdSDK real bind");
            mIconView.setOnClickListener(null);
            if (mRemoveAddViewContainer != null) {
                mRemoveAddViewContainer.setOnClickListener(null);
            }
            setOnClickListener(null);
            infoNativeAd.load(adInfo.getResourceJSONStr());

            infoNativeAd = null;
            adInfo = null;
        }
    }

    /*** animation section start  ***/

    /**
     * 展开动画
     */
    public void doSpin2RemoveAddAnim() {
        // The badge is shrunk to scale 0 before it is made visible, so it never shows at full size
        // first. It grows after a 100 ms delay while the pin shrinks at the same time if it is
        // showing; the pin is hidden when the set ends.
        AnimatorSet animatorSet = new AnimatorSet();
        mRemoveAddView.setScaleX(0);
        mRemoveAddView.setScaleY(0);
        mRemoveAddView.setVisibility(View.VISIBLE);
        if (mRemoveAddViewContainer != null) {
            mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        ObjectAnimator addScaleX = ObjectAnimator.ofFloat(mRemoveAddView, "scaleX", 0, 1);
        ObjectAnimator addScaleY = ObjectAnimator.ofFloat(mRemoveAddView, "scaleY", 0, 1);
        addScaleX.setStartDelay(100);
        addScaleY.setStartDelay(100);
        animatorSet.playTogether(addScaleX, addScaleY);
        if (mSpinView.getVisibility() == View.VISIBLE) {
            ObjectAnimator spinScaleX = ObjectAnimator.ofFloat(mSpinView, "scaleX", 1, 0);
            ObjectAnimator spinScaleY = ObjectAnimator.ofFloat(mSpinView, "scaleY", 1, 0);
            // A second playTogether call adds the pin animators to the same set, so all four run
            // in parallel.
            animatorSet.playTogether(spinScaleX, spinScaleY);
        }
        animatorSet.setInterpolator(scalePathInterpolator);
        animatorSet.setDuration(SCALE_ANIM_DURATION);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mSpinView.setVisibility(View.GONE);
            }
        });
        animatorSet.start();

    }

    /**
     * 收缩加号动画
     */
    public void doRemoveAddIconHideAnim() {
        // Shrinks the badge to 0, then hides it and takes its container out of accessibility at
        // the end. Scale is reset to 1 afterwards, so a later non-animated show displays it at
        // full size.
        ObjectAnimator addScaleX = ObjectAnimator.ofFloat(mRemoveAddView, "scaleX", 1, 0);
        ObjectAnimator addScaleY = ObjectAnimator.ofFloat(mRemoveAddView, "scaleY", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(SCALE_ANIM_DURATION);
        animatorSet.setInterpolator(mRemoveAddViewAnimInterpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mRemoveAddView.setVisibility(View.GONE);
                if (mRemoveAddViewContainer != null) {
                    mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                mRemoveAddView.setScaleX(1);
                mRemoveAddView.setScaleY(1);
            }
        });
        animatorSet.playTogether(addScaleX, addScaleY);
        animatorSet.start();
    }

    /**
     * 展开加号动画
     */
    public void doRemoveAddIconShowAnim() {
        // Visibility and accessibility are switched on in onAnimationStart, so the badge appears
        // only once scaling has begun.
        ObjectAnimator addScaleX = ObjectAnimator.ofFloat(mRemoveAddView, "scaleX", 0, 1);
        ObjectAnimator addScaleY = ObjectAnimator.ofFloat(mRemoveAddView, "scaleY", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(SCALE_ANIM_DURATION);
        animatorSet.setInterpolator(mRemoveAddViewAnimInterpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                mRemoveAddView.setVisibility(View.VISIBLE);
                if (mRemoveAddViewContainer != null) {
                    mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
        });
        animatorSet.playTogether(addScaleX, addScaleY);
        animatorSet.start();
    }

    public void doRemoveAdd2SpinAnim() {
        // The pin grows from 0 after a 100 ms per-animator delay added to the 100 ms set delay;
        // the badge shrinks alongside it only if it is visible. No set duration is given, so each
        // ObjectAnimator keeps its own default length.
        AnimatorSet animatorSet = new AnimatorSet();
        mSpinView.setScaleX(0);
        mSpinView.setScaleY(0);
        mSpinView.setVisibility(View.VISIBLE);

        ObjectAnimator addScaleX = ObjectAnimator.ofFloat(mSpinView, "scaleX", 0, 1);
        ObjectAnimator addScaleY = ObjectAnimator.ofFloat(mSpinView, "scaleY", 0, 1);
        addScaleX.setStartDelay(100);
        addScaleY.setStartDelay(100);
        animatorSet.playTogether(addScaleX, addScaleY);
        if (mRemoveAddView.getVisibility() == View.VISIBLE) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(mRemoveAddView, "scaleX", 1, 0),
                    ObjectAnimator.ofFloat(mRemoveAddView, "scaleY", 1, 0));
        }
        animatorSet.setInterpolator(scalePathInterpolator);
        animatorSet.setStartDelay(SCALE_ANIM_DELAY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The badge is hidden at the end only when the tile is still in an aggregation
                // mode; its container is always dropped from accessibility.
                if (mIconLocation == ICON_LOCATION_ADDED_AGGREGATION || mIconLocation == ICON_LOCATION_NONADDED_AGGREGATION) {
                    mRemoveAddView.setVisibility(GONE);
                }
                if (mRemoveAddViewContainer != null) {
                    mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }

        });
        animatorSet.start();
    }

    private void setRemoveViewIcon() {
        // Night mode picks between two drawables by ROM version, while day mode uses one drawable
        // for all versions. The container is then described as a remove action.
        if (NightModeManager.getInstance().isNightMode()) {
            if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
                mRemoveAddView.setBackgroundResource(R.drawable.qf_view_remove_btn_os50_night);
            } else {
                mRemoveAddView.setBackgroundResource(R.drawable.qf_view_remove_btn_night);
            }
        } else {
            mRemoveAddView.setBackgroundResource(R.drawable.qf_view_remove_btn);
        }
        if (mRemoveAddViewContainer != null) {
            mRemoveAddViewContainer.setContentDescription(getResources().getString(R.string.quick_service_icon_remove));
        }
    }

    /*** animation section end ***/
    private void setAddedViewIcon() {
        // Setting a new background resource drops any colour filter set on the old drawable, so
        // the grey state is reapplied from mIsAddedAreaFull at the end.
        if (NightModeManager.getInstance().isNightMode()) {
            if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
                mRemoveAddView.setBackgroundResource(R.drawable.qf_view_add_btn_os50_night);
            } else {
                mRemoveAddView.setBackgroundResource(R.drawable.qf_view_add_btn_night);
            }
        } else {
            if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
                mRemoveAddView.setBackgroundResource(R.drawable.qf_view_add_os50_btn);
            } else {
                mRemoveAddView.setBackgroundResource(R.drawable.qf_view_add_btn);
            }
        }
        if (mRemoveAddViewContainer != null) {
            mRemoveAddViewContainer.setContentDescription(getResources().getString(R.string.quick_service_icon_add));
        }
        if (mIsAddedAreaFull) {
            setGreyState();
        } else {
            clearGreyState();
        }
    }

    private ViewParent getParentCard(ViewParent parent) {
        // Walks up the parents until it finds a CydaViaCard or runs out of parents, returning null
        // in that case. The manage-click log in startQuickServiceImpl calls hashCode on the
        // result.
        while (!(parent instanceof CydaViaCard) && parent != null) {
            parent = parent.getParent();
        }
        return parent;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public Drawable getIcon() {
        // Both getters return null before inflation; getTitle reads the text currently shown,
        // which the accessibility code uses as the description.
        return mIconView != null ? mIconView.getDrawable() : null;
    }

    public String getTitle() {
        return mTitleView != null ? mTitleView.getText().toString() : null;
    }

    public ComponentName getAppComp() {
        return mAppComp;
    }

    public CydaViaInfo getItemInfo() {
        return mItemInfo;
    }

    public int getIconLocation() {
        return mIconLocation;
    }

    public void setIconLocation(int iconLocation) {
        // Switches mode without animation.
        setIconLocation(iconLocation, false);
    }

    public void setIconLocation(int iconLocation, boolean hasAnim) {
        AppLog.info(TAG, "setIconLocation: " + iconLocation + ", useAnim: " + hasAnim);
        // Long-click listeners are cleared first, so only the modes that set one below keep a
        // long-press action.
        mIconLocation = iconLocation;
        setOnLongClickListener(null);
        mIconView.setOnLongClickListener(null);
        switch (mIconLocation) {
            case ICON_LOCATION_ADDED:
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(GONE);
                }
                setRemoveViewIcon();
                mRemoveAddView.setContentDescription(getResources().getString(R.string.quick_service_icon_remove));
                // Clears any grey tint left on the badge from a full non-added state; the
                // background comes from setRemoveViewIcon just above.
                Drawable removeBackground = mRemoveAddView.getBackground();
                removeBackground.clearColorFilter();
                if (hasAnim) {
                    doSpin2RemoveAddAnim();
                    doRemoveAddIconShowAnim();
                } else {
                    mRemoveAddView.setVisibility(View.VISIBLE);
                    if (mRemoveAddViewContainer != null) {
                        mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                    mSpinView.setVisibility(GONE);
                }
                // The icon and the root each start a drag on long press. The mode is checked again
                // when the press fires, so a tile that has since left ADDED does not start a drag.
                mIconView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AppLog.info(TAG, "start drag, qfInfo: " + mItemInfo.toString());
                        if (mItemDragListener != null && mIconLocation == ICON_LOCATION_ADDED) {
                            mItemDragListener.onItemDragStart(CydaViaIconView.this, mItemInfo);
                        }
                        return true;
                    }
                });
                setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AppLog.info(TAG, "start drag, qfInfo: " + mItemInfo.toString());
                        if (mItemDragListener != null && mIconLocation == ICON_LOCATION_ADDED) {
                            mItemDragListener.onItemDragStart(CydaViaIconView.this, mItemInfo);
                        }
                        return true;
                    }
                });
                setTextColor(true);
                AccessibilityUtils.setEditAccessibility(this);
                setTalkback();
                break;
            case ICON_LOCATION_NONADDED:
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(GONE);
                }
                setAddedViewIcon();
                // The badge image is kept out of accessibility while its container stays
                // focusable; performAccessibilityAction makes the badge important again after an
                // add.
                mRemoveAddView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                Drawable addBackground = mRemoveAddView.getBackground();
                addBackground.clearColorFilter();
                if (hasAnim) {
                    doRemoveAddIconShowAnim();
                } else {
                    mRemoveAddView.setVisibility(View.VISIBLE);
                    if (mRemoveAddViewContainer != null) {
                        mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                }
                AccessibilityUtils.setEditAccessibility(this);
                AccessibilityUtils.INSTANCE.setAccessibilityClassName(this, Button.class.getName(), null);
                setContentDescription(getTitle());
                setTextColor(false);
                break;
            case ICON_LOCATION_EMPTY:
                // Empty slot: no badge or plus icon, only the placeholder image.
                mRemoveAddView.setVisibility(View.GONE);
                if (mRemoveAddViewContainer != null) {
                    mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                NightModeManager.getInstance().isNightMode();
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(GONE);
                }
                mIconView.setImageResource(R.drawable.quick_function_empty_pos);
                break;
            case ICON_LOCATION_PLACE:
                mRemoveAddView.setVisibility(View.GONE);
                if (mRemoveAddViewContainer != null) {
                    mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(GONE);
                }
                break;
            case ICON_LOCATION_ADDED_AGGREGATION:
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(GONE);
                }
                if (hasAnim) {
                    doRemoveAdd2SpinAnim();
                    doRemoveAddIconHideAnim();
                } else {
                    mRemoveAddView.setVisibility(View.GONE);
                    if (mRemoveAddViewContainer != null) {
                        mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    mSpinView.setVisibility(View.VISIBLE);
                }
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(GONE);
                }
                // In aggregation modes a long press plays the icon's up animation and posts
                // AppletShownState instead of starting a drag.
                mIconView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mIconView.doUpAnim();
                        EventBus2.getDefault().post(new AppletShownState());
                        return true;
                    }
                });
                setTextColor(true);
                AccessibilityUtils.setAggregationAccessibility(this);
                AccessibilityUtils.INSTANCE.setAccessibilityClassName(this, Button.class.getName(), null);
                // The added-service suffix is appended only when the context is an Activity.
                if (getContext() instanceof Activity) {
                    setContentDescription(getTitle() + talkback_added_qs);
                } else {
                    setContentDescription(getTitle());
                }
                break;
            case ICON_LOCATION_NONADDED_AGGREGATION:
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(GONE);
                }
                if (hasAnim) {
                    doRemoveAddIconHideAnim();
                } else {
                    mRemoveAddView.setVisibility(View.GONE);
                    if (mRemoveAddViewContainer != null) {
                        mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                }

                mIconView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mIconView.doUpAnim();
                        EventBus2.getDefault().post(new AppletShownState());
                        return true;
                    }
                });
                setTextColor(false);
                AccessibilityUtils.setAggregationAccessibility(this);
                AccessibilityUtils.INSTANCE.setAccessibilityClassName(this, Button.class.getName(), null);
                setContentDescription(getTitle());
                break;
            case ICON_LOCATION_EMPTY_PLUS_ICON:
                mRemoveAddView.setVisibility(View.GONE);
                if (mRemoveAddViewContainer != null) {
                    mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                // Placeholder image with the plus overlay; it is announced with the same "add"
                // string as the badge.
                mIconView.setImageResource(R.drawable.quick_function_empty_pos);
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(VISIBLE);
                }
                AccessibilityUtils.INSTANCE.setAccessibilityClassName(this, Button.class.getName(), null);
                setContentDescription(getResources().getString(R.string.quick_service_icon_add));
                break;
            case ICON_LOCATION_CARD_SPIN:
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(GONE);
                }
                mRemoveAddView.setVisibility(View.GONE);
                if (mRemoveAddViewContainer != null) {
                    mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                AccessibilityUtils.INSTANCE.setAccessibilityClassName(this, Button.class.getName(), null);
                if (getContext() instanceof Activity) {
                    setContentDescription(getTitle() + talkback_added_qs);
                } else {
                    setContentDescription(getTitle());
                }
                break;
            case ICON_LOCATION_CARD_RECOMMEND:
            case ICON_LOCATION_CARD_MANAGE:
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(GONE);
                }
                mRemoveAddView.setVisibility(View.GONE);
                if (mRemoveAddViewContainer != null) {
                    mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                AccessibilityUtils.INSTANCE.setAccessibilityClassName(this, Button.class.getName(), null);
                if (getContext() instanceof Activity) {
                    setContentDescription(getTitle() + talkback_recommended_qs);
                } else {
                    setContentDescription(getTitle());
                }
                break;
            case ICON_LOCATION_RECOMMEND_AGGREGATION:
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(GONE);
                }
                mRemoveAddView.setVisibility(View.GONE);
                if (mRemoveAddViewContainer != null) {
                    mRemoveAddViewContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                mSpinView.setVisibility(GONE);
                // Recommendation aggregation tiles cannot be edited, so a long press only shows a
                // toast.
                mIconView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ToastUtils.showToast(getContext(), R.string.recommend_service_unsupport_modify, Toast.LENGTH_SHORT);
                        return true;
                    }
                });
                AccessibilityUtils.INSTANCE.setAccessibilityClassName(this, Button.class.getName(), null);
                if (getContext() instanceof Activity) {
                    setContentDescription(getTitle() + talkback_recommended_qs);
                } else {
                    setContentDescription(getTitle());
                }
                break;
            default:
                break;
        }
        // Runs after every mode change so the container always matches the card or grid size of
        // the new mode.
        setIconSize();
    }

    private void setIconTypeWithOutOfTimeChanged(boolean bindData) {
        // Nothing happens without bound info. Unless bindData forces it, a refresh of info equal
        // to the last drawn one is skipped. Empty modes reset the placeholder image before the
        // icon is loaded.
        if (mItemInfo == null) {
            return;
        }
        if (mItemInfo.equalsAll(mLastQSInfo) && !bindData) {
            return;
        }
        mLastQSInfo = mItemInfo;
        if (mIconLocation == ICON_LOCATION_EMPTY) {
            NightModeManager.getInstance().isNightMode();
            mIconView.setImageResource(R.drawable.quick_function_empty_pos);
        } else if (mIconLocation == ICON_LOCATION_EMPTY_PLUS_ICON) {
            NightModeManager.getInstance().isNightMode();
            mIconView.setImageResource(R.drawable.quick_function_empty_pos);
            if (mEmptyPlusIcon != null) {
                mEmptyPlusIcon.setVisibility(VISIBLE);
            }
        }
        // Non-added tiles get two title lines and the font-dependent line height; every other mode
        // gets one line. The boolean passed to setIconAndName follows the same split.
        if (mIconLocation == ICON_LOCATION_NONADDED_AGGREGATION || mIconLocation == ICON_LOCATION_NONADDED) {
            mTitleView.setLines(2);
            setTitleTextLineHeight(mTitleView);
            CydaViaUtils2.setIconAndName(mContext, mIconView, mTitleView, mItemInfo, mRequestOptions, false, this);
        } else {
            mTitleView.setLines(1);
            CydaViaUtils2.setIconAndName(mContext, mIconView, mTitleView, mItemInfo, mRequestOptions, true, this);
        }
    }

    private void setIconSize() {
        // CARD_SPIN, CARD_MANAGE and CARD_RECOMMEND use the in-card dimension, and all other modes
        // use the grid size. Width and height are set equal, and the cast drops any fraction of
        // the dimension.
        boolean isInCard = getIconLocation() == ICON_LOCATION_CARD_SPIN
                || mIconLocation == ICON_LOCATION_CARD_MANAGE
                || mIconLocation == ICON_LOCATION_CARD_RECOMMEND;
        int sizeId = isInCard ? R.dimen.quick_services_icon_in_card_size : R.dimen.quick_services_icon_size;
        AppLog.debugLegacy(TAG, "setIconSize isInCard = " + isInCard);
        if (mIconViewContainer != null) {
            ViewGroup.LayoutParams layoutParams = mIconViewContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = layoutParams.height = (int) getContext().getResources().getDimension(sizeId);
                mIconViewContainer.setLayoutParams(layoutParams);
            }
        }
    }

    public void setAppLaunchOutClickListener(View.OnClickListener clickListener) {
        mAppLaunchAnimOutClickListener = clickListener;
    }

    public void setQsName() {
        // Refreshes only the title, using the same one-line or two-line rule as the icon refresh.
        if (mItemInfo == null) {
            return;
        }
        if (mIconLocation == ICON_LOCATION_NONADDED_AGGREGATION || mIconLocation == ICON_LOCATION_NONADDED) {
            mTitleView.setLines(2);
            setTitleTextLineHeight(mTitleView);
            CydaViaUtils2.setIconName(mContext, mTitleView, mItemInfo, false, this);
        } else {
            mTitleView.setLines(1);
            CydaViaUtils2.setIconName(mContext, mTitleView, mItemInfo, true, this);
        }
    }

    public void setIconType() {
        // Passes false, so the reload is skipped when the bound info equals the last drawn one.
        setIconTypeWithOutOfTimeChanged(false);
    }

    public int getIconType() {
        // Requires a bound item; mItemInfo is dereferenced directly.
        return mItemInfo.getType();
    }

    public void setGreyState() {
        // The flag is kept even when the badge has no background. The filter is chosen from night
        // mode at the time of the call and is reapplied by setAddedViewIcon.
        mIsAddedAreaFull = true;
        Drawable addBackground = mRemoveAddView.getBackground();
        if (addBackground != null) {
            if (NightModeManager.getInstance().isNightMode()) {
                addBackground.setColorFilter(sGreyFilterNight);
            } else {
                addBackground.setColorFilter(sGreyFilter);
            }
        }
    }

    public void clearGreyState() {
        mIsAddedAreaFull = false;
        Drawable addBackground = mRemoveAddView.getBackground();
        if (addBackground != null) {
            addBackground.clearColorFilter();
        }
    }

    public void clearPressedState() {
        // Clears any filter and restores full image opacity (alpha 255), but only when the badge
        // has a background.
        Drawable addBackground = mRemoveAddView.getBackground();
        if (addBackground != null) {
            addBackground.clearColorFilter();
            mRemoveAddView.setImageAlpha(255);
        }
    }

    public void resetIconView() {
        // Clears the binding, the tag and any pending ad. Click listeners, visuals and mode are
        // left as they are.
        mItemInfo = null;
        mAppComp = null;
        setTag(null);
        adInfo = null;
        infoNativeAd = null;
    }

    public void setAddedForeground() {
        // Added, card-spin and added-aggregation tiles get the overlay foreground for the current
        // night mode; all other modes have it removed.
        if (mIconLocation == ICON_LOCATION_ADDED || mIconLocation == ICON_LOCATION_CARD_SPIN || mIconLocation == ICON_LOCATION_ADDED_AGGREGATION) {
            if (NightModeManager.getInstance().isNightMode()) {
                mIconView.setForeground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.qs_icon_foreground_night, null));
            } else {
                mIconView.setForeground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.qs_icon_foreground, null));
            }
        } else {
            mIconView.setForeground(null);
        }
    }

    /**
     * Implemented by the tile's container to drag, remove or add an item; the view passes itself
     * and its bound info.
     */
    public interface ItemDragListener {
        void onItemDragStart(View view, CydaViaInfo qsInfo);

        void removeSelfFromAddedArea(View view, CydaViaInfo qsInfo);

        void addSelfToAddedArea(View view, CydaViaInfo qsInfo);
    }

    /**
     * Instance initializer, so it is built before the constructor body and exists before any
     * animation call.
     */
    private PathInterpolator scalePathInterpolator = new PathInterpolator(BezierCurvePath.createPath(new PointF(0.27f, 0.4f),new PointF(0.2f, 1)));

    public void setBubblePopupWindow(BubblePopup bubbleWindow) {
        bubblePopupWindow = bubbleWindow;
    }

    public void hideOperation() {
        // Dismisses the bubble popup if it is showing and hides both tip indicators.
        if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
            bubblePopupWindow.dismiss();
        }
        hideQuickServiceTipRedDot();
        hideQuickServiceTipText();
    }

    public void hideQuickServiceTipRedDot() {
        if (mIconViewTipRedDot == null) {
            return;
        }
        //判断显示并执行隐藏，防止隐藏又重复执行
        if (mIconViewTipRedDot.getVisibility() == View.VISIBLE) {
            // Posting defers the change to the view's message queue, so it applies after any
            // pending layout work on that view.
            mIconViewTipRedDot.post(new Runnable() {
                public void run() {
                    mIconViewTipRedDot.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showQuickServiceTipRedDot() {
        if (mIconViewTipRedDot == null) {
            return;
        }
        // Unlike hiding, showing is posted without checking the current visibility.
        mIconViewTipRedDot.post(new Runnable() {
            public void run() {
                mIconViewTipRedDot.setVisibility(View.VISIBLE);
            }
        });
    }

    public boolean isRedDotVisible(){
        return mIconViewTipRedDot != null && mIconViewTipRedDot.getVisibility() == VISIBLE;
    }

    public void hideQuickServiceTipText() {
        if (iconViewTipTextContainer == null) {
            return;
        }
        //判断显示并执行隐藏，防止隐藏又重复执行
        if (iconViewTipTextContainer.getVisibility() == View.VISIBLE) {
            iconViewTipTextContainer.post(new Runnable() {
                public void run() {
                    iconViewTipTextContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showQuickServiceTipText(final String text, boolean anim) {
        if (iconViewTipTextContainer == null) {
            return;
        }
        // Text, visibility and the optional animation are applied together in one posted runnable,
        // so the label never shows stale text.
        iconViewTipTextContainer.post(new Runnable() {
            public void run() {
                mIconViewTipText.setText(text);
                iconViewTipTextContainer.setVisibility(View.VISIBLE);
                if (anim) {
                    showTipWithAnimation();
                }
            }
        });
    }

    private void showTipWithAnimation() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mIconViewTipText, "scaleX", 0f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mIconViewTipText, "scaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        // The pivot sits at the bottom-left corner, so the label grows outward from there. The
        // combined set runs for the longer of its parts, 600 ms.
        mIconViewTipText.setPivotX(0);
        mIconViewTipText.setPivotY(mIconViewTipText.getHeight());
        Path path = BezierCurvePath.createPath(new PointF(0.3f, 0.997f), new PointF(0.32f, 1f));
        PathInterpolator pathinterpolator = new PathInterpolator(path);
        set.setInterpolator(pathinterpolator);
        set.setDuration(600);

        ValueAnimator labelExpandAnimator = ValueAnimator.ofFloat(0, 1);
        labelExpandAnimator.setDuration(300);
        labelExpandAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet expandAnim = new AnimatorSet();
        expandAnim.playTogether(set, labelExpandAnimator);
        expandAnim.start();
    }

    public void setOnItemDragListener(ItemDragListener listener) {
        mItemDragListener = listener;
    }

    public void setQSInfo(CydaViaInfo info) {
        // A null info is ignored and the previous binding stays. The info is also stored as the
        // view tag, and the normal click listener goes on the icon, the badge container and the
        // root.
        if (info == null) {
            return;
        }
        mItemInfo = info;
        mAppComp = info.getCompName();
        setTag(info);
        adInfo = mItemInfo.getAdInfo();
        mIconView.setOnClickListener(mOnClickListener);
        if (mRemoveAddViewContainer != null) {
            mRemoveAddViewContainer.setOnClickListener(mOnClickListener);
        }
        setOnClickListener(mOnClickListener);

        // For an ad item the normal listeners are removed again. The icon and the title are
        // registered as click views, and the position id list stays empty when the info has none.
        if (adInfo != null) {
            mIconView.setOnClickListener(null);
            if (mRemoveAddViewContainer != null) {
                mRemoveAddViewContainer.setOnClickListener(null);
            }
            setOnClickListener(null);

            List<String> positionIdList = new ArrayList<>();
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(mIconView);
            clickViewList.add(mTitleView);
            if (adInfo.getPositionId() != null) {
                positionIdList.add(adInfo.getPositionId());
            }
            FeedAdParams mediaAdParams = new FeedAdParams(MIRAFEN_AD_MEDIA_ID, positionIdList);
            mediaAdParams.setSceneId(MIRAFEN_SENCE);
            NativeAd.NativeAdBuilder nativeAdBuilder = new NativeAd.NativeAdBuilder();
            infoNativeAd = nativeAdBuilder.context(getContext()).params(mediaAdParams).listener(new NativeAdListener() {
                @Override
                public void onADLoaded(NativeAdResponse nativeResponse) {
                    AppLog.debugLegacy(TAG, "nativeResponse" + nativeResponse.getClass().getSimpleName());

                    // Hands click handling for the listed views to the ad SDK. If the SDK's native
                    // ad container wraps rlAdContainer, it is stretched to fill this tile.
                    nativeResponse.registerContainerView(CydaViaIconView.this, null, clickViewList, new ArrayList<>());
                    if (rlAdContainer.getParent() instanceof VivoNativeAdContainer) {
                        VivoNativeAdContainer adContainer = (VivoNativeAdContainer) rlAdContainer.getParent();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        adContainer.setLayoutParams(layoutParams);
                    }

                }

                @Override
                public void onNoAD(AdError adError) {
                    AppLog.debugLegacy(TAG, "onNoAD adError = " + adError.getErrorMsg() + ", code = " + adError.getErrorCode());
                    // Without an ad the normal click listeners are restored, so the tile still
                    // launches its service.
                    mIconView.setOnClickListener(mOnClickListener);
                    if (mRemoveAddViewContainer != null) {
                        mRemoveAddViewContainer.setOnClickListener(mOnClickListener);
                    }
                    setOnClickListener(mOnClickListener);

                }

                @Override
                public void onAdShow(NativeAdResponse arg0) {
                    AppLog.debugLegacy(TAG, "onAdShow");
                }

                @Override
                public void onClick(NativeAdResponse arg0, View clickButtonView, boolean isVideo, long videoPlayDuration) {
                    AppLog.debugLegacy(TAG, "onClick");
                    // Ad clicks also run the host launch callback and then report the click with
                    // the tile's mode, operation fields, jump URL and package.
                    if (mAppLaunchAnimOutClickListener != null) {
                        mAppLaunchAnimOutClickListener.onClick(clickButtonView);
                    }
                    CydaViaUtils2.reportClick(mIconLocation, mItemInfo, operationId, operationType, 1, mItemInfo.getJumpUrl(), mItemInfo.getPackageName());
                }

                @Override
                public void onAdReportMonitorUrl(ArrayList<ReporterInfo> reporterInfoList) {
                    AppLog.debugLegacy(TAG, "onAdReportMonitorUrl");
                }
            }).build();
            // Inside the host app the ad loads at once; otherwise it waits for a later
            // bindThirdAdSDK call.
            if (mainAppModuleService.isInMirafen()) {
                AppLog.debugLegacy(TAG, "isInMirafen bindThirdAdSDK");
                bindThirdAdSDK();
            }
        }
    }

    public void setRedDotType(RedDotType redDotType) {
        this.redDotType = redDotType;
    }

    public void setNewTips(String newTips) {
        this.newTips = newTips;
    }

    public void setNewTipCydaViaId(long newTipCydaViaId) {
        mNewTipCydaViaId = newTipCydaViaId;
    }

    public long getNewTipCydaViaId() {
        return mNewTipCydaViaId;
    }

    public String getNewTips() {
        return newTips;
    }

    public void setNewTipQSActivityId(int QSActivityId) {
        mNewTipQSActivityId = QSActivityId;
    }

    public int getNewTipQSActivityId() {
        return mNewTipQSActivityId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getOperationType() {
        return operationType;
    }

    public void startQuickServiceImpl(boolean isJumpCydaVia) {
        // Type -1 is the manage entry. It reports which tip was showing, optionally jumps to quick
        // settings, and posts AppletTimestampState.
        if (mItemInfo == null) {
            AppLog.debugLegacy(TAG, "startCydaVia, but item info is null");
            return;
        }
        if (mItemInfo.getType() == -1) {
            Map<String, String> valueMap = new HashMap<String, String>();
            String type = null;
            // Report type codes: a red dot of the new type gives "2" and any other red dot gives
            // "1"; a visible tip label gives "3"; no tip gives "4". For example, a hidden dot with
            // the label showing reports "3".
            if (mIconViewTipRedDot.getVisibility() == View.VISIBLE) {
                if (redDotType instanceof RedDotType.NewRedDotType) {
                    type = String.valueOf(2);
                } else {
                    type = String.valueOf(1);
                }
            } else if (iconViewTipTextContainer.getVisibility() == View.VISIBLE) {
                type = String.valueOf(3);
            } else {
                type = String.valueOf(4);
            }
            valueMap.put("type", type);
            // Optional keys are added only when set: the tip id when it is not -1, the category
            // when it is not -1, and the operation fields when they are non-empty.
            if (mNewTipCydaViaId != -1) {
                valueMap.put("shortcut", "" + mNewTipCydaViaId);
            }
            valueMap.put("listpos", "0");
            if (category != -1) {
                valueMap.put("icon_type", String.valueOf(category));
            }
            if (!TextUtils.isEmpty(getOperationId())) {
                valueMap.put("operation_id", getOperationId());
            }
            if (!TextUtils.isEmpty(getOperationType())) {
                valueMap.put("operation_type", getOperationType());
            }
            VivoDataReporter.getInstance().reportChecked(0, 1, "001|020|01|035", valueMap);

            if (isJumpCydaVia) {

                CydaViaUtils2.jumpToQuickSettings(
                        mContext,
                        mNewTipCydaViaId,
                        mNewTipQSActivityId,
                        2,
                        category,
                        newTips,
                        false,
                        false
                );
            }
            EventBus2.getDefault().post(new AppletTimestampState(mNewTipCydaViaId, mNewTipQSActivityId));
            // The log line calls hashCode on the parent card, so a manage tile must sit inside a
            // CydaViaCard.
            AppLog.debugLegacy("CydaViaCard", "click manager , card hash:" + getParentCard(getParent()).hashCode());
        } else {
            CydaViaUtils2.onQuickServiceClick(mContext, mItemInfo, mIconLocation, operationId, operationType, isJumpCydaVia);
            // Recommendations of item type 3 also send a visibility and a click report on a worker
            // thread. Row and column are 1-based: cellY 0 and cellX 2 give __ROW__ 1 and __COL__
            // 3.
            if (mItemInfo.getRecommendItemType() == 3) {
                HeavyWorkerThread.getInstance().execute(() -> {
                    try {
                        QuickServiceBusinessReportUtils.INSTANCE.reportAdVisible(mItemInfo.getRecommendItemValue());
                        mClickLocation.put("__ROW__", mItemInfo.getCellY() + 1);
                        mClickLocation.put("__COL__", mItemInfo.getCellX() + 1);
                        QuickServiceBusinessReportUtils.INSTANCE.reportClick(mContext, mClickLocation, mItemInfo.getRecommendItemValue());
                    } catch (Exception e) {
                        AppLog.debugLegacy(TAG, "report qs click error = " + e);
                    }
                });
            }
        }
    }

    public void startCydaVia(final boolean isJumpCydaVia) {
        // When the host asks to cancel its last animation, the launch runs 5 ms later on the
        // view's handler instead of at once.
        if (mainAppModuleService.isCancelLastAnim()) {
            postDelayed(() -> startQuickServiceImpl(isJumpCydaVia), 5);
        } else {
            startQuickServiceImpl(isJumpCydaVia);
        }
    }

    public boolean isRedTipsVisible(){
        // Reports whether the tip label container is currently visible.
        return mIconViewTipText != null && iconViewTipTextContainer.getVisibility() == VISIBLE;
    }

    public void updateCydaViaOperationState(boolean isTimerEfficient) {
        // Clears the tip id, category and activity id so later manage-click reports drop those
        // keys. When isTimerEfficient is set, it also stores on a worker thread that the new or
        // upgrade red dot has been shown.
        mNewTipCydaViaId = -1;
        category = -1;
        mNewTipQSActivityId = -1;

        if (isTimerEfficient) {
            HeavyWorkerThread.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (redDotType instanceof RedDotType.NewRedDotType) {
                        SharedPreferenceUtils.setSettingInt(mContext, "quick_function_has_show", MirafenSettingUris.typeSecond);
                    } else if (redDotType instanceof RedDotType.UpgradeRedDotType) {
                        SharedPreferenceUtils.setSettingInt(mContext, "has_show_qs_upgrade_red_dot", MirafenSettingUris.typeDefault);
                    }
                }
            });
        }
    }

    public void setTextColor(boolean flag) {
        // Chooses the added or to-add title colour. It ends with setViewColor, which sets the
        // title colour from night mode and re-renders the names of out-of-time apps.
        if (flag) {
            mTitleView.setTextColor(getResources().getColor(R.color.quick_services_setting_added_text_color, null));
        } else {
            mTitleView.setTextColor(getResources().getColor(R.color.quick_services_setting_to_add_text_color, null));
        }
        setViewColor();
    }

    public void setTitleTextLineHeight(TextView textView) {
        // Runs only for the Roboto font on API 28 or later, where TextView.setLineHeight exists;
        // its argument is in pixels. Levels 4 to 7 also fix the view height in dp, level 3 changes
        // only the line height, and other levels leave the view unchanged.
        if (FontUtils.INSTANCE.isRobotoFont() && Build.VERSION.SDK_INT >= 28) {
            int fontSizeSystemLevel = FontSizeUtils.getSystemLevel(mContext);
            switch (fontSizeSystemLevel) {
                case 4:
                case 5:
                    textView.setLineHeight(30);
                    textView.setHeight(DensityUtils2.dp2px(28));
                    break;
                case 6:
                    textView.setLineHeight(25);
                    textView.setHeight(DensityUtils2.dp2px(27));
                    break;
                case 7:
                    textView.setLineHeight(32);
                    textView.setHeight(DensityUtils2.dp2px(30));
                    break;
                case 3:
                    textView.setLineHeight(35);
                    break;
            }
        }
    }

    public void setViewColor() {
        // White text in night mode and the CC000000 colour by day. Out-of-time apps then get their
        // name re-rendered with the same two-line or one-line split as elsewhere.
        if (NightModeManager.getInstance().isNightMode()) {
            mTitleView.setTextColor(mContext.getColor(R.color.white_color));
        } else {
            mTitleView.setTextColor(mContext.getColor(R.color.color_CC000000));
        }
        if (mItemInfo != null && OutOfTimeAppManager.getInstance().isInOutOfTimeApps(mItemInfo.getPackageName())) {
            if (mIconLocation == ICON_LOCATION_NONADDED_AGGREGATION || mIconLocation == ICON_LOCATION_NONADDED) {
                CydaViaUtils2.setIconName(mContext, mTitleView, mItemInfo, false, this);
            } else {
                CydaViaUtils2.setIconName(mContext, mTitleView, mItemInfo, true, this);
            }

        }
    }

    public void setIconImageBg() {
        // Night-mode flag and background matching the current theme, used for the manage tile's
        // icon.
        ReflectUtils2.setNightMode(mIconView, 0);
        int backgroundNo = NightModeManager.getInstance().isNightMode() ? R.drawable.quick_services_icon_night_bg : R.drawable.quick_services_icon_bg;
        mIconView.setBackgroundResource(backgroundNo);
    }

    public void setTalkback() {
        // Only bound ADDED tiles get a position description. The main screen announces row cellY+1
        // and column cellX+1, after one resource substring is replaced with another.
        if (mItemInfo == null) {
            return;
        }
        int mIconTypeVal = mIconLocation;

        if (mIconTypeVal != ICON_LOCATION_ADDED) {
            return;
        }
        if (ScreenUtils.INSTANCE.isMainScreen(getContext())) {
            String cardTalkBackStr = mContext.getResources().getString(R.string.talkback_qs_added_drag, mItemInfo.getCellY() + 1, mItemInfo.getCellX() + 1);
            cardTalkBackStr = cardTalkBackStr.replace(getContext().getResources().getString(R.string.talk_back_xing)
                    , getContext().getResources().getString(R.string.talk_back_hang));
            setContentDescription(getTitle() + "-" + cardTalkBackStr);
        }else {
            // Single-row numbering: the second row continues after the first
            int cellX = mItemInfo.getCellX();
            if (mItemInfo.getCellY() == 1) {
                cellX = cellX + 6;
            } else {
                cellX = cellX + 1;
            }
            String subTag = mContext.getResources().getString(R.string.talkback_qs_added_drag, 1, cellX);
            subTag = subTag.replace(getContext().getResources().getString(R.string.talk_back_xing)
                    , getContext().getResources().getString(R.string.talk_back_hang));
            setContentDescription(getTitle() + "-" + subTag);
        }

    }
}
