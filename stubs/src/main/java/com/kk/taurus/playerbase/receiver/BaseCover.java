// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// a receiver with a view laid over the video (made once by onCreateCoverView); its requests (pause, resume, seek,
// retry...) go to the bound OnReceiverEventListener as PlayerBase's request event codes.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseCover implements IReceiver, View.OnAttachStateChangeListener {
    public static final int COVER_LEVEL_LOW = 0;
    public static final int COVER_LEVEL_MEDIUM = 32;
    public static final int COVER_LEVEL_HIGH = 64;

    public static final int CODE_REQUEST_PAUSE = -66001;
    public static final int CODE_REQUEST_RESUME = -66003;
    public static final int CODE_REQUEST_SEEK = -66005;
    public static final int CODE_REQUEST_STOP = -66007;
    public static final int CODE_REQUEST_RESET = -66009;
    public static final int CODE_REQUEST_RETRY = -660011;
    public static final int CODE_REQUEST_REPLAY = -66013;
    public static final int CODE_REQUEST_PLAY_DATA_SOURCE = -66014;
    public static final int CODE_REQUEST_NOTIFY_TIMER = -66015;
    public static final int CODE_REQUEST_STOP_TIMER = -66016;

    private final Context mReceiverContext;
    protected View mCoverView;
    private IReceiverGroup mGroup;
    private PlayerStateGetter mStateGetter;
    private OnReceiverEventListener mEventListener;
    private String mKey;

    public BaseCover(Context context) {
        mReceiverContext = context;
        mCoverView = onCreateCoverView(context);
        if (mCoverView != null) mCoverView.addOnAttachStateChangeListener(this);
    }

    protected abstract View onCreateCoverView(Context context);

    public final View getView() { return mCoverView; }

    public int getCoverLevel() { return COVER_LEVEL_LOW; }

    /**
     * Out-of-range levels are clamped to 0..31 in this stub, while PlayerBase adds level % 32 to
     * the band. So a level of 40 gives a low band plus 31 here, but plus 8 in PlayerBase.
     */
    protected final int levelLow(int level) { return COVER_LEVEL_LOW + Math.max(0, Math.min(31, level)); }
    protected final int levelMedium(int level) { return COVER_LEVEL_MEDIUM + Math.max(0, Math.min(31, level)); }
    protected final int levelHigh(int level) { return COVER_LEVEL_HIGH + Math.max(0, Math.min(31, level)); }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) { return mCoverView == null ? null : (T) mCoverView.findViewById(id); }

    public final void setCoverVisibility(int visibility) { if (mCoverView != null) mCoverView.setVisibility(visibility); }

    public Context getContext() { return mReceiverContext; }

    @Override public void onViewAttachedToWindow(View v) { onCoverAttachedToWindow(); }

    @Override public void onViewDetachedFromWindow(View v) { onCoverDetachedToWindow(); }

    protected void onCoverAttachedToWindow() { }

    protected void onCoverDetachedToWindow() { }

    // IReceiver

    @Override public final void bindGroup(IReceiverGroup group) { mGroup = group; }

    @Override public final void bindStateGetter(PlayerStateGetter stateGetter) { mStateGetter = stateGetter; }

    @Override public final void bindReceiverEventListener(OnReceiverEventListener listener) { mEventListener = listener; }

    protected final GroupValue getGroupValue() { return mGroup == null ? null : mGroup.getGroupValue(); }

    protected final PlayerStateGetter getPlayerStateGetter() { return mStateGetter; }

    final void setKey(String key) { mKey = key; }

    @Override public String getKey() { return mKey; }

    public Object getTag() { return mKey; }

    @Override public void onReceiverBind() { }

    @Override public void onReceiverUnBind() { }

    @Override public Bundle onPrivateEvent(int eventCode, Bundle bundle) { return null; }

    @Override public void onProducerData(String key, Object data) { }

    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (mEventListener != null) mEventListener.onReceiverEvent(eventCode, bundle);
    }

    /** Sends a private event to the receiver under key in this group; null when there is none. */
    protected final Bundle notifyReceiverPrivateEvent(String key, int eventCode, Bundle bundle) {
        if (mGroup == null || key == null) return null;
        IReceiver r = mGroup.getReceiver(key);
        return r == null ? null : r.onPrivateEvent(eventCode, bundle);
    }

    protected final void requestPause(Bundle bundle) { notifyReceiverEvent(CODE_REQUEST_PAUSE, bundle); }
    protected final void requestResume(Bundle bundle) { notifyReceiverEvent(CODE_REQUEST_RESUME, bundle); }
    protected final void requestSeek(Bundle bundle) { notifyReceiverEvent(CODE_REQUEST_SEEK, bundle); }
    protected final void requestStop(Bundle bundle) { notifyReceiverEvent(CODE_REQUEST_STOP, bundle); }
    protected final void requestReset(Bundle bundle) { notifyReceiverEvent(CODE_REQUEST_RESET, bundle); }
    protected final void requestRetry(Bundle bundle) { notifyReceiverEvent(CODE_REQUEST_RETRY, bundle); }
    protected final void requestReplay(Bundle bundle) { notifyReceiverEvent(CODE_REQUEST_REPLAY, bundle); }
    protected final void requestPlayDataSource(Bundle bundle) { notifyReceiverEvent(CODE_REQUEST_PLAY_DATA_SOURCE, bundle); }
    protected final void requestNotifyTimer() { notifyReceiverEvent(CODE_REQUEST_NOTIFY_TIMER, null); }
    protected final void requestStopTimer() { notifyReceiverEvent(CODE_REQUEST_STOP_TIMER, null); }
}
