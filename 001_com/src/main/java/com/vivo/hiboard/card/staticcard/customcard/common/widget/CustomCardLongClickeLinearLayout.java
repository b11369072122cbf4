/*
 * Base card container that reports a held touch as a long press and can replace card content with
 * a forbidden notice. Inside dispatchTouchEvent, a press in the header area plays the down
 * animation. If mCanLongClick allows it, two runnables are posted 1050ms later: one raises a flag
 * shared across instances, and the other sends a CardLongPressEvent with the press position.
 * Release or cancel clears the flag and the pending runnables. showForbiddenView needs a
 * subclass's getContentView. It inflates and caches a CardForbiddenView, and its remove button
 * goes through CardPositionHelper to take the card off.
 */
package com.vivo.hiboard.card.staticcard.customcard.common.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.CardAnimatorUtils;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.basemodules.util.CardPositionHelper;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.card.staticcard.CardForbiddenView;
import com.vivo.hiboard.card.staticcard.customcard.common.event.CardLongPressEvent;
import com.vivo.hiboard.frameapi.frame.FrameServiceManager;
import com.vivo.hiboard.log.core.HiLogger;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡片长按布局基类
 */
public class CustomCardLongClickeLinearLayout extends LinearLayout {
    /**
     * Card type placed in each CardLongPressEvent; it is 0 unless a subclass sets it.
     */
    protected int mViewCardType;
    private float startX = 0;
    private float startY = 0;
    /**
     * Pixel height of the header zone plus its top margin, the vertical limit for the down
     * animation.
     */
    private int mCardHeaderHeight;
    private Context mContext;
    /**
     * Set only by the four-argument constructor and read on every dispatched event.
     */
    protected IMainAppModuleService mMainAppModuleService;
    /**
     * One static flag for all instances, raised by mEidtFlagRunnable and consumed by
     * mLongPressRunnable or ACTION_MOVE.
     */
    private static boolean isLongClickModule = false;
    private CardAnimatorUtils mCardAnimatorUtils;
    private Runnable mLongPressRunnable;
    private Runnable mEidtFlagRunnable;
    private CardForbiddenView mCardForbiddenView;
    /**
     * Subclasses set this to false to keep the down animation while scheduling no long press.
     */
    protected boolean mCanLongClick = true;

    /**
     * Delegates to the four-argument constructor so XML inflation gets the full setup.
     */
    public CustomCardLongClickeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * Leaves the service, header height and animator unset.
     */
    public CustomCardLongClickeLinearLayout(Context context) {
        super(context);
    }

    public CustomCardLongClickeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomCardLongClickeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;

        mMainAppModuleService = (IMainAppModuleService) FrameServiceManager.getInstance().getService("mainapp");
        mCardHeaderHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.card_header_height) + mContext.getResources().getDimensionPixelOffset(R.dimen.card_header_margin_top);
        mCardAnimatorUtils = new CardAnimatorUtils(mContext,this);
        // The empty listener marks the view clickable, so it keeps the gesture and sees the UP or
        // CANCEL that resets state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // A locked keyguard bypasses all tracking.
        if(!mMainAppModuleService.isKeyguardLocked()){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();

                    // The last 30dp of width is excluded. With a 720px width at density 2 the
                    // limit is 660px, so a header press at x=700 does not animate.
                    if (startY < mCardHeaderHeight && startX < getWidth() - BaseUtils.dp2px(mContext, 30f)) {
                        mCardAnimatorUtils.doDownAnim();
                    }
                    // Breaking here still passes the DOWN to super but posts no runnables.
                    if (!mCanLongClick) {
                        break;
                    }
                    mEidtFlagRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isLongClickModule = true;
                        }
                    };
                    // Queued ahead of mLongPressRunnable with an equal delay, so the flag is set
                    // before that runnable checks it.
                    postDelayed(mEidtFlagRunnable, 1050);
                    // Captured at press time, so the delayed event reports where the finger first
                    // went down.
                    final int downRawX = (int) event.getRawX();
                    final int downRawY = (int) event.getRawY();
                    mLongPressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (isLongClickModule) {
                                EventBus.getDefault().d(new CardLongPressEvent(mViewCardType, downRawX, downRawY, 0));
                                // The release animation follows the event by 500ms.
                                CustomCardLongClickeLinearLayout.this.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCardAnimatorUtils.doUpAnim();
                                    }
                                }, 500);
                                // Dropping the flag stops a following move from sending a
                                // duplicate event.
                                isLongClickModule = false;

                                if (mEidtFlagRunnable != null) {
                                    removeCallbacks(mEidtFlagRunnable);
                                    isLongClickModule = false;
                                }
                            }
                        }
                    };
                    postDelayed(mLongPressRunnable, 1050);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The flag is only raised in the short gap between the two runnables. A move
                    // then sends the event immediately at the move position and drops the queued
                    // one.
                    if (isLongClickModule) {
                        if (mLongPressRunnable != null) {
                            removeCallbacks(mLongPressRunnable);
                        }
                        EventBus.getDefault().d(new CardLongPressEvent(mViewCardType, (int) event.getRawX(), (int) event.getRawY(), 0));
                        CustomCardLongClickeLinearLayout.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCardAnimatorUtils.doUpAnim();
                            }
                        }, 500);
                    }
                    // Moves return here and skip the reset.
                    return super.dispatchTouchEvent(event);
                case MotionEvent.ACTION_UP:
                    mCardAnimatorUtils.doUpAnim();
                    // 抬起后继续执行下面的长按状态复位
                default:
                    // Cancel, and the fall-through from UP, drop the flag and both runnables, so a
                    // press shorter than 1050ms sends nothing.
                    isLongClickModule = false;
                    if (mLongPressRunnable != null) {
                        removeCallbacks(mLongPressRunnable);
                    }
                    if (mEidtFlagRunnable != null) {
                        removeCallbacks(mEidtFlagRunnable);
                        isLongClickModule = false;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * 触发抬起时的回弹动画
     */
    public void doUpAnim() {
        // The animator is null when the one- or three-argument constructor was used.
        if (mCardAnimatorUtils != null) {
            mCardAnimatorUtils.doUpAnim();
        }
    }

    public void onClickMoreBtn(int cardId, String categoryName) {
        HiLogger.d("IStaticCardForbidden", "onClickMoreBtn: ");
        // Both values go into the query through %s: cardId as category_id and the name as
        // category_name.
        String temp = String.format("mirafen://cardlist/params?come_from=mirafen&category_id=%s&category_name=%s", cardId, categoryName);
        try {
            Intent intent = Intent.parseUri(temp, 0);
            // Needed so startActivity works from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Parse or launch failures are logged and ignored.
            HiLogger.d("IStaticCardForbidden", "onClickMoreBtn: e = " + e);
        }
    }

    public void onClickRemoveBtn(int cardId) {
        HiLogger.d("IStaticCardForbidden", "onClickRemoveBtn: " + cardId);
        // Hands the card id to CardPositionHelper together with the mContext.
        CardPositionHelper.removeCard(mContext, cardId, false);
    }

    /**
     * Day or night card background; showForbiddenView passes the theme's current mode.
     */
    public void setForbiddenBg(boolean isNight) {
        if (isNight) {
            setBackgroundResource(R.drawable.card_bg_night_new);
        } else {
            setBackgroundResource(R.drawable.card_bg_new);
        }
    }

    /**
     * Empties the content view and hides the forbidden view; subclasses put their own content
     * back.
     */
    public void resetContentView(int type) {
        HiLogger.d("IStaticCardForbidden", "resetContentView: ");
        if (getContentView() != null) {
            getContentView().removeAllViews();
        }
        if (mCardForbiddenView != null) {
            mCardForbiddenView.hiddenForbiddenView();
        }
    }

    public void showForbiddenView(int categoryId, int cardId, String cardName) {
        HiLogger.d("IStaticCardForbidden", "showForbiddenView: ");
        // Without a subclass override of getContentView, the call logs a warning and stops.
        if (getContentView() == null) {
            HiLogger.w("IStaticCardForbidden", "showForbiddenView: contentview is null!!!");
            return;
        }
        // The layout is inflated only once; later calls reuse the cached view.
        if (mCardForbiddenView == null) {
            try {
                View view = LayoutInflater.from(mContext).inflate(R.layout.card_online_forbidden_view_layout, null);
                HiLogger.d("IStaticCardForbidden", "showForbiddenView: view = " + view);
                if (view instanceof CardForbiddenView) {
                    mCardForbiddenView = (CardForbiddenView) view;
                    // Card type falls back to -1 when getPresenter returns null.
                    mCardForbiddenView.initView(cardId, cardName, getPresenter() != null ? getPresenter().getCardType() : -1, categoryId);
                    mCardForbiddenView.setOnBtnClickListener(new CardForbiddenView.BtnClickListener() {
                        @Override
                        public void onMore(int cardId, String cardName) {
                            onClickMoreBtn(cardId, cardName);
                            // The removal after opening the list uses categoryId from the
                            // enclosing call.
                            onClickRemoveBtn(categoryId);
                        }

                        @Override
                        public void onRemove(int cardId) {
                            onClickRemoveBtn(cardId);
                        }
                    });
                }
            } catch (Exception e) {
                HiLogger.e("IStaticCardForbidden", "showForbiddenView: e = ", e);
            }
        } else {
            // Re-filling and re-attaching the listener updates the ids the buttons capture.
            mCardForbiddenView.initView(cardId, cardName, getPresenter() != null ? getPresenter().getCardType() : -1, categoryId);
            mCardForbiddenView.setOnBtnClickListener(new CardForbiddenView.BtnClickListener() {
                @Override
                public void onMore(int cardId, String cardName) {
                    onClickMoreBtn(cardId, cardName);
                    onClickRemoveBtn(categoryId);
                }

                @Override
                public void onRemove(int cardId) {
                    onClickRemoveBtn(cardId);
                }
            });
        }
        // Clears the content view before adding the forbidden view, then applies the theme
        // background.
        getContentView().removeAllViews();
        getContentView().addView(mCardForbiddenView);
        setForbiddenBg(ThemeManager.getInstance().isNightMode());
    }

    public String getForbiddenBtnType() {
        if (mCardForbiddenView != null) {
            return mCardForbiddenView.getBtnType();
        }
        // Returns an empty string until a forbidden view exists.
        return "";
    }

    /**
     * Overridden by subclasses to expose the container for the forbidden view.
     */
    public ViewGroup getContentView() {
        return null;
    }

    /**
     * Overridden by subclasses; null yields card type -1 in the forbidden view.
     */
    public CardPresenter getPresenter() {
        return null;
    }
}
