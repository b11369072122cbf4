/*
 * Lays out service icons in a five-column grid of fixed-size cells and lets the user reorder them
 * by dragging, acting as both drop target and drag source. A child's QFLayoutParams cell maps to a
 * linear position cellY * 5 + cellX, which onDragOver, findDropTargetCell, getChildByIndex and
 * adjustItemPositions all share. Moves run as short ValueAnimators tracked in mReorderAnims; when
 * one ends, the new cell is written to the child's params and its LifeServicesInfo tag. It is then
 * saved through a content provider on a background thread and reported as an order change.
 * setDragStartInfo must be called before a drag so the report can give the starting position.
 */
package com.vivo.hiboard.card.customcard.lifeservices.widget;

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

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.card.customcard.lifeservices.LSSettingActivity;
import com.vivo.hiboard.card.customcard.lifeservices.LifeServicesInfo;
import com.vivo.hiboard.card.customcard.dorroria.widget.DragObject;
import com.vivo.hiboard.card.customcard.dorroria.widget.DragSource;
import com.vivo.hiboard.card.customcard.dorroria.widget.DropTarget;
import com.vivo.mirafen.card.customcard.dorroria.widget.QFLayoutParams;
import com.vivo.hiboard.card.customcard.worldclock.widget.CellItemInfo;
import com.vivo.mirafen.news.model.database.MiraFenProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class LifeServicesLayout extends ViewGroup implements DropTarget, DragSource {
    private static final String TAG = "LifeServicesLayout";
    /**
     * Column count of the grid; every linear position is split into cellX = pos % 5 and cellY =
     * pos / 5, so position 8 is cell (3, 1).
     */
    public static final int MAX_WIDTH_ITEM_COUNT = 5;
    /**
     * Row limit enforced by addView only when mLocation is 1, so that layout accepts at most 10
     * cells.
     */
    public static final int MAX_HEIGHT_ITEM_COUNT = 2;
    private Rect mTempRect = new Rect();
    /**
     * Running reorder animations keyed by the moving child's params; a non-empty map makes
     * onDragOver ignore further drag movement, and a key already present stops moveToTarget from
     * starting a second animation on the same child.
     */
    private HashMap<QFLayoutParams, ValueAnimator> mReorderAnims =
            new HashMap<QFLayoutParams, ValueAnimator>();
    private int mCellWidth;
    private int mCellHeight;
    private int mWidthGap;
    private int mHeightGap;
    /**
     * Set when any reorder animation starts and cleared only once mReorderAnims becomes empty, so
     * it stays true while animations are still queued.
     */
    private boolean mIsAnimating = false;
    /**
     * Number of LifeServicesIconView children whose icon location is 1 or 2, kept in step by
     * addView, removeView and removeAllViews; it also bounds the cells searched by
     * findDropTargetCell and adjustItemPositions.
     */
    private int mItemCount = 0;
    private int mLocation = 0;
    /**
     * Snapshot of the dragged item taken at drag start, kept separate because the live info's cell
     * is rewritten during onDragOver.
     */
    private LifeServicesInfo mLifeServicesInfo;

    private LSSettingActivity mActivity;

    public LifeServicesLayout(Context context) {
        this(context, null);
    }

    public LifeServicesLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeServicesLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public LifeServicesLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        final TypedArray a = context.obtainStyledAttributes(attrs,
               R.styleable.LifeServicesLayout, defStyleAttr, 0);
        // Styleable indexes 1, 0, 3 and 2 are read as cell width, cell height, width gap and
        // height gap, defaulting to 40, 40, 0 and 0 pixels.
        mCellWidth = a.getDimensionPixelSize(1, 40);
        mCellHeight = a.getDimensionPixelSize(0, 40);
        mWidthGap = a.getDimensionPixelSize(3, 0);
        mHeightGap = a.getDimensionPixelSize(2, 0);
        a.recycle();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        float scale = 1;
        int screenWidth = metrics.widthPixels;
        // Only these three exact widths change scale; any other width keeps scale 1. For example,
        // width 1080 at density 2.75 gives scale 3 / 2.75 ≈ 1.09, so a 40px cell becomes 43px
        // because the compound assignment truncates to int.
        if (screenWidth == 1440) {
            scale = 4f / density;
        } else if (screenWidth == 1080) {
            scale = 3f / density;
        } else if (screenWidth == 720) {
            scale = 2f / density;
        }

        // Only the horizontal sizes are scaled; cell height and height gap keep their attribute
        // values.
        mCellWidth *= scale;
        mWidthGap *= scale;

        Logger.d(TAG, "current density==" + density + " screenWidth==" + screenWidth);
    }

    public void setLocation(int location) {
        mLocation = location;
    }

    public void setActivity(LSSettingActivity lsSettingActivity) {
        mActivity = lsSettingActivity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cellWidth = mCellWidth;
        int cellHeight = mCellHeight;
        int widthSize = 0;
        // Starts with one row and adds a gap plus a row at child index 5, 10 and so on; for
        // example, 7 children give cellHeight + heightGap + cellHeight, plus vertical padding.
        int heightSize = cellHeight;
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int topMargin = 0;
        int bottomMargin = 0;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof QFLayoutParams) {
                QFLayoutParams lp = (QFLayoutParams) child.getLayoutParams();
                lp.computeLayout(cellWidth, cellHeight, mWidthGap, mHeightGap);

                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width,MeasureSpec.EXACTLY);
                int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childheightMeasureSpec);
                topMargin = Math.max(topMargin, lp.topMargin);
                bottomMargin = Math.max(bottomMargin, lp.bottomMargin);
                widthSize += child.getMeasuredWidth() + mWidthGap;

                if (i % MAX_WIDTH_ITEM_COUNT == 0 && i > 0) {
                    heightSize += mHeightGap + cellHeight;
                }
            } else {
                // A child without grid params makes the layout measure all children against the
                // parent's specs, not only this one.
                this.measureChildren(widthMeasureSpec, heightMeasureSpec);
            }
        }

        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize += paddingTop + paddingBottom;
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            if (child.getLayoutParams() instanceof QFLayoutParams) {
                QFLayoutParams lp = (QFLayoutParams) child.getLayoutParams();
                int paddingTop = getPaddingTop();
                int paddingLeft = getPaddingStart();
                // Uses the start padding, so the grid is offset from the leading edge.
                int childLeft = paddingLeft + lp.pixelX;
                int childTop = paddingTop + lp.pixelY;
                child.layout(
                        childLeft,
                        childTop,
                        childLeft + lp.width,
                        childTop + lp.height);
            } else {
                final int parentwidth = getMeasuredWidth();
                final int parentHeight = getMeasuredHeight();
                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();
                child.layout(parentwidth/2-width/2, parentHeight/2-height/2,
                        parentwidth/2+width/2, parentHeight/2+height/2);
            }
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (!(params instanceof QFLayoutParams)) {
            super.addView(child, params);
            return;
        }

        QFLayoutParams lp = (QFLayoutParams) params;
        // When mLocation is 1, a cell outside the 5 by 2 grid is logged and the view is dropped
        // without being added.
        if ((lp.cellX >= MAX_WIDTH_ITEM_COUNT || lp.cellY >= MAX_HEIGHT_ITEM_COUNT) && mLocation == 1) {
            Logger.w(TAG, "try to add a view with invalid cellX or cellY to LifeServicesCard, cellX: " +
                    lp.cellX + ", cellY: " + lp.cellY);
            return;
        }

        // Only icons at location 1 or 2 count toward mItemCount; their pressed state is cleared,
        // since a view moved in by a drop can still be pressed.
        if (child instanceof LifeServicesIconView) {
            int iconLocation = ((LifeServicesIconView) child).getIconLocation();
            if (iconLocation == 1 || iconLocation == 2) {
                mItemCount++;
                ((LifeServicesIconView) child).clearPressedState();
            }
        }

        super.addView(child, params);
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view instanceof LifeServicesIconView) {
            int iconLocation = ((LifeServicesIconView) view).getIconLocation();
            if (iconLocation == 1
                    || iconLocation == 2) {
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
     * Greys every icon child, but only in the layout whose mLocation is 2; onAddedAreaNotFull
     * below undoes it under the same condition.
     */
    public void onAddeAreaFull() {
        if (mLocation == 2) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof LifeServicesIconView) {
                    ((LifeServicesIconView) child).setGreyState();
                }
            }
        }
    }

    public void onAddedAreaNotFull() {
        if (mLocation == 2) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof LifeServicesIconView) {
                    ((LifeServicesIconView) child).clearGreyState();
                }
            }
        }
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
    }

    @Override
    public void onDragOver(DragObject dragObject) {
        Logger.d(TAG, "onDragOver-----------, dragInfo: " + dragObject.dragInfo);
        // Ignores hover updates while a reorder is animating, so items move only after the
        // previous shift has finished.
        if (dragObject.dragView == null || mReorderAnims.size() > 0 || mIsAnimating) {
            Logger.w(TAG, "onDragOver dragView is null or is Animating");
            return;
        }

        CellItemInfo info = dragObject.dragInfo;
        int originPos = info.getCellY() * MAX_WIDTH_ITEM_COUNT + info.getCellX();
        int resultPos = findDropTargetCell(dragObject.dragX, dragObject.dragY);
        if (resultPos == -1) {
            Logger.v(TAG, "can not found target position, return");
            return;
        }

        Logger.d(TAG, "found targetCellIndex: " + resultPos);
        boolean need2Move = true;
        // Moving left: for origin 7 and target 3, items at 6, 5, 4 and 3 shift to 7, 6, 5 and 4
        // with delays 0, 5, 10 and 15ms.
        if (originPos > resultPos) {
            for (int index = originPos - 1; index >= resultPos; index--) {
                View child = getChildByIndex(index);
                if (child != null) {
                    need2Move = moveToTarget(child, index, index + 1, (originPos - 1 - index) * 5);
                }
            }
        } else if (originPos < resultPos) {
            for (int index = originPos + 1; index <= resultPos; index++) {
                View child = getChildByIndex(index);
                if (child != null) {
                    need2Move = moveToTarget(child, index, index - 1, (index - originPos - 1) * 5);
                }
            }
        }

        // need2Move holds only the result of the last moveToTarget call; when it is true, the
        // dragged item's info takes the target cell so the next hover starts from there.
        if (need2Move) {
            info.setCellX(resultPos % MAX_WIDTH_ITEM_COUNT);
            info.setCellY(resultPos / MAX_WIDTH_ITEM_COUNT);
        }
    }

    /**
     * Animates one child from the top-left of cell originPos to that of resultPos over 200ms by
     * rewriting lp.pixelX and pixelY. On end it commits the new cell to the params and the tag,
     * then saves it. Returns false, without animating, if the child has no LifeServicesInfo tag or
     * is already animating.
     */
    private boolean moveToTarget(View child, final int originPos, final int resultPos, int delayTime) {
        final LifeServicesInfo info  = (LifeServicesInfo) child.getTag();
        if (info == null)
            return false;

        final int originCellX = originPos % MAX_WIDTH_ITEM_COUNT;
        final int originCellY = originPos / MAX_WIDTH_ITEM_COUNT;
        final int resultCellX = resultPos % MAX_WIDTH_ITEM_COUNT;
        final int resultCellY = resultPos / MAX_WIDTH_ITEM_COUNT;

        // Pixel positions omit padding; onLayout adds padding when it places the child.
        final int originX = (mCellWidth + mWidthGap) * (originCellX);
        final int originY = (mCellHeight + mHeightGap) * (originCellY);
        final int targetX = (mCellWidth + mWidthGap) * (resultCellX);
        final int targetY = (mCellHeight + mHeightGap) * (resultCellY);

        final View originView = child;
        final QFLayoutParams lp = (QFLayoutParams) child.getLayoutParams();
        if (mReorderAnims.containsKey(lp)) {
            Logger.i(TAG, "contains lp, return");
            return false;
        }

        Logger.d(TAG, "move item from " + originPos + " to " + resultPos);
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        // Registered before start, even if the start is delayed, so a later onDragOver sees the
        // pending move and waits.
        mReorderAnims.put(lp, animator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (Float) animation.getAnimatedValue();
                final int curX = (int) (originX + (targetX - originX) * value);
                final int curY = (int) (originY + (targetY - originY) * value);
                lp.pixelX = curX;
                lp.pixelY = curY;
                originView.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            boolean started = false;

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
                // Cleared at both start and end so lp keeps the animated pixel position rather
                // than one computed from its cell.
                lp.autoLayout = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lp.autoLayout = false;
                Logger.d(TAG, "onAnimationEnd, original pos:[" + lp.cellX + "," +
                        lp.cellY + "], new pos:[" + resultCellX + "," + resultCellY + "]");
                lp.cellX = resultCellX;
                lp.cellY = resultCellY;
                info.setCellX(resultCellX);
                info.setCellY(resultCellY);
                updateDBInfo(info);
                // The map is emptied one entry at a time, so mIsAnimating drops only after the
                // last concurrent move ends.
                if (mReorderAnims.containsKey(lp)) {
                    mReorderAnims.remove(lp);
                }

                if (mReorderAnims.isEmpty()) {
                    mIsAnimating = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger.d(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(200);
        // Delays are posted on this view's handler; a zero delay starts at once.
        if (delayTime > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animator.start();
                }
            }, delayTime);
        } else {
            animator.start();
        }
        return true;
    }

    /**
     * After the item at changedPos is removed, moves each later item back one cell, with 15ms
     * steps between them. The loop runs to mItemCount inclusive because the counter has already
     * dropped by one. For changedPos 2 and 5 items, positions 3 to 5 move to 2 to 4.
     */
    public void adjustItemPositions(final int changedPos) {
        int childCount = getItemCount() + 1;
        for (int index = changedPos + 1; index < childCount; index++) {
            View child = getChildByIndex(index);
            if (child == null) {
                continue;
            }

            moveToTarget(child, index, index - 1, (index - changedPos - 1) * 15);
            LifeServicesInfo info  = (LifeServicesInfo) child.getTag();
            Logger.d(TAG, "adjust pos: " + index);
            if (info == null) {
                continue;
            }
            // The info is updated and saved now rather than at animation end, so the stored order
            // is right even though the view is still moving.
            info.setCellX((index - 1) % MAX_WIDTH_ITEM_COUNT);
            info.setCellY((index - 1) / MAX_WIDTH_ITEM_COUNT);
            updateDBInfo(info);
        }
    }

    /**
     * Linear scan that matches the committed lp cell, not the animated pixel position. Every child
     * is cast to QFLayoutParams, so each child must carry them.
     */
    private View getChildByIndex(int targetIndex) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            QFLayoutParams params = (QFLayoutParams) child.getLayoutParams();
            final int index = params.cellY * MAX_WIDTH_ITEM_COUNT + params.cellX;
            if (index == targetIndex) {
                return child;
            }
        }
        return null;
    }

    public void removeViewByIndex(final int index) {
        final View child = getChildByIndex(index);
        if (child != null) {
            removeView(child);
        }
    }

    /**
     * Tests cells 0 to mItemCount, one beyond the last item, so the first empty slot can also be a
     * target. Points in the gaps between cells match nothing and give -1. x and y are taken
     * relative to this layout without padding.
     */
    private int findDropTargetCell(int x, int y) {
        for (int cellIndex = 0; cellIndex < getItemCount() + 1; cellIndex++) {
            final int cellX = cellIndex % MAX_WIDTH_ITEM_COUNT;
            final int cellY = cellIndex / MAX_WIDTH_ITEM_COUNT;
            int left = (mCellWidth + mWidthGap) * cellX;
            int top = (mCellHeight + mHeightGap) * cellY;
            mTempRect.set(left, top, left + mCellWidth, top +  mCellHeight);
            if (mTempRect.contains(x, y)) {
                return cellIndex;
            }
        }
        return -1;
    }

    public boolean isItemAnimating() {
        return mIsAnimating;
    }

    @Override
    public boolean onDrop(DragObject dragObject) {
        Logger.d(TAG, "LifeServicesLayout onDrop. dragInfo: " + dragObject.dragInfo);
        final View dragView = dragObject.dragView;
        dragView.clearAnimation();

        ViewGroup oldParent = (ViewGroup) dragView.getParent();
        if (oldParent != null) {
            oldParent.removeView(dragView);
        }

        dragView.setScaleX(1f);
        dragView.setScaleY(1f);
        dragView.setTranslationX(0f);
        dragView.setTranslationY(0f);

        QFLayoutParams lp = new QFLayoutParams(dragObject.dragInfo.getCellX(), dragObject.dragInfo.getCellY());
        addView(dragView, lp);
        requestLayout();
        updateDBInfo(dragObject.dragInfo);

        return false;
    }

    @Override
    public void onDropFailed(DragObject dragObject) {
        final View dragView = dragObject.dragView;
        ViewGroup oldParent = (ViewGroup) dragView.getParent();
        if (oldParent != null) {
            oldParent.removeView(dragView);
        }
        dragView.setTranslationX(0f);
        dragView.setTranslationY(0f);
        dragView.setScaleX(1f);
        dragView.setScaleY((1f));
        LifeServicesInfo lifeServicesInfo = (LifeServicesInfo) dragView.getTag();
        QFLayoutParams lp = new QFLayoutParams(lifeServicesInfo.getCellX(), lifeServicesInfo.getCellY());
        addView(dragView, lp);
    }

    /**
     * Copies each child's committed lp cell into its tag wherever the two differ, and saves those
     * items along with dragInfo. The list always holds dragInfo, so the size test always passes.
     */
    private void updateItemPositions(LifeServicesInfo dragInfo) {
        ArrayList<LifeServicesInfo> needAjustItems = new ArrayList<LifeServicesInfo>();
        needAjustItems.add(dragInfo);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            QFLayoutParams lp = (QFLayoutParams) child.getLayoutParams();
            if (child.getTag() instanceof LifeServicesInfo) {
                LifeServicesInfo info = (LifeServicesInfo) child.getTag();
                if (lp.cellX != info.getCellX() || lp.cellY != info.getCellY()) {
                    Logger.d(TAG, "updateItemPositions when drag from: [" + info.getCellX() +
                        "," + info.getCellY() + "] to [" + lp.cellX + "," + lp.cellY + "]");
                    info.setCellX(lp.cellX);
                    info.setCellY(lp.cellY);
                    needAjustItems.add(info);
                }
            }
        }

        if (needAjustItems.size() > 0) {
            for (LifeServicesInfo info : needAjustItems) {
                updateDBInfo(info);
            }
        }
    }

    /**
     * The provider update runs on the ThreadManager thread, not the UI thread. It writes cellx and
     * celly to the row whose type matches the item, then reports the 1-based position; for cell
     * (3, 1) that is 3 + 5 + 1 = 9. Any exception is logged and the report is skipped.
     */
    private void updateDBInfo(final CellItemInfo info) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContext().getContentResolver();
                try {
                    info.getType();
                    ContentValues values = new ContentValues();
                    values.put("cellx", info.getCellX());
                    values.put("celly", info.getCellY());
                    String where = "type=?";
                    String whereArgs[] = new String[] {String.valueOf(info.getType())};
                    resolver.update(MiraFenProvider.LIFE_SERVICES_INFO_URI, values, where, whereArgs);
                    reportCardOrderChanged(info.getType(), info.getCellX() + info.getCellY() * MAX_WIDTH_ITEM_COUNT + 1);
                } catch (Exception e) {
                    Logger.e(TAG, "update item position error", e);
                }
            }
        };
        ThreadManager.getInstance().post(run);
    }

    @Override
    public void onDragCancel(DragObject dragObject) {

    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        if (mActivity != null) {
            loc[0] = 0;
            loc[1] = 0;
            mActivity.getDragLayer().getDescendantCoordRelativeToSelf(this, loc);
        }
    }

    @Override
    public void getHitRect(Rect outRect) {
        super.getHitRect(outRect);
    }

    /**
     * Computes the top-left position of the given cell within this layout.
     */
    public void determineXY(int cellX, int cellY, int[] xyLoc) {
        int x = (mCellWidth + mWidthGap) * cellX;
        int y = (mCellHeight + mHeightGap) * cellY;
        xyLoc[0] = x;
        xyLoc[1] = y;
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public int getHeightGap() {
        return mHeightGap;
    }

    /**
     * Copies the fields into a new object, so later changes to the dragged item's cell do not
     * alter the recorded start.
     */
    public void setDragStartInfo(LifeServicesInfo lifeServicesInfo) {
        mLifeServicesInfo = new LifeServicesInfo();
        mLifeServicesInfo.setType(lifeServicesInfo.getType());
        mLifeServicesInfo.setPackageName(lifeServicesInfo.getPackageName());
        mLifeServicesInfo.setCellX(lifeServicesInfo.getCellX());
        mLifeServicesInfo.setCellY(lifeServicesInfo.getCellY());
    }

    /**
     * Reports only for the item whose type matches the drag-start snapshot, giving its 1-based
     * start and end positions. The package parameter carries the type value, not the package name.
     */
    private void reportCardOrderChanged(int lsId, int to) {
        if (mLifeServicesInfo != null && mLifeServicesInfo.getType() == lsId) {
            int from = mLifeServicesInfo.getCellX() + mLifeServicesInfo.getCellY() * 5 + 1;
            Logger.d(TAG, "lsId: " + lsId + " from: " + from + " to: " + to +
                    " package: " + mLifeServicesInfo.getPackageName());
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("package", String.valueOf(mLifeServicesInfo.getType()));
            params.put("rowpos_bf", String.valueOf(from));
            params.put("rowpos_af", String.valueOf(to));
            ReportManager.getInstance().report(1, "00060|035", params);
        }
    }
}
