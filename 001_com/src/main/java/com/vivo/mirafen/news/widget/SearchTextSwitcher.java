/*
 * Rotates DarkWordBean search words through a view switcher whose children are all inflated from
 * one text layout, using the carousel machinery of its MiraFenViewSwitcher base. Window focus and
 * explicit play-status calls start or stop the timer-driven switching. clearResources empties the
 * word list and resets the counters so a later fill starts fresh. Callers read the shown word from
 * the current child's tag, and setDefaultWord and onNightModeChange edit the child TextViews
 * directly.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.DarkWordBean;
import com.vivo.mirafen.ui.widget.switcher.MiraFenViewSwitcher;

import app.log.AppLog;

import java.util.List;
import java.util.Timer;

public class SearchTextSwitcher extends MiraFenViewSwitcher<DarkWordBean> implements ViewSwitcher.ViewFactory {

    private static final String TAG = "SearchTextSwitcher";

    /**
     * Period returned by getPeriodTime for the base class's switching.
     */
    private static final int CAROUSEL_INTERVAL = 4000;
    /**
     * Control points 0.25, 0.1, 0.25, 1 give the common ease curve, applied to both switch
     * animations.
     */
    private final PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1);

    public SearchTextSwitcher(Context context) {
        super(context);
    }

    public SearchTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getPeriodTime() {
        return CAROUSEL_INTERVAL;
    }

    @Override
    protected void setViewFactory() {
        setFactory(this);
    }

    /**
     * 功能关闭或状态值不为0时发送切换消息
     */
    @Override
    public void setMessageToHandler() {
        // Message 1 is sent when the feature flag is off or the status manager reports a non-zero
        // timeout; with the feature on and a zero timeout nothing is sent.
        if (!BaseUtils.isFeatureEnabled() || MiraFenStatusManager.getInstance().getTimeoutMs() != 0) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Focus gained maps to play status 1 and focus lost to 2.
        setPlayStatus(hasWindowFocus ? 1 : 2);
}

    @Override
    public void setPlayStatus(int playStatus) {

        // Since && binds tighter than ||, this reads as (resources non-empty and status changed)
        // or status is 2, so a stop request is handled even when repeated or when the list is
        // empty.
        if (resources != null && resources.size() > 0 && playStatus != mLastPlayStatus || playStatus == 2) {
            mLastPlayStatus = playStatus;

            mHandler.removeCallbacks(null);
            // Only status 1 with mNewsMaxSwitchCount above 1 restarts: the old timer is cancelled
            // and replaced before initTaskEvent schedules on it.
            if (playStatus == 1 && mNewsMaxSwitchCount > 1) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = null;
                timer = new Timer("customViewSwitcher");
                initTaskEvent();
            } else {
                cancelTaskEvent();
            }
        }
    }

    public void clearResources() {
        AppLog.debugLegacy(TAG, "clearResources");
        if (resources != null) {
            resources.clear();
        }
        index = -1;
        // Resetting mLastPlayStatus to -1 makes the next setPlayStatus(1) pass the changed-status
        // check again.
        mLastPlayStatus = -1;
        mSwitchCount = 0;
        cancelTaskEvent();
    }

    public boolean isResourcesEmpty() {
        return resources == null ||  resources.isEmpty();
    }

    @Override
    protected void init() {
        setViewFactory();
        mInAnimation = AnimationUtils.loadAnimation(mContext, com.vivo.mirafen.widgets.R.anim.in_animation_search);
        mOutAnimation = AnimationUtils.loadAnimation(mContext, com.vivo.mirafen.widgets.R.anim.out_animation_search);
        mInAnimation.setInterpolator(pathInterpolator);
        mOutAnimation.setInterpolator(pathInterpolator);
        setOutAnimation(mOutAnimation);
    }

    @Override
    public View makeView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.commuter_search_switch_layout,null);
    }

    /**
     * 夜间模式切换
     */
    public void onNightModeChange() {
        for (int index = 0 ; index < getChildCount(); index++) {
            TextView textView = getChildAt(index).findViewById(R.id.commuter_switch_text);
            textView.setTextColor(getContext().getColor(R.color.news_detail_ai_alert_text_color));
        }
    }

    /**
     * 更新默认词
     * @param defaultWord 默认词
     */
    public void setDefaultWord(String defaultWord) {
        View child = getCurrentView();
        if (null != child) {
            TextView textSwitch = child.findViewById(R.id.commuter_switch_text);
            if (null != textSwitch) {
                textSwitch.setText(defaultWord);
            } else {
                AppLog.warn(TAG, "setDefaultWord: commuter_switch_text not found");
            }
        }
    }

    @Override
    protected int getMaxSwitchCount() {
        // Puts no upper bound, from this class, on how many switches happen.
        return Integer.MAX_VALUE;
    }

    @Override
    public void resetSwitchCount() {
        super.resetSwitchCount();
        index = -1;
    }

    @Override
    public View getCurrentView() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return null;
        }
        // The modulo keeps the index inside the child range.
        return getChildAt(getDisplayedChild() % childCount);
    }

    /**
     * 获取当前的view的词
     * @return 当前的词
     */
    public String getCurrentWord() {
        if (getCurrentView() != null) {
            if (getCurrentView().getTag() instanceof DarkWordBean) {
                DarkWordBean hotWord = (DarkWordBean) getCurrentView().getTag();
                if (hotWord != null) {
                    return hotWord.getHotWord();
                }
            }
        } else {
            return "";
        }
        return "";
    }
}
