/*
 * Base frame-layout card that refreshes its background when the system card radius changes, can
 * clip its top to a rounded strip, and stores an actual height and an animating flag for
 * subclasses. Its EventBus registration follows the window: the constructor and onAttachedToWindow
 * register it when it is not yet registered, and onDetachedFromWindow or a HiBoardDetachedEvent
 * remove it. A card that is attached again therefore gets radius, click-up and workspace-move
 * events on the main thread once more. Subclasses must implement expandCard and foldCard.
 */
package com.vivo.hiboard.card.staticcard.universalcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.ClickUpEvent;
import com.vivo.hiboard.basemodules.message.SystemCardRadiusEvent;
import com.vivo.hiboard.basemodules.message.WorkspaceMoveEvent;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import com.vivo.hiboard.card.staticcard.customcard.common.event.HiBoardDetachedEvent;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.CustomCardLongClickFrameLayout;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractAppletCardView extends CustomCardLongClickFrameLayout {
    private static final String TAG = "AbstractAppletCardView";
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the view.
     */
    protected Handler mHandler = new Handler();
    private boolean mAnimating = false;
    protected int mActualHeight;
    private float mLastRadius;
    /**
     * Set in onFinishInflate; stays null when the layout has no card_headline view.
     */
    protected View cardHeadline;

    /**
     * Clip state that setIsNeedClip writes and draw reads; the path is reset after each use.
     */
    private Path mPath;
    private float mRadiusX;
    private float mRadiusY;
    private float mDeltaX;
    private float mDefaultRadius;
    private int mRectTop;
    private int mRectBottom;
    private boolean mNeedClip = false;

    public AbstractAppletCardView(Context context) {
        this(context, null);
    }

    public AbstractAppletCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractAppletCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AbstractAppletCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
       // Registers once per instance so the card receives radius, click-up and workspace events.
       // Unregistered in onMiraFenDetached and onDetachedFromWindow; registered again on attach.
       if (!EventBus.getDefault().isRegistered(AbstractAppletCardView.this)){
           EventBus.getDefault().register(this);
       }
        mPath = new Path();
        // The clip radius is read in whole pixels; the card radius stays a float so
        // onSystemCardRadiusChange can compare it exactly.
        mDefaultRadius = getResources().getDimensionPixelOffset(R.dimen.side_slip_clip_card_radius);
        mLastRadius = getResources().getDimension(R.dimen.card_view_radius);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemCardRadiusChange(SystemCardRadiusEvent event){
        float newRadius = getResources().getDimension(R.dimen.card_view_radius);
        // An event that leaves the radius the same does nothing; otherwise the background is
        // cleared and rebuilt for night or day mode.
        if (mLastRadius!=newRadius) {
            mLastRadius = newRadius;
            setBackground(null);
            updateCardBg();
        }
    }

    private void updateCardBg(){
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }


    @Override
    protected void onFinishInflate() {
        cardHeadline  =  findViewById(R.id.card_headline);
        if (cardHeadline != null) {
            // 消费标题栏的点击事件
            cardHeadline.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
        }
        // Runs after the listener is set, once the inflated children can be found.
        super.onFinishInflate();
    }




    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered guard matters because EventBus throws when the same subscriber is
        // registered twice, and the constructor may already have registered it.
        if (!EventBus.getDefault().isRegistered(AbstractAppletCardView.this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super keeps a detached view from getting more bus callbacks.
        if (EventBus.getDefault().isRegistered(AbstractAppletCardView.this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }



    @Override
    public void draw(Canvas canvas) {
        if (mNeedClip) {
            // Only the two top corners are rounded, by mRadiusX and mRadiusY, and the rect is
            // narrowed by mDeltaX on each side; clipping before super.draw clips background and
            // children too.
            mPath.addRoundRect(0 + mDeltaX, mRectTop, getWidth() - mDeltaX, mRectBottom, new float[]{mRadiusX, mRadiusY, mRadiusX, mRadiusY,
                    0, 0, 0, 0}, Path.Direction.CW);
            canvas.clipPath(mPath);
            mPath.reset();
        }
        super.draw(canvas);

    }

    public void setIsNeedClip(boolean isNeedClip, int rectTop, int rectBottom) {
        mNeedClip = isNeedClip;
        mRectTop = rectTop;
        mRectBottom = rectBottom;
        float cardCut = mDefaultRadius;
        // With clip radius R and strip height h < R, radiusY is h and radiusX is sqrt(R² - (R -
        // h)²): R = 10, h = 4 gives radiusX 8 and mDeltaX 2. When h >= R both radii are R and
        // there is no inset.
        if (rectBottom - rectTop < cardCut) {
            mRadiusY = rectBottom - rectTop;
            mRadiusX = (float) Math.sqrt(cardCut * cardCut
                    - ((cardCut - rectBottom + rectTop)) * ((cardCut - rectBottom + rectTop)));
            mDeltaX = cardCut - mRadiusX;
        } else {
            mRadiusY = cardCut;
            mRadiusX = cardCut;
            mDeltaX = 0;
        }

        // Redraws so draw uses the new clip values straight away.
        invalidate();

    }






    /**
     * Plain holders: this class stores these values but never reads them itself.
     */
    public void setActualHeight(int actualHeight) {
        mActualHeight = actualHeight;
    }

    public int getActualHeight() {
        return mActualHeight;
    }

    public void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    public boolean isAnimating() {
        return mAnimating;
    }


    /**
     * 是否需要换上节日背景
     */
    protected void isFestivalBg(){
        Date date = TimeFormatUtils.parseDate(new Date(System.currentTimeMillis()).toString(), null);
        // The festival drawable is used only when the parsed current date falls strictly inside
        // the fixed window; a null parse or any other date gets the plain background.
        if (date != null && date.after(TimeFormatUtils.parseDateTime("2019-02-04 00:00:00", null))
                && date.before(TimeFormatUtils.parseDateTime("2019-02-11 23:59:59", null))) {
            this.setBackground(getResources().getDrawable(R.drawable.festival_card_bg));
        } else {
            this.setBackground(getResources().getDrawable(R.drawable.card_bg));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDetached(HiBoardDetachedEvent event) {
        HiLogger.Logger.log(TAG,"mirafen detached message");
        // Unlike a window detach, this takes the card off the bus while it is still attached; only
        // a later onAttachedToWindow registers it again.
        if (EventBus.getDefault().isRegistered(AbstractAppletCardView.this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickUpMessage(ClickUpEvent event) {
        HiLogger.Logger.log(TAG,"onClickUpMessage");
        // Calling super runs the parent's doUpAnim and skips any subclass override; the
        // workspace-move handler does the same.
        super.doUpAnim();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkspaceMoveMessage(WorkspaceMoveEvent event) {
        HiLogger.Logger.log(TAG,"onWorkspaceMoveMessage");
        super.doUpAnim();

    }


    protected abstract void expandCard();
    protected abstract void foldCard();
}
