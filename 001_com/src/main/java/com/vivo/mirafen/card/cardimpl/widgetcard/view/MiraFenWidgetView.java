package com.vivo.mirafen.card.cardimpl.widgetcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Widget page view that can show a timer. Holds the timer state of the page.
 */
public class MiraFenWidgetView extends FrameLayout {

    /** Passes timer operations on to the views inside the widget. */
    public interface Aop {
        void dispatchNotifyTimerOperationToChild(FromTo fromTo);
    }

    private boolean mChildFinished = true;
    private boolean mIsRunning = false;
    private boolean mTimerVisible = false;
    private Aop mAop;

    public MiraFenWidgetView(Context context) {
        this(context, null);
    }

    public MiraFenWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Records whether the timer of this page is to be shown, and redraws. */
    public void updateTimerVisible(boolean visible) {
        if (mTimerVisible != visible) {
            mTimerVisible = visible;
            invalidate();
        }
    }

    public boolean isTimerVisible() {
        return mTimerVisible;
    }

    public boolean isChildFinished() {
        return mChildFinished;
    }

    public void setChildFinished(boolean finished) {
        mChildFinished = finished;
    }

    public boolean getIsRunning() {
        return mIsRunning;
    }

    public void setIsRunning(boolean running) {
        mIsRunning = running;
    }

    public Aop getAop() {
        return mAop;
    }

    public void setAop(Aop aop) {
        mAop = aop;
    }
}
