/*
 * Lays out draggable icon views on a grid of cells and lets the user reorder them by dragging.
 * During measure, each child's DragAreaLayoutParams computes its size and position from the cell
 * size, the gaps and the screen state, and layout places the child at that position. As a drag
 * passes over a cell, onDragOver slides the neighbouring items one cell forward or back with
 * moveToTarget. When each slide finishes, the new cell is written to the params and the item's tag
 * and persisted through the subclass's updateDBInfo. mReorderAnims and mIsAnimating block new
 * reordering while slides are pending, and addView and removeView keep mItemCount and
 * mIconViewList in step. setActivity must be called before getLocationInDragLayer can report
 * anything, and the spare drop row in onMeasure needs a controller set through setDragController.
 */
package com.vivo.mirafen.ui.widget.drag;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.display3.DimensionsKtKt;
import app.display3.DisplayUtils;
import app.log.AppLog;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgets.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拖拽区域的抽象布局，按格子排列可拖动的 view
 */
public abstract class DragAreaLayout extends ViewGroup implements DropTarget, DropFailedListener {

    private static final String TAG = "DragAreaLayout";
    /**
     * Read by findDropTargetCell's screen check and by getLocationInDragLayer; it stays null until
     * setActivity is called.
     */
    private BaseDragActivity mActivity;
    /**
     * Only onMeasure reads this, to add a spare row while a drag is in progress.
     */
    private DragController mDragController;

    /**
     * Reused for every cell hit test in findDropTargetCell, so no Rect is allocated per cell.
     */
    private Rect mTempRect = new Rect();

    /**
     * Keyed by the child's params object, so each child has at most one pending or running slide;
     * an entry is added before a delayed start and removed in onAnimationEnd.
     */
    private HashMap<DragAreaLayoutParams, ValueAnimator> mReorderAnims = new HashMap<>();

    /**
     * Set when a slide starts and cleared only once mReorderAnims is empty, so it stays true while
     * any slide is still running.
     */
    private boolean mIsAnimating = false;

    /**
     * Set by onDragEnter and onDragOver; cleared by onDrop, onDragCancel and onDropFailed.
     */
    private boolean isDraging;

    /**
     * Together with mStartCellY, set by setDragStartInfo and read only by getStartPosition.
     */
    private int mStartCellX;

    private int mStartCellY;

    /**
     * Persistence hook; this class calls it for each item whose cell it changes, and for the
     * dropped item in onDrop.
     */
    public abstract void updateDBInfo(DragItemInfo dragInfo);

    /**
     * Column count for the cell width formula; it is called from this class's constructor, before
     * a subclass's own field initializers have run.
     */
    public abstract int getMaxWidthNum();

    public DragAreaLayout(Context context) {
        this(context, null);
    }

    public DragAreaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragAreaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DragAreaLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DragAreaLayout, defStyleAttr, 0);
        // Attribute defaults are 40 px cells and zero gaps; the cell width read here is replaced
        // by the screen-based value below.
        mCellWidth = a.getDimensionPixelSize(R.styleable.DragAreaLayout_cellWidthDa, 40);
        mCellHeight = a.getDimensionPixelSize(R.styleable.DragAreaLayout_cellHeightDa, 40);
        mWidthGap = a.getDimensionPixelSize(R.styleable.DragAreaLayout_widthGapDa, 0);
        mHeightGap = a.getDimensionPixelSize(R.styleable.DragAreaLayout_heightGapDa, 0);
        maxWidthItem = a.getInt(R.styleable.DragAreaLayout_maxWidthItemCount, 0);
        maxHeightItem = a.getInt(R.styleable.DragAreaLayout_maxHeightItemCount, 0);
        mIsLimitHeight = a.getBoolean(R.styleable.DragAreaLayout_isLimitHeight, false);
        isAddBottomMargin = a.getBoolean(R.styleable.DragAreaLayout_isAddBottomMargin, false);
        bottomMargin = a.getDimensionPixelSize(R.styleable.DragAreaLayout_bottomMargin, 0);

        // Cell width is the inner screen width minus 84dp of side space and the gaps between
        // columns, split evenly; e.g. 1080 px width, 84dp = 252 px, gap 30, 4 columns: (1080 - 252
        // - 90) / 4 = 184 (integer division).
        mCellWidth = (DisplayUtils.getInnerScreenWidth(context, false) -
            DimensionsKtKt.dpToPx(context, 33 * 2 + 18) - mWidthGap * (getMaxWidthNum() - 1)) / getMaxWidthNum();
        mWidthGap = mWidthGap;
      // isFoldState starts as the main-screen check and is passed to each child's updateStrategy
      // during measure.
      boolean isMain = ScreenUtils.INSTANCE.isMainScreen(getContext());
      isFoldState = isMain;

    }

  /**
   * Holds only counted icons in insertion order; its first entry supplies the span values read by
   * determineXY and getLayoutMaxWidthItemCount.
   */
  protected ArrayList<DragBaseIconView> mIconViewList = new ArrayList<>();
    private boolean isLandscape = false;
  private boolean isFoldState = true;
    /**
     * True only between onDrop and the end of the next onMeasure, so exactly one measure pass
     * tells the children the layout came from a drop.
     */
    private boolean isFromDrop = false;

  public int getItemCount() {
        return mItemCount;
    }

    /**
     * Incremented and decremented by addView and removeView under the same location test, and
     * reset by removeAllViews; findDropTargetCell treats it as the number of occupied cells.
     */
    private int mItemCount = 0;
  public int fontSizeLevel = 3;

    public void setLocation(int location) {
        this.mLocation = location;
    }

    /**
     * Selects the area this layout serves; addView's bounds check and the grey-state methods
     * compare against it, and it defaults to the added area.
     */
    private int mLocation = 2;

    /**
     * 搜索区域==1
     * 已添加区域==2
     * 可添加区域==5
     *
     */
    private static final int LOCATION_SEARCH_AREA = 1;
    private static final int LOCATION_ADDED_AREA = 2;
    private static final int LOCATION_ADD_AREA = 5;
    /**
     * Dock icons are counted like the other three locations but are not listed in the location
     * note above.
     */
    private static final int LOCATION_DOCK_AREA = 6;

    protected int mWidthGap;
    protected int mHeightGap;
    protected int mCellHeight;
    protected int mCellWidth;

    /**
     * Columns used to turn a cell into a linear index (cellY * maxWidthItem + cellX) and back; the
     * index arithmetic divides and takes remainders by it, so it must be non-zero.
     */
    private int maxWidthItem;

    public int getMaxWidthItem() {
        return maxWidthItem;
    }

    public void setMaxWidthItem(int maxWidthItem) {
        this.maxWidthItem = maxWidthItem;
    }

    public int getMaxHeightItem() {
        return maxHeightItem;
    }

    public void setMaxHeightItem(int maxHeightItem) {
        this.maxHeightItem = maxHeightItem;
    }

    private int maxHeightItem;

    /**
     * Only when true does addView check cellY against maxHeightItem.
     */
    private boolean mIsLimitHeight;
    private boolean isAddBottomMargin;
    private int bottomMargin;

    /**
     * 设置拖拽格子中child的开始cellX和cellY
     * @param x
     * @param y
     */
    public void setDragStartInfo(int x, int y) {
        mStartCellX = x;
        mStartCellY = y;
    }

    public int getStartPosition() {
        // Returns a one-based linear position; e.g. start cell (2, 1) with 4 columns gives 2 + 1 *
        // 4 + 1 = 7.
        return mStartCellX + mStartCellY * maxWidthItem + 1;
    }

    public void addView(View child, ViewGroup.LayoutParams layoutParams) {
        AppLog.debugLegacy(TAG, "addView " + child);
        // Children without grid params are added without counting or bounds checks; onLayout
        // centres them.
        if (!(layoutParams instanceof DragAreaLayoutParams)) {
            super.addView(child, layoutParams);
            return;
        }
        DragAreaLayoutParams lp = (DragAreaLayoutParams) layoutParams;
        // Out-of-range cells are rejected only in the search and add areas; in other areas the
        // view is still added at the out-of-range cell.
        if (lp.cellX >= maxWidthItem || (lp.cellY >= maxHeightItem && mIsLimitHeight)) {
            if (mLocation == LOCATION_SEARCH_AREA || mLocation == LOCATION_ADD_AREA) {
                AppLog.error(TAG, "try to add a view with invalid cellX or cellY , cellX: " + lp.cellX + ", cellY: " + lp.cellY);
                return;
            }
        }

        // Only icons whose location is one of the four known areas are counted and listed, which
        // is the same test removeView uses to undo the count.
        if (child instanceof DragBaseIconView) {
            // 统计常驻及可添加的 view 的 count
            if (((DragBaseIconView) child).getIconLocation() == LOCATION_SEARCH_AREA || ((DragBaseIconView) child).getIconLocation() == LOCATION_ADDED_AREA || ((DragBaseIconView) child).getIconLocation() == LOCATION_ADD_AREA || ((DragBaseIconView) child).getIconLocation() == LOCATION_DOCK_AREA) {
                mItemCount++;
                mIconViewList.add((DragBaseIconView) child);
                ((DragBaseIconView) child).clearPressedState();
            }
        }
        super.addView(child, layoutParams);
    }

    public void removeViewByIndex(int index) {
        // Finds the child by linear cell index; getChildByIndex casts every child's params, so all
        // children are expected to carry DragAreaLayoutParams.
        View child = getChildByIndex(index);
        if (child != null) {
            removeView(child);
        }
    }

    @Override
    public void removeAllViews() {
        // The super call does not route each child through removeView, so the count and list are
        // reset here directly.
        super.removeAllViews();
        mItemCount = 0;
        mIconViewList.clear();
    }

    @Override
    public void removeView(View child) {
        AppLog.debugLegacy(TAG, "removeView " + child);
        // Mirrors the counting test in addView, so a counted icon is uncounted only if its
        // location is still one of the four areas.
        if (child instanceof DragBaseIconView) {
            if (((DragBaseIconView) child).getIconLocation() == LOCATION_SEARCH_AREA || ((DragBaseIconView) child).getIconLocation() == LOCATION_ADDED_AREA || ((DragBaseIconView) child).getIconLocation() == LOCATION_ADD_AREA || ((DragBaseIconView) child).getIconLocation() == LOCATION_DOCK_AREA) {
                mItemCount--;
                mIconViewList.remove(child);
            }
        }
        super.removeView(child);
    }

    /**
     * 将位置发生变化的 item 与放下的 item 一起更新到数据库
     */
    private void updateItemPositions(DragItemInfo dropDragItem) {

        // The dropped item goes in first, so it is written even when its cell did not change;
        // other children are written only if their params cell differs from their tag.
        ArrayList<DragItemInfo> dragItemInfos = new ArrayList<>();
        dragItemInfos.add(dropDragItem);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            DragAreaLayoutParams lp = (DragAreaLayoutParams) v.getLayoutParams();
            if (v.getTag() instanceof DragItemInfo) {
                DragItemInfo item = (DragItemInfo) v.getTag();

                // The params hold the displayed cell, and the tag is brought into line with it
                // before it is persisted.
                if (lp.cellX != item.getCellX() || lp.cellY != item.getCellY()) {
                    AppLog.debugLegacy(TAG, "updateItemPositions when drag from: [" + item.getCellX() + "," + item.getCellY () + "] to [" + lp.cellX + "," + lp.cellY + "]" );
                    item.setCellX(lp.cellX);
                    item.setCellY(lp.cellY);
                    dragItemInfos.add(item);
                }
            }
        }
        if (dragItemInfos.size() > 0) {
            for (DragItemInfo dragItem : dragItemInfos) {
                updateDBInfo(dragItem);
            }
        }
    }

    /**
     * Closes the gap left at startIndex: each item after it moves back one cell, staggered by 15
     * ms per step; e.g. startIndex 2 with 5 items slides indices 3, 4 and 5 with delays 0, 15 and
     * 30.
     */
    public void adjustItemPositions(int startIndex) {
        int count = getItemCount();
        // The bound runs to count inclusive because the removed icon has already been subtracted
        // from the count, so the last occupied index equals the new count.
        for (int k = startIndex + 1; k < count + 1; k++) {
            View originView = getChildByIndex(k);
            if(originView != null) {
                int targetIndex = k - 1;
                moveToTarget(originView, k, targetIndex, (k - startIndex -1)*15);
                DragAreaLayoutParams lp =
                        (DragAreaLayoutParams) originView.getLayoutParams();
                DragItemInfo item = (DragItemInfo) originView.getTag();
                AppLog.debugLegacy(TAG, "adjust pos: " + k);
                // The tag is moved and saved at once, and moveToTarget's end callback saves the
                // same cell again when the slide finishes.
                if(item != null) {
                    item.setCellX(targetIndex % maxWidthItem);
                    item.setCellY(targetIndex / maxWidthItem);
                    updateDBInfo(item);
                }
            }
        }
    }

    /**
     * Linear scan returning the first child whose cellY * maxWidthItem + cellX equals pos, or null
     * when no child sits there.
     */
    protected View getChildByIndex(int pos) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            DragAreaLayoutParams lp = (DragAreaLayoutParams) v.getLayoutParams();
            int cellPosition = lp.cellY * maxWidthItem + lp.cellX;
            if (cellPosition == pos) {
                return v;
            }
        }
        return null;
    }

    /**
     * 查找拖拽坐标对应的格子位置
     *
     * @param dropX
     * @param dropY
     * @return
     */
    private int findDropTargetCell(int dropX, int dropY) {
        // Tests indices 0 through itemCount, where the extra index is the empty slot after the
        // last item; e.g. with 4 columns and 6 items, index 6 is cell (2, 1).
        for (int index = 0; index < getItemCount()+1; index++) {
            int x = index % maxWidthItem;
            int y = index / maxWidthItem;
            if (index < getItemCount()) {
                // Uses child order, not the child's stored cell: the child at position index in
                // the child list is asked where it would sit in grid cell (x, y).
                View child = getChildAt(index);
                if (!(child.getLayoutParams() instanceof DragAreaLayoutParams)) {
                    continue;
                }
                DragAreaLayoutParams lp = (DragAreaLayoutParams) child.getLayoutParams();
                int childpositionX = lp.computeWidth(x, y, mCellWidth, mWidthGap);
                int childpositionY = lp.computeHeight(x, y, mCellHeight, mHeightGap);
                mTempRect.set(childpositionX, childpositionY,
                        childpositionX + mCellWidth, childpositionY + mCellHeight);
                if (mTempRect.contains(dropX, dropY)) {
                    return index;
                }
            } else {
                // 最后一格：非主屏时直接返回
              if(!ScreenUtils.INSTANCE.isMainScreen(mActivity)){
                return index;
              }
                // On the main screen the end slot matches only a point inside its own plain grid
                // rectangle, computed without any child's placement strategy.
                int childpositionX = x * (mCellWidth + mWidthGap);
                int childpositionY = y * (mCellHeight + mHeightGap);
                mTempRect.set(childpositionX, childpositionY,
                        childpositionX + mCellWidth, childpositionY + mCellHeight);
                if (mTempRect.contains(dropX, dropY)) {
                    return index;
                }
            }
        }
        // -1 means the point is outside every tested cell, and onDragOver then ignores the move.
        return -1;
    }

    /**
     * 根据排列顺序pos来计算cellX
     * @param pos
     * @return
     */
    public int autoCalculateCellXByPosition(int pos) {
        // Divides by the first icon's span count when one exists, else by maxWidthItem; e.g. pos 7
        // with span count 4 gives x 3 and, below, y 1.
        return pos % getLayoutMaxWidthItemCount();
    }
    /**
     * 根据排列顺序pos来计算cellY
     * @param pos
     * @return
     */
    public int autoCalculateCellYByPosition(int pos) {
        return pos / getLayoutMaxWidthItemCount();
    }

    /**
     * Each column step adds the first listed icon's getSpanX() value as extra pixels (0 with no
     * icons); e.g. cell width 184, gap 30, spanX 0, cellX 2 gives x 428.
     */
    public void determineXY(int cellX, int cellY, int[] xy) {
        DragBaseIconView view = null;
        int itemPadding = 0;
        if (mIconViewList.size() > 0) {
            view = mIconViewList.get(0);
            if (view.getLayoutParams() instanceof DragAreaLayoutParams) {
                itemPadding = ((DragAreaLayoutParams) view.getLayoutParams()).getSpanX();
            }
        }
        xy[0] = (mCellWidth + mWidthGap + itemPadding) * cellX;
        xy[1] = (mCellHeight + mHeightGap) * cellY;
    }

    /**
     * 以动画将视图从 originIndex 移动到 targetIndex
     *
     * @param originView
     * @param originIndex
     * @param targetIndex
     * @param delay
     * @return
     */
    protected boolean moveToTarget(final View originView, final int originIndex, final int targetIndex, int delay) {
        // Returns false without animating when the view has no tag or its params already have a
        // pending slide; otherwise it schedules the slide and returns true.
        AppLog.debugLegacy(TAG, "moveToTarget originalIndex " + originIndex + " targetIndex " + targetIndex);
        final DragItemInfo item = (DragItemInfo) originView.getTag();
        if (item == null) return false;
        // The committed cell uses maxWidthItem, while the pixel path below uses
        // getLayoutMaxWidthItemCount through the autoCalculate methods.
        final int finalCellX = targetIndex % maxWidthItem;
        final int finalCellY = targetIndex / maxWidthItem;
        final int originAutoCalculateCellX = autoCalculateCellXByPosition(originIndex);
        final int originAutoCalculateCellY = autoCalculateCellYByPosition(originIndex);
        final int targetAutoCalculateCellX = autoCalculateCellXByPosition(targetIndex);
        final int targetAutoCalculateCellY = autoCalculateCellYByPosition(targetIndex);
        int itemPadding = 0;
        if (originView.getLayoutParams() instanceof DragAreaLayoutParams) {
            itemPadding = ((DragAreaLayoutParams) originView.getLayoutParams()).getSpanX();
        }
        // E.g. span count 4, cell width 184, gap 30, spanX 0, moving index 5 to 4: x goes from 214
        // to 0, and y stays at one row (cellHeight + heightGap).
        final int startX = originAutoCalculateCellX * (mCellWidth + mWidthGap + itemPadding);
        final int startY = originAutoCalculateCellY * (mCellHeight + mHeightGap);
        final int endX = targetAutoCalculateCellX * (mCellWidth + mWidthGap + itemPadding);
        final int endY = targetAutoCalculateCellY * (mCellHeight + mHeightGap);

        final DragAreaLayoutParams dragParams = (DragAreaLayoutParams) originView.getLayoutParams();
        // One slide per child at a time; a second request for the same params is dropped and
        // reported as a failure.
        if (mReorderAnims.containsKey(dragParams)) {
            AppLog.info(TAG, "contains lp, return");
            return false;
        }
        AppLog.debugLegacy(TAG, "move item from " + originIndex + " to " + targetIndex);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Registered before a delayed start, so onDragOver is already blocked during the delay,
        // before mIsAnimating turns true.
        mReorderAnims.put(dragParams, animator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Linear interpolation of the params' pixel position; each frame requests layout
                // so onLayout places the child at the new x and y.
                int animatedX = (int) (startX + value * (endX - startX));
                int animatedY = (int) (startY + value * (endY - startY));
                AppLog.debugLegacy(TAG, "moveToTarget animatedX " + animatedX + " animatedY " + animatedY + " originView " + originView);
                dragParams.x = animatedX;
                dragParams.y = animatedY;
                originView.requestLayout();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {

            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animator) {
                mIsAnimating = true;
                dragParams.needsLayout = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dragParams.needsLayout = false;
                AppLog.debugLegacy(TAG, "onAnimationEnd, original pos:[" + dragParams.cellX + "," + dragParams.cellY
                        + "], new pos:[" + targetAutoCalculateCellX
                        + "," + targetAutoCalculateCellY + "]");
                // The cell is committed to both the params and the tag only at the end, so a later
                // getChildByIndex finds the child at its new index.
                dragParams.cellX = finalCellX;
                dragParams.cellY = finalCellY;
                item.setCellX(finalCellX);
                item.setCellY(finalCellY);
                // 拖拽排序直接更新数据库
                updateDBInfo(item);

                if (mReorderAnims.containsKey(dragParams)) {
                    mReorderAnims.remove(dragParams);
                }

                // mIsAnimating clears only when the last of several staggered slides ends.
                if (mReorderAnims.isEmpty()) {
                    mIsAnimating = false;
                }

            }

            // A cancelled ValueAnimator still calls onAnimationEnd, so the cell commit and map
            // cleanup run on cancel as well.
            @Override
            public void onAnimationCancel(Animator animator) {
                AppLog.debugLegacy(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Each slide lasts 200 ms; the delay only postpones the start, and the child keeps its old
        // pixel position until then.
        animator.setDuration(200);
        if(delay > 0) {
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

    public void onAddeAreaFull() {
        // Only the added area greys its icons; every DragBaseIconView child is greyed, whether or
        // not it is counted.
        if (mLocation != LOCATION_ADDED_AREA) {
            return;
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof DragBaseIconView) {
                ((DragBaseIconView) view).setGreyState();
            }
        }
    }

    /**
     * Reverses onAddeAreaFull for the added area only.
     */
    public void onAddedAreaNotFull() {
        if (mLocation != LOCATION_ADDED_AREA) {
            return;
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof DragBaseIconView) {
                ((DragBaseIconView) view).clearGreyState();
            }
        }
    }

    /**
     * 处理横竖屏。
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both flags feed each child's updateStrategy on the next measure pass.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
      isFoldState = ScreenUtils.INSTANCE.isMainScreen(getContext());
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public int getHeightGap() {
        return mHeightGap;
    }

    public boolean isDraging() {
        return isDraging;
    }

    public ArrayList<DragBaseIconView> getIconViewList() {
        return mIconViewList;
    }

    public boolean isItemAnimating() {
        return mIsAnimating;
    }

    @Override
    public void getHitRect(Rect outRect) {
        // When nested in any parent other than the drag layer, this reports the parent's hit
        // rectangle, so hit tests use the container's bounds.
        if (getParent() != null && !(getParent() instanceof DragAreaLayer)) {
            ((View) getParent()).getHitRect(outRect);
        } else {
            super.getHitRect(outRect);
        }
    }

    @Override
    public boolean onDrop(DragObject dragObject) {
        AppLog.debugLegacy(TAG, "onDrop. dragInfo: " + dragObject.itemInfo);
        // Makes the next onMeasure pass the drop flag to every child's strategy once.
        isFromDrop = true;
        isDraging = false;
        View dragView = dragObject.view;
        dragView.clearAnimation();

        // The dragged view is detached from whatever parent the drag left it in, and the scale and
        // translation the drag applied are reset.
        ViewGroup parent = (ViewGroup) dragView.getParent();
        if (parent != null) {
            parent.removeView(dragView);
        }

        dragView.setScaleX(1.0f);
        dragView.setScaleY(1.0f);
        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        // Re-added at the cell onDragOver last assigned to the item, and the item is then
        // persisted there.
        addView(dragView, new DragAreaLayoutParams(dragObject.itemInfo.getCellX(), dragObject.itemInfo.getCellY()));
        requestLayout();

        updateDBInfo(dragObject.itemInfo);
        return false;
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        isDraging = true;
    }

    @Override
    public void onDragOver(DragObject dragObject) {
        AppLog.debugLegacy(TAG, "onDragOver-----------, dragInfo: " + dragObject.itemInfo);

        // While any slide is pending or running, hover events are ignored, so the item order
        // cannot change twice during one shift.
        if (dragObject.view == null || mReorderAnims.size() > 0 || mIsAnimating) {
            AppLog.error(TAG, "onDragOver dragView is null or is Animating");
            return;
        }
        isDraging = true;
        DragItemInfo dragInfo = dragObject.itemInfo;
        // The item's cell is updated at the end of each successful hover, so this is the slot the
        // dragged item currently holds, not where the drag began.
        int originalPosion = dragInfo.getCellY() * maxWidthItem + dragInfo.getCellX();
        int expectedIndex = originalPosion;
        int targetCellIndex = findDropTargetCell(dragObject.offsetX, dragObject.offsetY);
        if (targetCellIndex == -1) {
            AppLog.warn(TAG, "can not found target position, return");
            return;
        }
        AppLog.debugLegacy(TAG, "found targetCellIndex: " + targetCellIndex + " originalIndex " + originalPosion);

        boolean success = true;
        // Items between the target and the original slot each move one cell forward, nearest
        // first; e.g. 5 to 1 moves indices 4, 3, 2 and 1 to 5, 4, 3 and 2, with delays 0, 5, 10
        // and 15 ms.
        if (originalPosion > targetCellIndex) { // 从后往前拖动 例如：index 5->1
            int startPosition = expectedIndex - 1;
            for (int index = startPosition; index >= targetCellIndex; index--) {
                View child = getChildByIndex(index);
                if (child != null) {
                    success = moveToTarget(child, index, index + 1,
                            5 * (startPosition - index));
                }
            }
        } else if (originalPosion < targetCellIndex) {// index 1 -> 5
            // Items after the original slot up to the target each move one cell back; e.g. 1 to 4
            // moves indices 2, 3 and 4 to 1, 2 and 3, with delays 0, 5 and 10 ms.
            for (int index = expectedIndex + 1; index <= targetCellIndex; index++) {
                View child = getChildByIndex(index);
                if (child != null) {
                    success = moveToTarget(child, index, index - 1,
                            5 * (index - expectedIndex - 1));
                }
            }
        }

        // success holds only the result of the last moveToTarget call in the loop, and is true
        // when no child was found to move.
        if (success) {
            dragInfo.setCellX(targetCellIndex % maxWidthItem);
            dragInfo.setCellY(targetCellIndex / maxWidthItem);
        }
    }

    @Override
    public void onDragCancel(DragObject dragObject) {
        isDraging = false;
    }

    @Override
    public void getLocationInDragLayer(int location[]) {
        // The array is left untouched when no activity has been set.
        if (mActivity != null) {
            location[0] = 0;
            location[1] = 0;
            mActivity.getDragLayer().getDescendantCoordRelativeToSelf(this, location);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppLog.debugLegacy(TAG, "onMeasure");
        int cellWidth = mCellWidth;
        int cellHeight = mCellHeight;
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int count = getChildCount();
        // Height starts at one row and grows by a row plus a gap each time i reaches a non-zero
        // multiple of the span count; e.g. 6 children with span count 4 give 2 * cellHeight +
        // heightGap.
        int calculateHeight = cellHeight;

        int topMargin = 0;
        int bottomMargin = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof DragAreaLayoutParams) {
                DragAreaLayoutParams lp = (DragAreaLayoutParams) child.getLayoutParams();
                // Every grid child is given style index 4 and this layout's current fold,
                // orientation and drop flags before its position is computed.
                lp.setStyleIndex(4);
                lp.updateStrategy(isFoldState, isLandscape, isFromDrop);
                // The width and height that computePosition leaves in the params become exact
                // measure specs, and onLayout uses the same params.
                lp.computePosition(cellWidth, cellHeight, mWidthGap, mHeightGap);
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);

                child.measure(childWidthMeasureSpec,
                        childheightMeasureSpec);

                topMargin = Math.max(topMargin, lp.topMargin);
                bottomMargin = Math.max(bottomMargin, lp.bottomMargin);

                child.getMeasuredWidth();
                if (i % lp.getSpanCount() == 0 && i > 0) {
                    calculateHeight += mHeightGap;
                    calculateHeight += cellHeight;
                }
            } else {
                // measureChildren measures all children with this layout's own specs, and it runs
                // once for each child that lacks grid params.
                measureChildren(widthMeasureSpec, heightMeasureSpec);
            }
        }

        // Cleared after the loop, so only this one measure pass sees the drop flag.
        isFromDrop = false;

        // While a drag is in progress and the grid is exactly full, one spare row is added for a
        // drop; e.g. 8 children in 4 columns give 2 * (cellHeight + heightGap) + cellHeight.
        if (maxWidthItem != 0 && count % maxWidthItem == 0 && mDragController != null && mDragController.isDragging()) {
            //当cell为满时，增加高度
            calculateHeight = (count / maxWidthItem) * (cellHeight + mHeightGap) + cellHeight;
        }

        // Width always takes the size from the parent's spec, whatever its mode; height is the
        // computed rows plus vertical padding.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight2 = calculateHeight + paddingTop + paddingBottom;
        setMeasuredDimension(parentWidth, parentHeight2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
      AppLog.debugLegacy(TAG, "onLayout ");
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                if (child.getLayoutParams() instanceof DragAreaLayoutParams) {
                    DragAreaLayoutParams lp = (DragAreaLayoutParams) child.getLayoutParams();
                    final int childTop;
                    final int childLeft;
                    int paddingTop = getPaddingTop();
                    int paddingLeft = getPaddingStart();

                    // Grid children sit at their params position offset by the start and top
                    // padding; invisible and gone children are not laid out.
                    childLeft = lp.x + paddingLeft;
                    childTop = lp.y + paddingTop;
                    child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);

                } else {
                    // Children without grid params are centred in this layout using their measured
                    // size.
                    int widthPx = getMeasuredWidth();
                    int heightPx = getMeasuredHeight();

                    int keyWidth = child.getMeasuredWidth();
                    int keyHeight = child.getMeasuredHeight();

                    int halfWidth = widthPx / 2;
                    int halfKeyWidth = keyWidth / 2;
                    int halfHeight = heightPx / 2;
                    int halfKeyHeight = keyHeight / 2;
                    child.layout(halfWidth - halfKeyWidth, halfHeight - halfKeyHeight,
                            halfWidth + halfKeyWidth, halfHeight + halfKeyHeight);
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The orientation is re-read whenever this view becomes visible, so the next measure uses
        // the current one.
        if(visibility == View.VISIBLE) {
            if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE ) {
                isLandscape = true;
            } else {
                isLandscape = false;
            }

        }
    }

    @Override
    public void onDropFailed(DragObject dragObject) {
        AppLog.debugLegacy(TAG, "onDropFailed");
        isDraging = false;
        // Puts the dragged view back into this layout at the cell stored in its tag; unlike
        // onDrop, it writes nothing to the database and leaves the drop flag unset.
        View dragView = dragObject.view;
        ViewGroup parent = (ViewGroup) dragView.getParent();
        if (parent != null) {
            parent.removeView(dragView);
        }

        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        dragView.setScaleX(1.0f);
        dragView.setScaleY(1.0f);
        // The tag is expected to be a non-null DragItemInfo, since its cell is read without a
        // check.
        DragItemInfo item = (DragItemInfo) dragView.getTag();
        this.addView(dragView,
                new DragAreaLayoutParams(item.getCellX(), item.getCellY()));
    }

    public void setDragController(DragController dragController) {
        this.mDragController = dragController;
    }

    public void setActivity(BaseDragActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns the first listed icon's span count when that icon has grid params, else
     * maxWidthItem.
     */
    public int getLayoutMaxWidthItemCount() {
        DragBaseIconView view = null;
        if (mIconViewList.size() > 0) {
            view = mIconViewList.get(0);
            if (view.getLayoutParams() instanceof DragAreaLayoutParams) {
                return ((DragAreaLayoutParams) view.getLayoutParams()).getSpanCount();
            }
        }
        return maxWidthItem;
    }

    public void updateFoldState() {
      // Re-reads the main-screen state; the new value takes effect at the next measure pass.
      boolean isMain = ScreenUtils.INSTANCE.isMainScreen(getContext());
      isFoldState = isMain;
    }

    /**
     * 刷新格子参数，格子宽度按屏幕宽度重新计算
     */
    public void refreshCellParams(int cellWidth, int cellHeight, int widthGap) {
        // The cell height is taken as given; the new width and gap are used by the next measure
        // and by hit testing in findDropTargetCell.
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        // This uses the same 84dp side space as the constructor and ignores the cellWidth
        // argument. The width gap in this formula is the new widthGap argument.
        mCellWidth = (DisplayUtils.getInnerScreenWidth(getContext(), true) -
            DimensionsKtKt.dpToPx(getContext(), 84) - widthGap * (getMaxWidthNum() - 1)) / getMaxWidthNum();
        mWidthGap = widthGap;
        invalidate();
    }
}
