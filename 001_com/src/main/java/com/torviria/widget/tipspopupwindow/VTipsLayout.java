/*
 * Lays out one content child, with room for an arrow on one side, and paints that arrow over it.
 * Only child 0 is measured, placed and drawn against. onMeasure adds the arrow height to the width
 * for side arrows and to the height for top and bottom ones. onLayout shifts the child right or
 * down only for left and top arrows. dispatchDraw paints the arrow after the children, at the
 * point obtainArrowTopPoint gives plus mArrowTopOffset. setContentBackground must run after the
 * child is added for the bordered background to reach it.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VStyleUtils;

// 气泡框ViewGroup类
public class VTipsLayout extends ViewGroup {
    private static final String TAG = "VTipsLayout";

    private Drawable mArrowDrawable;//箭头
    private int mArrowWidth; //气泡箭头宽度
    private int mArrowHeight;//气泡箭头高度
    private float radius;//矩形圆角半径
    /**
     * adjustArrowTopPointWithOffset adds this to x for top and bottom arrows and to y for left and
     * right ones; 0 leaves the arrow at its computed point.
     */
    private float mArrowTopOffset = 0; //气泡箭头锚点  偏移值
    private int mBackgroundColor; // 背景颜色
    /**
     * Starts at 0 and is passed as 0 to the content background in init, so the border and arrow
     * rim get a real color only once setStrokeColor runs.
     */
    private int mStrokeColor; // 笔触颜色
    /**
     * One drawable instance, created in init, is recolored and reattached by setContentBackground;
     * setRadius writes into it directly.
     */
    private TipsBackgroundDrawable mContentBackground = null;// 内容颜色背景
    private View mTipsContent = null;
    private int mGravity;// 箭头方向
    /**
     * Distance in px from the content's left or right edge to the arrow centre, used only for the
     * corner gravities TOP|LEFT, TOP|RIGHT, BOTTOM|LEFT and BOTTOM|RIGHT.
     */
    private int mArrowOffset; // 箭头水平起点位置

    /**
     * Static, so all instances share it, and each init overwrites it with 1.3dp in its own
     * context's density. drawArrow shifts the masking arrow copy inward by this amount.
     */
    private static int DEF_ARROW_STROKE_WIDTH; // 默认箭头笔触宽度

    /**
     * drawArrow sets it to 2 when the canvas is shorter than the arrow height plus two corner
     * radii, and to 0 otherwise.
     */
    private int heightKeep = 0; // 保持高度

    public VTipsLayout(Context context) {
        super(context);
        init();
    }

    public VTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from each constructor, so every instance starts with a TOP arrow, the theme background
     * color and a 1dp content border.
     */
    private void init(){
        mBackgroundColor = getContext().getResources().getColor(R.color.torviria_vtipspopupwindow_background_color_rom13_5);
        mContentBackground = new TipsBackgroundDrawable(mBackgroundColor,mStrokeColor);
        mContentBackground.setStrokeWidth(TipsUtils.dpToPx(this.getContext(), 1));
        DEF_ARROW_STROKE_WIDTH = TipsUtils.dpToPx(this.getContext(), 1.3f);

        //默认气泡框箭头朝上
        mGravity = Gravity.TOP;
        // ROM versions below 6 take the fos14 arrow dimensions and later ones the rom13_5 set.
        // Both are cast from float px to int, which drops the fraction.
        if(OsVersionUtils.getRomVersion(this.getContext()) < 6){
            mArrowWidth =(int)this.getContext().getResources().getDimension(R.dimen.torviria_vtipspopupwindow_arrow_width_fos14);
            mArrowHeight = (int)this.getContext().getResources().getDimension(R.dimen.torviria_vtipspopupwindow_arrow_height_fos14);
        }else {
            mArrowWidth =(int)this.getContext().getResources().getDimension(R.dimen.torviria_vtipspopupwindow_arrow_width_rom13_5);
            mArrowHeight = (int)this.getContext().getResources().getDimension(R.dimen.torviria_vtipspopupwindow_arrow_height_rom13_5);
        }
        // isOverseas() returns false, so the condition is false and the corner offset is 28dp
        // whatever the ROM version.
        mArrowOffset = TipsUtils.dpToPx(this.getContext(), isOverseas() && OsVersionUtils.getRomVersion(this.getContext()) < 6 ? 15 : 28);
        // Matches the default TOP gravity; setArrowGravity loads the drawable for other
        // directions.
        mArrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0);
        VStyleUtils.markViewVersion(this, "5.1.0.6");
    }

    /**
     * 对气泡箭头锚点坐标应用偏移值
     */
    protected PointF adjustArrowTopPointWithOffset(PointF point) {
        // Side arrows move along y and top or bottom arrows along x; any other gravity returns the
        // point unchanged. The point is changed in place and returned. Example: TOP with x 150 and
        // offset -20 gives x 130.
        switch (mGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                point.y = point.y + mArrowTopOffset;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                point.x = point.x + mArrowTopOffset;
                break;
        }
        return point;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the arrow lies on top of the content's background and can cover
        // its border where the two meet.
        super.dispatchDraw(canvas);
        CanvasUtils.setCanvasMode(canvas, 0);
        drawArrow(canvas);
    }

    //绘制气泡箭头
    protected void drawArrow(Canvas canvas) {
        LogUtils2.debug(TAG,"drawArrow mGravity:" + mGravity + " mArrowWidth: " + mArrowWidth + " mArrowHeight:"+ mArrowHeight+ " mArrowTopOffset:" + mArrowTopOffset);
        View contentView = getChildAt(0);
        if (contentView == null) {
            return;
        }
        int maxWidth = contentView.getMeasuredWidth();//气泡内容view的宽度
        int maxHeight = contentView.getMeasuredHeight();//气泡内容view的高度
        // Example: canvas height 40, arrow height 12 and radius 16 give 12 + 32 = 44, which
        // exceeds 40, so heightKeep becomes 2.
        if(canvas.getHeight() < mArrowHeight + radius * 2){
            heightKeep = 2;
        }else {
            heightKeep = 0;
        }
        PointF point = getArrowTopPoint();//气泡箭头锚点坐标
        // Each direction draws the same drawable three times: in the background color, then in the
        // stroke color at the same bounds, then in the background color again, shifted
        // DEF_ARROW_STROKE_WIDTH toward the content. The last copy hides the stroke inside the
        // arrow and over the bubble's border at its base, leaving a stroke-colored rim only on the
        // outer edges. Example for TOP, arrow height 24, shift 4, no padding: the last copy spans
        // y 4 to 28 and covers the content's 3px border at y 24 to 27.
        switch (mGravity) {
            case Gravity.LEFT:
                mArrowDrawable.setColorFilter(mBackgroundColor,PorterDuff.Mode.SRC_IN);//背景色
                // Only point.y is used here: the arrow fills x 0 to mArrowHeight, the strip
                // onLayout leaves left of the content, with its width centred on point.y.
                mArrowDrawable.setBounds(0, (int) (point.y - mArrowWidth / 2f), mArrowHeight, (int) (point.y + mArrowWidth / 2f));
                mArrowDrawable.draw(canvas);

                mArrowDrawable.setColorFilter(mStrokeColor,PorterDuff.Mode.SRC_IN);//边框色
                mArrowDrawable.setBounds(0, (int) (point.y - mArrowWidth / 2f), mArrowHeight, (int) (point.y + mArrowWidth / 2f));
                mArrowDrawable.draw(canvas);

                mArrowDrawable.setColorFilter(mBackgroundColor,PorterDuff.Mode.SRC_IN);//背景色(此目的主要为了遮盖边框色)
                mArrowDrawable.setBounds(DEF_ARROW_STROKE_WIDTH, (int) (point.y - mArrowWidth / 2f), mArrowHeight + DEF_ARROW_STROKE_WIDTH, (int) (point.y + mArrowWidth / 2f));
                mArrowDrawable.draw(canvas);
                break;
            case Gravity.RIGHT:
                mArrowDrawable.setColorFilter(mBackgroundColor,PorterDuff.Mode.SRC_IN);//背景色
                // point.x is the full measured width, so the arrow fills the mArrowHeight strip
                // that onMeasure added right of the content.
                mArrowDrawable.setBounds((int) (point.x - mArrowHeight), (int) (point.y - mArrowWidth / 2f), (int) point.x, (int) (point.y + mArrowWidth / 2f));
                mArrowDrawable.draw(canvas);

                mArrowDrawable.setColorFilter(mStrokeColor,PorterDuff.Mode.SRC_IN);//边框色
                mArrowDrawable.setBounds((int) (point.x - mArrowHeight), (int) (point.y - mArrowWidth / 2f), (int) point.x, (int) (point.y + mArrowWidth / 2f));
                mArrowDrawable.draw(canvas);

                mArrowDrawable.setColorFilter(mBackgroundColor,PorterDuff.Mode.SRC_IN);//背景色(此目的主要为了遮盖边框色)
                mArrowDrawable.setBounds((int) (point.x - mArrowHeight - DEF_ARROW_STROKE_WIDTH), (int) (point.y - mArrowWidth / 2f), (int) (point.x - DEF_ARROW_STROKE_WIDTH), (int) (point.y + mArrowWidth / 2f));
                mArrowDrawable.draw(canvas);
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                mArrowDrawable.setColorFilter(mBackgroundColor,PorterDuff.Mode.SRC_IN);
                // Spans y 0 to mArrowHeight, the strip above the content that onLayout creates by
                // pushing the child down.
                mArrowDrawable.setBounds((int) (point.x - mArrowWidth / 2f), 0,(int) (point.x + mArrowWidth / 2f), mArrowHeight);
                mArrowDrawable.draw(canvas);

                mArrowDrawable.setColorFilter(mStrokeColor,PorterDuff.Mode.SRC_IN);//边框色
                mArrowDrawable.setBounds((int) (point.x - mArrowWidth / 2f), 0,(int) (point.x + mArrowWidth / 2f), mArrowHeight);
                mArrowDrawable.draw(canvas);

                mArrowDrawable.setColorFilter(mBackgroundColor,PorterDuff.Mode.SRC_IN);//背景色(此目的主要为了遮盖边框色)
                mArrowDrawable.setBounds((int) (point.x - mArrowWidth / 2f), DEF_ARROW_STROKE_WIDTH, (int) (point.x + mArrowWidth / 2f), mArrowHeight + DEF_ARROW_STROKE_WIDTH);
                mArrowDrawable.draw(canvas);
                break;
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                mArrowDrawable.setColorFilter(mBackgroundColor,PorterDuff.Mode.SRC_IN);
                // point.y is the full measured height, so the arrow sits in the strip below the
                // content, which onLayout leaves unshifted.
                mArrowDrawable.setBounds((int) (point.x - mArrowWidth / 2f), (int) (point.y - mArrowHeight),(int) (point.x + mArrowWidth / 2f), (int) point.y);
                mArrowDrawable.draw(canvas);

                mArrowDrawable.setColorFilter(mStrokeColor,PorterDuff.Mode.SRC_IN);//边框色
                mArrowDrawable.setBounds((int) (point.x - mArrowWidth / 2f), (int) (point.y - mArrowHeight),(int) (point.x + mArrowWidth / 2f), (int) point.y);
                mArrowDrawable.draw(canvas);

                mArrowDrawable.setColorFilter(mBackgroundColor,PorterDuff.Mode.SRC_IN);//背景色(此目的主要为了遮盖边框色)
                mArrowDrawable.setBounds((int) (point.x - mArrowWidth / 2f), (int) (point.y - mArrowHeight - DEF_ARROW_STROKE_WIDTH), (int) (point.x + mArrowWidth / 2f), (int) (point.y  - DEF_ARROW_STROKE_WIDTH));
                mArrowDrawable.draw(canvas);
                break;
        }
        LogUtils2.info("myDraw","drawArrow is run! " );
    }

    /**
     * 获取箭头的方向
     */
    public int getArrowGravity() {
        return mGravity;
    }

    /**
     * 获取气泡箭头高度
     */
    public int getArrowHeight() {
        return mArrowHeight;
    }

    /**
     * 获取气泡箭头锚点坐标
     */
    public PointF getArrowTopPoint() {
        // obtainArrowTopPoint builds a new PointF on each call, so callers may change the returned
        // point without affecting later calls.
        return adjustArrowTopPointWithOffset(obtainArrowTopPoint());
    }

    /**
     * 获取气泡箭头宽度
     */
    public int getArrowWidth() {
        return mArrowWidth;
    }

    /**
     * 获取气泡内容view的尺寸
     */
    public Size getContentSize() {
        // Stores child 0 in mTipsContent and measures it again, using its last measured width and
        // height, before reading them; returns null when there is no child.
        mTipsContent = getChildAt(0);
        if (null != mTipsContent) {
            mTipsContent.measure(mTipsContent.getMeasuredWidth(), mTipsContent.getMeasuredHeight());
            return new Size(mTipsContent.getMeasuredWidth(), mTipsContent.getMeasuredHeight());
        }
        return null;
    }

    /**
     * 获取气泡箭头锚点坐标
     */
    protected PointF obtainArrowTopPoint() {
        // With no child, or for a gravity not listed below, the point stays at (0, 0).
        PointF point = new PointF(0, 0);
        View contentView = getChildAt(0);
        if (contentView == null) {
            return point;
        }
        int maxWidth = contentView.getMeasuredWidth();
        int maxHeight = contentView.getMeasuredHeight();
        switch (mGravity) {
            case Gravity.LEFT:
                point.x = 0;
                point.y = maxHeight / 2f;
                break;
            case Gravity.RIGHT:
                // This view's measured width already includes the arrow strip, so the arrow's tip
                // lands on the outer edge; BOTTOM cases do the same with the height.
                point.x = getMeasuredWidth();
                point.y = maxHeight / 2f;
                break;
            case Gravity.TOP:
                // Centred arrows use half the content's measured size, padding excluded. Corner
                // arrows sit mArrowOffset from the content's left or right edge; e.g. TOP|RIGHT
                // with content width 300 and offset 84 gives x 216.
                point.x = maxWidth / 2f;
                point.y = 0;
                break;
            case Gravity.TOP | Gravity.LEFT:
                point.x = mArrowOffset;
                point.y = 0;
                break;
            case Gravity.TOP | Gravity.RIGHT:
                point.x = maxWidth - mArrowOffset;
                point.y = 0;
                break;
            case Gravity.BOTTOM:
                point.x = maxWidth / 2f;
                point.y = getMeasuredHeight();
                break;
            case Gravity.BOTTOM | Gravity.LEFT:
                point.x = mArrowOffset;
                point.y = getMeasuredHeight();
                break;
            case Gravity.BOTTOM | Gravity.RIGHT:
                point.x = maxWidth - mArrowOffset;
                point.y = getMeasuredHeight();
                break;
        }
        return point;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View contentView = getChildAt(0);
        if (contentView == null) {
            return;
        }
        LogUtils2.debug(TAG,"onLayout mGravity:" + mGravity);
        // Only LEFT and TOP-type arrows move the child, by mArrowHeight, because their strip lies
        // before the content. RIGHT and BOTTOM strips come after it. Example: content 300x120, TOP
        // arrow 24, no padding places the child at (0, 24, 300, 144).
        int contentLeft = getPaddingLeft();
        int contentTop = getPaddingTop();
        int contentRight = contentLeft + contentView.getMeasuredWidth();
        int contentBottom = contentTop + contentView.getMeasuredHeight();
        switch (mGravity) {
            case Gravity.LEFT:
                contentLeft += mArrowHeight;
                contentRight += mArrowHeight;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                contentTop += mArrowHeight;
                contentBottom += mArrowHeight;
                break;
        }
        contentView.layout(contentLeft, contentTop, contentRight, contentBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View contentView = getChildAt(0);
        if (contentView == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        // measureChild takes this view's padding out of the parent specs; the arrow strip is added
        // to the result afterwards.
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);

        int maxWidth = contentView.getMeasuredWidth();
        int maxHeight = contentView.getMeasuredHeight();

        int childState = 0;
        childState = View.combineMeasuredStates(childState,
                contentView.getMeasuredState());

        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        // Example: child 300x120, no padding, arrow height 24 gives 300x144 for top or bottom
        // arrows and 324x120 for side arrows. An unlisted gravity adds nothing.
        switch (mGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                maxWidth += mArrowHeight;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                maxHeight += mArrowHeight;
                break;
        }

        // resolveSizeAndState caps each size against its spec and carries the child's measured
        // state into this view's.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec,
                childState), resolveSizeAndState(maxHeight, heightMeasureSpec,
                childState));
    }

    /**
     * 设置箭头的方向
     *
     * @param gravity arrow gravity
     */
    public void setArrowGravity(int gravity) {
        mGravity = gravity;

        // Loads the arrow drawable for the new direction; an unmatched gravity changes mGravity
        // but keeps the previous drawable. A layout pass follows because the measured size and
        // child position depend on the direction.
        switch (mGravity) {
            case Gravity.LEFT:
                mArrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_left_rom14_0);
                break;
            case Gravity.RIGHT:
                mArrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_right_rom14_0);
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                mArrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0);
                break;
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                mArrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_bottom_rom14_0);
                break;
        }
        requestLayout();
    }

    /**
     * 设置气泡箭头高度
     */
    public void setArrowHeight(int height) {
        mArrowHeight = height;
        requestLayout();
    }

    /**
     * 设置气泡箭头锚点  偏移值
     */
    public void setArrowOffset(float offset) {
        mArrowTopOffset = offset;
        requestLayout();
    }

    /**
     * 设置气泡箭头宽度
     */
    public void setArrowWidth(int width) {
        mArrowWidth = width;
        requestLayout();
    }

    /**
     * 设置气泡背景色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Unlike View's version, this leaves this view's own background as it is. The color goes
        // to the arrow tint, used at the next draw, and to the content child's drawable.
        mBackgroundColor = color;
        setContentBackground();
        requestLayout();
    }

    public void setContentBackground() {
        // Does nothing until child 0 exists, so colors set before the content is added reach it
        // only when this runs again. The shared drawable is recolored and set as the child's
        // background.
        mTipsContent = getChildAt(0);
        LogUtils2.debug(TAG,TAG + " mTipsContent: " + mTipsContent);
        if (null != mTipsContent && null != mContentBackground) {
            mContentBackground.setColors(mBackgroundColor,mStrokeColor);
            CanvasUtils.setViewMode(mTipsContent, 0);
            mTipsContent.setBackground(mContentBackground);
        }
    }

    public void setRadius(float radius) {
        // drawArrow also reads the radius for its height check. The drawable repaints itself, but
        // this view does not request a layout.
        this.radius = radius;
        mContentBackground.setRadius(radius);
    }

    /**
     * 设置气泡笔触背景色
     */
    public void setStrokeColor(int color) {
        // The arrow rim takes this color at its next draw; the content border takes it only if a
        // child is already present.
        mStrokeColor = color;
        setContentBackground();//初始化背景
        requestLayout();//布局
    }

    /**
     * 判断是否为海外应用
     */
    private boolean isOverseas() {
        return false;
    }
}
