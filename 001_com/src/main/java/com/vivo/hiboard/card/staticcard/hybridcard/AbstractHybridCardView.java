/*
 * Provides a shared base for hybrid cards. It registers itself with EventBus when constructed and
 * unregisters when the board-detached event arrives. While registered, it reloads its background
 * when the card radius dimension changes and plays the parent's up animation on click-up or
 * workspace-move events. setIsNeedClip sets a band between two y values, and draw then clips to
 * that band with rounded top corners, fitting the corners when the band is thinner than the
 * default radius. Subclasses supply foldCard and expandCard.
 */
package com.vivo.hiboard.card.staticcard.hybridcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.ClickUpEvent;
import com.vivo.hiboard.basemodules.message.SystemCardRadiusEvent;
import com.vivo.hiboard.basemodules.message.WorkspaceMoveEvent;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.message.HiBoardDetachedEvent;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.CustomCardLongClickFrameLayout;
import com.vivo.hiboard.common.HiLogger.Logger;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 滑动区卡片
 * 需要时按给定的上下边界裁剪绘制区域，并为顶部两角设置圆角
 */
public abstract class AbstractHybridCardView extends CustomCardLongClickFrameLayout {
    private static final String TAG = "AbstractHybridCardView";
    protected View cardHeadline;
    // 卡片高度，由外部设置
    protected int mActualHeight;
    // 是否正在动画中
    private boolean mAnimating = false;
    /**
     * Rebuilt on every clipped draw and reset right after clipping, so old rectangles never build
     * up in it.
     */
    private Path mPath;
    private float mDefaultRadius;
    private float mDeltaX;
    private boolean mNeedClip = false;
    private int mRectTop;
    private int mRectBottom;
    private float mRadiusX;
    private float mRadiusY;
    /**
     * Holds the card radius last applied, so the background is reloaded only when the dimension
     * really changes.
     */
    private float mLastRadius;

    public AbstractHybridCardView(Context context) {
        this(context, null);
    }

    public AbstractHybridCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractHybridCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AbstractHybridCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The guard keeps a second registration from throwing. The view stays registered until
        // onMiraFenDetached runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPath = new Path();
        mDefaultRadius = getResources().getDimensionPixelOffset(R.dimen.side_slip_clip_card_radius);
        mLastRadius = getResources().getDimension(R.dimen.card_view_radius);
    }

    private HashMap<String, String> mExposedInfo = new HashMap<>();

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemCardRadiusChange(SystemCardRadiusEvent event) {
        // The dimension is read again on each event. If it still equals mLastRadius, the
        // background is left alone.
        float currRadius = getResources().getDimension(R.dimen.card_view_radius);
        Logger.debug(TAG, "onSystemCardRadiusChange: curRadius = " + currRadius + ", mLastRadius = " + mLastRadius);
        if (mLastRadius != currRadius) {
            mLastRadius = currRadius;
            // Clearing the background first means the drawable is set again from scratch, rather
            // than leaving the old one in place.
            setBackground(null);
            updateCardBg();
        }
    }

    private void updateCardBg() {
        boolean isBlackStyle = ThemeManager.getInstance().isBlackStyle();
        // The night drawable is used when ThemeManager reports the black style, otherwise the
        // regular card drawable.
        if (isBlackStyle) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    @Override
    protected void onFinishInflate() {
        cardHeadline = findViewById(R.id.card_headline);
        if (cardHeadline != null) {
            cardHeadline.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 消费标题栏的点击事件
                }
            });
        }
        super.onFinishInflate();
    }

    protected abstract void foldCard();

    protected abstract void expandCard();


    @Override
    public void draw(Canvas canvas) {
        if (mNeedClip) {
            // The radii array holds x,y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners. Only the top two are rounded, and the sides are inset by
            // mDeltaX.
            mPath.addRoundRect(0 + mDeltaX, mRectTop, getWidth() - mDeltaX, mRectBottom, new float[]{mRadiusX, mRadiusY, mRadiusX, mRadiusY, 0, 0, 0, 0}, Path.Direction.CW);
            canvas.clipPath(mPath);
            mPath.reset();
        }
        super.draw(canvas);
    }

    public void setIsNeedClip(boolean isNeedClip, int rectTop, int rectBottom) {
        mNeedClip = isNeedClip;
        mRectTop = rectTop;
        mRectBottom = rectBottom;
        // A band thinner than the default radius keeps the arc of the full radius. For example,
        // with a radius of 30 and a band of 10: mRadiusY is 10, mRadiusX is sqrt(900 − 20²) ≈
        // 22.36, and mDeltaX ≈ 7.64. The visible strip is therefore narrowed on both sides to
        // follow the full corner curve.
        if ((mRectBottom - mRectTop) < mDefaultRadius) {
            mRadiusY = mRectBottom - mRectTop;
            mRadiusX = (float) Math.sqrt(mDefaultRadius * mDefaultRadius - (mDefaultRadius - mRectBottom + mRectTop) * (mDefaultRadius - mRectBottom + mRectTop));
            mDeltaX = mDefaultRadius - mRadiusX;
        } else {
            mRadiusY = mDefaultRadius;
            mRadiusX = mDefaultRadius;
            mDeltaX = 0;
        }
        // invalidate() causes draw to run again with the new clip values.
        invalidate();
    }

    public void setActualHeight(int actualHeight) {
        this.mActualHeight = actualHeight;
    }

    public int getActualHeight() {
        return this.mActualHeight;
    }

    /**
     * The flag is only stored here; callers read it back through isAnimating.
     */
    public void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDetached(HiBoardDetachedEvent event) {
        Logger.debug(TAG, "mirafen detached message");
        // After this, no radius, click-up or workspace-move events reach the view. Nothing shown
        // registers it again after construction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickUpMessage(ClickUpEvent event) {
        Logger.debug(TAG, "onClickUpMessage");
        // Click-up and workspace-move events both play the same up animation from the parent
        // class.
        super.doUpAnim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkspaceMoveMessage(WorkspaceMoveEvent event) {
        Logger.debug(TAG, "onWorkspaceMoveMessage");
        super.doUpAnim();
    }

    public HashMap<String, String> getExposedInfo() {
        // The getter returns the stored map itself, so callers' changes show up here. The setter
        // swaps in a new map reference.
        return mExposedInfo;
    }

    public void setExposedInfo(HashMap<String, String> exposedInfo) {
        mExposedInfo = exposedInfo;
    }
}
