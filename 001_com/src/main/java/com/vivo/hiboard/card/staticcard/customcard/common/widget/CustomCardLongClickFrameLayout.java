/*
 * Base card container that turns a held touch into a long-press broadcast and can swap a card's
 * content for a forbidden notice. While the keyguard is unlocked, dispatchTouchEvent watches each
 * gesture. A press in the header area plays the press-down animation, and two runnables posted
 * 1050ms later first raise a flag shared by all instances and then send a CardLongPressEvent with
 * the press position. Release or cancel clears the flag and both pending runnables. Subclasses
 * supply getContentView and getPresenter, and showForbiddenView inflates a CardForbiddenView once,
 * fills it, wires its buttons to onClickMoreBtn and onClickRemoveBtn, and places it in the content
 * view.
 */
package com.vivo.hiboard.card.staticcard.customcard.common.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.CardAnimatorUtils;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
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
public class CustomCardLongClickFrameLayout extends FrameLayout {
    /**
     * Card type copied into every CardLongPressEvent; it stays 0 unless a subclass assigns it.
     */
    protected int mViewCardType;
    private float startX = 0;
    private float startY = 0;
    /**
     * Bottom edge of the header zone in pixels: header height plus header top margin. Only presses
     * above it start the down animation.
     */
    private int mCardHeaderHeight;
    private Context mContext;
    /**
     * Resolved only in the four-argument constructor, which the two-argument one delegates to;
     * dispatchTouchEvent calls it on every event.
     */
    public IMainAppModuleService mainAppModuleService;
    /**
     * Static, so one flag is shared by every instance of this class. mEidtFlagRunnable sets it,
     * and mLongPressRunnable and ACTION_MOVE read it.
     */
    private static boolean isLongClickModule = false;
    private CardAnimatorUtils mCardAnimatorUtils;
    private Runnable mLongPressRunnable;
    private Runnable mEidtFlagRunnable;
    /**
     * Inflated on the first showForbiddenView call and reused on later calls.
     */
    private CardForbiddenView mCardForbiddenView;

    /**
     * Goes through the four-argument constructor, so inflation from XML sets up the service,
     * header height and animator.
     */
    public CustomCardLongClickFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * Unlike the two- and four-argument constructors, this leaves the service, header height and
     * animator unset.
     */
    public CustomCardLongClickFrameLayout(Context context) {
        super(context);
    }

    public CustomCardLongClickFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomCardLongClickFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;

        mainAppModuleService = (IMainAppModuleService) FrameServiceManager.getInstance().getService("mainapp");
        mCardHeaderHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.card_header_height) + mContext.getResources().getDimensionPixelOffset(R.dimen.card_header_margin_top);
        mCardAnimatorUtils = new CardAnimatorUtils(mContext,this);
        // Setting any listener makes the view clickable, so it consumes the gesture and keeps
        // getting the MOVE and UP events that clear the long-press state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // While the keyguard is locked no tracking or animation runs and every event goes straight
        // to super.
        if(!mainAppModuleService.isKeyguardLocked()){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();

                    // Skips the strip at the right edge: for a 1000px-wide card at density 3, 30dp
                    // is 90px, so a header press at x=950 plays no down animation but still
                    // schedules the long press.
                    if (startY < mCardHeaderHeight && startX < getWidth() - BaseUtils.dp2px(mContext, 30f)) {
                        mCardAnimatorUtils.doDownAnim();
                    }
                    mEidtFlagRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isLongClickModule = true;
                        }
                    };
                    // Posted before mLongPressRunnable with the same delay, so it runs first and
                    // the check in that runnable finds the flag already set.
                    postDelayed(mEidtFlagRunnable, 1050);
                    // Fires the long-press event if the press was not released or cancelled before
                    // 1050ms. The coordinates are read from the ACTION_DOWN event here.
                    final int downRawX = (int) event.getRawX();
                    final int downRawY = (int) event.getRawY();
                    mLongPressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (isLongClickModule) {
                                EventBus.getDefault().d(new CardLongPressEvent(mViewCardType, downRawX, downRawY, 0));
                                // The release animation plays 500ms after the event is sent.
                                CustomCardLongClickFrameLayout.this.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCardAnimatorUtils.doUpAnim();
                                    }
                                }, 500);
                                // Clearing the flag here keeps a later ACTION_MOVE from sending a
                                // second event for the same press.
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
                    // The flag is only true between the two 1050ms runnables. A move in that
                    // window cancels the pending send and sends the event at once with the move's
                    // raw coordinates.
                    if (isLongClickModule) {
                        if (mLongPressRunnable != null) {
                            removeCallbacks(mLongPressRunnable);
                        }
                        EventBus.getDefault().d(new CardLongPressEvent(mViewCardType, (int) event.getRawX(), (int) event.getRawY(), 0));
                        CustomCardLongClickFrameLayout.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCardAnimatorUtils.doUpAnim();
                            }
                        }, 500);
                    }
                    // Returns early, so the reset below runs only for release, cancel and other
                    // actions, never for a move.
                    return super.dispatchTouchEvent(event);
                case MotionEvent.ACTION_UP:
                    mCardAnimatorUtils.doUpAnim();
                    // 抬起后继续执行下面的长按状态复位
                default:
                    // Reached on cancel and after the fall-through from ACTION_UP. A press shorter
                    // than 1050ms loses both runnables here, so no event is sent.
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
        // Guards the one- and three-argument constructors, which never create the animator.
        if (mCardAnimatorUtils != null) {
            mCardAnimatorUtils.doUpAnim();
        }
    }

    public void onClickMoreBtn(int cardId, String categoryName) {
        HiLogger.d("IStaticCardForbidden", "onClickMoreBtn: ");
        // cardId fills category_id and the second argument fills category_name, both via %s.
        String temp = String.format("mirafen://cardlist/params?come_from=mirafen&category_id=%s&category_name=%s", cardId, categoryName);
        try {
            HiLogger.d("IStaticCardForbidden", "onClickMoreBtn: temp = " + temp);
            Intent intent = Intent.parseUri(temp, 0);
            // NEW_TASK lets startActivity work when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            HiLogger.d("IStaticCardForbidden", "onClickMoreBtn: e = " + e);
        }
    }

    /**
     * Picks the night or day card background; showForbiddenView passes the current theme's
     * night-mode state.
     */
    public void setForbiddenBg(boolean isNight) {
        if (isNight) {
            setBackgroundResource(R.drawable.card_bg_night_new);
        } else {
            setBackgroundResource(R.drawable.card_bg_new);
        }
    }

    /**
     * 展示禁用视图，子类可以根据需求实现不同的展示视图
     */
    public void showForbiddenView(int categoryId, int cardId, String cardName) {
        HiLogger.d("IStaticCardForbidden", "showForbiddenView: ");
        // The base getContentView returns null, so nothing is shown unless a subclass overrides
        // it.
        if (getContentView() == null) {
            HiLogger.w("IStaticCardForbidden", "showForbiddenView: contentview is null!!!");
            return;
        }
        if (mCardForbiddenView == null) {
            try {
                View view = LayoutInflater.from(mContext).inflate(R.layout.card_online_forbidden_view_layout, null);
                HiLogger.d("IStaticCardForbidden", "showForbiddenView: view = " + view);
                if (view instanceof CardForbiddenView) {
                    mCardForbiddenView = (CardForbiddenView) view;
                    // -1 stands in as the card type when the subclass provides no presenter.
                    mCardForbiddenView.initView(cardId, cardName, getPresenter() != null ? getPresenter().getCardType() : -1, categoryId);
                    mCardForbiddenView.setOnBtnClickListener(new CardForbiddenView.BtnClickListener() {
                        @Override
                        public void onMore(int cardId, String cardName) {
                            onClickMoreBtn(cardId, cardName);
                            // Removal uses the categoryId given to showForbiddenView, not the card
                            // id the button reports.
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
            // On reuse, the view is re-filled and given a new listener, so the buttons act on the
            // latest ids.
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
        // Replaces whatever the content view held with the forbidden view, then matches the
        // background to the theme.
        getContentView().removeAllViews();
        getContentView().addView(mCardForbiddenView);
        setForbiddenBg(ThemeManager.getInstance().isNightMode());
    }

    /**
     * 重置展示内容视图，子类需要根据自己的实现进行重写
     */
    public void resetContentView(int type) {
        // Only hides the forbidden view; subclasses restore their own content.
        if (mCardForbiddenView != null) {
            mCardForbiddenView.hiddenForbiddenView();
        }
    }

    /**
     * Empty hook; subclasses decide how a card is removed.
     */
    public void onClickRemoveBtn(int cardId) {
    }

    public String getForbiddenBtnType() {
        if (mCardForbiddenView != null) {
            return mCardForbiddenView.getBtnType();
        }
        // Empty string before any forbidden view has been created.
        return "";
    }

    /**
     * Subclasses override this to name the container that showForbiddenView fills.
     */
    public ViewGroup getContentView() {
        return null;
    }

    /**
     * Subclasses override this; a null presenter makes the forbidden view get card type -1.
     */
    public CardPresenter getPresenter() {
        return null;
    }
}
