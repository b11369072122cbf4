/*
 * Base frame layout for static cards: it shows either the card's content view or a forbidden view,
 * and draws over both with a clip whose top corners are rounded. After inflation it wires the
 * headline, the privacy overlay links and the more button, and applies the day or night
 * background. It then checks on a pool thread whether the card is forbidden and, if so, posts
 * showForbiddenView back through mHandler. The view subscribes to the default EventBus when built
 * and unsubscribes on a detached event; onCardUpdated switches between showForbiddenView and
 * resetContentView, with mIsForbidden tracking which state is shown.
 */
package com.vivo.hiboard.card.staticcard.customcard.common.widget;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.ExecutorManager;
import com.vivo.hiboard.basemodules.message.CardConfigItem;
import com.vivo.hiboard.basemodules.message.ClickUpEvent;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.hiboard.basemodules.message.SystemCardRadiusEvent;
import com.vivo.hiboard.basemodules.message.WorkspaceMoveEvent;
import com.vivo.hiboard.basemodules.util.CardPositionHelper;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.card.staticcard.CardForbiddenView;
import com.vivo.hiboard.card.staticcard.customcard.common.event.DialogClickEvent;
import com.vivo.hiboard.card.staticcard.customcard.common.event.DialogPositiveClickEvent;
import com.vivo.hiboard.card.staticcard.customcard.common.event.HiBoardDetachedEvent;
import com.vivo.hiboard.card.staticcard.customcard.common.menu.CardMoreMenuManager;
import com.vivo.hiboard.frameapi.frame.FrameServiceManager;
import com.vivo.hiboard.config.card.CardConfigLoader;
import com.vivo.hiboard.utils.view.ViewUtils;
import com.vivo.hiboard.utils.log.Logger;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有static card对应的基础frameLayout
 */
public abstract class AbstractCardFrameLayoutView extends CustomCardLongClickFrameLayout {
    private static final String TAG = "AbstractCardFrameLayoutView";
    // 卡片的headline，该卡片为长按卡片或右上角更多按钮的包裹布局
    protected View cardHeadline;
    // 卡片实际高度
    protected int mActualHeight;
    /**
     * Only stored and returned through setAnimating and isAnimating; nothing in this class reads
     * it otherwise.
     */
    private boolean mAnimating = false;
    // 卡片所属的cardType
    protected int mCardType = -1;
    // 常驻还是更多. true为常驻
    protected boolean isPermanent = true;
    /**
     * Context passed to the constructor, used for menu display, config loading, activity starts
     * and position updates.
     */
    private Context mContext;
    // 卡片的场景曝光数据
    private HashMap<String, String> mExposedInfo = new HashMap<>();
    /**
     * Card type id used by the privacy actions and the forbidden check; the background check reads
     * it about 100 ms after inflation.
     */
    protected int mCardTypeId = -1;
    protected TextView mPrivacyTipsText;
    protected View mPrivacyView;
    protected TextView mPrivacySettingsView;
    // 总隐私锁
    protected boolean mPrivacySwitch = true;
    // right more图标
    protected ClickableImageViewAlpha mCardMoreView;
    protected ViewStub mForbiddenViewStub;

    protected ClickableImageViewAlpha mCardMoreButton;
    /**
     * Divider under the headline; recolored with the more icon when night mode changes.
     */
    private View mDividerView;

    // 是否要裁剪
    private boolean mNeedClip = false;
    // 裁减后要显示的内容的截止rect
    private int mRectBottom;
    // 裁减后要显示的内容的起始rect
    private int mRectTop;
    // 圆角x方向的半径
    private float mRadiusX;
    // 圆角y方向的半径
    private float mRadiusY;
    // 每个圆点要向内偏移的距离
    private float mDeltaX;
    /**
     * Reused on every clipped draw and reset right after clipping, so shapes never pile up across
     * frames.
     */
    private Path mPath;
    /**
     * Full corner radius in whole pixels; setIsNeedClip shrinks the corners from this when the
     * visible strip is shorter than it.
     */
    private float mDefaultRadius;
    private AlertDialog mAlertDialog;
    protected AlertDialog mCardDialog;
    private int mCardClassifyId = -1;//卡片所属分组ID
    private String mCardClassifyName = "";//卡片所属分组名
    /**
     * Last card_view_radius value seen, so a radius event only resets the background when the
     * dimension really changed.
     */
    private float mLastRadius;
    /**
     * Looked up once per instance from the frame service registry; every use checks it for null
     * first.
     */
    protected IMainAppModuleService mMainAppModuleService = (IMainAppModuleService) FrameServiceManager.getInstance()
            .getService("mainapp");
    /**
     * Shared by the privacy tips text and the settings text: the tips text asks the service to
     * dismiss the keyguard, and the settings text starts the privacy settings action through the
     * service, then reports the click.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mPrivacyTipsText) {
                if (mMainAppModuleService != null) {
                    mMainAppModuleService.dismissKeyguardBackMiraFen(String.valueOf(mCardTypeId));
                }
            } else {
                try {
                    Intent intent = new Intent("com.vivo.hiboard.keyguardprivacy.action");
                    // NEW_TASK is set because the start is requested with a plain view context,
                    // not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("cardType", mCardTypeId);
                    if (mMainAppModuleService != null) {
                        mMainAppModuleService.startToActivityFromDismiss(intent,
                                mContext, 14, String.valueOf(mCardTypeId));
                    }
                    // The click is reported even when the service is null and nothing was started.
                    Map<String, String> params = new HashMap<>();
                    params.put("card_id", String.valueOf(mCardTypeId));
                    params.put("button", "1");
                    ReportManager.getInstance().reportEvent(1, 1, "030|001|01|035", params);
                } catch (ActivityNotFoundException e) {
                    Logger.error(TAG, "can not start KeyguardPrivacyActivity", e);
                }
            }
        }
    };
    /**
     * Written by the background check in onFinishInflate and by onCardUpdated; read through
     * isCardForbidden.
     */
    private boolean mIsForbidden = false;
    /**
     * Bound to the thread that built the view, and used to hand UI work from other threads back to
     * it.
     */
    protected Handler mHandler = new Handler();

    public AbstractCardFrameLayoutView(Context context) {
        this(context, null);
    }

    public AbstractCardFrameLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractCardFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AbstractCardFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // EventBus rejects a second registration of the same subscriber, so registration happens
        // only if absent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPath = new Path();
        mDefaultRadius = getResources().getDimensionPixelOffset(R.dimen.side_slip_clip_card_radius);
        mLastRadius = getResources().getDimension(R.dimen.card_view_radius);
    }

    /**
     * Runs on the main thread; the background is cleared first so that updateCardBg sets the card
     * drawable again under the new radius instead of keeping the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemCardRadiusChange(SystemCardRadiusEvent event) {
        float radius = getResources().getDimension(R.dimen.card_view_radius);
        if (mLastRadius != radius) {
            mLastRadius = radius;
            setBackground(null);
            updateCardBg();
        }
    }

    /**
     * Picks the night or day card drawable from the current theme state.
     */
    private void updateCardBg() {
        if (ThemeManager.getInstance().isNightMode()) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    public void setExposedInfo(HashMap<String, String> info) {
        mExposedInfo = info;
    }

    public HashMap<String, String> getExposedInfo() {
        return mExposedInfo;
    }

    /**
     * Cards that are not permanent keep the more view hidden, re-applied on every visibility
     * change because onFinishInflate makes it visible.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isPermanent) {
            mCardMoreView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent event) {
        updateMoreViewBg();
    }
    /**
     * The divider is recolored only when the more view exists, matching the theme used for the
     * icon.
     */
    private void updateMoreViewBg() {
        if (mCardMoreView != null) {
            if (ThemeManager.getInstance().isNightMode()) {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon_white);
            } else {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon);
            }
            if (mDividerView != null) {
                mDividerView.setBackgroundColor(getResources().getColor(ThemeManager.getInstance().isNightMode() ?
                        R.color.card_headline_view_divider_night_color : R.color.card_headline_view_divider_color, null));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // 添加事件拦截,防止部分卡片中 点击属于headline的范围时 触发卡片中可点击项的事件
        cardHeadline = findViewById(R.id.card_headline);
        if (cardHeadline != null) {
            cardHeadline.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        mPrivacyView = findViewById(R.id.card_privacy_content);
        // The card layout must contain the privacy content with both text views; these lookups are
        // used without null checks.
        mPrivacyTipsText = mPrivacyView.findViewById(R.id.keyguard_mirafen_card_tips_text);
        mPrivacySettingsView = mPrivacyView.findViewById(R.id.keyguard_privacy_settings_enter_text);
        mPrivacyTipsText.setOnClickListener(mClickListener);
        mPrivacySettingsView.setOnClickListener(mClickListener);

        // The superclass finishes inflation only after the privacy links are wired.
        super.onFinishInflate();
        mCardMoreView = findViewById(R.id.card_more_setting_headline);
        ViewUtils.setViewMode(mCardMoreView, 0);
        mDividerView = findViewById(R.id.card_headline_view_divider);
        ViewUtils.setViewMode(mDividerView, 0);
        if (mCardMoreView != null) {
            mCardMoreView.setVisibility(View.VISIBLE);
            // Replaces the inflated id at runtime, so a later lookup by card_more_setting_headline
            // no longer finds this view.
            mCardMoreView.setId(-1626537874);
            mCardMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mViewCardType is the type copied in dispatchTouchEvent, so the menu opens
                    // for the card that was last touched.
                    CardMoreMenuManager.getInstance().showMoreMenu(mContext, mViewCardType, mCardMoreView);
                }
            });
        }

        mForbiddenViewStub = (ViewStub) findViewById(R.id.card_fobidden_viewstub);

        if (ThemeManager.getInstance().isNightMode()) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
        updateMoreViewBg();

        // Forbidden state is resolved off the main thread; the 100 ms sleep runs before
        // mCardTypeId is read, and any UI change is posted back through mHandler.
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mIsForbidden = CardConfigLoader.isCardForbidden(mCardTypeId, mContext);
                Logger.debug(TAG, "run: mIsForbidden = " + mIsForbidden + ", mCardTypeId = " + mCardTypeId);
                if (mIsForbidden) {
                    // All configs are scanned, so if several match the type id the last one wins;
                    // with no match, the classify id stays -1 and the name stays empty.
                    for (CardConfigItem item : CardConfigLoader.loadCardConfigs(mContext)) {
                        if (item.getCardTypeId() == mCardTypeId) {
                            mCardClassifyId = item.getClassifyId();
                            mCardClassifyName = item.getClassifyName();
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showForbiddenView(mCardTypeId, mCardClassifyId, mCardClassifyName);
                        }
                    });
                }
            }
        });
    }

    public abstract void resetCardBg();

    @Override
    public abstract CardPresenter getPresenter();

    protected abstract void expandCard();

    protected abstract void foldCard();

    /**
     * When clipping is on, only the strip from mRectTop to mRectBottom is drawn, inset by mDeltaX
     * on each side.
     */
    @Override
    public void draw(Canvas canvas) {
        if (mNeedClip) {
            // The radii array rounds the top-left and top-right corners only; the bottom corners
            // stay square.
            mPath.addRoundRect(0 + mDeltaX, mRectTop, getWidth() - mDeltaX, mRectBottom, new float[] {
                    mRadiusX, mRadiusY, mRadiusX, mRadiusY, 0f, 0f, 0f, 0f
            }, Path.Direction.CW);
            canvas.clipPath(mPath);
            mPath.reset();
        }
        super.draw(canvas);
    }

    /**
     * 裁减内容的显示区域
     *
     * @param isNeedClip true：需要对内容进行裁减，显示到rectTop~rectBottom的地方
     * @param rectTop    显示的起始处
     * @param rectBottom 显示的截止处
     */
    public void setIsNeedClip(boolean isNeedClip, int rectTop, int rectBottom) {
        // Stores the strip and derives the corner radii, then invalidates so draw applies them.
        // With a default radius of 24 and a visible height of 10, mRadiusY = 10, mRadiusX =
        // sqrt(576 - 196) ≈ 19.49 and mDeltaX ≈ 4.51, so the shorter corner still follows the arc
        // of the full 24 px circle. At a height of 24 or more, both radii are 24 and there is no
        // inset.
        mNeedClip = isNeedClip;
        mRectTop = rectTop;
        mRectBottom = rectBottom;
        float defaultRadius = mDefaultRadius;
        if ((mRectBottom - mRectTop) < defaultRadius) {
            // 说明显示区域还不到一个圆角
            mRadiusY = (mRectBottom - mRectTop);
            mRadiusX = (float) Math.sqrt(defaultRadius * defaultRadius - (defaultRadius - mRectBottom + mRectTop) * (defaultRadius - mRectBottom + mRectTop));
            mDeltaX = defaultRadius - mRadiusX;
        } else {
            // 半径为默认半径
            mRadiusX = mDefaultRadius;
            mRadiusY = mDefaultRadius;
            mDeltaX = 0;
        }
        invalidate();
    }

    /**
     * 设置more图标是否可见
     */
    protected void changeMoreViewVisibility(boolean b) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (b) {
                    mCardMoreView.setVisibility(View.VISIBLE);
                } else {
                    mCardMoreView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Copies this card's type into the superclass field before the touch is handled, so long-press
     * and menu handling see the right card.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mViewCardType = mCardType;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only dialog type 7 is handled; a negative click is reported with button 0 and nothing else
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogNegativeClickMessage(DialogClickEvent event) {
        if(event.getDialogType() == 7) {
            Map<String, String> map = new HashMap<>();
            map.put("card_id", event.getCardId());
            map.put("button", "0");
            ReportManager.getInstance().reportEvent(1, 0, "009|005|01|035", map);
        }
    }

    /**
     * A positive click on dialog type 7 marks the card offline by its parsed id and then reports
     * button 1; a non-numeric id throws before reporting and is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogPositiveClickMessage(DialogPositiveClickEvent event) {
        if(event.getDialogType() == 7) {
            try {
                CardPositionHelper.setCardOffline(mContext, Integer.parseInt(event.getCardId()), true);
                Map<String, String> map = new HashMap<>();
                map.put("card_id", event.getCardId());
                map.put("button", "1");
                ReportManager.getInstance().reportEvent(1, 0, "009|005|01|035", map);
            } catch (Exception e) {
                Logger.error(TAG,"onDialogPositiveClickMessage: error ",e);
            }
        }
    }

    /**
     * -1 means no earlier alert and gives false. Otherwise only the day of year is compared, in
     * the default time zone and calendar.
     */
    protected boolean isRecommandAlertToday(long time) {
        if (time == -1) {
            return false;
        }
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(time);
        int lastDayOfYear = lastCalendar.get(Calendar.DAY_OF_YEAR);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        if (lastDayOfYear == nowCalendar.get(Calendar.DAY_OF_YEAR)) {
            return true;
        } else {
            return false;
        }
    }

    // 保存卡片实际高度
    public void setActualHeight(int mActualHeight) {
        this.mActualHeight = mActualHeight;
    }

    public int getActualHeight() {
        return mActualHeight;
    }

    public void setAnimating(boolean animating) {
        this.mAnimating = animating;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    /**
     * After this the view receives no more bus events, including radius, theme and card updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDetached(HiBoardDetachedEvent event) {
        Logger.debug(TAG, "mirafen detached message");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Both a click-up event and a workspace move end the press animation through the superclass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickUpMessage(ClickUpEvent event) {
        Logger.debug(TAG, "onClickUpMessage");
        super.doUpAnim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkspaceMoveMessage(WorkspaceMoveEvent event) {
        Logger.debug(TAG, "onWorkspaceMoveMessage");
        super.doUpAnim();
    }

    /**
     * Acts only for updates whose type id matches mCardType, and only when the forbidden state
     * flips, so repeated identical updates don't rebuild the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardUpdated(CardConfigItem event) {
        int cardId = event.getCardTypeId();
        if (mCardType == cardId) {
            Logger.debug(TAG, "onCardUpdated ,startResolveCardView " + mCardType);
            boolean curOnlineState = CardConfigLoader.isForbiddenState(event.getOnlineState());
            Logger.debug(TAG, "onCardUpdated: curOnlineState = " + curOnlineState);
            if (curOnlineState != isCardForbidden()) {
                mIsForbidden = curOnlineState;
                if (curOnlineState){
                    showForbiddenView(mCardType, event.getClassifyId(), event.getClassifyName());
                } else {
                    resetContentView(mCardType);
                }
            }
        }
    }

    public boolean isCardForbidden() {
        return mIsForbidden;
    }

    public int getCardClassifyId() {
        return mCardClassifyId;
    }

    public String getCardClassifyName() {
        return mCardClassifyName;
    }

    /**
     * Leaves the forbidden state: it resets the background, shows the content, hides the forbidden
     * view if one was inflated, and asks the presenter to refresh. If there is no content view, it
     * does nothing.
     */
    @Override
    public void resetContentView(int cardId) {
        if(getContentView() == null){
            Logger.debug(TAG,"resetContentView: contentview is null!!!");
            return;
        }
        setBackground(null);
        resetCardBg();
        getContentView().setVisibility(View.VISIBLE);
        if(mCardForbiddenView != null) {
            mCardForbiddenView.hiddenForbiddenView();
        }
        if (getPresenter() != null) {
            getPresenter().refresh();
        }

    }
    /**
     * Null until the stub first inflates into a CardForbiddenView; a ViewStub inflates only once,
     * so later calls reuse this instance.
     */
    private CardForbiddenView mCardForbiddenView;
    @Override
    public void showForbiddenView(int cardId, int cardClassifyId, String cardClassifyName) {
        Logger.debug(TAG, "showForbiddenView: ");
        if(getContentView() == null){
            Logger.warn(TAG,"showForbiddenView: contentview is null!!!");
            return;
        }
        //第一次加载显示禁用样式
        if (mCardForbiddenView == null) {
            try {
                // Inflation errors are caught and logged; the content is still hidden afterwards
                // even if no forbidden view was created.
                View view = mForbiddenViewStub.inflate();
                if (view instanceof CardForbiddenView) {
                    mCardForbiddenView = (CardForbiddenView) view;
                    mCardForbiddenView.initView(cardClassifyId, cardClassifyName,
                            (getPresenter() != null ? getPresenter().getCardPosition() : -1),
                            cardId);
                    mCardForbiddenView.setOnBtnClickListener(new CardForbiddenView.BtnClickListener() {
                        @Override
                        public void onMore(int id, String btnType) {
                            // The more button runs the more action and then removes the card,
                            // using the cardId captured from this call.
                            onClickMoreBtn(id, btnType);
                            onClickRemoveBtn(cardId);
                        }

                        @Override
                        public void onRemove(int cardType) {
                            onClickRemoveBtn(cardType);
                        }
                    });
                }
            } catch (Exception e) {
                Logger.debug(TAG, "showForbiddenView: e = " + e);
            }
        } else {
            // On later calls the same view is filled again and gets a fresh listener bound to the
            // new cardId.
            mCardForbiddenView.initView(cardClassifyId, cardClassifyName,
                    getPresenter() != null ? getPresenter().getCardPosition() : -1,
                    cardId);
            mCardForbiddenView.setOnBtnClickListener(new CardForbiddenView.BtnClickListener() {
                @Override
                public void onMore(int id, String btnType) {
                    onClickMoreBtn(id, btnType);
                    onClickRemoveBtn(cardId);
                }

                @Override
                public void onRemove(int cardType) {
                    onClickRemoveBtn(cardType);
                }
            });
        }
        // Done on both paths, so the content is hidden whether the forbidden view is new or
        // reused.
        getContentView().setVisibility(View.GONE);
        setForbiddenBg(ThemeManager.getInstance().isNightMode());
    }

    @Override
    public String getForbiddenBtnType() {
        // Returns an empty string until a forbidden view has been inflated.
        if (mCardForbiddenView != null) {
            return mCardForbiddenView.getBtnType();
        }
        return "";
    }

    @Override
    public void onClickRemoveBtn(int cardId) {
        super.onClickRemoveBtn(cardId);
        Logger.debug(TAG, "onClickRemoveBtn: " + cardId);
        CardPositionHelper.setCardAdded(mContext, cardId, false);

    }
}
