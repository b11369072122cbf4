/*
 * A card container that turns a long press into a CardLongPressEvent posted on the EventBus and
 * plays press and release animations through CardAnimatorUtils. dispatchTouchEvent watches each
 * touch before normal dispatch. ACTION_DOWN starts the press animation when it lands in the header
 * band and schedules two runnables for 1050ms later: one sets the shared isLongClickModule flag
 * and the other posts the event. UP, CANCEL and any other action cancel both and clear the flag.
 * All of this is skipped while DismissKeyguardManager reports the keyguard locked.
 */
package com.vivo.hiboard.basemodules.publicwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.CardAnimatorUtils;
import com.vivo.hiboard.card.staticcard.customcard.common.event.CardLongPressEvent;
import com.vivo.mirafen.news.model.DismissKeyguardManager;

import org.greenrobot.eventbus.EventBus;

public class LongClickeLinearLayout extends LinearLayout {

    private float startX = 0;
    private float startY = 0;
    /**
     * Pixel height of the card header plus its top margin; a down above this line starts the press
     * animation.
     */
    private int mCardHeaderHeight;
    /**
     * Subclasses can clear this to turn off long-press detection; the press and release animations
     * still run.
     */
    protected boolean mCanLongClick = true;
    /**
     * Passed unchanged in every CardLongPressEvent; subclasses set it.
     */
    protected int mViewCardType = 0;
    private CardAnimatorUtils mCardAnimatorUtils;
    private Context mContext;

    /**
     * Static, so the flag is shared by every instance of this class and its subclasses.
     */
    private static boolean isLongClickModule = false;
    private Runnable mLongPressRunnable;
    private Runnable mEidtFlagRunnable;

    public LongClickeLinearLayout(Context context) {
        super(context);
    }

    public LongClickeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public LongClickeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor, and the two-argument one that delegates here, sets the header height,
     * the animator and the click listener. The one- and three-argument constructors leave
     * mCardAnimatorUtils null, and dispatchTouchEvent would then throw on a touch.
     */
    public LongClickeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardHeaderHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.card_header_height) +
                mContext.getResources().getDimensionPixelOffset(R.dimen.card_header_margin_top);//获取卡片头+间距总高
        mCardAnimatorUtils = new CardAnimatorUtils(context, this);
        // An empty click listener makes the view clickable, so it consumes ACTION_DOWN and goes on
        // receiving the rest of the gesture here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the keyguard is locked, events pass straight to normal dispatch with no animation
        // or long-press tracking.
        if(!DismissKeyguardManager.getInstance().getIsKeyguardLocked()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    if (startY < mCardHeaderHeight)//头部按下动画起点
                        mCardAnimatorUtils.startPressAnim();
                    if (mCanLongClick) {
                        mEidtFlagRunnable = new Runnable() {
                            @Override
                            public void run() {
                                isLongClickModule = true;
                            }
                        };
                        //long press tap delay time
                        postDelayed(mEidtFlagRunnable, 1050);
                        // The raw coordinates are read now, because the event is reused once the
                        // gesture goes on.
                        final int downRawX = (int) event.getRawX();
                        final int downRawY = (int) event.getRawY();
                        // Both runnables use the same 1050ms delay, and the flag runnable is
                        // posted first. On the shared main-thread queue it therefore runs first,
                        // and the flag check below passes.
                        mLongPressRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //推送长按事件
                                if (isLongClickModule) { //2次判断确保不会有重复的进入点发生
                                    // Posts once with the down coordinates, runs the release
                                    // animation 500ms later, and clears the flag so the MOVE
                                    // branch does not post again.
                                    EventBus.getDefault().post(new CardLongPressEvent(mViewCardType, downRawX, downRawY, 0));
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCardAnimatorUtils.startUpAnim();
                                        }
                                    }, 500);
                                    isLongClickModule = false; //当前flag设置为false, 确保不会有重复的进入点发生
                                    if (mEidtFlagRunnable != null) {
                                        removeCallbacks(mEidtFlagRunnable);
                                        isLongClickModule = false;
                                    }
                                }
                            }
                        };
                        postDelayed(mLongPressRunnable, 1050);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // There is no break, so UP falls through to the cancel path after starting the
                    // release animation.
                    mCardAnimatorUtils.startUpAnim();
                case MotionEvent.ACTION_CANCEL:
                // Any other action, including unmasked pointer actions, also cancels the pending
                // long press.
                default:
                    isLongClickModule = false;
                    if (mLongPressRunnable != null) {
                        removeCallbacks(mLongPressRunnable);
                    }
                    if (mEidtFlagRunnable != null) {
                        removeCallbacks(mEidtFlagRunnable);
                        isLongClickModule = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // True only after the flag runnable has run and before the long-press runnable
                    // clears it. Removing that runnable hands the post to this branch, which uses
                    // the current raw coordinates. The flag is not cleared here, so each later
                    // MOVE until UP or CANCEL posts another event.
                    if (isLongClickModule) {
                        if (mLongPressRunnable != null) {
                            removeCallbacks(mLongPressRunnable);
                        }
                        EventBus.getDefault().post(new CardLongPressEvent(mViewCardType, (int) event.getRawX(), (int) event.getRawY(), 0));
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCardAnimatorUtils.startUpAnim();
                            }
                        }, 500);
                    }
                    break;
            }
        }
        // The tracking above only observes; every event still goes through normal dispatch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Runs the release animation from outside the touch path; it does nothing when no animator
     * exists.
     */
    public void doUpAnim(){
        if(mCardAnimatorUtils!=null) {
            this.mCardAnimatorUtils.startUpAnim();
        }
    }

}
