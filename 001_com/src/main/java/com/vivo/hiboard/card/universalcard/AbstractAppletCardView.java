/*
 * Frame-layout base for applet cards that brings together the behaviour of the other card bases.
 * It registers with EventBus in the constructor and unregisters on MiraFenDetachedEvent. It makes
 * the headline clickable, keeps a height and an animating flag set from outside, declares abstract
 * fold and expand, and chooses a festival or normal background. Every constructor ends in the
 * four-argument one, so registration runs once per instance.
 */
package com.vivo.hiboard.card.universalcard;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.MiraFenDetachedEvent;
import com.vivo.hiboard.basemodules.utils.TimeFormatUtils;
import com.vivo.hiboard.basemodules.publicwidgets.LongClickFrameLayout;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

abstract public class AbstractAppletCardView extends LongClickFrameLayout{
    public AbstractAppletCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Guarded because EventBus throws if the same object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public AbstractAppletCardView(Context context) {
        this(context, null);
    }

    public AbstractAppletCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractAppletCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private static final String TAG = "AbstractAppletCardView";

    /**
     * Created without a looper argument, so posted work runs on the looper of the thread that
     * built the card.
     */
    protected Handler mHandler = new Handler();
    protected View cardHeadline;

    @Override
    protected void onFinishInflate() {
        // The empty listener makes the headline clickable, so taps on it stop there and do not
        // reach this layout.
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

    protected abstract void foldCard();
    protected abstract void expandCard();

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Stays 0 until a caller sets it; the card never computes this value itself.
     */
    protected int mActualHeight;

    public void setActualHeight(int height) {
        mActualHeight = height;
    }

    public int getActualHeight() {
        return mActualHeight;
    }

    /**
     * Only a flag for callers to query; setting it neither starts nor stops any animation.
     */
    private boolean mAnimating = false;

    public void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    /**
     * The current time is formatted and then parsed back through TimeFormatUtils. A null result
     * falls through to card_bg. The festival drawable is used only for a moment strictly between
     * the start and end bounds.
     */
    protected void isFestivalBg() {
        Date systemNow = new Date(System.currentTimeMillis());
        String nowTimeStr = systemNow.toString();
        Date now = TimeFormatUtils.parseDate(nowTimeStr,null);
        Date startTime = TimeFormatUtils.parseDateTime("2019-02-04 00:00:00",null);
        Date endTime = TimeFormatUtils.parseDateTime("2019-02-11 23:59:59",null);

        if (now != null && now.after(startTime) && now.before(endTime)) {
            setBackground(getResources().getDrawable(R.drawable.festival_card_bg));
        } else {
            setBackground(getResources().getDrawable(R.drawable.card_bg));
        }
    }

    /**
     * After this the card gets no more bus events, because it re-registers only when constructed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDetached(MiraFenDetachedEvent msg){
        Logger.info(TAG,"mirafen detached message");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
