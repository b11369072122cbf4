/*
 * Base card view that subscribes itself to the default EventBus as soon as it is constructed, and
 * drops that subscription when a MiraFenDetachedEvent arrives on the main thread. Every
 * constructor ends in the four-argument one, so registration runs once per instance whatever
 * inflation path is used. It also holds two plain values that outside callers set, a height and an
 * animating flag, and leaves folding and expanding to subclasses.
 */
package com.vivo.hiboard.card.hybridcard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.MiraFenDetachedEvent;
import com.vivo.hiboard.basemodules.publicwidgets.LongClickFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for hybrid card views: registers itself on the default EventBus when constructed and
 * unregisters on the first MiraFenDetachedEvent, so a view never stays subscribed after the board
 * detaches.
 */
abstract public class AbstractHybridCardView extends LongClickFrameLayout {
    private static final String TAG = "AbstractHybridCardView";
    public AbstractHybridCardView(Context context) {
        this(context, null);
    }

    public AbstractHybridCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractHybridCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The isRegistered guard matters because EventBus throws when the same object is registered a
     * second time.
     */
    public AbstractHybridCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Bound to the main looper, so work posted here runs on the UI thread even if the view is
     * constructed on another thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onFinishInflate() {
        // An empty click listener still makes the headline clickable, so taps on it are consumed
        // there and do not pass through to this layout.
        cardHeadline = findViewById(R.id.card_headline);
        if (cardHeadline != null) {
            cardHeadline.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        super.onFinishInflate();
    }

    /**
     * Holds whatever height a caller last set; nothing here measures it, so it stays 0 until
     * setActualHeight is called.
     */
    protected int mActualHeight;

    public void setActualHeight(int height) {
        mActualHeight = height;
    }

    public int getActualHeight() {
        return mActualHeight;
    }

    private boolean mAnimating = false;

    public void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    protected View cardHeadline;

    protected abstract void foldCard();

    protected abstract void expandCard();

    /**
     * No constructor path registers the view again after this runs, so a view that outlives the
     * event gets no further bus events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDetached(MiraFenDetachedEvent msg){
        Logger.info(TAG,"mirafen detached message");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
