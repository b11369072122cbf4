/*
 * Cycles a ViewSwitcher through a list of items on a timer, and hands each item to a
 * SwitcherUpdateListener to fill the incoming view. setResources stores the list and resets the
 * position and counters. setPlayStatus(PLAY_STATUS_PLAY) then creates a Timer whose SwitchTask
 * ticks every getPeriodTime() ms. Each tick moves to the main thread, calls the subclass's
 * setMessageToHandler, counts itself, and stops playback once getMaxSwitchCount() is reached. When
 * mHandler receives MESSAGE_REFRESH_WHAT it advances index, binds the hidden child with updateView
 * and shows it; detaching or losing window focus stops playback.
 */
package com.vivo.mirafen.ui.widget.switcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.ViewSwitcher;

import com.vivo.mirafen.widgets.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.display3.ViewValueCallback;
import app.log.AppLog;

/**
 * View切换器，按定时任务循环切换显示的资源
 */
public abstract class MiraFenViewSwitcher<T> extends ViewSwitcher {
    private static final String TAG = "MiraFenViewSwitcher";
    public static final int PLAY_STATUS_INIT = -1;
    public static final int PLAY_STATUS_PLAY = 1;
    public static final int PLAY_STATUS_STOP = 2;

    protected Context mContext;
    protected int index = -1;
    protected List<T> resources = new ArrayList<T>();
    /**
     * Holds the last status passed to setPlayStatus so that a repeated play request is ignored;
     * setResources resets it to PLAY_STATUS_INIT so the next play call is accepted.
     */
    protected long mLastPlayStatus = PLAY_STATUS_INIT; // 记录上一个状态，用于和新的状态对比

    /**
     * Tick limit derived by setResources; setPlayStatus only starts a timer while mSwitchCount is
     * below this value.
     */
    protected int mNewsMaxSwitchCount = 1;
    /**
     * Any value of zero or less means unset, and getMaxSwitchCount then falls back to
     * mNewsMaxSwitchCount.
     */
    private int mSpecifiedMaxSwitchCount = -1;
    protected int mSwitchCount = 0;
    protected Animation mInAnimation;
    protected Animation mOutAnimation;
    /**
     * While true, the next scheduling starts at once with no in-animation; updateView clears it
     * after the first bound view.
     */
    private boolean mIsFirstSetParams = true;
    private ViewValueCallback clickListener;

    protected static final int MESSAGE_REFRESH_WHAT = 0x001;
    protected Handler mHandler;
    protected Timer timer;
    private MiraFenViewSwitcher<T>.SwitchTask task;
    private SwitcherUpdateListener switcherUpdateListener;
    private final PathInterpolator pathInterpolator = new PathInterpolator(0.34f,0.25f,0.17f,1.0f);

    /**
     * 构造函数
     *
     * @param mContext
     */
    public MiraFenViewSwitcher(Context mContext) {
        this(mContext, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public MiraFenViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Bound to the main looper so the view swap below runs on the UI thread, whatever thread
        // sends the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_REFRESH_WHAT) {
                    // index must advance before updateView, which reads resources at that index to
                    // fill the hidden child that showNext then brings in.
                    index = next();
                    updateView(getNextView());
                    showNext();
                }
                super.handleMessage(msg);
            }
        };
        // Runs from the constructor, so an override of setViewFactory executes before the
        // subclass's own field initializers.
        init();
    }

    /**
     * 设置View Factory
     */
    protected abstract void setViewFactory();

    public int getPeriodTime() {
        return 3000;
    }
    /**
     * 设置新数据到Handle Message中
     */
    protected abstract void setMessageToHandler();

    protected void cancelTaskEvent() {
        if (timer != null && task != null) {
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }
    }

    /**
     * Example: a specified count of 5 returns 5, while 0 or -1 returns mNewsMaxSwitchCount, such
     * as 6 for three items.
     */
    protected int getMaxSwitchCount() {
        return (mSpecifiedMaxSwitchCount <= 0) ? mNewsMaxSwitchCount : mSpecifiedMaxSwitchCount;
    }

    protected void init() {
        setViewFactory();
        mInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.in_animation);
        mOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.out_animation);
        mInAnimation.setInterpolator(pathInterpolator);
        mOutAnimation.setInterpolator(pathInterpolator);
        // 进入动画在首次切换后于updateView中设置
        setOutAnimation(mOutAnimation);
    }

    /**
     * Requires timer to be non-null, which setPlayStatus ensures by creating a fresh Timer first.
     * The first run ticks immediately without an in-animation; later runs wait 2000 ms before the
     * first tick.
     */
    protected void initTaskEvent() {
        if (task != null) {
            task.cancel();
        }
        task = null;
        SwitchTask mTask = new SwitchTask();
        task = mTask;
        if (mIsFirstSetParams) {
            setInAnimation(null);
            timer.schedule(task, 0, getPeriodTime());
        } else {
            timer.schedule(mTask, 2 * 1000, getPeriodTime());
        }
    }

    /**
     * Wraps past the end: with 3 items and index 2, next is 3, which exceeds 2, so it becomes 0;
     * from the reset value -1 it yields 0.
     */
    protected int next() {
        int next = index + 1;
        if (next > resources.size() - 1) {
            next = next - resources.size();
        }
        return next;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.debugLegacy(TAG, "onDetachedFromWindow ");
        setPlayStatus(PLAY_STATUS_STOP);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        AppLog.debugLegacy(TAG, "onWindowFocusChanged hasWindowFocus: " + hasWindowFocus);
        // Only losing focus acts here; regaining focus does not restart playback.
        if (!hasWindowFocus) {
            setPlayStatus(PLAY_STATUS_STOP);
        }
    }

    /**
     * Sets the count to 1, not the 0 used by setResources, so one tick fewer remains: with a limit
     * of 6, five more ticks run.
     */
    public void resetSwitchCount() {
        mSwitchCount = 1;
    }

    public void setClickListener(ViewValueCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 首次设置参数，用于未循环一次切换之前，不使用动画
     */
    public void setIsFirstSetParams() {
        // Makes the next initTaskEvent tick immediately with no in-animation, as on first display.
        this.mIsFirstSetParams = true;
    }

    /**
     * 设置是否播放
     *
     * @param status PLAY_STATUS_PLAY: play, PLAY_STATUS_STOP: stop
     */
    public void setPlayStatus(int status) {
        AppLog.debugLegacy(TAG, "setPlayStillTime: " + status + " mLastPlayStatus: " + mLastPlayStatus);
        // By operator precedence this reads (list non-empty and status changed) or status is STOP,
        // so a stop request always goes through, even with an empty or null list.
        if (resources != null && resources.size() > 0 && status != mLastPlayStatus ||
                status == PLAY_STATUS_STOP) {
            mLastPlayStatus = status;
            mHandler.removeCallbacks(null);
            // Play starts only while ticks remain against mNewsMaxSwitchCount; a new Timer is
            // built each time because a cancelled java.util.Timer accepts no further tasks.
            if (status == PLAY_STATUS_PLAY && mSwitchCount < mNewsMaxSwitchCount) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = null;
                timer = new Timer("customViewSwitcher");
                initTaskEvent();
            } else {
                // A stop, the init status, or a play request with no ticks left all cancel any
                // running timer.
                cancelTaskEvent();
            }
        }
    }

    public void setResources(ArrayList<T> res) {
        // res must be non-null, since its size is read here; the list is stored as given.
        AppLog.debugLegacy(TAG, "setResource res size: " + res.size());
        this.resources = res;
        index = -1;
        mLastPlayStatus = PLAY_STATUS_INIT;
        mSwitchCount = 0;
        // Example: three items give a limit of 6 ticks, two full cycles; zero or one item gives 1.
        if (resources.size() > 1) {
            mNewsMaxSwitchCount = resources.size() * 2;
        } else {
            mNewsMaxSwitchCount = 1;
        }
    }

    public void setSpecifiedMaxSwitchCount(int specifiedMaxSwitchCount) {
        mSpecifiedMaxSwitchCount = specifiedMaxSwitchCount;
    }

    public void setSwitcherUpdateListener(SwitcherUpdateListener listener) {
        this.switcherUpdateListener = listener;
    }

    protected void updateView(View view) {
        if (resources != null) {
            AppLog.debugLegacy(TAG, "index:" + index + "  resources size:" + resources.size());
        }
        // Binds only when index lies inside the list; switcherUpdateListener must be set before
        // the first refresh that reaches this call.
        if (resources != null && resources.size() > index && index >= 0) {
            view.setTag(resources.get(index));
            switcherUpdateListener.updateView(view, resources.get(index));
        }
        // After the first bound view, later schedules use the delayed start and the stored
        // in-animation comes back into use.
        mIsFirstSetParams = false;
        if (getInAnimation() == null && mInAnimation != null) {
            setInAnimation(mInAnimation);
        }

        // The listener reads the tag at click time, so it sees the item bound most recently to
        // this view; a ClassCastException from the callback is logged instead of thrown.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (clickListener != null && v.getTag() != null) {
                        clickListener.onViewValue(v, v.getTag());
                    } else {
                        AppLog.debugLegacy(TAG, "onClick null");
                    }
                } catch (ClassCastException e) {
                    AppLog.errorWithThrowable(TAG, "onClick error ", e);
                }
            }
        });
    }

    /**
     * Runs on the Timer's background thread and posts its work to the main looper, so the counter,
     * setPlayStatus and setMessageToHandler all run on the UI thread.
     */
    private class SwitchTask extends TimerTask {
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(null);
                    setMessageToHandler();
                    AppLog.info(TAG, "run task count:" + mSwitchCount);
                    mSwitchCount++;
                    // Example: with a limit of 6, the sixth tick makes the count 6 and stops
                    // playback, cancelling the timer.
                    if (mSwitchCount >= getMaxSwitchCount()) {
                        setPlayStatus(PLAY_STATUS_STOP);
                    }
                }
            });
        }
    }

}
