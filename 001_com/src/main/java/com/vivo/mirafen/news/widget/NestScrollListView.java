/*
 * A ListView inside a nested-scrolling parent that takes vertical nested scrolls from a child
 * RecyclerView and shapes its own top edge with rounded corners. The constructor derives the
 * list-top height, the usable screen height, a color-change threshold at one third of that height,
 * and clip sizes from dimensions. Each dispatchDraw draws the children into an offscreen layer,
 * then paints a path with DST_OUT to erase everything above a rounded edge; isClipPath picks the
 * adjustable path from buildClipPath or the fixed path from buildNormalClipPath. Nested pre-scroll
 * and pre-fling use the top of the last visible child to decide whether the list itself moves, and
 * onListScroll changes the captured RecyclerView's background alpha as that child rises.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.R;

import app.log.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 嵌套在nestScrollView中的listview。
 */
public class NestScrollListView extends ListView {
    private static final String TAG = "NestScrollListView";

    // 正常裁切的圆角矩阵
    private Path mNormalClipPath;
    // 有处理过的圆角矩阵,存在一点卡通效果的时候启用裁切使用
    private Path mClipPath;
    // 最小高度，左上角和右上角距离头部高度

    private int mHeadlineHeight;
    /**
     * Radius of both rounded corners, in pixels.
     */
    private int mClipRadius;
    // 两个圆角的圆心距离左右的间隔
    private int mClipMarginLeft;
    // path需要裁切的高度
    private int mActualClipHeight;
    // 屏幕宽度
    private int mScreenWidth;
    /**
     * Display height minus mListTopHeight, fixed at construction. A later setListTopHeight call
     * does not update it.
     */
    private int mScreenHeight;
    /**
     * One third of mScreenHeight. For example, a usable height of 2400 px gives 800.
     */
    private int mChangeColorHeight;
    // 列表顶部插槽高度
    private int mListTopHeight = 0;
    // 标记是否被Intercept
    private boolean mIntercept = false;
    /**
     * Has no transfer mode, so the offscreen layer is merged back onto the canvas normally.
     */
    private final Paint mOriginPaint;
    /**
     * DST_OUT removes layer pixels wherever the path covers them, so only this paint's alpha
     * matters, not its white color.
     */
    private final Paint mPaint;
    /**
     * The first RecyclerView that starts a vertical nested scroll. It is kept so onListScroll can
     * tint its background.
     */
    private RecyclerView mRecyclerView = null;
    /**
     * Chooses which path dispatchDraw uses to erase: true for the adjustable path, false for the
     * fixed one.
     */
    private boolean isClipPath = false;
    private OnOverScrolledBy mOverScrollListener;

    public NestScrollListView(Context context) {
        this(context, null);
    }

    public NestScrollListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestScrollListView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public NestScrollListView(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The groove search-box height is used only when both feature checks pass and the platform
        // is below API 28. Otherwise the standard search-box height is used. Either height has the
        // card divider added.
        if (BaseUtils.isFeatureEnabled() && BaseUtils.isGrooveFeatureSupported() && Build.VERSION.SDK_INT < 28) {
            mListTopHeight = getResources().getDimensionPixelSize(R.dimen.search_box_height_with_groove_ad_eight) +
                    getResources().getDimensionPixelSize(R.dimen.card_list_divider_height);
        } else {
            mListTopHeight = getResources().getDimensionPixelSize(R.dimen.search_box_height) +
                    getResources().getDimensionPixelSize(R.dimen.card_list_divider_height);
        }
        mScreenHeight = getResources().getDisplayMetrics().heightPixels - mListTopHeight;

        // change color when 1/3 screen height
        mChangeColorHeight = (int) (mScreenHeight * 1F / 3);

        mScreenWidth = BaseUtils.getScreenShortSide(context);
        // 裁剪最小矩阵的参数构建
        mClipMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.card_list_margin_start);
        mClipRadius = context.getResources().getDimensionPixelSize(R.dimen.card_view_radius_new);
        mHeadlineHeight = context.getResources().getDimensionPixelSize(R.dimen.main_view_list_headline_layout_height);

        // The corner arcs are centered at this height. For example, a headline of 120 px and a
        // radius of 24 px give 144 px.
        mActualClipHeight = mHeadlineHeight + mClipRadius;

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mOriginPaint = new Paint();
        mOriginPaint.setXfermode(null);
    }

    /**
     * 构建裁剪矩形
     */

    private void buildClipPath(int clipHeight) {
        // Traces the region to erase: the full width from y 0 down to clipHeight at the sides,
        // narrowing to clipHeight - mClipRadius between the two arcs. The list therefore shows
        // below a card-like top edge whose corners are inset by mClipMarginLeft.
        mClipPath = new Path();
        mClipPath.moveTo(0, 0);
        mClipPath.lineTo(0, clipHeight);
        // 左侧圆角-角度指定为0
        mClipPath.lineTo(mClipMarginLeft, clipHeight);
        // 左侧圆角
        RectF leftRectF = new RectF(mClipMarginLeft, clipHeight - mClipRadius, mClipMarginLeft + 2 * mClipRadius
                , clipHeight + mClipRadius);
        mClipPath.arcTo(leftRectF, 180, 90);

        mClipPath.lineTo(mScreenWidth - mClipMarginLeft * 2 - mClipRadius, clipHeight - mClipRadius);
        // 右侧圆角
        RectF rightRectF = new RectF(mScreenWidth - 2 * mClipRadius - mClipMarginLeft, clipHeight - mClipRadius,
                mScreenWidth - mClipMarginLeft, clipHeight + mClipRadius);
        mClipPath.arcTo(rightRectF, 270, 90);
        // 底部折线
        mClipPath.lineTo(mScreenWidth, clipHeight);
        // 右上角rightTop
        mClipPath.lineTo(mScreenWidth, 0);
        // 左上角leftTop
        mClipPath.lineTo(0, 0);
    }

    /**
     * 构建下标顶部不是全屏圆角的矩阵
     */
    private void buildNormalClipPath() {
        // Has the same outline with the arc centers at y mClipRadius, so the list keeps its top
        // and only the corner pieces and the side strips are erased. It uses the view's width at
        // the moment it is built, and it is built once, lazily, on the first draw.
        mNormalClipPath = new Path();
        mNormalClipPath.moveTo(0, 0);
        mNormalClipPath.lineTo(0, mClipRadius);
        mNormalClipPath.lineTo(mClipMarginLeft, mClipRadius);

        RectF leftRectF = new RectF(mClipMarginLeft, 0, mClipMarginLeft + 2 * mClipRadius, 2 * mClipRadius);
        mNormalClipPath.arcTo(leftRectF, 180, 90);
        mNormalClipPath.lineTo(getWidth() - mClipRadius * 2 - mClipMarginLeft, 0);
        RectF rfRectF = new RectF(getWidth() - mClipRadius * 2 - mClipMarginLeft, 0,
                getWidth() - mClipMarginLeft, 2 * mClipRadius);
        mNormalClipPath.arcTo(rfRectF, 270, 90);

        mNormalClipPath.lineTo(getWidth(), mClipRadius);
        // 右上角rightTop
        mNormalClipPath.lineTo(getWidth(), 0);
        // 左上角leftTop
        mNormalClipPath.lineTo(0, 0);
    }

    public void changeBuildClipPath(float offset) {
        // An offset of 0 keeps the full mActualClipHeight and an offset of 1 lowers it to
        // mClipRadius. For example, 144 - 120 × 0.5 = 84. The new path takes effect on the next
        // draw, because this method does not invalidate.
        int clipHeight = (int) (mActualClipHeight - mHeadlineHeight * offset);
        buildClipPath(clipHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // 构造path
            if (isClipPath && mClipPath == null) {
                buildClipPath(mActualClipHeight);
            }
            if (mNormalClipPath == null) {
                buildNormalClipPath();
            }

            if (isClipPath) {
                canvas.save();
                // Drawing the children into an offscreen layer first means DST_OUT removes only
                // the list's own pixels before the layer is merged back.
                canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), mOriginPaint, Canvas.ALL_SAVE_FLAG);
                super.dispatchDraw(canvas);
                //添加path绘制
                canvas.drawPath(mClipPath, mPaint);
                canvas.restore();
            } else if (mNormalClipPath != null) {
                canvas.save();
                canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), mOriginPaint, Canvas.ALL_SAVE_FLAG);
                super.dispatchDraw(canvas);
                canvas.drawPath(mNormalClipPath, mPaint);
                canvas.restore();
            } else {
                super.dispatchDraw(canvas);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "", e);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // Exceptions from the full draw pass are logged and dropped in the same way as in
            // dispatchDraw.
            super.draw(canvas);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "", e);
        }
    }

    public void forceStopFling() {
        AppLog.d(TAG, "force stop listView fling");
        // Uses reflection to reach AbsListView's private fling runnable and call its endFling
        // method. If that field or method cannot be found, nothing is stopped.
        Method stopFlingMethod = null;
        Field mFlingRunnableField = null;
        try {
            mFlingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
            mFlingRunnableField.setAccessible(true);
            Class mFlingRunnableClass = mFlingRunnableField.getType();
            stopFlingMethod = mFlingRunnableClass.getDeclaredMethod("endFling");
            stopFlingMethod.setAccessible(true);
        } catch (Exception e) {
            stopFlingMethod = null;
        }

        try {
            if (stopFlingMethod != null) {
                // After the fling ends, the selection moves to the adapter count plus one. Any
                // exception here, including one from a missing adapter, is swallowed.
                Object flingRunnableObj = mFlingRunnableField.get(this);
                stopFlingMethod.invoke(flingRunnableObj);
                setSelection(getAdapter().getCount() + 1);
            }
        } catch (Exception e) {

        }
    }

    public int getLastItemTop() {
        int top = 0;
        // The index is the last visible position minus the first, which is the last attached
        // child. It is clamped at 0, so an empty list asks for child 0, gets null and returns 0.
        View lastChild = getChildAt(Math.max(getLastVisiblePosition() - getFirstVisiblePosition(), 0));
        if (lastChild != null) {
            top = lastChild.getTop();
        }
        return top;
    }

    public int getListTopHeight() {
        return mListTopHeight;
    }

    public void onListScroll() {
        int lastItemTop = getLastItemTop();
        // 起始变化只有透明度变化，变化为1/3的高度
        if (lastItemTop < mChangeColorHeight) {
            // percent grows as the last child's top rises from mChangeColorHeight toward
            // mListTopHeight. For example, with a threshold of 800, a list top of 200 and a child
            // top of 500: percent is 300/600 = 0.5, and alpha is int(166 + 44.5) = 210.
            float percent = (mChangeColorHeight - lastItemTop) * 1.0f / (mChangeColorHeight - mListTopHeight);
            int alpha = (int) (66 + 100 + 89 * percent);
            int headerColor = Color.argb(alpha, 255, 255, 255);
            if (mRecyclerView != null) {
                // Requires the captured RecyclerView's background to be a GradientDrawable, which
                // is filled white at the computed alpha.
                GradientDrawable bg = (GradientDrawable) mRecyclerView.getBackground();
                bg.setColor(headerColor);
                mRecyclerView.setBackground(bg);
            }
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        AppLog.d(TAG, "onNestedPreFling, velocityY: " + velocityY);

        int lastItemTop = getLastItemTop();
        // While the last child's top is still below the list top, the list flings itself and
        // reports the fling as consumed, so the child does not fling.
        if (lastItemTop > mListTopHeight) {
            AppLog.d(TAG, "onNestedPreFling**************************************************");
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        AppLog.d(TAG, "onNestedPreScroll, dy: " + dy);
        // Only positive dy is taken, and the list scrolls at most until the last child's top
        // reaches mListTopHeight. For example, a top of 500, a list top of 200 and dy 400 consume
        // 300; the remaining 100 is left for the child.
        if (dy > 0) {
            int lastItemTop = getLastItemTop();
            if (lastItemTop > mListTopHeight) {
                AppLog.d(TAG, "onNestedPreScroll********************************************");
                int diff = lastItemTop - mListTopHeight;
                dy = diff <= dy ? diff : dy;
                scrollListBy(dy);
                consumed[1] = dy;
            }
        }
    }

    public void onNewsTitleShowed() {
        // Stops any running fling before switching to the adjustable clip path. The new path shows
        // on the next draw.
        forceStopFling();
        setIsClipPath(true);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // A vertical scroll from a RecyclerView is accepted only after setIntercept(true). The
        // first such RecyclerView is stored even when the scroll is refused. Other targets get the
        // default ListView handling.
        if (target instanceof RecyclerView && ((nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0)) {
            if (mRecyclerView == null) {
                mRecyclerView = (RecyclerView) target;
            }
            AppLog.d(TAG, "accept nest scroll");
            return mIntercept;
        }
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The listener hears every over-scroll attempt before the default handling runs, and the
        // default result is returned unchanged.
        if (mOverScrollListener != null) {
            mOverScrollListener.onOverScrolled(deltaY, scrollY, isTouchEvent);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * The maker ROM's ListView holds its content at the edges while over-scrolling and lets apps
     * switch that off; the host's ListView has no holding mode, so there is nothing to switch.
     */
    public void setHoldingModeEnabled(boolean enabled) {
    }

    public void setIntercept(boolean intercept) {
        this.mIntercept = intercept;
    }

    public void setIsClipPath(boolean mIsClipPath) {
        this.isClipPath = mIsClipPath;
    }

    public void setListTopHeight(int listTopHeight) {
        // Changes where nested scroll and fling stop and where the fade ends. It does not change
        // mScreenHeight or mChangeColorHeight, which were set in the constructor.
        mListTopHeight = listTopHeight;
    }

    public void setOverScrollListener(OnOverScrolledBy scrollBy) {
        mOverScrollListener = scrollBy;
    }

    public interface OnOverScrolledBy {
        void onOverScrolled(int deltaY, int scrollY, boolean isTouchEvent);
    }
}
