package com.vivo.mirafen.news.hiboardnews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.mirafen.news.R;
import com.vivo.hiboard.news.utils.NewsUtils;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

import app.log.AppLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 下拉刷新View
 */
public class RefreshLinearLayout extends LinearLayout {

    /**
     * Y of ACTION_DOWN; the pull distance is measured against the touch slop from here.
     */
    private float mEventDownY;
    /**
     * Y of the previous event; each drag step adds half the change since this value.
     */
    private float mEventLastY;
    /**
     * Header height while loading: 60dp when the system scale is above 1, otherwise 40dp. Half of
     * it is the release-to-refresh threshold.
     */
    private int mRefreshTipHeight;
    private int mTouchSlop;
    /**
     * Upper limit of the header height during a downward drag, set to 200dp.
     */
    private int mPullMaxHeight;

    private ValueAnimator mValueAnimator;

    private LinearLayout mRefreshLayout;
    private SmartTextView mRefreshTip;
    private ProgressBar mRefreshProgressbar;
    /**
     * Becomes true when a refresh starts and false only when the collapse animation ends; while it
     * is true, both touch methods consume every event.
     */
    private volatile AtomicBoolean isShowRefresh = new AtomicBoolean(false);

    private Context mContext;

    public RefreshLinearLayout(Context context) {
        super(context);
        mContext = context;
    }


    public RefreshLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RefreshLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    //消失刷新控件
    private void dismissRefreshView() {
        mRefreshProgressbar.setVisibility(GONE);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        // Captured once, so every frame scales the same starting height rather than the shrinking
        // one.
        float totalHeight = params.height;
        mValueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float float_value = (float) valueAnimator.getAnimatedValue();
                params.height = (int) (totalHeight * float_value);
                mRefreshLayout.requestLayout();
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isShowRefresh.set(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        mValueAnimator.setInterpolator(new DecelerateInterpolator(2));
        mValueAnimator.setDuration(400);
        mValueAnimator.start();
    }

    /**
     * Hides the progress bar, shows the given message, and starts the collapse 500 ms later.
     */
    public void finishRefresh(String msg) {
        mRefreshProgressbar.setVisibility(GONE);
        mRefreshTip.setText(msg);
        mRefreshTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissRefreshView();
            }
        }, 500);
    }

    public TextView getRefreshTip() {
        return mRefreshTip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRefreshTip = (SmartTextView) findViewById(R.id.news_refresh_tip_tv);
        mRefreshProgressbar = (ProgressBar) findViewById(R.id.news_refresh_progressbar);
        mRefreshLayout = (LinearLayout) findViewById(R.id.news_refresh_layout);
        // Both heights are converted from dp to pixels; at density 3, the 40dp tip becomes 120px.
        mRefreshTipHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, NewsUtils.getSystemScale(mContext) > 1 ? 60 : 40, getResources().getDisplayMetrics());
        mPullMaxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    /**
     * While idle, takes over the gesture only for a move beyond touch slop from the down point
     * that goes downward with couldRefresh true. With a slop of 8, going from 100 to 110
     * intercepts, but going to 90 does not.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isShowRefresh.get()) {
            return true;
        }
        boolean ret = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mEventDownY = ev.getY();
                mEventLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getY();
                float deltaY = currentY - mEventDownY;
                if (Math.abs(deltaY) > mTouchSlop) {
                    if (mOnRefreshListener != null) {
                        // mEventLastY is not updated by this method's move events, so this
                        // compares against the down point and effectively requires a downward
                        // pull.
                        if ((currentY - mEventLastY > 0) && mOnRefreshListener.couldRefresh()) {
                            ret = true;
                        }
                    }
                }
                break;
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isShowRefresh.get()) {
            return true;
        }
        if (mRefreshLayout == null) {
            AppLog.error("RefreshLinearLayout", "mRefreshLayout == null");
            return true;
        }
        // The header's own layout params are changed in place, and requestLayout applies them.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mEventDownY = event.getY();
                mEventLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                float deltaY = currentY - mEventLastY;
                // The drag is halved, so a 40px finger move grows the header by 20px.
                deltaY = (float) (deltaY * 0.5);
                float newHeight = params.height + deltaY;
                // The clamp keeps the height within 0 to mPullMaxHeight; the upper cap applies
                // only while moving down.
                if (deltaY > 0 && newHeight > mPullMaxHeight) {
                    newHeight = mPullMaxHeight;
                } else if (newHeight < 0) {
                    newHeight = 0;
                }

                params.height = (int) newHeight;

                // Past half the tip height the release prompt shows; with a 120px tip, anything
                // above 60px qualifies.
                if (params.height > (mRefreshTipHeight >> 1)) {
                    mRefreshTip.setText(mContext.getResources().getString(R.string.leave_and_refresh));
                } else {
                    mRefreshTip.setText("");
                }
                // Resetting the last Y makes the next move add only its own increment.
                mEventLastY = event.getY();
                mRefreshLayout.requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                // A short pull collapses the header. finishRefresh(0) also sets the
                // network-abnormal text and schedules a second collapse 500 ms later.
                if (params.height < (mRefreshTipHeight >> 1)) {
                    mRefreshProgressbar.setVisibility(GONE);
                    mRefreshTip.setText("");
                    finishRefresh(0);
                } else {
                    // The compare-and-set lets only one refresh start; on success the method
                    // returns before the collapse below runs.
                    if (isShowRefresh.compareAndSet(false, true)) {
                        mRefreshProgressbar.setVisibility(VISIBLE);
                        refreshAndFinishAnimator();
                        return true;
                    } else {
                        mRefreshProgressbar.setVisibility(GONE);
                        finishRefresh(0);
                    }
                }
                dismissRefreshView();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture collapses the header without starting a refresh.
                dismissRefreshView();
                break;
        }

        return true;
    }

    /**
     * Shrinks the header from its released height to the tip height, then calls onRefresh. With a
     * 300px release and a 120px tip, value 0.5 gives (300-120)*0.5+120 = 210px. The flag stays set
     * until finishRefresh collapses the header.
     */
    public void refreshAndFinishAnimator() {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        final float totalHeight = params.height;
        mValueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float float_value = (float) valueAnimator.getAnimatedValue();
                params.height = (int) ((totalHeight - mRefreshTipHeight) * float_value + mRefreshTipHeight);
                mRefreshLayout.requestLayout();
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mRefreshProgressbar.setVisibility(VISIBLE);
                mRefreshTip.setText(mContext.getResources().getString(R.string.loading));
            }
        });
        mValueAnimator.setInterpolator(new DecelerateInterpolator(2));
        mValueAnimator.setDuration(400);
        mValueAnimator.start();
    }

    /**
     * couldRefresh gates gesture interception, and onRefresh is called once the header reaches or
     * begins the loading state.
     */
    public interface OnRefreshListener {
        void onRefresh();

        boolean couldRefresh();
    }

    private OnRefreshListener mOnRefreshListener;

    /**
     * The new listener replaces any earlier one, and passing null disables both the interception
     * and the callbacks.
     */
    public void setFreshListener(OnRefreshListener refreshListener) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener = null;
        }
        mOnRefreshListener = refreshListener;
    }

    /**
     * Starts a refresh in code only when none is showing. It grows the header from 0 to the tip
     * height and calls onRefresh as the animation starts rather than when it ends.
     */
    public void showRefresh() {
        if (this.isShowRefresh.compareAndSet(false, true)) {
            mRefreshProgressbar.setVisibility(VISIBLE);
            mRefreshTip.setText(mContext.getResources().getString(R.string.loading));
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRefreshLayout.getLayoutParams();

            mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float float_value = (float) valueAnimator.getAnimatedValue();
                    // At an animated value of 0.5 with a 120px tip, the header is 60px.
                    params.height = (int) (float_value * mRefreshTipHeight);
                    mRefreshLayout.requestLayout();
                }
            });
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                }
            });
            mValueAnimator.setInterpolator(new DecelerateInterpolator(2));
            mValueAnimator.setDuration(400);
            mValueAnimator.start();
        }
    }

    /**
     * 刷新完成后，设置提示文字的显示
     *
     * @param i 刷新的个数
     */
    public void finishRefresh(final int i) {
        mRefreshProgressbar.setVisibility(GONE);
        StringBuilder sb = new StringBuilder();
        // A zero count shows the network-abnormal message. Any other count selects the plural form
        // and also fills the format argument, so 5 shows the text for five new items.
        if (i == 0) {
            sb.append(mContext.getResources().getString(R.string.network_abnormal_and_check_wlan));
            mRefreshTip.setText(sb);
        } else {
            mRefreshTip.setText(mContext.getResources().getQuantityString(R.plurals.refresh_tips_new, i, i));
        }
        // The message stays visible for 500 ms before the header collapses and the touch block is
        // lifted.
        mRefreshTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissRefreshView();
            }
        }, 500);
    }
}
