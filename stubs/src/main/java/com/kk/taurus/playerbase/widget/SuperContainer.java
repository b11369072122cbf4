// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the FrameLayout that holds the render view and, above it, the views of a receiver group's covers ordered by cover
// level; covers' events go to the OnReceiverEventListener set here, player events to the covers (timer updates
// also to the timer listeners). Gestures are only switched on and off.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiver;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

/**
 * In this stub, gestures are only stored switches: setGestureEnable and the scroll bits are kept
 * and read back, but no touch event is handled. PlayerBase's container is different: while
 * gestures are enabled, it turns touches into gesture callbacks on the receivers that listen for
 * them.
 */
public class SuperContainer extends FrameLayout {
    private final FrameLayout mRenderContainer;
    private final FrameLayout mCoverContainer;
    private IReceiverGroup mGroup;
    private PlayerStateGetter mStateGetter;
    private OnReceiverEventListener mOnReceiverEventListener;
    private boolean mGestureEnable = true;

    private final IReceiverGroup.OnReceiverGroupChangeListener mChangeListener = new IReceiverGroup.OnReceiverGroupChangeListener() {
        @Override public void onReceiverAdd(String key, IReceiver receiver) { attach(receiver); }

        @Override public void onReceiverRemove(String key, IReceiver receiver) { detach(receiver); }
    };

    private final OnReceiverEventListener mInnerListener = (eventCode, bundle) -> {
        OnReceiverEventListener l = mOnReceiverEventListener;
        if (l != null) l.onReceiverEvent(eventCode, bundle);
        if (mGroup != null) {
            mGroup.forEach(r -> r.onReceiverEvent(eventCode, bundle));
        }
    };

    public SuperContainer(Context context) {
        super(context);
        mRenderContainer = new FrameLayout(context);
        addView(mRenderContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCoverContainer = new FrameLayout(context);
        addView(mCoverContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void setRenderView(View view) {
        mRenderContainer.removeAllViews();
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) parent.removeView(view);
            mRenderContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        }
    }

    public final void setStateGetter(PlayerStateGetter stateGetter) { mStateGetter = stateGetter; }

    public final void setOnReceiverEventListener(OnReceiverEventListener listener) { mOnReceiverEventListener = listener; }

    public final void setReceiverGroup(IReceiverGroup group) {
        if (group == mGroup) return;
        if (mGroup != null) {
            mGroup.removeOnReceiverGroupChangeListener(mChangeListener);
            mGroup.forEach(this::detach);
        }
        mCoverContainer.removeAllViews();
        mGroup = group;
        if (group != null) {
            group.forEach(this::attach);
            group.addOnReceiverGroupChangeListener(mChangeListener);
        }
    }

    public final IReceiverGroup getReceiverGroup() { return mGroup; }

    /** A timer update (-99019: position, length, buffer) also reaches the receivers that listen for it. */
    public final void dispatchPlayEvent(int eventCode, android.os.Bundle bundle) {
        if (mGroup != null) mGroup.forEach(r -> {
            if (eventCode == -99019 && bundle != null && r instanceof OnTimerUpdateListener) {
                ((OnTimerUpdateListener) r).onTimerUpdate(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"), bundle.getInt("int_arg3"));
            }
            r.onPlayerEvent(eventCode, bundle);
        });
    }

    public final void dispatchErrorEvent(int eventCode, android.os.Bundle bundle) {
        if (mGroup != null) mGroup.forEach(r -> r.onErrorEvent(eventCode, bundle));
    }

    private void attach(IReceiver receiver) {
        receiver.bindStateGetter(mStateGetter);
        receiver.bindReceiverEventListener(mInnerListener);
        if (!(receiver instanceof BaseCover)) return;
        BaseCover cover = (BaseCover) receiver;
        View v = cover.getView();
        if (v == null || v.getParent() == mCoverContainer) return;
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        int level = cover.getCoverLevel();
        int index = mCoverContainer.getChildCount();
        for (int i = 0; i < mCoverContainer.getChildCount(); i++) {
            Object tag = mCoverContainer.getChildAt(i).getTag(0x7f7f0001);
            if (tag instanceof Integer && (Integer) tag > level) { index = i; break; }
        }
        v.setTag(0x7f7f0001, level);
        mCoverContainer.addView(v, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detach(IReceiver receiver) {
        receiver.bindReceiverEventListener(null);
        if (receiver instanceof BaseCover) {
            View v = ((BaseCover) receiver).getView();
            if (v != null && v.getParent() == mCoverContainer) mCoverContainer.removeView(v);
        }
    }

    public void setGestureEnable(boolean enable) { mGestureEnable = enable; }

    /** Scroll gestures allowed, as bits (a cover adds and clears its own). */
    private int mGestureScrollFlags;

    public void addGestureScrollEnable(int flag) { mGestureScrollFlags |= flag; }

    public void clearGestureScrollEnable(int flag) { mGestureScrollFlags &= ~flag; }

    public boolean isGestureScrollEnable(int flag) { return (mGestureScrollFlags & flag) == flag; }

    public boolean isGestureEnable() { return mGestureEnable; }
}
