/*
 * Full-screen guide overlay that darkens everything except one highlighted target at a time.
 * Callers queue target rects, given directly or measured from views, plus tip rules paired with
 * them by position. They then call show, which adds skip and exit buttons and attaches the overlay
 * to a parent only when at least one target exists. dispatchDraw fills a screen-sized bitmap with
 * the mask color, clears a shape over the target at index, and draws it beneath the child buttons.
 * Skip advances index until the end reports onComplete; exit and dismiss detach the view and reset
 * the queues and index.
 */
package com.vivo.mirafen.widget.maskview;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import m2.BezierPathFactory;

import java.util.ArrayList;
import java.util.List;

public class MaskView extends RelativeLayout {

    private static final String TAG = "MaskView";

    /**
     * Targets in step order, in the same coordinates as the bitmap, which is drawn at this view's
     * origin; index picks the one cut out.
     */
    private List<RectF> mTargetRects = new ArrayList<>();


    /**
     * Current step, read by dispatchDraw, the skip click and applyMaskTipRule; reset to 0 by clear
     * and dismiss, and once it reaches the list size no mask is drawn.
     */
    private int index;

    private TargetViewStyle mStyle = TargetViewStyle.ROUNDRECT;
    private Paint mEraser; // 擦除
    /**
     * Screen-sized offscreen layer, refilled with mMaskColor and punched through by mEraser on
     * each draw.
     */
    private Bitmap mEraserBitmap;
    private Canvas mEraserCanvas;
    /**
     * Reused on each draw to hold the integer-truncated copy of the current target.
     */
    private RectF mTargetRect;
    private RectF mMaskRect = new RectF(); // 蒙版区
    private Paint mMaskPaint;

    private boolean mFirstFlag;

    /**
     * Tip rules matched to mTargetRects by list position.
     */
    private List<MaskTipRule> mMaskTipRules = new ArrayList<>();
    private Context mContext;
    private MaskCompleteCallback mMaskViewCompleteCallback;

    private Drawable mMaskBox;
    private View mTargetView;
    /**
     * Always this view; it is the child that show adds to parentView and dismiss removes.
     */
    private MaskView mMaskView;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mMaskColor;
    /**
     * Set by show; while it is null, dismiss does nothing.
     */
    private ViewGroup parentView;

    private View mSkipView;
    private TextView mTvTip;

    private float mCorner;
    private boolean isShow;


    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Uses getRealMetrics, so the mask covers the full display including the system bars. If the
     * window service is missing, both sizes stay 0, and Bitmap.createBitmap rejects a zero width
     * or height.
     */
    public MaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;

        mMaskBox = context.getDrawable(R.drawable.mask_box);
        mMaskView = this;
        mTargetRect = new RectF();

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        mMaskColor = context.getColor(R.color.mask_color);
        mMaskRect.set(0, 0, mScreenWidth, mScreenHeight);

        // 初始化画笔
        mEraserBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mEraserCanvas = new Canvas(mEraserBitmap);
        mMaskPaint = new Paint();
        mEraser = new Paint();
        mEraser.setColor(Color.WHITE);
        // With CLEAR, every pixel this paint covers becomes fully transparent, which is what opens
        // the hole in the mask.
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mEraser.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Corner radius for the ROUNDRECT cut-out: 6 dp converted to pixels.
        mCorner = CommonUtils.dpToPx(mContext, 6);
    }


    /**
     * Zeroes all four margins first. When both a target rect and a tip rule exist at index, the
     * branch ends by throwing NullPointerException, so requestLayout is reached only when one of
     * the lists has no entry at index.
     */
    private void applyMaskTipRule(RelativeLayout.LayoutParams lp, TextView maskTipView) {
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        if (index < mMaskTipRules.size() && index < mTargetRects.size()) {
            RectF rect = mTargetRects.get(index);
            MaskTipRule maskRule = mMaskTipRules.get(index);
            // 提示规则没有可用的位置信息，无法应用
            throw new NullPointerException();
        }
        requestLayout();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true consumes every touch that reaches the overlay, so it is not passed on to
        // the views beneath the mask.
        return true;
    }

    /**
     * 添加知道我啦按钮
     */
    public void addExitButton() {
        // Inflated without a root, so the layout params built below are the ones applied.
        View exitView = LayoutInflater.from(mContext).inflate(R.layout.masks_exit_view, null);
        TextView textView = exitView.findViewById(R.id.mask_exit);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs before onComplete, so the callback sees the overlay already
                // detached and its queues reset.
                dismiss();
                if (mMaskViewCompleteCallback != null) {
                    mMaskViewCompleteCallback.onComplete();
                }
            }
        });
        LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = CommonUtils.dpToPx(mContext, 43);
        lp.setMarginEnd(CommonUtils.dpToPx(mContext, 20));
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Added at the end of the child list, so it draws above the children added earlier.
        addView(exitView, getChildCount(), lp);
    }

    public void addMaskTipRule(MaskTipRule rule) {
        // Rule i is applied while target i is shown, so rules must be added in the same order as
        // targets.
        mMaskTipRules.add(rule);
    }

    public void addShowAnim(View view) {
        // Builds an alpha animator from 0.5 to 0.8 over 150 ms, using the path from
        // BezierPathFactory as the interpolation curve.
        Path path = BezierPathFactory.createPath(new PointF(0.3f, 0.997f), new PointF(0.32f, 1f));
        PathInterpolator pathInterpolator = new PathInterpolator(path);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.5f, 0.8f});
        objectAnimator.setInterpolator(pathInterpolator);
        objectAnimator.setDuration(150);
    }

    /**
     * 添加跳过去按钮
     */
    public void addSkipButton() {
        // Only the first call inflates and attaches the skip view; later calls just reapply the
        // tip rule.
        if (mSkipView == null) {
            mSkipView = LayoutInflater.from(mContext).inflate(R.layout.masks_skip_view, null);

            TextView textView = mSkipView.findViewById(R.id.mask_skip);
            mTvTip = mSkipView.findViewById(R.id.mask_tip);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug(TAG, "onclick skip");
                    // Advancing past the last target reports completion and stops without
                    // redrawing. Otherwise the next target is drawn and onSkip is reported.
                    index++;
                    if (index >= mTargetRects.size()) {
                        if (mMaskViewCompleteCallback != null) {
                            mMaskViewCompleteCallback.onComplete();
                        }
                        return;
                    }
                    invalidate();

                    // Repositions the tip for the new index before onSkip is reported.
                    applyMaskTipRule((RelativeLayout.LayoutParams) mSkipView.getLayoutParams(), mTvTip);
                    if (mMaskViewCompleteCallback != null) {
                        mMaskViewCompleteCallback.onSkip();
                    }
                }
            });
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(mSkipView, getChildCount(), lp);
        }
        applyMaskTipRule((RelativeLayout.LayoutParams) mSkipView.getLayoutParams(), mTvTip);
    }


    public void clear() {
        // Resets the queues and the step without detaching the overlay, unlike dismiss.
        mTargetRects.clear();
        mMaskTipRules.clear();
        index = 0;
    }

    public void dismiss() {
        // Before show has run, parentView is null, so nothing is removed and the state is kept.
        if (parentView != null && mMaskView != null) {
            parentView.removeView(mMaskView);
            isShow = false;
            mTargetRects.clear();
            mMaskTipRules.clear();
            index = 0;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mMaskBox != null && index < mTargetRects.size()) {
            RectF rect = mTargetRects.get(index);
            // The casts truncate each edge, so for example a left of 10.7 becomes 10.
            mTargetRect.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);

            // 每次添加遮罩层都清空上一次痕迹
            mEraserBitmap.eraseColor(Color.TRANSPARENT);
            // drawColor uses the default blending over the freshly cleared bitmap, so every frame
            // starts from the same plain mask.
            mEraserCanvas.drawColor(mMaskColor);
            if (TargetViewStyle.ROUNDRECT == mStyle) {
                mEraserCanvas.drawRoundRect(mTargetRect, mCorner, mCorner, mEraser);
            } else if (TargetViewStyle.CIRCLE == mStyle) {
                // The radius is half the diagonal, so the circle encloses the whole rect; for
                // example a 60 by 80 target has a diagonal of 100 and gets a radius of 50.
                mEraserCanvas.drawCircle(mTargetRect.centerX(), mTargetRect.centerY(), (float) Math.sqrt(mTargetRect.width() * mTargetRect.width() + mTargetRect.height() * mTargetRect.height()) / 2, mEraser);
            }

            // The bitmap is drawn before super.dispatchDraw, so the child buttons appear on top of
            // the mask.
            canvas.drawBitmap(mEraserBitmap, mMaskRect.left, mMaskRect.top, null);
        }

        super.dispatchDraw(canvas);
    }

    /**
     * Returns the view's window position and measured size, shifted by -left and -top. For
     * example, a view at (100, 200) of size 50x40 with left 10 and top 20 gives (90, 180, 140,
     * 220).
     */
    public RectF getViewAbsRect(View view, int left, int top) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        RectF rect = new RectF();
        rect.set(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
        rect.offset(-left, -top);
        return rect;
    }


    public void hideShowAnim(View view) {
        Path path = BezierPathFactory.createPath(new PointF(0.3f, 0.997f), new PointF(0.32f, 1f));
        PathInterpolator pathInterpolator = new PathInterpolator(path);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.8f, 0.5f});
        objectAnimator.setInterpolator(pathInterpolator);
        objectAnimator.setDuration(150);
    }


    public boolean isShow(){
        return isShow;
    }

    /**
     * The argument is stored in mMaskViewCompleteCallback.
     */
    public void setMaskViewCompleteCallback(MaskCompleteCallback maskViewCompleteCallback) {
        mMaskViewCompleteCallback = maskViewCompleteCallback;
    }

    public void setTargetRect(RectF rect) {
        // Each call adds one more step to the sequence.
        mTargetRects.add(rect);
    }

    public void setTargetView(View view) {
        mTargetView = view;
        if (view != null) {
            RectF rect = new RectF();
            // Relies on measured sizes, so a view that has not been measured yields a zero-size
            // rect.
            rect = getViewAbsRect(mTargetView, 0, 0);
            mTargetRects.add(rect);
        }
    }

    public void show(ViewGroup parentView) {
        if (parentView == null || mContext == null) {
            return;
        }
        addSkipButton();
        addExitButton();
        this.parentView = parentView;
        // Removing first means a repeated show does not make addView fail because the overlay
        // already has a parent.
        parentView.removeView(mMaskView);
        // 如果没有要显示的目标View，不显示蒙层
        if (mTargetRects.size() > 0) {
            parentView.addView(mMaskView);

            isShow = true;
        }
    }
}
