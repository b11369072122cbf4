/*
 * Base frame view for recommendation cards. It sets the card background by theme and can clip its
 * top edge into a rounded shape. It runs a press animation from touches on the header and builds
 * the report fields used for exposure and click events. Subclasses supply the content through
 * init, refreshCard and resetCard, plus the type, status and private-data strings used in reports.
 * Each instance registers on the default EventBus while it is being constructed and handles
 * night-mode, corner-radius, fold, moving-in, click-up and removal events on the main thread. The
 * current card data lives in mCardInfo: initCard sets it, baseRefreshCard falls back to initCard
 * while it is null, and a matching removal event clears it.
 */
package com.vivo.hiboard.card.recommandcard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Path;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.animation.CardAnimatorUtils;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.ExecutorManager;
import com.vivo.hiboard.basemodules.message.ClickUpEvent;
import com.vivo.hiboard.basemodules.message.FoldMessage;
import com.vivo.hiboard.basemodules.message.JoviCardRemoveEvent;
import com.vivo.hiboard.basemodules.message.MovingInMessage;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.hiboard.basemodules.message.SystemCardRadiusEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.NewsSwitchKeys;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import app.card.exposure.CardReporter;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.hiboard.common.ui.FoldStateHelper;
import utils.ViewUtils;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRecommandCard extends FrameLayout implements LifecycleObserver {
    private static final String TAG = "BaseRecommandCard";
    protected TextView mHeaderTitle;
    protected CustomRoundImageView mHeaderIcon;
    protected View mSeparateLine;
    protected ClickableImageViewAlpha mCardMoreView;
    /**
     * When true, draw clips to a rectangle from mRectTop to mRectBottom with only the top corners
     * rounded; set through setIsNeedClip.
     */
    private boolean mNeedClip;
    private int mRectTop;
    private int mRectBottom;
    /**
     * Top-corner radii and horizontal inset, derived in setIsNeedClip from mDefaultRadius and the
     * clip height.
     */
    private float mRadiusX;
    private float mRadiusY;
    private float mDeltaX;
    /**
     * Rebuilt on every clipped draw and reset straight after, so shapes from earlier frames never
     * pile up in it.
     */
    private final Path mPath;
    private final float mDefaultRadius;
    /**
     * Page code sent as the "page" report field; it starts as "0", and the value "2" makes
     * isInGuessLike true.
     */
    protected String mPageStatus;
    /**
     * Last fold flag seen, compared with each FoldMessage so that the
     * onNexFoldStateChanged(boolean) hook runs only on a real change.
     */
    protected boolean isFoldState;
    private boolean isPortState;
    /**
     * Main-looper handler; initCard clears all of its pending work, which includes a resetCard
     * posted by onJoviCardRemove.
     */
    private Handler mHandler;
    private RecommandCardInfo mCardInfo;
    protected IMainAppModuleService mIMainAppModuleService;
    protected Context mContext;
    /**
     * Pixel height of the title layout plus the headline layout; isExposedHalf treats a card whose
     * centre lies at or above it as not exposed.
     */
    protected int mHeadlineHeight;
    protected int mScreenHeight;
    /**
     * Header height plus its top margin; only an ACTION_DOWN above this line can start the press
     * animation.
     */
    private final int mCardHeaderHeight;
    private final CardAnimatorUtils mCardAnimatorUtils;
    /**
     * Corner radius last applied; onSystemCardRadiusChange rebuilds the background only when the
     * resource value differs from it.
     */
    protected float mLastRadius;

    public BaseRecommandCard(Context context) {
        this(context, null);
    }

    public BaseRecommandCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecommandCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseRecommandCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mNeedClip = false;
        mPageStatus = "0";
        isFoldState = true;
        isPortState = true;
        mHandler = new Handler(Looper.getMainLooper());
        mHeadlineHeight = getResources().getDimensionPixelSize(R.dimen.main_view_original_title_layout_height) +
                getContext().getResources().getDimensionPixelSize(R.dimen.main_view_list_headline_layout_height);
        mScreenHeight = DeviceUtils.getScreenHeight(getContext());
        mContext = context;
        mPath = new Path();
        // Registration happens before onFinishInflate has looked up the header views, so the
        // handlers that touch those views check them for null.
        registerEventBus();
        mDefaultRadius = getResources().getDimensionPixelOffset(R.dimen.side_slip_clip_card_radius);
        mIMainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        mCardHeaderHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.card_header_height)
                + mContext.getResources().getDimensionPixelOffset(R.dimen.card_header_margin_top);
        mCardAnimatorUtils = new CardAnimatorUtils(mContext, this);
        mLastRadius = getResources().getDimension(R.dimen.card_view_radius);
    }

    /**
     * The isRegistered guard makes repeat calls harmless, because EventBus throws if the same
     * subscriber is registered twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent nightModeChangeEvent) {
        // The mode is read from ThemeManager rather than from the event, so the view always
        // matches the current theme.
        boolean isDarkMode = ThemeManager.getInstance().isNightMode();
        unpdateViewByNightmodeChanged(isDarkMode);
    }

    /**
     * Runs only when the corner-radius dimension really changed, e.g. from 16 to 24 px.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemCardRadiusChange(SystemCardRadiusEvent systemCardRadiusEvent) {
        float curRadius = getResources().getDimension(R.dimen.card_view_radius);
        Logger.debug(TAG, "onSystemCardRadiusChange:  curRadius = " + curRadius + ", mLastRadius = " + mLastRadius);
        if (mLastRadius != curRadius) {
            mLastRadius = curRadius;
            // View.setBackgroundResource ignores an ID equal to the current one, so the background
            // is cleared first to make the same drawable reload with the new radius.
            setBackground(null);
            boolean isDarkMode = ThemeManager.getInstance().isNightMode();
            updateCardBg(isDarkMode);
        }
    }

    /**
     * Forwards to the overridable hook when either the fold flag or the portrait orientation
     * differs from the recorded values. For example, a message with an unchanged fold flag still
     * fires after a rotation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNexFoldStateChanged(FoldMessage event) {
        if (event.isFolded() != isFoldState || (isPortState != this.isCurrentOrientationPort())) {
            Logger.debug(TAG, "onNexFoldStateChanged:  " + event.isFolded() + ", isFoldState = " + isFoldState);
            isFoldState = event.isFolded();
            isPortState = this.isCurrentOrientationPort();
            onNexFoldStateChanged(isFoldState);
        }
    }

    public boolean isCurrentOrientationPort() {
        // A null context counts as portrait.
        return mContext == null || mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void unpdateViewByNightmodeChanged(boolean isNightMode) {
        updateCardBg(isNightMode);
        updateCardMoreView(isNightMode);
        if (mSeparateLine != null) {
            mSeparateLine.setBackgroundColor(getResources()
                    .getColor(isNightMode ? R.color.card_headline_view_divider_night_color : R.color.card_headline_view_divider_color,
                            null));
        }
    }

    protected void updateCardMoreView(boolean isNightMode) {
        if (mCardMoreView != null) {
            mCardMoreView.setImageResource(isNightMode ? R.drawable.card_title_more_icon_white : R.drawable.card_title_more_icon);
        }
    }

    protected void updateCardBg(boolean isNightMode) {
        // The subclass picks between the newer and the older pair of day and night background
        // drawables.
        if (isNewCardBg()) {
            setBackgroundResource(isNightMode ? R.drawable.card_bg_night_new : R.drawable.card_bg_new);
        } else {
            setBackgroundResource(isNightMode ? R.drawable.card_bg_night : R.drawable.card_bg);
        }
    }

    protected abstract boolean isNewCardBg();

    /**
     * Looks up the optional header views by ID; any of them may be null when the layout lacks it.
     * Then it applies the current theme and records the starting fold and orientation state, so
     * the first FoldMessage is compared against real values.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderIcon = (CustomRoundImageView) findViewById(R.id.card_headline_icon);
        mHeaderTitle = (TextView) findViewById(R.id.card_headline_title);
        mSeparateLine = findViewById(R.id.separate_line_headline);
        ViewUtils.setNightMode(mSeparateLine, 0);
        mCardMoreView = (ClickableImageViewAlpha) findViewById(R.id.card_more_setting_headline);
        ViewUtils.setNightMode(mCardMoreView, 0);
        if (mCardMoreView != null) {
            mCardMoreView.setVisibility(View.VISIBLE);
            mCardMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the options window with the current card info and a freshly built set
                    // of common report fields.
                    CardOpWindowManager.getInstance().showOperationWindow(mContext, mCardMoreView, mCardInfo, getCommonReportData());
                }
            });
        }

        boolean isDarkMode = ThemeManager.getInstance().isNightMode();
        unpdateViewByNightmodeChanged(isDarkMode);
        isFoldState = FoldStateHelper.Companion.isFolded(mContext);
        isPortState = this.isCurrentOrientationPort();
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip covers the whole draw, background included.
        if (mNeedClip) {
            // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the two top
            // corners are rounded.
            mPath.addRoundRect(0 + mDeltaX, mRectTop, getWidth() - mDeltaX, mRectBottom,
                    new float[]{mRadiusX, mRadiusY, mRadiusX, mRadiusY, 0, 0, 0, 0},
                    Path.Direction.CW);
            canvas.clipPath(mPath);
            mPath.reset();
        }
        super.draw(canvas);
    }

    /**
     * When the visible height (bottom - top) is below the default radius, the corner arcs shrink
     * to fit. radiusY becomes the height, and radiusX is the half-chord of a circle of the default
     * radius cut at that height; the rectangle is inset on each side by the difference. Example:
     * default 20 and height 10 give radiusY 10, radiusX sqrt(400 - 100) ≈ 17.32 and an inset of ≈
     * 2.68.
     */
    public void setIsNeedClip(boolean needClip, int top, int bottom) {
        mNeedClip = needClip;
        mRectTop = top;
        mRectBottom = bottom;
        if (bottom - top < mDefaultRadius) {
            mRadiusY = bottom - top;
            mRadiusX = (float) Math.sqrt(mDefaultRadius * mDefaultRadius - (mDefaultRadius - bottom + top) * (mDefaultRadius - bottom + top));
            mDeltaX = mDefaultRadius - mRadiusX;
        } else {
            mRadiusX = mRadiusY = mDefaultRadius;
            mDeltaX = 0;
        }
        invalidate();
    }

    /**
     * Counts the card as half exposed when its vertical centre, in window coordinates, lies
     * strictly between mHeadlineHeight and the screen height. Example: a top of 300 and a measured
     * height of 400 give a centre of 500, which passes when mHeadlineHeight is below 500 and the
     * screen is taller than 500.
     */
    protected boolean isExposedHalf() {
        int location[] = new int[2];
        getLocationInWindow(location);
        int height = getMeasuredHeight();
        int middleY = location[1] + height / 2;

        if (middleY > mHeadlineHeight && middleY < mScreenHeight) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The press animation starts only for downs inside the header band and outside the
        // rightmost 30 dp strip, but every ACTION_UP releases it. ACTION_CANCEL is not handled
        // here, and every event still reaches super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getY() < mCardHeaderHeight && ev.getX() < getWidth() - BaseUtils.dip2px(mContext, 30f)) {
                    mCardAnimatorUtils.onPressDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                mCardAnimatorUtils.onPressUp();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickUpMessage(ClickUpEvent event) {
        if (mCardAnimatorUtils != null) {
            mCardAnimatorUtils.onPressUp();
        }
    }

    public void setPageStatus(String pageStatus) {
        mPageStatus = pageStatus;
    }


    public String getPageStatus() {
        return mPageStatus;
    }

    public boolean isInGuessLike() {
        return TextUtils.equals("2", mPageStatus);
    }

    public IMainAppModuleService getIMainAppModuleService() {
        return mIMainAppModuleService;
    }

    /**
     * Clears pending mHandler work, stores the info and lets the subclass fill the view through
     * init; cardInfo must be non-null because it is logged first. After 500 ms, View.postDelayed
     * checks whether JoviCardManager's card list still holds this info. If it does, the creation
     * report runs once and the entry is removed, so a later initCard with the same info does not
     * report again.
     */
    public void initCard(final RecommandCardInfo cardInfo) {
        Logger.debug(TAG, "initCard cardInfo = " + cardInfo.toString());
        mHandler.removeCallbacksAndMessages(null);
        mCardInfo = cardInfo;
        init(cardInfo);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (JoviCardManager.INSTANCE.getCardList().contains(cardInfo)) {
                    reportJoviCardCreated();
                    JoviCardManager.INSTANCE.getCardList().remove(cardInfo);
                }
            }
        }, 500);

    }

    /**
     * Goes through initCard on the first call or after resetCardInfo. Later calls swap the info,
     * make the view VISIBLE only if it was INVISIBLE (GONE is left as is) and call refreshCard.
     */
    public void baseRefreshCard(RecommandCardInfo cardInfo) {
        Logger.debug(TAG, "baseRefreshCard cardInfo = " + cardInfo.toString() + " hash: " + this.hashCode());
        if (mCardInfo == null) {
            initCard(cardInfo);
            return;
        }
        mCardInfo = cardInfo;
        if (getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }
        refreshCard(cardInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(MovingInMessage event) {
        Logger.debug(TAG, "OnMovingInMiraFenMessage message = " + event.getType() + " mCardInfo: " + mCardInfo);
        // Only move-in types 0 and 5 trigger a refresh, and only when card info is present.
        if (mCardInfo != null && (event.getType() == 0
                || event.getType() == 5)) {
            refreshCard(mCardInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoviCardRemove(JoviCardRemoveEvent event) {
        // Matches on a non-empty schema plus the card id.
        if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.getSchema())
                && TextUtils.equals(mCardInfo.getSchema(), event.getSchema())
                && TextUtils.equals(mCardInfo.getCardId(), event.getCardId())) {
            Logger.debug(TAG, "onJoviCardRemove info: " + mCardInfo + " hash: "
                    + this.hashCode());

            // The reset is delayed by 600 ms while the info is cleared at once, so refreshes in
            // between re-initialise the card. An initCard within that window cancels the pending
            // reset.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetCard();
                }
            }, 600);

            resetCardInfo();
        }
    }

    public void cardExpose() {
    }

    public abstract void init(RecommandCardInfo cardInfo);

    public abstract void refreshCard(RecommandCardInfo cardInfo);

    public abstract void resetCard();

    public abstract String getSchema();

    public abstract String getCardType();

    public abstract String getCardStatus();

    public int getExposureNum() {
        return 0;
    }


    public abstract String getCardPrivateData();

    public void resetCardInfo() {
        mCardInfo = null;
    }

    /**
     * Builds a deep link restricted to this app package and uses the local-binding path when cpId
     * is one of the news switch keys. The id is appended as "?cpId=" without encoding. Empty ids
     * are logged and ignored, and any launch failure is logged and swallowed.
     */
    protected void jumpToCpAccountBind(String cpId) {
        if (TextUtils.isEmpty(cpId)) {
            Logger.debug(TAG, "cpId error");
            return;
        }
        String link;
        if (Arrays.asList(NewsSwitchKeys.NEWS_SWITCH_KEYS).contains(cpId)) {
            link = "mirafen://vivo.com/cplocalaccountbinding";

        } else {
            link = "mirafen://vivo.com/cpaccountbinding";
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link + "?cpId=" + cpId));
            // NEW_TASK is needed because mContext may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.vivo.hiboard");
            mContext.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "jump to error");
        }
    }

    // 曝光上报
    private void reportJoviCardCreated() {
        // Reads the report fields on the calling thread, then hands the send to a background
        // executor; this runs from the delayed check in initCard and reads mCardInfo at that
        // moment.
        if (mCardInfo == null) {
            Logger.debug(TAG, "reportJoviCardCreated mCardInfo is null");
            return;
        }
        final String cardType = getCardType();

        String token = getToken();
        String cardStatus = getCardStatus();
        String cardInfo = getCardPrivateData();
        // 类型为9的卡片cardInfo为空时不上报卡片曝光数据
        if (TextUtils.equals("9", cardType)
                && TextUtils.isEmpty(cardInfo)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("card_type", cardType);
        params.put("card_token", token);
        params.put("card_status", cardStatus);
        params.put("card_info", cardInfo);
        // Captured in a local so that the background task never reads mCardInfo, which a removal
        // event can null in the meantime.
        final String cardId = mCardInfo.getCardId();
        ExecutorManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "cardtype: " + cardType + " cardId: " + cardId);
                // The event is sent only when recordIfNew(cardType, cardId) returns false.
                if (!CardReporter.getInstance().recordIfNew(cardType, cardId)) {
                    Logger.debug(TAG, "report cardtype: " + cardType
                            + " cardId: " + cardId);
                    ReportManager.getInstance().reportExposeEvent(0, 0, "001|041|89|035",
                            params);
                }
            }
        });
    }

    public RecommandCardInfo getRecommendCardInfo() {
        return mCardInfo;
    }

    /**
     * Device id, a dash, then the info's hashCode; with no info the token ends in a bare dash.
     */
    public String getToken() {
        if (mCardInfo == null) {
            return SystemPropertyUtil2.getDeviceId(mContext) + "-";
        }
        return SystemPropertyUtil2.getDeviceId(mContext) + "-" + mCardInfo.hashCode();
    }

    /**
     * These hooks only log, and they fire only while the view is added as an observer to a
     * Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onActivityCreate() {
        Logger.debug(TAG, "JoviRecommendActivity:  --------   onCreate" + this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        Logger.debug(TAG, "JoviRecommendActivity:  --------   onResume" + this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        Logger.debug(TAG, "JoviRecommendActivity:  --------   onPause" + this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        Logger.debug(TAG, "JoviRecommendActivity:  --------   onDestroy" + this);
    }

    /**
     * Returns a new map on each call. listpos is added only when info exists and is passed through
     * stringToInt and back to text, so a non-numeric value becomes whatever stringToInt returns.
     */
    public HashMap<String, String> getCommonReportData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("card_type", getCardType());
        params.put("card_token", getToken());
        params.put("card_status", getCardStatus());
        params.put("card_info", getCardPrivateData());
        if (mCardInfo != null) {
            params.put("listpos", String.valueOf(BaseUtils.stringToInt(mCardInfo.getListpos())));
        }
        params.put("page", mPageStatus);
        return params;
    }

    /**
     * Adds the button name to the common fields and sends a click event.
     */
    public void reportJoviCardAbility(String button) {
        HashMap<String, String> reportData = getCommonReportData();
        reportData.put("button", button);
        ReportManager.getInstance().reportClickEvent(
                0,
                1, "100|001|01|035", reportData);
    }

    /**
     * Hook called with the new fold flag after a fold or orientation change; the default does
     * nothing.
     */
    protected void onNexFoldStateChanged(boolean isFolded) {
    }
}
