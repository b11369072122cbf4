/*
 * An abstract base for recommendation cards that draws the shared header and background, turns
 * touches into long-press, popup and drag gestures, and reports exposure and creation analytics.
 * The host feeds card data through onCardInit, refreshCard or baseRefreshCard, which store it in
 * mCardInfo and hand it to the subclass's init or refreshRecommendCard. dispatchTouchEvent routes
 * each touch to onTouchDown, onTouchMove, onTouchUp and onTouchCancel, which share position and
 * long-press state with the long-press callback built in onFinishInflate. Exposure is reported at
 * most once per visibility cycle, tracked by isAlreadyExposed across scroll, move-in and move-out
 * callbacks. Which popup and drag helpers run depends on mPageStatus, where "0" selects the
 * HighLightHelper and drag path.
 */
package com.vivo.hiboard.card.cardimpl.recommandcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardManager;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.anim.PressScaleAnimHelper;
import com.vivo.mirafen.basemodules.animation.HighLightHelper;
import com.vivo.mirafen.basemodules.animation.PressScaleHelper;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NewsSwitchKeys;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.CardCallback;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.accountbindingcard.AccountBindingCard;
import com.vivo.hiboard.card.recommandcard.activity.JoviRecommendActivity;
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper;
import com.vivo.hiboard.card.recommandcard.expresscard.ExpressesMultiCard;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy;
import com.vivo.mirafen.opwindow.DefaultCardOpWindow;
import com.vivo.mirafen.ui.CardHighlightHelper;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.SurfaceCompat;
import com.vivo.hiboard.widgetcard.R;

import kotlin.jvm.functions.Function0;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import kotlin.jvm.functions.Function1;

import news.cards.RecommandCardDataManager;

import eventbus.EventBus2;

import app.event.FoldState;

import app.card.exposure.CardExposureHelper;
import app.card.exposure.CardReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import app.log.AppLog;

import app.display3.LongPressHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.threading.ThreadPoolManager;

public abstract class BaseRecommandCard extends FrameLayout implements LifecycleObserver, CardCallback {
    private static final String TAG = "BaseRecommandCard";
    /**
     * Set once this card has been reported as half visible; cleared by onMovingOutMiraFen so the
     * next move in can report again.
     */
    private boolean isAlreadyExposed = false;
    /**
     * When true, draw clips to the rounded strip between mRectTop and mRectBottom set by
     * setIsNeedClip.
     */
    private boolean mNeedClip = false;
    protected Context mContext;
    protected IMainAppModuleService mIMainAppModuleService;
    protected ImageView headerTitleSplit;
    protected TextView headerTitlePrefix;
    protected TextView mHeaderTitle;
    protected BaseCardOpWindow.OnItemClickListener mSettingClickCallback;
    /**
     * Page the card is shown on; "0" enables exposure reporting, the cached-click runnable and the
     * HighLightHelper popup path, and "2" makes isInGuessLike return true.
     */
    protected String mPageStatus = "0";
    protected int mScreenHeight;
    /**
     * Top boundary for half-visibility checks: the title layout height plus the headline layout
     * height, both read in the constructor.
     */
    protected int mHeadlineHeight;
    protected boolean isFoldState = true;
    private boolean isPortState = true;
    protected String mOpStrSettings;
    private CardHighlightHelper cardHighLightHelper;
    /**
     * Compared with the radius passed to onCardRadiusChange so the background is rebuilt only when
     * the radius differs.
     */
    protected float mLastRadius;
    /**
     * Detects long presses from intercepted touches; its callback is built in onFinishInflate, so
     * it stays null until inflation finishes.
     */
    public LongPressHelper mLongPressHelper;
    protected View mSeparateLine;
    protected CustomRoundImageView mHeaderIcon;
    protected ClickableImageViewAlpha mCardMoreView;
    /**
     * Main-thread handler carrying the delayed reset and exposure runnables; onCardInit clears
     * everything queued on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the long-press callback fires and cleared in onTouchCancel; onTouchCancel releases
     * the HighLightHelper scale only while it is set.
     */
    public boolean mIsLongClickState = false;
    private RecommandCardInfo mCardInfo;
    /**
     * Top and bottom of the clip strip, in view coordinates, given to setIsNeedClip.
     */
    private int mRectTop, mRectBottom;
    /**
     * Corner radii and horizontal inset of the clip path, derived in setIsNeedClip from
     * mDefaultRadius and the strip height.
     */
    private float mRadiusY, mRadiusX, mDeltaX;
    private final float mDefaultRadius;
    /**
     * Reused by draw to build the clip outline; reset after each clip so paths do not pile up
     * between frames.
     */
    private final Path mPath;
    private final int mCardHeaderHeight;
    private int mNewsFloatedHeight;
    private boolean isCardAnchor = false;
    public boolean isShowJovi = false;
    /**
     * Set once a long-press popup is showing and cleared when it closes; while set, a drag past
     * the touch slop dismisses the op window and starts the drag popup.
     */
    private boolean isMorePopShow = false;
    private float mCurrentX = 0;
    private float mCurrentY = 0;
    private float mStartDownX = 0;
    private float mStartDownY = 0;

    /**
     * Touch slop in pixels, read in onFinishInflate; a move larger than this on either axis counts
     * as a drag.
     */
    private int mLongPressDistance = 0;

    private final PressScaleHelper mCardAnimatorUtils;
    /**
     * Cached grandparent view, looked up on the first dispatched touch event.
     */
    private ViewParent joviWrapperView;
    private PressScaleAnimHelper mPressScaleAnimHelper;

    public BaseRecommandCard(@NonNull Context context) {
        this(context, null);
    }

    public BaseRecommandCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecommandCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Reads the size values the visibility and clip logic depend on, registers for EventBus
     * fold-state events, and sets the press-scale helper to shrink the card to 98% while pressed.
     */
    public BaseRecommandCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // Sum of two dimensions, e.g. 120 px title layout plus 80 px headline gives 200 px, below
        // which a card centre is not counted as visible.
        mHeadlineHeight = getResources().getDimensionPixelSize(R.dimen.main_view_original_title_layout_height) + getContext().getResources().getDimensionPixelSize(R.dimen.main_view_list_headline_layout_height);
        // Uses the screen's long side so the bottom bound stays the same in either orientation.
        mScreenHeight = SystemPropertyUtil2.getScreenLongSide(getContext());
        mCardHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.card_header_height) + mContext.getResources().getDimensionPixelOffset(R.dimen.card_header_margin_top);
        mNewsFloatedHeight = getResources().getDimensionPixelSize(R.dimen.main_view_news_floated_height);
        mPath = new Path();
        registerEventBus();
        mDefaultRadius = getResources().getDimensionPixelOffset(R.dimen.side_slip_clip_card_radius);
        mIMainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        this.mCardAnimatorUtils = new PressScaleHelper(this.mContext, this);
        mPressScaleAnimHelper = new PressScaleAnimHelper(this);
        mPressScaleAnimHelper.setTargetScale(0.98f);
    }

    /**
     * Builds the exposure payload and sends it, then lets card type "19" and AccountBindingCard
     * subclasses record their own exposure. Returns early without card data.
     */
    private void reportJoviExpese() {
        RecommandCardInfo recommendCardInfo = getRecommendCardInfo();
        if (recommendCardInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("card_type", getCardType());
        map.put("card_token", getToken());
        map.put("card_status", getCardStatus());
        map.put("card_info", getCardPrivateData());
        map.put("page", mPageStatus);
        // "1" when more than three cards are displayed, e.g. four display cards give "1", three
        // give "0".
        map.put("is_more", RecommandCardDataManager.getInstance().getDisplayCards().size() > 3 ? "1" : "0");

        // Position taken from JoviCardManager's id list; indexOf yields -1 when this card's id is
        // not in it.
        map.put("listpos", "" + JoviCardManager.INSTANCE.getCardIds()
                .indexOf(recommendCardInfo.getRecommendCardId()));
        AppLog.d(TAG, "reportJoviExpese = " + map.toString());
        VivoDataReporter.getInstance().reportEntrance(1, 0, "048|009|02|035", map);
        if (TextUtils.equals(getCardType(), "19")) {
            cardExpose();
            // Records exposure by card id only when the subclass reports a positive exposure
            // count; the base getExposureNum returns 0, so subclasses must override it for this
            // branch to record.
            if (getExposureNum() > 0) {
                CardExposureHelper.Companion.getInstance().recordExposure(mCardInfo.getRecommendCardId());
            }
        } else if (this instanceof AccountBindingCard) {
            ((AccountBindingCard) this).cardExposed();
        }
    }

    /**
     * Hook for card type "19" when it is exposed; does nothing here.
     */
    public void cardExpose() {
    }

    public int getExposureNum() {
        return 0;
    }

    public abstract String getCardStatus();

    public abstract String getCardType();

    public abstract String getCardPrivateData();

    protected abstract boolean isNewCardBg();

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onActivityCreate() {
        AppLog.d(TAG, "JoviRecommendActivity:  --------   onCreate" + this);
    }

    /**
     * Unregisters the bottom button's event subscription when the hosting lifecycle is destroyed,
     * if a subclass supplies one.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        OSCustomBottomButton osButton = getOSCustomBottomButton();
        AppLog.d(TAG, "JoviRecommendActivity:  --------   onDestroy, osCustomBottomButton = " + osButton);
        if (osButton != null) {
            osButton.unRegisterEventBuns();
        }
    }
    /**
     * Subclasses that show an OSCustomBottomButton return it here so onActivityDestroy can
     * unregister it; null means nothing to clean up.
     */
    protected OSCustomBottomButton getOSCustomBottomButton() {
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        AppLog.d(TAG, "JoviRecommendActivity:  --------   onPause" + this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        AppLog.d(TAG, "JoviRecommendActivity:  --------   onResume" + this);
    }

    @Override
    public void onCardDelete() {
        AppLog.d(TAG, "onCardDelete info: " + mCardInfo);
        if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.getSchema())) {
            AppLog.d(TAG, "onJoviCardRemove info: " + mCardInfo + " hash: " + this.hashCode());
            // The reset is delayed and can be cancelled, since onCardInit clears all callbacks on
            // mHandler and onMovingInMiraFen removes this runnable.
            mHandler.postDelayed(mResetRunnable, 600);
            resetCardInfo();
        }
        unRegisterEventBus();
    }

    @Override
    public void onCardForbidden() {
        AppLog.d(TAG, "onCardForbidden info: " + mCardInfo);
    }

    @Override
    public void onCardInVisible(Bundle bundle) {
        AppLog.d(TAG, "onCardInVisible cardInfo = " + mCardInfo + " hash: " + this.hashCode());
    }

    @Override
    public void onCardInit(@NonNull ICardInfo iCardInfo) {
        registerEventBus();
        if (mCardInfo != null) {
            if (iCardInfo == mCardInfo || Objects.equals(mCardInfo, iCardInfo)) {
                AppLog.d(TAG, "already init");
                return;
            }
        }
        if (!(iCardInfo instanceof RecommandCardInfo)) {
            return;
        }

        AppLog.d(TAG, "initCard cardInfo = " + iCardInfo.toString());
        // Drops any pending reset or exposure runnables left over from earlier data so they cannot
        // act on the new card.
        mHandler.removeCallbacksAndMessages(null);

        this.mCardInfo = (RecommandCardInfo) iCardInfo;
        this.init(mCardInfo);
        // Half a second later, reports creation only if JoviCardManager still lists this info,
        // then removes it so the same info is reported at most once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                JoviCardManager manager = JoviCardManager.INSTANCE;
                if (manager.getCardList().contains(iCardInfo)) {
                    reportJoviCardCreated();
                    manager.getCardList().remove(iCardInfo);
                }
            }
        }, 500);
    }

    @Override
    public void onCardRadiusChange(float radius) {
        AppLog.d(TAG, "onLauncherRadiusChange: curRadius = " + radius + ", mLastRadius = " + mLastRadius);

        if (mLastRadius != radius) {
            boolean isNightMode = NightModeManager.getInstance().isNightMode();
            updateCardBg(isNightMode, radius);
            onRadiusChange(radius);
        }
    }

    /**
     * Hook for subclasses to adjust their own views to a new launcher corner radius.
     */
    protected void onRadiusChange(float curRadius) {
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        AppLog.d(TAG, "onCardVisible cardInfo = " + mCardInfo + " hash: " + this.hashCode());
    }

    /**
     * Cancels any pending long-press callback so it cannot fire on a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLongPressHelper != null) {
            mLongPressHelper.removeLongPressCallback();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderIcon = findViewById(R.id.card_headline_icon);
        mHeaderIcon.setIsOutline(false);
        mHeaderTitle = findViewById(R.id.card_headline_title);
        headerTitlePrefix = findViewById(R.id.card_headline_title_prefix);
        headerTitleSplit = findViewById(R.id.card_headline_title_split);
        mSeparateLine = findViewById(R.id.separate_line_headline);

        ReflectUtils2.setNightMode(mSeparateLine, 0);
        ReflectUtils2.setNightMode(mHeaderTitle, 0);
        ReflectUtils2.setNightMode(headerTitlePrefix, 0);
        ReflectUtils2.setNightMode(headerTitleSplit, 0);
        // The split dot image follows the current night mode; onNightModeChanged repeats the same
        // choice later.
        headerTitleSplit.setImageResource(NightModeManager.getInstance().isNightMode()
                ? R.drawable.dot_night :
                R.drawable.dot);
        headerTitlePrefix.setVisibility(VISIBLE);
        headerTitleSplit.setVisibility(VISIBLE);
        // Prefix text depends on isQualifiedWidget; the same check later hides the separator line.
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            headerTitlePrefix.setText(mContext.getString(R.string.jovi_advice_new));
        } else {
            headerTitlePrefix.setText(mContext.getString(R.string.jovi_advise));
        }
        mHeaderTitle.setTextColor(NightModeManager.getInstance().isNightMode()
                ? mContext.getColor(R.color.color_E6FFFFFF) :
                mContext.getColor(R.color.color_333333));
        headerTitlePrefix.setTextColor(NightModeManager.getInstance().isNightMode()
                ? mContext.getColor(R.color.color_E6FFFFFF) :
                mContext.getColor(R.color.color_333333));
        cardHighLightHelper = new CardHighlightHelper();
        // Fires after the system long-press timeout. It stops both ancestors from intercepting so
        // the scrolling container does not take over, then shows the highlight popup chosen by
        // mPageStatus.
        mLongPressHelper = new LongPressHelper(ViewConfiguration.getLongPressTimeout(), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                SurfaceCompat.beginTrace("jovi_long_press_anim");
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                onCardLongClick();
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                if (TextUtils.equals(mPageStatus, "0")) {
                    // On page "0" the HighLightHelper popup hands back a position; the op window
                    // is then shown anchored at the touch point and isMorePopShow turns on
                    // drag-to-pop handling in onTouchMove.
                    HighLightHelper.INSTANCE.createPopupLayoutAndAnim(BaseRecommandCard.this, 8, true, false, false, new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer o) {
                            int pos = (int) o;
                            AppLog.d(TAG, "showPopWindow");
                            isCardAnchor = true;
                            showPopWindow(pos);
                            isMorePopShow = true;
                            return null;
                        }
                    });

                    // Prepares the drag animation layout for this card right after the popup
                    // starts.
                    JoviDragAnimHelper.INSTANCE.initAnimLayout(BaseRecommandCard.this);
                } else {
                    // Other pages use the card's own CardHighlightHelper, passing whether the host
                    // is a JoviRecommendActivity.
                    boolean isJoviActivity = mContext instanceof JoviRecommendActivity;
                    cardHighLightHelper.showPopupLayout(BaseRecommandCard.this, isJoviActivity, new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer o) {
                            int pos = (int) o;
                            isCardAnchor = true;
                            showPopWindow(pos);
                            return null;
                        }
                    });
                }
                mIsLongClickState = true;
                return null;
            }
        });
        // The more button starts hidden; when clicked it opens the op window anchored to itself
        // rather than the touch point.
        mCardMoreView = findViewById(R.id.card_more_setting_headline);
        ReflectUtils2.setNightMode(mCardMoreView, 0);
        if (mCardMoreView != null) {
            mCardMoreView.setVisibility(View.GONE);
            mCardMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    isCardAnchor = false;
                    showPopWindow(0);
                }
            });
            // TalkBack sees a non-clickable node with the "more" description and an empty class
            // name, so no button role or click action is announced.
            ViewCompat.setAccessibilityDelegate(mCardMoreView, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    info.setContentDescription(getResources().getString(R.string.permanent_card_talkback_more));
                    info.setClassName("");
                }
            });
        }

        // Applies background and more-icon colours for the current mode with the launcher widget
        // radius.
        unpdateViewByNightmodeChanged(NightModeManager.getInstance().isNightMode());
        // Caches fold state and orientation so onNexFoldStateChanged can tell whether anything
        // really changed.
        isFoldState = ScreenUtils.INSTANCE.isMainScreen(mContext);
        isPortState = isCurrentOrientationPort();
        AccessibilityUtils.initAccessibility(this);
        mLongPressDistance = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            mSeparateLine.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mIMainAppModuleService.isViewAncestorOrDescendantAnimating(this)) {
            if (mLongPressHelper != null && mLongPressHelper.handleTouchEvent(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onListScrollStart() {
        AppLog.d(TAG, "onListScrollStart info: " + mCardInfo);
        refreshExposedFlagIfNeeded();
    }

    @Override
    public void onListScrollStop() {
        AppLog.d(TAG, "onListScrollStop info: " + mCardInfo + " isAlreadyExposed = " + isAlreadyExposed);

        if (this.mCardInfo != null && this.mPageStatus == "0" && !isAlreadyExposed && isExposedHalf()) {
            isAlreadyExposed = true;
            reportJoviExpese();
        }
    }

    @Override
    public void onMovingInMiraFen(int inMode) {
        AppLog.d(TAG, "OnMovingInMiraFenMessage inMode = " + inMode + " mCardInfo: " + mCardInfo);
        if (mCardInfo != null) {
            mHandler.removeCallbacks(mResetRunnable);
            refreshRecommendCard(mCardInfo);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // While an app transition or widget drag is running, the same runnable
                    // re-posts itself every 500 ms until both end. This path does not check
                    // isAlreadyExposed.
                    if (!mIMainAppModuleService.isDuringAppAnimating() && !mIMainAppModuleService.isInWidgetDragState()) {
                        if (mPageStatus == "0" && isExposedHalf()) {
                            isAlreadyExposed = true;
                            reportJoviExpese();
                        }
                    } else {
                        AppLog.d(TAG, "during App transition or drag State, delay report");
                        mHandler.postDelayed(this, 500);
                    }
                }
            };
            mHandler.postDelayed(runnable, 600);
        }
    }

    @Override
    public void onMovingOutMiraFen(int outMode) {
        AppLog.d(TAG, "onMovingOutMiraFen outMode = " + outMode + " mCardInfo: " + mCardInfo);
        if (mPageStatus == "0") {
            isAlreadyExposed = false;
        }
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        AppLog.d(TAG, "onNightModeChanged info: " + mCardInfo + " ,isNightMode = " + isNightMode);
        unpdateViewByNightmodeChanged(NightModeManager.getInstance().isNightMode());

        headerTitleSplit.setImageResource(NightModeManager.getInstance().isNightMode()
                ? R.drawable.dot_night :
                R.drawable.dot);
        mHeaderTitle.setTextColor(NightModeManager.getInstance().isNightMode()
                ? mContext.getColor(R.color.color_E6FFFFFF) :
                mContext.getColor(R.color.color_333333));
        headerTitlePrefix.setTextColor(NightModeManager.getInstance().isNightMode()
                ? mContext.getColor(R.color.color_E6FFFFFF) :
                mContext.getColor(R.color.color_333333));
    }

    @Override
    public void onDarkIconSwitchChange(boolean switchOn) {
    }

    @Override
    public void onCardListHorizontalScrollStart(@Nullable Bundle bundle) {
    }

    @Override
    public void onCardListHorizontalScrollStop(@Nullable Bundle bundle) {
    }

    /**
     * Ends a gesture: stops the pending cached click, releases whichever highlight scale is
     * active, resets long-press and drag-popup flags, and releases the long-press detector.
     * ACTION_UP also comes here after onTouchUp.
     */
    public void onTouchCancel(MotionEvent ev) {
        AppLog.d(TAG, "ACTION_CANCEL");
        removeCallbacks(mCacheRunnable);

        if (TextUtils.equals(mPageStatus, "0")) {
            if (mIsLongClickState) {
                // The HighLightHelper scale is released only after a long press; its completion
                // clears the cached bitmap and ends the trace begun in the long-press callback.
                HighLightHelper.INSTANCE.releaseScaleView(this, 8, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        HighLightHelper.INSTANCE.clearBitmap();
                        SurfaceCompat.endTrace();
                        return null;
                    }
                });
            }
        } else {
            cardHighLightHelper.releaseScaleView(this);
        }
        isShowJovi = false;
        mIsLongClickState = false;
        if (mLongPressHelper != null) {
            AppLog.d(TAG, "Recommend card dispatchTouchEvent action cancel");
            mLongPressHelper.onRelease();
        }
        // Only an Activity host clears the drag helper's long-press card here.
        if (getContext() instanceof Activity) {
            JoviDragAnimHelper.INSTANCE.setLongPressCard(null);
        }
    }

    /**
     * Records where the gesture began, used by onTouchMove to measure drag distance.
     */
    public void onTouchDown(MotionEvent ev) {
        mStartDownX = ev.getX();
        mStartDownY = ev.getY();
        mCurrentX = ev.getX();
        mCurrentY = ev.getY();
        AppLog.d(TAG, "ACTION_DOWN mCurrentX = " + mCurrentX + " mCurrentY = "
                + mCurrentY + " mStartDownY = " + mStartDownY);
        if (TextUtils.equals(mPageStatus, "0")) {
            // On page "0" the cached click runs only if the finger stays down 300 ms, since
            // onTouchUp and onTouchCancel remove it.
            postDelayed(mCacheRunnable, 300);
        }
        // If a long press is already active, restarts the drag at this point, moved up by the
        // total scroll so it matches the drag helper's coordinates.
        if (mLongPressHelper.isLongPressed()) {
            JoviDragAnimHelper joviDragAnimHelper = JoviDragAnimHelper.INSTANCE;
            joviDragAnimHelper.setTouchStart(mStartDownX, mStartDownY - joviDragAnimHelper.getTotalScrollDy());
        }

    }

    /**
     * Hands this card to HighLightHelper as a widget click; posted from onTouchDown and removed on
     * release.
     */
    private Runnable mCacheRunnable = new Runnable() {
        @Override
        public void run() {
            HighLightHelper.INSTANCE.onWidgetClick(BaseRecommandCard.this);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Tracks the finger, keeps ancestors from intercepting during a long press, and drives the
     * drag helper for single-pointer moves.
     */
    public void onTouchMove(MotionEvent ev) {
        mCurrentX = ev.getX();
        mCurrentY = ev.getY();
        if (mLongPressHelper.isLongPressed()) {
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getPointerCount() == 1) {
            float xDiff = mCurrentX - mStartDownX;
            float yDiff = mCurrentY - mStartDownY;
            JoviDragAnimHelper joviDragAnimHelper = JoviDragAnimHelper.INSTANCE;
            AppLog.d(TAG, "xDiff = " + xDiff + " yDiff = " + yDiff + " getScrollDy = " + joviDragAnimHelper.getTotalScrollDy());
            // Drag positions and deltas are offset by the total scroll so they stay aligned after
            // the list scrolls.
            joviDragAnimHelper.setDragXY(mCurrentX, mCurrentY - joviDragAnimHelper.getTotalScrollDy());
            joviDragAnimHelper.moveDrag(xDiff, yDiff - joviDragAnimHelper.getTotalScrollDy());

            joviDragAnimHelper.setLongPressCard(this);

            AppLog.d(TAG, "ACTION_MOVE mCurrentX = " + mCurrentX + " mCurrentY = "
                    + mCurrentY + " mStartDownY = " + mStartDownY);
            // Past the touch slop on either axis, e.g. slop 16 px with xDiff 5 and yDiff 20, an
            // open long-press popup is dismissed and the drag popup is created once, guarded by
            // isShowJovi.
            if (Math.abs(xDiff) > mLongPressDistance || Math.abs(yDiff) > mLongPressDistance) {
                if (isMorePopShow) {
                    DefaultCardOpWindow.Companion.getInstance().dismissIfShowing();
                    if (!isShowJovi) {
                        isShowJovi = true;
                        AppLog.d(TAG, "createJoviPop");
                        joviDragAnimHelper.createJoviPop(this);
                    }
                }
            } else {
                // Within the slop the drag start follows the finger, so later deltas are measured
                // from the last small move.
                joviDragAnimHelper.setTouchStart(mCurrentX, mCurrentY - joviDragAnimHelper.getTotalScrollDy());
            }
        }
    }

    /**
     * Finishes a release: cancels the cached click, settles any pile-up state in the drag helper,
     * and, outside an Activity, prepares the launch transition from this card.
     */
    public void onTouchUp(MotionEvent ev) {
        AppLog.d(TAG, "ACTION_UP");
        removeCallbacks(mCacheRunnable);
        JoviDragAnimHelper joviDragAnimHelper = JoviDragAnimHelper.INSTANCE;
        // A running pile-up animation is cancelled; a finished pile resets the advice list
        // instead.
        if (joviDragAnimHelper.isPileUpAnimating2()) {
            AppLog.i(TAG, "ACTION_UP/ACTION_CANCEL changeState(TouchState.NORMAL)");
            joviDragAnimHelper.cancelPileUpAnim();
        } else if (joviDragAnimHelper.isPiled2()) {
            joviDragAnimHelper.resetAdviceRecycler();
        }
        if (getContext() instanceof Activity) {
            joviDragAnimHelper.setLongPressCard(null);
        }
        if (!(getContext() instanceof Activity)) {
            // Night mode here comes from the configuration's uiMode bits, not NightModeManager.
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean nightMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES;

            float[] bg_color = null;
            // Only ExpressesMultiCard passes a background colour to the transition, black or white
            // by night mode; other cards pass null.
            if (((Object) this) instanceof ExpressesMultiCard) {
                bg_color = nightMode ? TransitionListenerProxy.getBG_COLOR_BLACK() : TransitionListenerProxy.getBG_COLOR_WHITE();
            }
            // Transition uses the launcher widget radius truncated to an int.
            mIMainAppModuleService.prepareTransition("com.vivo.hiboard",
                    BaseRecommandCard.this, 0, (int) LauncherRadiusManager.INSTANCE.getWidgetRadius(), 1, null, false, bg_color);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppLog.d(TAG, "dispatchTouchEvent " + ev.getAction());
        if (joviWrapperView == null) {
            // Looked up once, on the first event, and reused afterwards.
            joviWrapperView = getParent().getParent();
        }
        mPressScaleAnimHelper.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(ev);
                break;

            case MotionEvent.ACTION_CANCEL:
                onTouchCancel(ev);
                break;

            case MotionEvent.ACTION_UP:
                // UP runs onTouchUp and then onTouchCancel, so the release cleanup shared with
                // cancel happens on both paths.
                onTouchUp(ev);
                onTouchCancel(ev);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hook run when the long press fires, before the popup is shown.
     */
    protected void onCardLongClick() {

    }

    /**
     * Opens the op window for the given position; when the window's state changes, the popup flag
     * is cleared, the matching highlight popup is dismissed, and popWindowDismiss is called.
     */
    private void showPopWindow(int type) {
        showOpAbilityWindow(true, type, isCardAnchor, new BaseCardOpWindow.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isShow) {
                isMorePopShow = false;
                if (TextUtils.equals(mPageStatus, "0")) {
                    HighLightHelper.INSTANCE.dismissPopupLayout(BaseRecommandCard.this,isShow);
                } else {
                    cardHighLightHelper.dismissPopupLayout(BaseRecommandCard.this);
                }
                popWindowDismiss();
            }
        });
    }

    /**
     * Hook run each time the op window reports a state change.
     */
    protected void popWindowDismiss() {

    }

    /**
     * Hook run when the settings entry of the op window is clicked, before the click is reported.
     */
    protected void onPopWindowSettingClicked() {

    }

    public void setPageStatus(String pageStatus) {
        this.mPageStatus = pageStatus;
    }

    public String getPageStatus() {
        return this.mPageStatus;
    }

    public RecommandCardInfo getRecommendCardInfo() {
        return mCardInfo;
    }

    @Override
    public void refreshCard(ICardInfo iCardInfo, Bundle bundle) {
        AppLog.d(TAG, "refreshCard cardInfo = " + iCardInfo + " mCardInfo: "+ this.mCardInfo);
        if (iCardInfo != null) {
            mCardInfo = (RecommandCardInfo) iCardInfo;
            if (getVisibility() == View.INVISIBLE) {
                setVisibility(View.VISIBLE);
            }
            boolean isNightMode = NightModeManager.getInstance().isNightMode();
            // Reapplies day or night colours before the subclass refresh.
            onNightModeChanged(isNightMode);
            refreshRecommendCard((RecommandCardInfo) iCardInfo);
        }
    }

    /**
     * First data goes through onCardInit so init runs and creation is reported; later data only
     * refreshes.
     */
    public void baseRefreshCard(RecommandCardInfo icardInfo) {
        AppLog.d(TAG, "baseRefreshCard cardInfo = " + icardInfo.toString() + " hash: "+ this.hashCode());
        if (this.mCardInfo == null) {
            onCardInit(icardInfo);
        } else {
            this.mCardInfo = icardInfo;
            if (this.getVisibility() == View.INVISIBLE) {
                this.setVisibility(View.VISIBLE);
            }
            refreshRecommendCard((RecommandCardInfo) icardInfo);
        }
    }

    /**
     * On page "0", resets the exposed flag to the card's current half visibility.
     */
    protected void refreshExposedFlagIfNeeded() {
        if (this.mPageStatus == "0") {
            isAlreadyExposed = isExposedHalf();
        }
    }

    /**
     * Tests whether the vertical centre of the card lies below the headline area and above the
     * bottom bound. Example: window top 1000 and height 400 give centre 1200; with headline 200
     * and a 2400 px screen with a 100 px nav bar the bound is 2300, so it returns true.
     */
    protected boolean isExposedHalf() {
        int[] location = new int[2];
        this.getLocationInWindow(location);
        int height = this.getMeasuredHeight();
        int halfPos = location[1]+ height / 2;
        int heightLimit = mScreenHeight;
        if (mIMainAppModuleService.isNewsFloated()) { // 智能区显示后，heightLimit实际为自动隐藏区域以上的部分
            heightLimit = NavBarManager.getInstance(mContext).isNavBarOn() ? (mScreenHeight - mNewsFloatedHeight - NavBarManager.getInstance(mContext).getCachedNavBarHeight()) :
                    (mScreenHeight - mNewsFloatedHeight);
        } else { // 全面屏手势场景后，heightLimit 为全面屏手势以上的部分
            heightLimit = NavBarManager.getInstance(mContext).isNavBarOn() ? (mScreenHeight - NavBarManager.getInstance(mContext).getCachedNavBarHeight()) : mScreenHeight;
        }
        // Lower bound is inclusive at mHeadlineHeight + 1, upper bound is exclusive.
        boolean isExposedHalf = halfPos >= mHeadlineHeight + 1 && halfPos < heightLimit;
        AppLog.d(TAG, this + " :: isExposedHalf :" + isExposedHalf + " halfPos = " + halfPos + " heightLimit =  " + heightLimit + " mHeadlineHeight = " + mHeadlineHeight);
        return isExposedHalf;
    }

    /**
     * Subclasses clear their content here; it runs from the delayed reset queued by onCardDelete.
     */
    public abstract void resetCard();

    public abstract void init(RecommandCardInfo cardInfo);

    public abstract void refreshRecommendCard(RecommandCardInfo recommandCardInfo);

    /**
     * Token is the value from SystemPropertyUtil2.getImei, a dash, and the card data's hash code;
     * without card data it ends at the dash.
     */
    public String getToken() {
        if (mCardInfo == null) {
            return SystemPropertyUtil2.getImei(mContext) + "-";
        }
        return SystemPropertyUtil2.getImei(mContext) + "-" + mCardInfo.hashCode();
    }

    public boolean isInGuessLike() {
        return TextUtils.equals("2", mPageStatus);
    }

    /**
     * Common analytics fields for the card. listpos comes from the card data's listpos string
     * through BaseUtils.stringToInt and is left out when there is no card data.
     */
    public HashMap<String, String> getCommonReportData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("card_type", this.getCardType());
        params.put("card_token", this.getToken());
        params.put("card_status", this.getCardStatus());
        params.put("card_info", this.getCardPrivateData());
        if (mCardInfo != null) {
            params.put("listpos", String.valueOf(BaseUtils.stringToInt(mCardInfo.getListpos())));
        }
        params.put("page", mPageStatus);
        return params;
    }

    public abstract String getSchema();

    /**
     * Hook for subclasses whose schema is "UME", "ANT_FOREST" or "TONGCHENG_GRABBING", called when
     * fold state or orientation changes.
     */
    protected void onNexFoldStateChanged(boolean isFoldState) {
    }

    /**
     * Applies day or night colours to the background, more icon and separator, using the
     * launcher's widget radius.
     */
    private void unpdateViewByNightmodeChanged(boolean nightMode) {
        updateCardBg(nightMode, LauncherRadiusManager.INSTANCE.getWidgetRadius());
        updateCardMoreView(nightMode);

        if (mSeparateLine != null) {
            mSeparateLine.setBackgroundColor(getResources().getColor((nightMode)
                    ? R.color.card_headline_view_divider_night_color : R.color.color_26000000, null));
        }
    }

    /**
     * Swaps the more icon between its white and normal drawables.
     */
    protected void updateCardMoreView(boolean nightMode) {
        if (mCardMoreView != null) {
            mCardMoreView.setImageResource(nightMode
                    ? R.drawable.card_title_more_icon_white : R.drawable.card_title_more_icon);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh && isNewCardBg()) {
            try {
                boolean isNightMode = NightModeManager.getInstance().isNightMode();
                updateCardBg(isNightMode, LauncherRadiusManager.INSTANCE.getWidgetRadius());
                AppLog.i(TAG, "onSizeChanged: updateCardBg h = " + h + ", oldh = " + oldh);
            } catch (Exception e) {
                AppLog.i(TAG, "onSizeChanged: e = " + e);
            }
        }
    }

    /**
     * Builds and sets the background on a posted runnable so measured height and width reflect the
     * current layout. Cards without the new background get one rounded drawable; new-background
     * cards get a layered drawable.
     */
    protected void updateCardBg(boolean isNightMode, float radius) {
        post(() -> {
            if (isNightMode) {
                if (isNewCardBg()) {
                    int cardTopColor;
                    int cardBottomColor;
                    if (SystemPropertyUtil2.isOsAtLeast15()) {
                        cardTopColor = mContext.getColor(R.color.color_night_card_OS50);
                        cardBottomColor = mContext.getColor(R.color.color_jovi_advice_bottom_buttons_bg_night);
                    } else {
                        cardTopColor = mContext.getColor(R.color.color_night_multi_card_top_layer);
                        cardBottomColor = mContext.getColor(R.color.main_list_button_bg_night);
                    }
                    VRoundedCornerDrawable cardTopLayer = new VRoundedCornerDrawable((int) radius, cardTopColor);
                    cardTopLayer.setCornerRadii(radius, radius, radius, radius, 0f, 0f, 0f, 0f);
                    cardTopLayer.setG2RoundRect(true);
                    VRoundedCornerDrawable cardFooter = new VRoundedCornerDrawable((int) radius, cardBottomColor);
                    cardFooter.setCornerRadii(0f, 0f, 0f, 0f, radius, radius, radius, radius);
                    cardFooter.setG2RoundRect(true);

                    Drawable dividerDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.divider_card_night, null);
                    int cardBottomTranslationHeight = getResources().getDimensionPixelSize(R.dimen.card_bottom_translation_height);
                    int dividerHeight = getResources().getDimensionPixelSize(R.dimen.card_divider_height);
                    // Layer 0 is the footer, layer 1 the top part and layer 2 the divider; later
                    // layers paint over earlier ones.
                    LayerDrawable viewBg = new LayerDrawable(new Drawable[]{cardFooter, cardTopLayer, dividerDrawable});
                    // With height 500 and a 120 px band, the footer covers 380 to 500 and keeps
                    // only its bottom corners rounded.
                    viewBg.setLayerInset(0, 0, getMeasuredHeight() - cardBottomTranslationHeight, 0, 0); // 底部背景
                    viewBg.setLayerInset(1, 0, 0, 0, cardBottomTranslationHeight); // 上半部分背景留空
                    viewBg.setLayerInset(2, 0, 0, 0, cardBottomTranslationHeight); // 分割线
                    // The divider is sized to full width and divider height, and with bottom
                    // gravity it sits just above the footer band.
                    viewBg.setLayerSize(2, getWidth(), dividerHeight); // 调节分割线的高度
                    viewBg.setLayerGravity(1, Gravity.BOTTOM);
                    viewBg.setLayerGravity(2, Gravity.BOTTOM);
                    setBackground(viewBg);
                } else {
                    VRoundedCornerDrawable drawable;
                    if (SystemPropertyUtil2.isOsAtLeast15()) {
                        drawable = new VRoundedCornerDrawable((int) radius, mContext.getColor(R.color.color_night_card_OS50));
                    } else {
                        drawable = new VRoundedCornerDrawable((int) radius, mContext.getColor(R.color.os_2_mirafen_main_bg_night_color));
                    }
                    drawable.setG2RoundRect(true);
                    setBackground(drawable);
                }
            } else {
                // Day mode uses the same layer layout as night mode with day colours and the day
                // divider.
                if (isNewCardBg()) {

                    int cardTopColor;
                    int cardBottomColor;
                    if (SystemPropertyUtil2.isOsAtLeast15()) {
                        cardTopColor = mContext.getColor(R.color.os_2_mirafen_main_bg_color);
                        cardBottomColor = mContext.getColor(R.color.color_jovi_advice_bottom_buttons_bg);
                    } else {
                        cardTopColor = mContext.getColor(R.color.os_2_mirafen_main_bg_color);
                        cardBottomColor = mContext.getColor(R.color.main_list_button_bg);
                    }
                    VRoundedCornerDrawable cardTopLayer = new VRoundedCornerDrawable((int) radius, cardTopColor);
                    cardTopLayer.setCornerRadii(radius, radius, radius, radius, 0f, 0f, 0f, 0f);
                    cardTopLayer.setG2RoundRect(true);
                    VRoundedCornerDrawable cardFooter = new VRoundedCornerDrawable((int) radius, cardBottomColor);
                    cardFooter.setCornerRadii(0f, 0f, 0f, 0f, radius, radius, radius, radius);
                    cardFooter.setG2RoundRect(true);

                    Drawable dividerDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.divider_card, null);
                    int cardBottomTranslationHeight = getResources().getDimensionPixelSize(R.dimen.card_bottom_translation_height);
                    int dividerHeight = getResources().getDimensionPixelSize(R.dimen.card_divider_height);
                    LayerDrawable viewBg = new LayerDrawable(new Drawable[]{cardFooter, cardTopLayer, dividerDrawable});
                    viewBg.setLayerInset(0, 0, getMeasuredHeight() - cardBottomTranslationHeight, 0, 0); // 底部背景
                    viewBg.setLayerInset(1, 0, 0, 0, cardBottomTranslationHeight); // 上半部分背景留空
                    viewBg.setLayerInset(2, 0, 0, 0, cardBottomTranslationHeight); // 分割线
                    viewBg.setLayerSize(2, getWidth(), dividerHeight); // 调节分割线的高度
                    viewBg.setLayerGravity(1, Gravity.BOTTOM);
                    viewBg.setLayerGravity(2, Gravity.BOTTOM);
                    setBackground(viewBg);
                } else {
                    VRoundedCornerDrawable drawable = new VRoundedCornerDrawable((int) radius, mContext.getColor(R.color.os_2_mirafen_main_bg_color));
                    drawable.setG2RoundRect(true);
                    setBackground(drawable);
                }
            }
        });

    }

    /**
     * True when the font scale exceeds 1.2, or when display density is above the device's stable
     * density, as with an enlarged display size.
     */
    protected boolean isInLargeFontAndScaleMode() {
        return BaseUtils.getFontScale() > 1.2f
                || getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    /**
     * Treats a missing context as portrait.
     */
    public boolean isCurrentOrientationPort() {
        return mContext == null || mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Runs resetCard; posted with a delay by onCardDelete and removed when the card moves back in.
     */
    private Runnable mResetRunnable = new Runnable() {
        public void run() {
            resetCard();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNexFoldStateChanged(FoldState event) {
        if(event.getFoldState() != isFoldState || isPortState != isCurrentOrientationPort()){
            AppLog.d(TAG, "onNexFoldStateChanged:  " + event.getFoldState() + ", isFoldState = " + isFoldState);
            isFoldState = event.getFoldState();
            isPortState = isCurrentOrientationPort();
            if (mCardInfo != null && (TextUtils.equals("UME", mCardInfo.getSchema())
                    || TextUtils.equals("ANT_FOREST", mCardInfo.getSchema())
                    || TextUtils.equals("TONGCHENG_GRABBING", mCardInfo.getSchema()))) {
                onNexFoldStateChanged(isFoldState);
            }
        }
    }

    /**
     * Drops the card data, so later exposure and creation reports are skipped until new data
     * arrives.
     */
    public void resetCardInfo() {
        mCardInfo = null;
    }

    /**
     * Checks registration first, so the constructor and each onCardInit can both call it without
     * registering twice.
     */
    public void registerEventBus() {
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    public void unRegisterEventBus() {
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    /**
     * Reports a click on an op-window entry, adding the button code to the common report fields.
     */
    public void reportJoviCardAbility(String button) {
        HashMap<String, String> params = getCommonReportData();
        params.put("button", button);
        VivoDataReporter.getInstance().reportEntrance(0, 1, "100|001|01|035", params);
    }

    /**
     * Reports creation once per card type and id: private data is skipped for card type "9" when
     * empty, values are captured on the calling thread, and the check and report run on the thread
     * pool.
     */
    protected void reportJoviCardCreated() {
        if (mCardInfo == null) {
            AppLog.d(TAG, "reportJoviCardCreated mCardInfo is null");
            return;
        }
        String cardType = getCardType();
        String token = getToken();
        String cardStatus = getCardStatus();
        String cardInfo = getCardPrivateData();

        if (TextUtils.equals("9", cardType)) {
            if (TextUtils.isEmpty(cardInfo)) {
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("card_type", cardType);
        params.put("card_token", token);
        params.put("card_status", cardStatus);
        params.put("card_info", cardInfo);
        String cardId = mCardInfo.getRecommendCardId();
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                AppLog.d(TAG, "cardtype: " + cardType + " cardId: " + cardId + "cardstatus: " + cardStatus);
                // Sends the report only when recordIfNew returns false.
                if (CardReporter.getInstance().recordIfNew(cardType, cardId)) {
                    return;
                }
                AppLog.d(TAG, "report cardtype: " + cardType + " cardId: " + cardId);
                VivoDataReporter.getInstance().reportChecked(0, 0, "001|041|89|035", params);
            }
        });
    }

    public IMainAppModuleService getIMainAppModuleService() {
        return mIMainAppModuleService;
    }

    /**
     * Shows the op window with a single settings entry when restartReq is set, anchored at the
     * card for touch-point popups or at the more button otherwise. Accessibility focus is delayed
     * 400 ms in either case.
     */
    protected void showOpAbilityWindow(final boolean restartReq, int type, boolean isTouchPointAnchor, BaseCardOpWindow.OnStateChangeListener listener) {
        if (mSettingClickCallback == null) {
            // The settings listener and label are created once and reused by every later popup.
            mSettingClickCallback = new BaseCardOpWindow.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    onPopWindowSettingClicked();
                    reportJoviCardAbility("3");
                }
            };
        }
        if (TextUtils.isEmpty(mOpStrSettings)) {
            mOpStrSettings = getResources().getString(R.string.setting);
        }

        if (restartReq) {
            ArrayList<String> items = new ArrayList<>();
            items.add(mOpStrSettings);
            ArrayList<BaseCardOpWindow.OnItemClickListener> listeners = new ArrayList<>();
            listeners.add(mSettingClickCallback);

            View anchor = isTouchPointAnchor ? this : mCardMoreView;
            CardOpWindowManager.getInstance().showCardOpWindowWithSwitch(mContext, anchor, mCardInfo,
                    BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_APPEND, items, listeners, getCommonReportData(), type, isTouchPointAnchor, listener);
        }
        AccessibilityUtils.INSTANCE.delayAccessibilityFocus(mContext, 400L);
    }

    @Nullable
    public CardCallback getRealCardImpl() {
        return this;
    }

    /**
     * Sets the strip to clip to and derives corner radii. When the strip is shorter than the
     * default radius, the corners shrink to fit: radius 30 with a strip of height 18 gives radiusY
     * 18, radiusX sqrt(900 - 144) about 27.5, and an inset of about 2.5 on each side.
     */
    public void setIsNeedClip(boolean needClip, int rectTop, int rectBottom) {
        mNeedClip = needClip;
        mRectTop = rectTop;
        mRectBottom = rectBottom;
        if (mRectBottom - mRectTop < mDefaultRadius) {
            this.mRadiusY = mRectBottom - mRectTop;
            this.mRadiusX = (float) Math.sqrt((mDefaultRadius * mDefaultRadius) - ((mDefaultRadius - mRectBottom + mRectTop) * (mDefaultRadius - mRectBottom + mRectTop)));
            this.mDeltaX = mDefaultRadius - mRadiusX;
        } else {
            this.mRadiusY = mDefaultRadius;
            this.mRadiusX = mDefaultRadius;
            this.mDeltaX = 0f;
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mNeedClip) {
            mPath.addRoundRect(0 + mDeltaX, mRectTop, getWidth() - mDeltaX, mRectBottom, new float[]{mRadiusX, mRadiusY, mRadiusX, mRadiusY, 0, 0, 0, 0}, Path.Direction.CW);
            canvas.clipPath(mPath);
            mPath.reset();
        }
        super.draw(canvas);
    }

    /**
     * Opens the account binding page for a provider id, choosing the local-binding page when the
     * id is one of NewsSwitchKeys.NEWS_SWITCH_KEYS. An empty id only logs.
     */
    protected void jumpToCpAccountBind(String cpId) {
        if (TextUtils.isEmpty(cpId)) {
            AppLog.d(TAG, "cpId error");
            return;
        }
        String cpSchema = "mirafen://vivo.com/cpaccountbinding";
        if (Arrays.asList(NewsSwitchKeys.NEWS_SWITCH_KEYS).contains(cpId)) {
            cpSchema = "mirafen://vivo.com/cplocalaccountbinding";
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cpSchema + "?cpId="+ cpId));
            // NEW_TASK is added because mContext may not be an Activity; any start failure is
            // logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.vivo.hiboard");
            mContext.startActivity(intent);
        } catch (Exception exception) {
            AppLog.e(TAG, "jump to error");
        }
    }

    /**
     * Opens the given settings class through the main app service, fetching the service again if
     * it is null; nothing happens when it stays null.
     */
    public void jumpToSettings(String className) {
        if (mIMainAppModuleService == null) {
            mIMainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        }
        if (mIMainAppModuleService != null) {
            try {
                Intent intent = new Intent();
                intent.putExtra("index", 6);
                // Clears any existing task so the settings screen starts fresh.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Off the main screen the intent also carries selectView 0; the class name is the
                // same in both branches.
                if (ScreenUtils.INSTANCE.isMainScreen(mContext)) {
                    intent.setClassName("com.vivo.mirafen", className);
                } else {
                    intent.putExtra("selectView", 0);
                    intent.setClassName("com.vivo.mirafen", className);
                }
                mIMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, "jovi_card");
            } catch (Exception e) {
                AppLog.e(TAG, "Operation settings jump error: " + e);
            }
        }
    }

}
