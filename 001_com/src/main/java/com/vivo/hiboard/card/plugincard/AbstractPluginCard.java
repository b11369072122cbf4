/*
 * Linear-layout base for plugin cards that registers with the default EventBus in its constructor
 * and unregisters when a MiraFenDetachedEvent is delivered on the main thread. Subclasses can call
 * isFestivalBg to choose between a festival background drawable and the normal card background,
 * depending on whether the current time falls inside a fixed window.
 */
package com.vivo.hiboard.card.plugincard;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.MiraFenDetachedEvent;
import com.vivo.hiboard.basemodules.utils.TimeFormatUtils;
import com.vivo.hiboard.basemodules.publicwidgets.LongClickeLinearLayout;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractPluginCard extends LongClickeLinearLayout {
    private static final String TAG = "AbstractPluginCard";
    public AbstractPluginCard(Context context) {
        this(context, null);
    }

    public AbstractPluginCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractPluginCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AbstractPluginCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Created without a looper argument, so it binds to the looper of whichever thread constructs
     * the card.
     */
    protected Handler mHandler = new Handler();

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Turns the current time into a string and parses it back through TimeFormatUtils. If that
     * parse returns null, card_bg is used. The festival drawable is chosen only for a moment
     * strictly after the start and strictly before the end.
     */
    protected void isFestivalBg() {
        Date systemNow = new Date(System.currentTimeMillis());
        String nowTimeStr = systemNow.toString();
        Date now = TimeFormatUtils.parseDate(nowTimeStr,null);
        Date startTime = TimeFormatUtils.parseDateTime("2019-02-04 00:00:00", null);
        Date endTime = TimeFormatUtils.parseDateTime("2019-02-11 23:59:59",null);

        if (now != null && now.after(startTime) && now.before(endTime)) {
            setBackground(getResources().getDrawable(R.drawable.festival_card_bg));
        } else {
            setBackground(getResources().getDrawable(R.drawable.card_bg));
        }
    }

    /**
     * Runs on the main thread, and afterwards the card receives no further bus events, since
     * registration happens only in the constructor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDetached(MiraFenDetachedEvent msg){
        Logger.info(TAG,"mirafen detached message");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
