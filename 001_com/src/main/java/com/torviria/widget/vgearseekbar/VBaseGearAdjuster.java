/*
 * Abstract seekbar base that snaps a continuous progress range onto a fixed number of evenly
 * spaced ticks, tracks the current tick, and speaks tick labels through accessibility. getLevel
 * rounds a progress value to a tick. getLevelProgress turns that tick back into a progress value
 * from the mLevelProgress table, which initLevelProgressRom13_5 rebuilds from the view width
 * whenever the table is missing, stale or flagged by mRemeasure. setCurrentTickLevel moves the
 * thumb to a tick, flags a redraw and reports through onSeekbarProgressChanged, which fires the
 * listener only when the tick changes unless forced. The accessibility delegate describes the
 * current tick and steps progress one tick per scroll action.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * VBaseGearAdjuster
 * 可调挡位的抽象父类，允许用户配置任意个数挡位
 */
abstract class VBaseGearAdjuster extends VSeekbarColorEffect {
    private static final String TAG = VBaseGearAdjuster.class.getName();
    protected int mTickCount = 0; // 可定档进度条档位数
    protected int mCurrentTick = 0; // 可定档进度条当前档位
    protected List<String> mTickContentDes = new ArrayList<>(); // 可定档进度条档位语音播报
    protected int[] mLevelProgress; // 档位progress
    protected boolean isHover = false; // 是否处于无障碍焦点状态
    protected boolean fromKey = false;
    protected boolean mRemeasure = false; // 绘制时，是否需要重新计算参数
    protected boolean mRefreshTick = false; // 绘制时，是否需要重新计算档位progress
    /**
     * Starts at 30 dp and is overwritten with a third of one tick's pixel width each time the
     * level table is rebuilt.
     */
    protected int mRealStickGap = ColorUtils2.dp2Px(30); // 粘度实际值 = 每一份的三分之一
    protected int mPreVibratorTick = -1;
    /**
     * Together with mPreVibratorProgress, reset to false and -1 whenever setCurrentTickLevel
     * actually changes the tick.
     */
    protected boolean allowVibratorTick = false;
    protected int mPreVibratorProgress = -1;


    public VBaseGearAdjuster(Context context) {
        super(context);
    }

    public VBaseGearAdjuster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VBaseGearAdjuster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VBaseGearAdjuster(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void setCurrentTickLevel(int level) {
        setCurrentTickLevel(level, false);
    }

    @Override
    public void setTickContentDes(List<String> contentDes) {
        // A label list shorter than the current tick count is rejected, while a longer one raises
        // mTickCount to its size, so the labels also decide how many ticks exist.
        if (contentDes.size() >= mTickCount) {
            mTickContentDes = contentDes;
            mTickCount = contentDes.size();
        } else {
            throw new IllegalArgumentException("contentDes list的size必须大于等于设置tickcount");
        }
    }

    @Override
    public int getTickCount() {
        return mTickCount;
    }

    /**
     * Rounds a progress value to the nearest tick index by dividing its offset from the minimum by
     * the progress span of one tick and adding 0.5, then clamps it to 0..mTickCount-1. With min 0,
     * max 100 and 5 ticks each tick spans 25, so progress 60 gives 2.4 + 0.5 = 2.9, which
     * truncates to 2, and 63 gives 3.02, which becomes 3.
     */
    protected int getLevel(int progress) {
        float levelWeight = (float) (getMax() - getMinCompat()) / (mTickCount - 1);
        int level = (int) (((progress - getMinCompat()) / levelWeight) + 0.5f);
        if (level >= mTickCount - 1) {
            level = mTickCount - 1;
        } else if (level < 0) {
            level = 0;
        }
        return level;
    }

    /**
     * Snaps a progress value to the value stored for its nearest tick, recording that tick as
     * current as a side effect. The table is rebuilt first if it is absent, flagged for remeasure,
     * or sized for a different tick count.
     */
    protected int getLevelProgress(int progress) {
        if (mLevelProgress == null || mRemeasure || mLevelProgress.length != mTickCount) {
            initLevelProgressRom13_5();
        }
        int currentTick = getLevel(progress);
        if (currentTick != mCurrentTick) {
            mCurrentTick = currentTick;
        }
        return mLevelProgress[mCurrentTick];
    }

    /**
     * Builds the per-tick progress table and the stick gap from the current width, so it needs a
     * laid-out view. It does nothing when there are no ticks and clears mRemeasure when done.
     */
    protected void initLevelProgressRom13_5() {
        if (mTickCount <= 0) {
            return;
        }
        int divisor = mTickCount - 1;
        float tickWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / divisor;

        // The stick gap is a third of one tick's width in pixels: 600 px of content across 4 ticks
        // gives 200 px per tick and a gap of 66.
        mRealStickGap = (int) (1.0f * tickWidth / 3.0f);
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int range = getMax() - getMinCompat();
        mLevelProgress = new int[mTickCount];
        mLevelProgress[0] = getMinCompat();
        int actualTickWeight = range / divisor;
        for (int index = 0; index < mTickCount; index++) {
            mLevelProgress[index] = getMinCompat() + (int) ((index * tickWidth) * ((float) range / availableWidth));
            // The pixel-based value is always replaced by the minimum plus an integer multiple of range / divisor.
            // With range 100 and 3 ticks the table is 0, 50, 100; with 4 ticks it is 0, 33, 66,
            // 99, so the last tick can fall short of max.
            if (mLevelProgress[index] != getMinCompat() + actualTickWeight * index) {
                mLevelProgress[index] = getMinCompat() + actualTickWeight * index;
            }
        }
        mRemeasure = false;
    }

    @Override
    public void setCurrentTickLevel(int level, boolean fromUser) {
        if (mTickCount <= 1) {
            return;
        }
        if (level >= mTickCount - 1) {
            level = mTickCount - 1;
        } else if (level < 0) {
            level = 0;
        }
        // Runs only on a real tick change. A user-driven call moves progress to the tick's stored
        // value, then vibration tracking is reset, mRefreshTick asks the next draw to recompute
        // tick positions, and a redraw is requested.
        if (mCurrentTick != level) {
            if (fromUser) {
                // The table must exist and match the tick count before it is indexed by level.
                if (mLevelProgress == null || mLevelProgress.length != mTickCount) {
                    initLevelProgressRom13_5();
                }
                setProgress(mLevelProgress[level], false);
            }
            allowVibratorTick = false;
            mPreVibratorProgress = -1;
            mRefreshTick = true;
            invalidate();
        }
        mCurrentTick = level;
        // The caller's fromUser becomes the force flag here, so a user-driven call always notifies
        // the listener, while the listener itself is told fromUser is false.
        onSeekbarProgressChanged(false, fromUser);

    }

    /**
     * Tick last seen by onSeekbarProgressChanged, and starting at -1 makes the first check count
     * as a change.
     */
    int lastTick = -1;

    // 档位变化或强制通知时回调进度改变
    protected void onSeekbarProgressChanged(boolean fromUser, boolean force) {
        // lastTick is updated even when no listener is set, so a tick change made with no listener
        // attached is not reported later.
        if ((force || mCurrentTick != lastTick) && mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }
        lastTick = mCurrentTick;
    }

    protected abstract void vAbsSeekbarOnProgressChanged(int progress, boolean fromUser);

    void onStartTrackingTouch() {

    }

    void onStopTrackingTouch() {

    }

    /**
     * 设置无障碍属性域
     */
    protected void setAccessibilityDelegate() {
        // The delegate reads mCurrentTick, mTickContentDes and the progress limits each time it is
        // asked, so it describes the current tick without separate bookkeeping.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                return super.dispatchPopulateAccessibilityEvent(host, event);
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // isHover becomes true only on an accessibility-focus event, and any other event
                // initialized through this delegate clears it.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    isHover = true;
                } else {
                    isHover = false;
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isEnabled()) {
                    info.setClassName("");
                    info.setContentDescription("");
                    // The state description is the current tick's label when one exists, otherwise
                    // the tick index as text, such as "2".
                    if (mTickContentDes != null && mTickContentDes.size() > mCurrentTick) {
                        info.setStateDescription(mTickContentDes.get(mCurrentTick));
                    } else {
                        info.setStateDescription(mCurrentTick + "");
                        LogUtils2.log(TAG, "mTickContentDes is null or mTickContentDes Array out of bounds");
                    }
                    // The shared builder is cleared first, then filled with the optional component
                    // name plus a comma and the slide-thumb string, and used as the role
                    // description.
                    accessibilityBuilder.setLength(0);
                    if (!TextUtils.isEmpty(mBroadcastComponentName)) {
                        accessibilityBuilder.append(mBroadcastComponentName).append(",");
                    }
                    accessibilityBuilder.append(ColorUtils2.getString(mContext, R.string.torviria_seekbar_string_slide_thumb_rom13_5));
                    info.setRoleDescription(accessibilityBuilder.toString());
                    final int progress = getProgress();
                    // Scroll actions depend on position: backward is offered only above the
                    // minimum and forward only below the maximum, and the removals enforce this at
                    // the ends.
                    if (progress > getMinCompat()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                    if (progress < getMax()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress >= getMax()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress <= getMinCompat()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                // Set-progress is added even when the view is disabled.
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
                // Actions the default delegate handles take priority over the tick stepping below.
                if (super.performAccessibilityAction(host, action, arguments)) {
                    return true;
                }
                if (!isEnabled()) {
                    return false;
                }
                // Scrolling past either end is refused before any step is computed.
                if ((getProgress() <= getMinCompat() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD)
                        || (getProgress() >= getMax() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD)) {
                    return false;
                }
                if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD
                        || action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    if (canUserSetProgress()) {
                        // One scroll moves progress by one tick's span, rounded and at least 1. A
                        // range of 100 with 4 ticks gives 33.33, which rounds to 33, and backward
                        // scrolling negates it.
                        int increment = Math.max(1, Math.round((getMax() - getMinCompat()) / (float) (mTickCount - 1)));
                        if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                            // 向后滚动表示是负的
                            increment = -increment;
                        }
                        if (mUseAllCallbackForAccessibility) {
                            onStartTrackingTouch();
                        }
                        fromKey = false;
                        // The result of setProgressInternal decides success: only when it returns
                        // true do the optional stop callback and onKeyChange run and the action
                        // report true.
                        if (VBaseGearAdjuster.this.setProgressInternal(getProgress() + increment, true, true)) {
                            if (mUseAllCallbackForAccessibility) {
                                onStopTrackingTouch();
                            }
                            onKeyChange();
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
        });
    }

}
