/*
 * A LinearLayout that dims itself while touched and can limit the drawing of its children to a
 * horizontal band. setIsNeedClip stores the flag and the band bounds and requests a redraw.
 * dispatchDraw then reads them on every pass and clips the canvas before the children draw. All
 * constructors funnel into the four-argument one, which creates the reusable path.
 */
package com.vivo.mirafen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 自定义LinearLayout控件
 */
public class ClickableAlphaClipViewGroup extends LinearLayout {
    private Context mContext;
    /**
     * Scratch path rebuilt on each clipped draw and reset afterwards, so it holds no shape between
     * draws.
     */
    private Path mPath;
    private boolean mNeedClip = false;
    private int mRectTop;
    private int mRectBottom;

    /**
     * 自定义LinearLayout控件
     *
     * @param mContext Context
     */
    public ClickableAlphaClipViewGroup(Context mContext) {
        this(mContext, null);
    }

    /**
     * mContext 自定义LinearLayout控件
     *
     * @param mContext Context
     * @param attrs    attrs信息
     */
    public ClickableAlphaClipViewGroup(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    /**
     * mContext 自定义LinearLayout控件
     *
     * @param mContext     Context
     * @param attrs        attrs信息
     * @param defStyleAttr defStyleAttr信息
     */
    public ClickableAlphaClipViewGroup(Context mContext, AttributeSet attrs, int defStyleAttr) {
        this(mContext, attrs, defStyleAttr, 0);
    }


    /**
     * mContext 自定义LinearLayout控件
     *
     * @param mContext      Context
     * @param attrs         attrs信息
     * @param defStyleAttr  defStyleAttr信息
     * @param defStyleRes   defStyleRes信息
     */
    public ClickableAlphaClipViewGroup(Context mContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(mContext, attrs, defStyleAttr, defStyleRes);
        this.mContext = mContext;
        mPath = new Path();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 只在mRectTop与mRectBottom之间的区域内绘制子视图
        if (mNeedClip) {
            // The band spans the full current width; for example, after setIsNeedClip(true, 20,
            // 80) on a 300px-wide group, children show only within x 0–300 and y 20–80.
            mPath.addRect(0, mRectTop, getWidth(), mRectBottom, Path.Direction.CW);
            canvas.clipPath(mPath);
            // 清空路径，避免下次绘制时矩形叠加
            mPath.reset();
        }

        // The group's own background is drawn before this method, so only child drawing is
        // affected by the clip.
        super.dispatchDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionType = event.getAction();

        switch (actionType) {
            case MotionEvent.ACTION_DOWN: {
                // Dims the whole group, children included; move events fall to default, so it
                // stays dimmed until up or cancel.
                setAlpha(0.3f);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                setAlpha(1.0f);
                break;
            }
            default:
                break;
        }
        // Super still runs, so click and long-press handling are unaffected by the alpha changes.
        return super.onTouchEvent(event);
    }

    /**
     * 设置当前的内容视图是否需要裁剪
     *
     * @param isNeedClip Clip区域
     * @param top  top值
     * @param bottom bottom值
     */
    public void setIsNeedClip(boolean isNeedClip, int top, int bottom) {
        mNeedClip = isNeedClip;
        mRectTop = top;
        mRectBottom = bottom;
        // Forces a redraw so new bounds, or a clip that was turned off, take effect on the next
        // frame.
        invalidate();
    }
}
