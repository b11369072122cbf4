/*
 * Lays out draggable icons on a fixed grid and reorders them while a drag passes over it. A cell
 * is a flat index, row times getMaxWidthItemCount plus column, and QFLayoutParams carries both the
 * cell and the pixel offset that onLayout uses. As the drag moves, onDragOver finds the hovered
 * cell and shifts each icon between the dragged cell and that cell by one step, each through an
 * animation in moveToTarget that commits the new cell and calls updateDBInfo when it ends. onDrop
 * or onDropFailed then re-adds the dragged view at its recorded cell. mReorderAnims and
 * mIsAnimating block new shifts while moves are pending, and mItemCount bounds the cells that
 * findDropTargetCell searches.
 */
package com.vivo.hiboard.card.customcard.worldclock.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.hiboard.DragActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.ResourceIds;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.card.customcard.dorroria.widget.DragObject;
import com.vivo.hiboard.card.customcard.dorroria.widget.DragSource;
import com.vivo.hiboard.card.customcard.dorroria.widget.DropTarget;
import com.vivo.mirafen.card.customcard.dorroria.widget.QFLayoutParams;

import java.util.HashMap;

public abstract class DragLayout extends ViewGroup implements DropTarget, DragSource {

    private final String TAG = "DragLayout";

    /**
     * x 轴方向格子的大小
     */
    private int mCellWidth;

    /**
     * y 轴方向格子的大小
     */
    private int mCellHeight;

    /**
     * 每个格子在x 轴方向的间距
     */
    private int mWidthGap;

    /**
     * 每个格子在 y 轴方向的间距
     */
    private int mHeightGap;

    /**
     * 防止动画过程中同时发生多次拖动，存储所有需要重新布局的childView 以及布局动画
     */
    private HashMap<QFLayoutParams, ValueAnimator> mReorderAnims = new HashMap<>();

    /**
     * Supplies the drag layer for coordinate conversion. Until setActivity is called,
     * getLocationInDragLayer leaves its array untouched.
     */
    private DragActivity mActivity;

    /**
     * Set when a reorder animation actually starts and cleared when the last entry leaves
     * mReorderAnims. onDragOver ignores movement while it is true.
     */
    private boolean mIsAnimating = false;

    protected boolean isDraging;

    /**
     * Raised by addView for icons whose location is ICON_LOCATION_ADDED, lowered by removeView,
     * and reset by removeAllViews.
     */
    protected int mItemCount = 0;

    /**
     * Reused by findDropTargetCell so that no rectangle is allocated per tested cell.
     */
    private Rect mTempRect = new Rect();

    /**
     * 布局所在的位置，为 1 时检查添加的格子坐标
     */
    private int mLocation = 0;

    /**
     * 每行最多的格子数
     */
    abstract int getMaxWidthItemCount();

    /**
     * Called with the new cell after a drop and after each reorder animation finishes, so a
     * subclass can persist positions.
     */
    abstract void updateDBInfo(CellItemInfo dragInfo);

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Reads four dimensions by styleable index into cell width, cell height, width gap and
        // height gap, defaulting to 40 px cells with no gaps.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.DorroRiaLayout, defStyleAttr, 0);
        mCellWidth = a.getDimensionPixelSize(1, 40);
        mCellHeight = a.getDimensionPixelSize(0, 40);
        mWidthGap = a.getDimensionPixelSize(3, 0);
        mHeightGap = a.getDimensionPixelSize(2, 0);
        a.recycle();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int screenWidth = displayMetrics.widthPixels;

        // For the three listed screen widths, cell width and horizontal gap are rescaled by 4, 3
        // or 2 over density, and other widths keep ratio 1. Example: width 1080 at density 2.75
        // gives about 1.09, so a 40 px cell becomes 43 once the compound assignment truncates to
        // int. Heights are not scaled.
        float ratio = 1.0f;
        if (screenWidth == 1440) {
            ratio = 4.0f / density;
        } else if (screenWidth == 1080) {
            ratio = 3.0f / density;
        } else if (screenWidth == 720) {
            ratio = 2.0f / density;
        }
        mCellWidth *= ratio;
        mWidthGap *= ratio;
        Logger.debug(TAG, "current density==" + density + " screenWidth==" + screenWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mCellWidth;
        int height = mCellHeight;
        int maxBottomMargin = 0, maxTopMargin = 0;

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int measureWidth = 0;
        // Height starts at one cell row. The loop adds a gap plus a row each time i reaches a
        // multiple of the row width, so with 4 per row and 6 children, i = 4 adds one row, giving
        // two.
        int measureHeight = height;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            if (lp instanceof QFLayoutParams) {
                QFLayoutParams qfLayoutParams = (QFLayoutParams)lp;
                // computeLayout fills the child's pixel size and offset from its cell; onLayout
                // later reads pixelX and pixelY from these same params.
                qfLayoutParams.computeLayout(width, height, mWidthGap, mHeightGap);

                int childWidthSpec = MeasureSpec.makeMeasureSpec(qfLayoutParams.width, MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(qfLayoutParams.height, MeasureSpec.EXACTLY);

                child.measure(childWidthSpec, childHeightSpec);
                maxTopMargin = Math.max(maxTopMargin, qfLayoutParams.topMargin);
                maxBottomMargin = Math.max(maxBottomMargin, qfLayoutParams.bottomMargin);

                measureWidth += child.getMeasuredWidth() + mWidthGap;

                if (i % getMaxWidthItemCount() == 0 && i > 0) {
                    measureHeight += mHeightGap + height;
                }
            } else {
                measureChildren(widthMeasureSpec, heightMeasureSpec);
            }
        }
        int qfContentSingleLineMarginBottom = getResources().getDimensionPixelSize(R.dimen.qf_card_content_single_line_margin_bottom);

        // The final width is taken from the parent's measure spec.
        measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureHeight = measureHeight + paddingTop + paddingBottom;
        // A layout whose children fit in one row gets an extra bottom margin.
        if (childCount <= getMaxWidthItemCount()) {
            measureHeight = measureHeight + qfContentSingleLineMarginBottom;
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.debug(TAG, "onLayout: " + getChildCount());
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            if (lp instanceof QFLayoutParams) {
                QFLayoutParams qfLayout = (QFLayoutParams) lp;
                int paddingTop = getPaddingTop();
                int paddingStart = getPaddingStart();
                // Children sit at the padding corner plus the pixel offset, which moveToTarget
                // changes frame by frame during a reorder.
                int childX = paddingStart + qfLayout.pixelX;
                int childY = paddingTop + qfLayout.pixelY;
                child.layout(childX, childY, childX + qfLayout.width, childY + qfLayout.height);
            } else {
                Logger.debug(TAG, "onLayout: not QFLayoutParams");
                MarginLayoutParams lp2 = (MarginLayoutParams) child.getLayoutParams();
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int childLeft = l + lp2.leftMargin;
                int childTop = lp2.topMargin;
                child.layout(childLeft, childTop, l + width, childTop + height);
            }
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (params instanceof QFLayoutParams) {
            QFLayoutParams qfLayoutParams = (QFLayoutParams)params;
            // Only when mLocation is 1 is a view whose cellX or cellY is at least the row width
            // logged and not added. Both coordinates are compared with the row width.
            if ((qfLayoutParams.cellX >= getMaxWidthItemCount() || qfLayoutParams.cellY >= getMaxWidthItemCount()) && mLocation == 1) {
                Logger.error(TAG, "try to add a view with invalid cellX or cellY to DorroRiaCard, " +
                        "cellX: " + qfLayoutParams.cellX + ", cellY: " + qfLayoutParams.cellY);
                return;
            }
            if (child instanceof DragIconView) {
                int iconLocation = ((DragIconView) child).getIconLocation();
                // Icons from the added area raise the count and lose any pressed tint before being
                // attached.
                if (iconLocation == DragIconView.ICON_LOCATION_ADDED) {
                    mItemCount++;
                    ((DragIconView) child).clearPressedState();
                }
            }
            super.addView(child, params);
        } else {
            super.addView(child, params);
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view instanceof WorldClockIconView) {
            int location = ((WorldClockIconView) view).getIconLocation();
            // super.removeView runs first in every case. The count drops only for
            // WorldClockIconView instances whose location is ICON_LOCATION_ADDED or 2.
            if (location == DragIconView.ICON_LOCATION_ADDED || location == 2) {
                mItemCount--;
            }
        }
    }

    /**
     * Removes the dragged view from wherever the drag left it, clears its drag transform and
     * re-adds it at the cell stored in its tag. The tag must be a CellItemInfo.
     */
    @Override
    public void onDropFailed(DragObject dragObj) {
        final View dragView = dragObj.dragView;
        final ViewGroup parent= (ViewGroup) dragView.getParent();
        if (parent != null) {
            parent.removeView(dragView);
        }
        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        dragView.setScaleX(1.f);
        dragView.setScaleY(1.f);

        CellItemInfo cellInfo = (CellItemInfo) dragView.getTag();
        QFLayoutParams lp = new QFLayoutParams(cellInfo.getCellX(), cellInfo.getCellY());
        addView(dragView, lp);
        isDraging = false;
    }

    @Override
    public void onDragEnter(DragObject dragObj) {
        isDraging = true;
    }

    @Override
    public void onDragOver(DragObject dragObj) {
        Logger.debug(TAG, "onDragOver-----------, dragInfo: " + dragObj.dragInfo);
        // Ignores movement while any reorder move is pending or running, so each shift completes
        // before the next is planned.
        if (dragObj.dragView == null || mReorderAnims.size() > 0 || mIsAnimating) {
            Logger.error(TAG, "onDragOver dragView is null or is Animating");
            return;
        }

        isDraging = true;

        CellItemInfo dragInfo = dragObj.dragInfo;
        // Flat index of the dragged cell. For example, cell (1,1) with 4 per row is 5.
        int originCellIndex = dragInfo.getCellY() * getMaxWidthItemCount() + dragInfo.getCellX();

        int targetCellIndex = findDropTargetCell(dragObj.x, dragObj.y);
        if (targetCellIndex == -1) {
            Logger.warn(TAG, "can not found target position, return");
            return;
        }
        Logger.debug(TAG, "found targetCellIndex: " + targetCellIndex);
        boolean animSuccess = true;
        // Moving back, the icons from the target up to origin-1 each shift one cell forward,
        // nearest first. With origin 5 and target 2, index 4 moves to 5 at 0 ms, 3 to 4 at 5 ms
        // and 2 to 3 at 10 ms. Moving forward mirrors this.
        if (originCellIndex > targetCellIndex) {
            for (int i = originCellIndex - 1; i >= targetCellIndex; i--) {
                View childView = getChildByIndex(i);
                if (childView != null) {
                    animSuccess = moveToTarget(childView, i, i + 1, (originCellIndex - 1 - i) * 5);
                }
            }
        } else if (originCellIndex < targetCellIndex) {
            for (int i = originCellIndex + 1; i <= targetCellIndex; i++) {
                View childView = getChildByIndex(i);
                if (childView != null) {
                    animSuccess = moveToTarget(childView, i, i - 1, (i - originCellIndex - 1) * 5);
                }
            }
        }
        // animSuccess holds the result of the last moveToTarget call only. When it is true, the
        // dragged info takes the target cell; for example, index 2 with 4 per row is column 2, row
        // 0.
        if (animSuccess) {
            dragInfo.setCellX(targetCellIndex % getMaxWidthItemCount());
            dragInfo.setCellY(targetCellIndex / getMaxWidthItemCount());
        }
    }


    /**
     * Re-adds the dragged view at the cell onDragOver last recorded, with scale and translation
     * reset, then persists that cell through updateDBInfo. It returns false in every case.
     */
    @Override
    public boolean onDrop(DragObject dragObj) {
        Logger.debug(TAG, "DorroRiaLayout onDrop. dragInfo: " + dragObj.dragInfo);
        final View dragView = dragObj.dragView;

        dragView.clearAnimation();

        ViewGroup parent = (ViewGroup) dragView.getParent();
        if (parent != null) {
            parent.removeView(dragView);
        }

        dragView.setScaleX(1.f);
        dragView.setScaleY(1.f);
        dragView.setTranslationX(0);
        dragView.setTranslationY(0);

        QFLayoutParams lp = new QFLayoutParams(dragObj.dragInfo.getCellX(), dragObj.dragInfo.getCellY());
        addView(dragView, lp);
        requestLayout();

        updateDBInfo(dragObj.dragInfo);

        isDraging = false;
        return false;
    }

    @Override
    public void onDragCancel(DragObject dragObj) {
        isDraging = false;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        if (mActivity != null) {
            // The array is zeroed first so the drag layer fills it with this view's offset alone.
            loc[0] = loc[1] = 0;
            mActivity.getDragLayer().getDescendantCoordRelativeToSelf(this, loc);
        }
    }

    /**
     * Animates one child from one flat cell index to another over 200 ms, after delay ms when
     * delay is positive. Returns false without animating when the child has no CellItemInfo tag or
     * already has an entry in mReorderAnims. Pixel positions are the column or row times cell size
     * plus gap; for example, with 43 px cells and 10 px gaps, column 1 starts at 53.
     */
    protected boolean moveToTarget(final View child, final int originCellIndex, final int targetCellIndex, int delay) {
        CellItemInfo cellInfo = (CellItemInfo) child.getTag();
        if (cellInfo == null) {
            return false;
        }
        final int originCellX = originCellIndex % getMaxWidthItemCount();
        final int originCellY = originCellIndex / getMaxWidthItemCount();
        final int targetCellX = targetCellIndex % getMaxWidthItemCount();
        final int targetCellY = targetCellIndex / getMaxWidthItemCount();
        final int originX = (mCellWidth + mWidthGap) * originCellX;
        final int originY = (mCellHeight + mHeightGap) * originCellY;
        final int targetX = (mCellWidth + mWidthGap) * targetCellX;
        final int targetY = (mCellHeight + mHeightGap) * targetCellY;
        final QFLayoutParams lp = (QFLayoutParams) child.getLayoutParams();
        if (mReorderAnims.containsKey(lp)) {
            Logger.info(TAG, "contains lp, return");
            return false;
        }
        Logger.debug(TAG, "move item from " + originCellIndex + " to " + targetCellIndex);

        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Registered before any delayed start, so onDragOver's guard already sees the pending
        // move.
        mReorderAnims.put(lp, animator);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Interpolates linearly; at progress 0.5 between x 0 and 53, the child sits at 26
                // after truncation.
                float animProgress = (Float)valueAnimator.getAnimatedValue();
                int animPixelX = (int) ((targetX - originX) * animProgress + originX);
                int animPixelY = (int) ((targetY - originY) * animProgress + originY);
                lp.pixelX = animPixelX;
                lp.pixelY = animPixelY;
                child.requestLayout();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {

            boolean isFinished = false;

            @Override
            public void onAnimationStart(Animator animator) {
                mIsAnimating = true;
                lp.autoLayout = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lp.autoLayout = false;
                Logger.debug(TAG, "onAnimationEnd, original pos:[" + lp.cellX + "," + lp.cellY + "], new pos:["
                        + targetCellX + "," + targetCellY + "]");
                // The cell is committed on the params and the tag only when the animation ends, so
                // getChildByIndex still finds the child at its old index until then.
                lp.cellX = targetCellX;
                lp.cellY = targetCellY;
                cellInfo.setCellX(targetCellX);
                cellInfo.setCellY(targetCellY);

                updateDBInfo(cellInfo);

                if (mReorderAnims.containsKey(lp)) {
                    mReorderAnims.remove(lp);
                }
                // mIsAnimating drops only once every pending move has been removed from the map.
                if (mReorderAnims.isEmpty()) {
                    mIsAnimating = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Logger.debug(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(200);
        if (delay > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animator.start();
                }
            }, delay);
        } else {
            animator.start();
        }
        return true;
    }

    /**
     * Linear scan that compares each child's flat cell index with index and returns null for an
     * empty cell. Every child must use QFLayoutParams or the cast throws.
     */
    protected View getChildByIndex(int index) {
        View view = null;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            QFLayoutParams lp = (QFLayoutParams) child.getLayoutParams();
            int targetIndex = lp.cellY * getMaxWidthItemCount() + lp.cellX;
            if (targetIndex == index) {
                view = child;
                break;
            }
        }
        return view;
    }

    /**
     * Tests cells 0 through getItemCount(), one past the last counted item, against x and y in
     * this layout's own coordinates without any padding offset. Rect.contains excludes the right
     * and bottom edges, so a point in a gap matches no cell: with 43 px cells and 10 px gaps, x =
     * 50 in the first row lies between cell 0 (0 to 43) and cell 1 (53 to 96) and gives -1.
     */
    protected int findDropTargetCell(int x, int y) {
        int cellIndex = -1;
        for (int i = 0; i < getItemCount() + 1; i++) {
            int trueCellX = i % getMaxWidthItemCount();
            int trueCellY = i / getMaxWidthItemCount();
            int cellX = (mCellWidth + mWidthGap) * trueCellX;
            int cellY = (mCellHeight + mHeightGap) * trueCellY;
            mTempRect.set(cellX, cellY, cellX + mCellWidth, cellY + mCellHeight);
            if (mTempRect.contains(x, y)) {
                cellIndex = i;
                break;
            }
        }
        return cellIndex;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mItemCount = 0;
    }


    public int getItemCount() {
        Logger.debug(TAG, "getItemCount: mItemCount = " + mItemCount);
        return mItemCount;
    }

    /**
     * A value of 1 turns on the cell bounds check in addView; any other value skips it.
     */
    public void setLocation(int location) {
        this.mLocation = location;
    }

    public boolean isDraging() {
        return isDraging;
    }

    public void setActivity(DragActivity dragActivity) {
        mActivity = dragActivity;
    }
}
