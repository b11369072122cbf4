/*
 * Base view for top cards: subclasses supply data binding, exposure, scroll, removal and
 * night-mode handling, and the base wires the shared behavior. refreshData stores the bean in
 * mOperationBean before handing it to setData. The view stays subscribed to the default EventBus
 * from inflation or attachment until detachment, and gets night-mode and click-up messages on the
 * main thread. Touches drive CardAnimatorUtils: a press that starts inside the header band
 * animates down, and any release animates up.
 */
package com.vivo.mirafen.operation.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mirafen.R;
import com.vivo.mirafen.basemodules.animation.CardAnimatorUtils;
import event.NightModeChangeMessage;
import com.vivo.mirafen.basemodules.message.ClickUpMessage;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.operation.bean.OperationBean;
import com.vivo.hiboard.operation.view.TopOperationContainer;
import com.vivo.hiboard.operation.baseview.CheckDataCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc : 承接顶卡的View基类，所有顶卡View均继承此基类
 */
public abstract class BaseTopOperationView extends FrameLayout {
    private static final String TAG = "BaseTopOperationView";
    private CardAnimatorUtils mCardAnimatorUtils;
    protected TopOperationContainer mTopOperationContainer;
    protected OperationBean mOperationBean;
    protected Context mContext;
    /**
     * Header height plus its top margin, in pixels; a press animates only when it goes down above
     * this y. If these were 40 and 8, the band would be 48, so a down at y 30 animates and one at
     * y 60 does not.
     */
    private int mCardHeaderHeight;

    public BaseTopOperationView(Context context) {
        this(context, null);
    }

    public BaseTopOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTopOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseTopOperationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardAnimatorUtils = new CardAnimatorUtils(mContext, this);
        mCardHeaderHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.card_header_height)
            + mContext.getResources().getDimensionPixelOffset(R.dimen.card_header_margin_top);
    }

    @Override
    protected void onFinishInflate() {
        // The isRegistered check lets both this and onAttachedToWindow run without registering
        // twice, because EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events while off screen and lets a later reattach register
        // again in onAttachedToWindow.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    public TopOperationContainer getTopOperationContainer() {
        return mTopOperationContainer;
    }

    public void setTopOperationContainer(TopOperationContainer width) {
        mTopOperationContainer = width;
    }

    /**
     * Keep the store before setData so the subclass already sees the new bean in mOperationBean
     * during setData.
     */
    public void refreshData(OperationBean displayItemBean) {
        this.mOperationBean = displayItemBean;
        setData(displayItemBean);
    }

    public abstract void exposeInfo();

    public abstract void onMovingIn(int position);

    public abstract void onMovingOut(int position);

    public abstract void onScrollStart();

    public abstract void onScrollStop();

    public abstract void onRemoved();

    public abstract void onCloseClick(OperationBean displayItemBean);

    public abstract void checkData(OperationBean mOperationBean, CheckDataCallback callback);

    public abstract void moreClick();

    public abstract void setData(OperationBean mOperationBean);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeMessage message) {
        // The message's contents are not read; the current mode comes from NightModeManager and is
        // passed to the subclass overload.
        onNightModeChange(NightModeManager.getInstance().isNightMode());
    }

    public abstract void onNightModeChange(boolean isNightMode);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 仅在卡片头部区域按下时播放按压动画
                if (ev.getY() < mCardHeaderHeight) {
                    mCardAnimatorUtils.onPressDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releases on every up, including one whose down started below the header and
                // never pressed.
                mCardAnimatorUtils.onPressUp();
                break;
            default:
                break;
        }
        // The animation never consumes the event; children still receive it through super.
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickUpMessage(ClickUpMessage event) {
        if (mCardAnimatorUtils != null) {
            mCardAnimatorUtils.onPressUp();
        }
    }

}
