/*
 * Lays out icon views on a grid of fixed-size cells, five per row, and lets the user drag them to
 * reorder. Every child with QFLayoutParams is measured to one cell and placed at the pixel offset
 * in its params. During a drag, onDragOver maps the pointer to a flattened cell index and calls
 * moveToTarget for each child between the old and new index. moveToTarget animates that child,
 * writes its new cell into both its params and its DorroRiaInfo tag, and saves the cell through
 * updateDBInfo on a ThreadManager thread. mReorderAnims and mIsAnimating are shared across these
 * calls, and while either shows pending moves no new reorder starts.
 */
package com.vivo.hiboard.card.customcard.dorroria.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.hiboard.ResourceIds;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.mirafen.ui.setting.QFSettingActivity;
import com.vivo.hiboard.card.customcard.worldclock.widget.CellItemInfo;
import com.vivo.mirafen.model.config.DorroRiaInfo;
import com.vivo.hiboard.model.database.MiraFenProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class DorroRiaLayout extends ViewGroup implements DropTarget, DragSource {
    private static final String TAG = "DorroRiaLayout";
    /**
     * Cell size and gaps in pixels, read from styled attributes with defaults of 40 and 0; the
     * constructor later rescales only the width and the width gap.
     */
    private int mCellWidth;
    private int mCellHeight;
    private int mWidthGap;
    private int mHeightGap;
    private QFSettingActivity mActivity;
    private Rect mTempRect = new Rect();
    /**
     * Reorder animations keyed by the params of the child being moved. A non-empty map makes
     * onDragOver skip the event, and a key already present makes moveToTarget refuse a second move
     * of that child.
     */
    private HashMap<QFLayoutParams, ValueAnimator> mReorderAnims = new HashMap<>();

    /**
     * Cells are flattened row by row as cellY * 5 + cellX, so cell (2,1) is index 7 and index 7
     * maps back to (7 % 5, 7 / 5).
     */
    public static final int MAX_WIDTH_ITEM_COUNT = 5;
    /**
     * The row limit is enforced only in addView, and only when mLocation is 1.
     */
    public static final int MAX_HEIGHT_ITEM_COUNT = 2;

    /**
     * Set when any reorder animation starts, and cleared only when the last entry leaves
     * mReorderAnims.
     */
    private boolean mIsAnimating = false;
    /**
     * Counts children whose icon location is 1 or 2. addView and removeView keep it in step, and
     * removeAllViews resets it; it bounds the index scans in findDropTargetCell and
     * adjustItemPositions.
     */
    private int mItemCount = 0;
    /**
     * A value of 1 makes addView reject out-of-range cells, and 2 enables the grey-state toggles;
     * any other value enables neither.
     */
    private int mLocation = 0;

    public DorroRiaLayout(Context context) {
        this(context, null);
    }

    public DorroRiaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DorroRiaLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public DorroRiaLayout(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.DorroRiaLayout,
                defStyleAttr, 0);
        mCellWidth = a.getDimensionPixelSize(1, 40);
        mCellHeight = a.getDimensionPixelSize(0, 40);
        mWidthGap = a.getDimensionPixelSize(3, 0);
        mHeightGap = a.getDimensionPixelSize(2, 0);
        a.recycle();

        // scale cell width and gap for the common screen widths
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        float densityFactor = 1;
        // The factor applies only to these three widths and is 1 otherwise. For example, width
        // 1080 with density 2.75 gives 3 / 2.75 ≈ 1.09, so a 40 px cell becomes 43 px after
        // truncation. The height and height gap are never rescaled.
        if(screenWidth == 1440) {
            densityFactor = 4f/density;
        } else if(screenWidth == 1080) {
            densityFactor = 3f/density;
        } else if(screenWidth == 720) {
            densityFactor = 2f/density;
        }

        mCellWidth = (int) (mCellWidth * densityFactor);
        mWidthGap = (int) (mWidthGap * densityFactor);

        Logger.debug(TAG, "current density==" +density +
                " screenWidth==" + screenWidth);
    }

    public void setLocation(int location) {
        mLocation = location;
    }

    public void setActivity(QFSettingActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each QFLayoutParams child gets an exact cell-sized spec from computeLayout, and the
        // height starts as one row.
        int width = mCellWidth;
        int height = mCellHeight;
        int maxTop = 0;
        int maxBottom = 0;
        int widthSize = 0;
        int heightSize = height;
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int count = getChildCount();

        for(int i=0; i<count; i++) {
            View child = getChildAt(i);
            if(!(child.getLayoutParams() instanceof QFLayoutParams)) {
                // A single child without QFLayoutParams makes every child be measured with the
                // parent's own specs.
                measureChildren(widthMeasureSpec, heightMeasureSpec);
            } else {
                QFLayoutParams lp = (QFLayoutParams) child.getLayoutParams();
                lp.computeLayout(width, height, mWidthGap, mHeightGap);
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                maxTop = Math.max(maxTop, lp.topMargin);
                maxBottom = Math.max(maxBottom, lp.bottomMargin);

                widthSize = widthSize + child.getMeasuredWidth() + mWidthGap;

                // The height gains one row plus a gap at each child position 5, 10, and so on.
                // Seven children add one row, giving 2 * cellHeight + heightGap before padding;
                // the count is by child order, not by cell.
                if(i%MAX_WIDTH_ITEM_COUNT == 0 && i > 0) {
                    heightSize = heightSize + mHeightGap + height;
                }
            }
        }

        // The reported width is the size from the parent's spec, and the height is the row total
        // plus vertical padding.
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize += paddingTop + paddingBottom;

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for(int i=0; i<count; i++) {
            View child = getChildAt(i);
            if(child.getVisibility() != View.VISIBLE) {
                continue;
            }

            // Children without QFLayoutParams are centred in this layout.
            if(!(child.getLayoutParams() instanceof QFLayoutParams)) {
                int parentwidth = getMeasuredWidth();
                int parentHeight = getMeasuredHeight();
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();

                child.layout(parentwidth / 2 - width / 2, parentHeight / 2 - height / 2,
                        parentwidth / 2 + width / 2, parentHeight / 2 + height / 2);
            } else {
                QFLayoutParams lp = (QFLayoutParams) child.getLayoutParams();
                int childParentTop = getPaddingTop();
                int childParentLeft = getPaddingStart();

                // Grid children sit at their pixel offsets measured from the top and start
                // padding, and a running reorder animation changes those offsets on every frame.
                int childLeft = childParentLeft + lp.pixelX;
                int childTop = childParentTop + lp.pixelY;
                child.layout(childLeft, childTop,
                        childLeft + lp.width, childTop + lp.height);
            }
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if(!(params instanceof QFLayoutParams)) {
            super.addView(child, params);
        } else {
            QFLayoutParams lp = (QFLayoutParams) params;
            // In location 1, a cell outside the 5x2 grid is only logged: the child is not added
            // and the count stays unchanged.
            if((lp.cellX >= MAX_WIDTH_ITEM_COUNT || lp.cellY >= MAX_HEIGHT_ITEM_COUNT) &&
                    (mLocation == 1)) {
                Logger.warn(TAG, "try to add a view with invalid cellX or cellY to DorroRiaCard" +
                        ", cellX: " + lp.cellX + ", cellY: " + lp.cellY);
            } else {
                if(child instanceof DorroRiaIconView) {
                    int type = ((DorroRiaIconView)child).getIconLocation();
                    // Only icons whose location is 1 or 2 are counted, and their pressed state is
                    // cleared as they are added.
                    if(type == 1 || type == 2) {
                        mItemCount++;
                        ((DorroRiaIconView)child).clearPressedState();
                    }
                }

                super.addView(child, params);
            }
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        // The decrement follows the same location rule that addView used to increment.
        if(view instanceof DorroRiaIconView) {
            int type = ((DorroRiaIconView)view).getIconLocation();
            if(type == 1 || type == 2) {
                mItemCount--;
            }
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mItemCount = 0;
    }

    public int getItemCount() {
        return mItemCount;
    }

    /**
     * In location 2 only, greys every icon child; onAddedAreaNotFull below clears the grey state
     * the same way.
     */
    public void onAddeAreaFull() {
        if(mLocation == 2) {
            int count = getChildCount();
            for(int i=0; i<count; i++) {
                View view = getChildAt(i);
                if(view instanceof DorroRiaIconView) {
                    ((DorroRiaIconView)view).setGreyState();
                }
            }
        }
    }

    public void onAddedAreaNotFull() {
        if(mLocation == 2) {
            int count = getChildCount();
            for(int i=0; i<count; i++) {
                View view = getChildAt(i);
                if(view instanceof DorroRiaIconView) {
                    ((DorroRiaIconView)view).clearGreyState();
                }
            }
        }
    }

    @Override
    public void onDragEnter(DragObject dragObject) {

    }

    @Override
    public void onDragOver(DragObject dragObject) {
        Logger.debug(TAG, "onDragOver-----------, dragInfo: " + dragObject.dragInfo);
        // Reordering is skipped while any move is still animating, so a drag only shifts items
        // once the previous shift has finished.
        if(dragObject.dragView == null ||
                mReorderAnims.size() > 0 || mIsAnimating) {
            Logger.warn(TAG, "onDragOver dragView is null or is Animating");
        } else {
            CellItemInfo info = dragObject.dragInfo;
            // Compares the cell stored in the drag info with the cell under the pointer; -1 means
            // the pointer is in a gap or past the last free slot.
            int originalIndex = info.getCellY()*MAX_WIDTH_ITEM_COUNT + info.getCellX();
            int targetCellIndex = findDropTargetCell(dragObject.dragX, dragObject.dragY);
            if(targetCellIndex == -1) {
                Logger.info(TAG, "can not found target position, return");
            } else {
                Logger.debug(TAG, "found targetCellIndex: " + targetCellIndex);
                boolean moveFlag = true;
                // When dragging backward, each item from original-1 down to target moves forward
                // one cell, delayed 5 ms per step. For original 7 and target 4, item 6 starts at
                // once, item 5 after 5 ms and item 4 after 10 ms.
                if(originalIndex > targetCellIndex) {
                    for(int i=originalIndex-1; i>=targetCellIndex; i--) {
                        View target = getChildByIndex(i);
                        if(target != null) {
                            moveFlag = moveToTarget(target, i, i+1, (originalIndex-1-i)*MAX_WIDTH_ITEM_COUNT);
                        }
                    }
                } else if(originalIndex < targetCellIndex) {
                    // When dragging forward, each item from original+1 up to target moves back one
                    // cell. For original 2 and target 5, item 3 goes to cell 2 at once, item 4
                    // after 5 ms and item 5 after 10 ms.
                    for(int i=originalIndex+1; i<=targetCellIndex; i++) {
                        View target = getChildByIndex(i);
                        if(target != null) {
                            moveFlag = moveToTarget(target, i, i-1, (i-originalIndex-1)*MAX_WIDTH_ITEM_COUNT);
                        }
                    }
                }

                // moveFlag holds the result of the last moveToTarget call made, or true if no cell
                // held a child. On success the dragged item claims the target, so index 7 becomes
                // cell (2,1).
                if(moveFlag) {
                    info.setCellX(targetCellIndex%MAX_WIDTH_ITEM_COUNT);
                    info.setCellY(targetCellIndex/MAX_WIDTH_ITEM_COUNT);
                }
            }
        }
    }

    /**
     * Animates a child from one flattened cell index to another and stores the new cell in both
     * its layout params and its DorroRiaInfo. Returns false when the view has no info tag or
     * is already being animated; in that case nothing moves.
     */
    private boolean moveToTarget(final View view, int originalIndex, int targetIndex, int offsetTime) {
        final DorroRiaInfo info = (DorroRiaInfo) view.getTag();
        if(info == null) {
            return false;
        }

        final int originalCellX = originalIndex%MAX_WIDTH_ITEM_COUNT;
        final int originalCellY = originalIndex/MAX_WIDTH_ITEM_COUNT;
        final int targetCellX = targetIndex%MAX_WIDTH_ITEM_COUNT;
        final int targetCellY = targetIndex/MAX_WIDTH_ITEM_COUNT;

        // Positions exclude padding. With a 40 px cell and 10 px gaps, index 4 starts at x = 200,
        // y = 0, and index 5 ends at x = 0, y = 50.
        final int originalX = (mCellWidth+mWidthGap) * originalCellX;
        final int originalY = (mCellHeight+mHeightGap) * originalCellY;
        final int targetX = (mCellWidth+mWidthGap) * targetCellX;
        final int targetY = (mCellHeight+mHeightGap) * targetCellY;

        final QFLayoutParams lp = (QFLayoutParams) view.getLayoutParams();
        if(mReorderAnims.containsKey(lp)) {
            Logger.verbose(TAG, "contains lp, return");
            return false;
        } else {
            Logger.debug(TAG, "move item from " + originalIndex + " to " + targetIndex);
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
            // The entry is added before any delayed start, so the child counts as moving during
            // its start delay too.
            mReorderAnims.put(lp, anim);
            final ValueAnimator animator = anim;
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float percent = (float) valueAnimator.getAnimatedValue();
                    // Linear interpolation between the two cells: for the 4 to 5 move above, a
                    // fraction of 0.5 gives x = 100 and y = 25.
                    int x = (int) (originalX + (targetX - originalX) * percent);
                    int y = (int) (originalY + (targetY - originalY) * percent);

                    lp.pixelX = x;
                    lp.pixelY = y;

                    // Relayout makes onLayout place the child at the new pixel offset.
                    view.requestLayout();
                }
            });

            anim.addListener(new Animator.AnimatorListener() {
                boolean animationPending = false;
                @Override
                public void onAnimationStart(Animator animator) {
                    mIsAnimating = true;
                    lp.autoLayout = false;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    lp.autoLayout = false;

                    Logger.debug(TAG, "onAnimationEnd, original pos:[" +
                            lp.cellX + "," + lp.cellY + "]," + " new pos:[" + targetCellX +
                            "," + targetCellY + "]");

                    // Only at the end do the grid cell and the info tag take the target cell, and
                    // the cell is then saved.
                    lp.cellX = targetCellX;
                    lp.cellY = targetCellY;

                    info.setCellX(targetCellX);
                    info.setCellY(targetCellY);

                    updateDBInfo(info);

                    if(mReorderAnims.containsKey(lp)) {
                        mReorderAnims.remove(lp);
                    }

                    // mIsAnimating drops only after every pending reorder has finished, so
                    // staggered moves keep blocking onDragOver until the last one ends.
                    if(mReorderAnims.isEmpty()) {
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

            // Each move lasts 200 ms, and a positive offset delays its start by that many
            // milliseconds through the view's handler.
            anim.setDuration(200);
            if(offsetTime > 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animator.start();
                    }
                }, offsetTime);
            } else {
                anim.start();
            }

            return true;
        }
    }

    /**
     * Closes a gap at pos by moving each later item back one cell, with 15 ms of delay per step.
     * For pos 2 and four counted items, items 3, 4 and 5 start after 0, 15 and 30 ms. Each info is
     * updated and saved at once and then again when its animation ends.
     */
    public void adjustItemPositions(int pos) {
        // The scan reaches one index past the counted items, so the highest filled cell is
        // included when an item has just been removed at pos.
        int count = getItemCount()+1;
        for(int i=pos+1; i<count; i++) {
            View view = getChildByIndex(i);
            if(view != null) {
                moveToTarget(view, i, i-1, (i-pos-1)*15);
                DorroRiaInfo info = (DorroRiaInfo) view.getTag();

                Logger.debug(TAG, "adjust pos: " + i);
                if(info != null) {
                    info.setCellX((i-1)%MAX_WIDTH_ITEM_COUNT);
                    info.setCellY((i-1)/MAX_WIDTH_ITEM_COUNT);
                    updateDBInfo(info);
                }
            }
        }
    }

    /**
     * Linear scan for the first child whose params flatten to pos, or null if none matches. Every
     * child's params are cast to QFLayoutParams here.
     */
    private View getChildByIndex(int pos) {
        int count = getChildCount();
        for(int i=0; i<count; i++) {
            View view = getChildAt(i);
            QFLayoutParams lp = (QFLayoutParams) view.getLayoutParams();
            int position = lp.cellY*MAX_WIDTH_ITEM_COUNT + lp.cellX;

            if(position == pos) {
                return view;
            }
        }

        return null;
    }

    public void removeViewByIndex(int pos) {
        View view = getChildByIndex(pos);
        if(view != null) {
            removeView(view);
        }
    }

    /**
     * Tests cells 0 through mItemCount, which covers the occupied cells plus one free slot. With a
     * 40 px cell and 10 px gaps, x = 65, y = 20 falls in cell 1, while x = 45 lies in a gap and
     * the method returns -1. The coordinates are relative to the grid origin with no padding.
     */
    private int findDropTargetCell(int x, int y) {
        int count = getItemCount()+1;
        for(int i=0; i<count; i++) {
            int cellX = i%MAX_WIDTH_ITEM_COUNT;
            int cellY  = i/MAX_WIDTH_ITEM_COUNT;

            int x1 = (mCellWidth+mWidthGap) * cellX;
            int y1 = (mCellHeight+mHeightGap) * cellY;

            mTempRect.set(x1, y1, x1+mCellWidth, y1+mCellHeight);
            if(mTempRect.contains(x, y)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public boolean onDrop(DragObject dragObject) {
        Logger.debug(TAG, "DorroRiaLayout onDrop. dragInfo: " + dragObject.dragInfo);
        final View dragView = dragObject.dragView;
        dragView.clearAnimation();
        ViewGroup parent = (ViewGroup) dragView.getParent();
        if (parent != null) {
            parent.removeView(dragView);
        }

        dragView.setScaleX(1f);
        dragView.setScaleY(1f);

        dragView.setTranslationX(0f);
        dragView.setTranslationY(0f);

        QFLayoutParams lp = new QFLayoutParams(dragObject.dragInfo.getCellX(),
                dragObject.dragInfo.getCellY());

        addView(dragView, lp);

        requestLayout();
        updateDBInfo(dragObject.dragInfo);

        return false;
    }

    @Override
    public void onDragCancel(DragObject dragObject) {

    }

    @Override
    public void onDropFailed(DragObject dragObject) {
        // Undoes the drag visuals and puts the view back into this layout at its last saved cell.
        final View dragView = dragObject.dragView;
        ViewGroup parent = (ViewGroup) dragView.getParent();
        if(parent != null) {
            parent.removeView(dragView);
        }

        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        dragView.setScaleX(1);
        dragView.setScaleY(1);

        DorroRiaInfo info = (DorroRiaInfo) dragView.getTag();

        // The view returns to the cell stored in its tag, which must be a non-null
        // DorroRiaInfo.
        QFLayoutParams lp = new QFLayoutParams(info.getCellX(), info.getCellY());
        addView(dragView, lp);
    }

    /**
     * Copies each child's params cell into its DorroRiaInfo tag where the two differ, and saves
     * those entries plus dragInfo. The list starts with dragInfo, so the size check is always
     * true.
     */
    private void updateItemPositions(DorroRiaInfo dragInfo) {
        ArrayList<DorroRiaInfo> list = new ArrayList<>();
        list.add(dragInfo);
        int count = getChildCount();
        for(int i=0; i<count; i++) {
            View view = getChildAt(i);
            QFLayoutParams lp = (QFLayoutParams) view.getLayoutParams();
            if(view.getTag() instanceof DorroRiaInfo) {
                DorroRiaInfo info = (DorroRiaInfo) view.getTag();
                if(lp.cellX != info.getCellX() || lp.cellY != info.getCellY()) {
                    Logger.debug(TAG, "updateItemPositions when drag" +
                            " from: [" + info.getCellX() + "," + info.getCellY() +
                            "] to [" + lp.cellX + "," + lp.cellY + "]");
                    info.setCellX(lp.cellX);
                    info.setCellY(lp.cellY);
                    list.add(info);
                }
            }
        }

        if(list.size() > 0) {
            for(DorroRiaInfo info : list) {
                updateDBInfo(info);
            }
        }
    }

    /**
     * Saves the cell on a ThreadManager thread, so the values are read when the runnable runs, not
     * when it is posted. Types 100 to 999 match on type and flattened component, so type 150 uses
     * "type=? and comp=?" with {"150", component}. Other types match on type alone. A failure is
     * logged and not retried.
     */
    private void updateDBInfo(final CellItemInfo info) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContext().getContentResolver();
                try {
                    int type = info.getType();
                    ContentValues values = new ContentValues();
                    values.put("cellx", info.getCellX());
                    values.put("celly", info.getCellY());

                    String selector;
                    String[] whereArgs;
                    if(type>=100 && type < 1000) {
                        selector = "type=? and comp=?";
                        whereArgs = new String[] {String.valueOf(type), info.getComponent().flattenToString()};
                    } else {
                        selector = "type=?";
                        whereArgs = new String[] {String.valueOf(info.getType())};
                    }

                    resolver.update(MiraFenProvider.dorroRiaUri,
                            values, selector, whereArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "update item position error", e);
                }
            }
        };

        ThreadManager.getInstance().post(run);
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        // The location is zeroed and then converted into drag-layer coordinates. Without an
        // activity, loc keeps whatever the caller passed in.
        if(mActivity != null) {
            loc[0] = 0;
            loc[1] = 0;
            mActivity.getDragLayer().getDescendantCoordRelativeToSelf(this, loc);
        }
    }

    @Override
    public void getHitRect(Rect r) {
        super.getHitRect(r);
    }

    /**
     * Uses the same grid formula as moveToTarget and findDropTargetCell, with no padding, so the
     * three agree on where cells are.
     */
    public void determineXY(int cellX, int cellY, int[] xy) {
        xy[0] = (mCellWidth+mWidthGap) * cellX;
        xy[1] = (mCellHeight+mHeightGap) * cellY;
    }

    public boolean isItemAnimating() {
        return mIsAnimating;
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public int getHeightGap() {
        return mHeightGap;
    }
}
