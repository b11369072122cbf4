/*
 * Lays out service icons on a grid of cells and reorders them by drag and drop, persisting each
 * new cell through a content provider. A grid position is cellY * MAX_WIDTH_ITEM_COUNT + cellX,
 * and most methods convert between positions and cells with these static helpers. onMeasure sizes
 * each child through its QSLayoutParams and counts rows; onLayout places children at the pixel
 * offsets xPos and yPos held in those params. While a drag passes over, onDragOver shifts the
 * views in between through moveToTarget animations; onDrop re-adds the dragged view at its final
 * cell. The addView and removeView overrides keep mItemCount and two lists in step with the
 * counted icons. setActivity must be called first for split-mode checks and drag-layer coordinates
 * to work.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;

import app.display3.DisplayUtils;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting.QSSettingActivity;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.PendingTaskCounter;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.DeviceStateUtils;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CydaViaLayout extends ViewGroup implements DropFailedListener, DropTarget {

    private static final String TAG = "CydaViaLayout";

    /**
     * One interpolator instance is shared by every reorder animation; the four values are the
     * control points of a cubic Bezier curve.
     */
    private static final PathInterpolator PATH_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    private int mCellHeight;
    private int mWidthGap;
    private int mHeightGap;
    private CydaViaInfo mCydaViaInfo;
    /**
     * childHeight and childWidth are captured from the first child by genFirstViewData and feed
     * the per-item stride in calculateLoc.
     */
    private int childHeight;
    private int childWidth;
    /**
     * Overwritten during each measure pass with the item gap of the last QSLayoutParams child
     * measured.
     */
    private int childWidthGap;
    private QSSettingActivity mActivity;
    private float paddingStart;

    /**
     * FROM_CARD and FROM_ADDED are the values setFrom expects. mFrom stays -1 until setFrom is
     * called, and -1 takes the non-card branch in onMeasure.
     */
    public static int FROM_CARD = 0;
    public static int FROM_ADDED = 1;
    private int mFrom = -1;

    /**
     * Static and shared by every instance. refreshChildLayout does nothing beyond logging while
     * this is zero or less.
     */
    public static int qsLayoutWidth;
    private Rect mTempRect = new Rect();
    /**
     * Holds at most one running move per child, keyed by that child's layout params. Any entry
     * makes onDragOver ignore the event, and moveToTarget refuses a second move for the same
     * params.
     */
    private HashMap<QSLayoutParams, ValueAnimator> mReorderAnims = new HashMap<>();
    /**
     * Set when a move starts. Cleared 350 ms after the start by finishAnimation, or when the last
     * move in mReorderAnims ends.
     */
    private boolean mIsAnimating = false;
    private ItemAdjustedListener mOnItemAdjustedListener;
    /**
     * isLandscape, isFoldState and isFromDrop are handed to QSLayoutParams.updateComputer in both
     * onMeasure and findDropTargetCell, so the drop target hit test uses the same geometry that
     * measuring used.
     */
    private boolean isLandscape = false;
    private boolean isFoldState = true;
    /**
     * Set by onDrop and cleared at the end of onMeasure, so only the first measure pass after a
     * drop sees it as true.
     */
    private boolean isFromDrop = false;
    /**
     * Each reorder animation increments this counter when it starts and decrements it when it ends
     * or is cancelled.
     */
    private PendingTaskCounter settingAnimBarrier;

    // [0]是x轴，[1]是y轴
    private int[] endLocation = new int[]{0, 0};
    /**
     * Filled with screen coordinates by onDragEnter, or with drag-layer coordinates by
     * genFirstViewData while x is still 0. onConfigurationChanged zeroes it so it is captured
     * again.
     */
    private int[] firstViewLoc = new int[]{0, 0};
    /**
     * mLastDragOverCellX and mLastDragOverCellY keep the last announced cell so the same cell is
     * not announced again on every drag-over event.
     */
    private  int mLastDragOverCellX = -1;
    private int mLastDragOverCellY = -1;

    /**
     * The view list and the info list hold the same counted icons. The view list keeps insertion
     * order, while the info list is re-sorted by category order on every add and remove.
     */
    private final ArrayList<CydaViaIconView> mQuickServiceViewListInSetting = new ArrayList<>();
    private final ArrayList<CydaViaInfo> mQuickServiceInfoListInSetting = new ArrayList<>();
    private int mItemCount = 0;

    private float cardMargin;
    /**
     * Starts at 8 until setLocation is called. addView drops out-of-range cells only when this is
     * 1 or 5, and the grey-state methods act only when it is 2.
     */
    private int mLocation = 8;
    /**
     * MAX_WIDTH_ITEM_COUNT and MAX_HEIGHT_ITEM_COUNT are static and mutable: refreshChildLayout
     * switches them between 5 x 2 and 4 x 3. That change affects every instance and every position
     * conversion.
     */
    public static int MAX_WIDTH_ITEM_COUNT = 5;
    public static int MAX_HEIGHT_ITEM_COUNT = 2;
    /**
     * Set by refreshCellWidth to one fifth of the outer screen width minus both side insets. For
     * example, a width of 1080 with paddingStart 16 and cardMargin 24 gives (1080 - 80) / 5 = 200.
     */
    private float mCellWidth;
    private boolean mIsSettingPage = false;
    /**
     * Used only in log output.
     */
    private String flag = "default";



    /**
     * With 5 columns, cell (3, 1) maps to position 1 * 5 + 3 = 8.
     */
    public static int calculatePositionByCell(int cellX, int cellY) {
        return (cellY * MAX_WIDTH_ITEM_COUNT) + cellX;
    }

    /**
     * Inverse of calculatePositionByCell: with 5 columns, position 8 gives column 8 % 5 = 3 and
     * row 8 / 5 = 1.
     */
    public static int calculateCellXByPosition(int position) {
        return position % MAX_WIDTH_ITEM_COUNT;
    }

    public static int calculateCellYByPosition(int position) {
        return position / MAX_WIDTH_ITEM_COUNT;
    }

    public CydaViaLayout(Context context) {
        this(context, null);
    }

    public CydaViaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CydaViaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CydaViaLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The cell size defaults to 40 px and the gaps to 0 when the attributes are absent. The
        // cell width read here is then replaced by refreshCellWidth.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CydaViaLayout, defStyleAttr, 0);

        mCellWidth = a.getDimensionPixelSize(R.styleable.CydaViaLayout_cellWidthQs, 40);
        mCellHeight = a.getDimensionPixelSize(R.styleable.CydaViaLayout_cellHeightQs, 40);
        mWidthGap = a.getDimensionPixelSize(R.styleable.CydaViaLayout_widthGapQs, 0);
        mHeightGap = a.getDimensionPixelSize(R.styleable.CydaViaLayout_heightGapQs, 0);
        mIsSettingPage = a.getBoolean(R.styleable.CydaViaLayout_isSettingPage, false);

        // The TypedArray has to be recycled once all attributes are read.
        a.recycle();

        // paddingStart has to be loaded before refreshCellWidth, because the width formula
        // subtracts it.
        paddingStart = getResources().getDimension(R.dimen.quick_services_card_content_padding_start);
        refreshCellWidth();
        mWidthGap = mWidthGap;
        isFoldState = DeviceStateUtils.INSTANCE.isMainScreen(getContext());
        // At scaled font level 7, the cell height grows by 10 pixels to leave room for the larger
        // text.
        if (BaseUtils.getScaledFontLevel() == 7) {
            mCellHeight += 10;
        }
    }

    /**
     * Builds a placeholder icon for a grid position, with a fresh info of type -2 and icon
     * location 3. Location 3 is not one of the counted locations, so addView neither increments
     * mItemCount nor adds the placeholder to either list.
     */
    private CydaViaIconView createIconView(int position) {
        int cellX = CydaViaLayout.calculateCellXByPosition(position);
        int cellY = CydaViaLayout.calculateCellYByPosition(position);

        CydaViaInfo osAddedService = new CydaViaInfo();
        osAddedService.setCellX(cellX);
        osAddedService.setCellY(cellY);
        QSLayoutParams layoutParams = new QSLayoutParams(cellX, cellY);
        // Inflated without a parent, so the QSLayoutParams passed to addView below become its only
        // layout params.
        CydaViaIconView iconView = (CydaViaIconView) LayoutInflater.from(this.getContext()).inflate(R.layout.quick_services_icon_in_setting_added, null);

        iconView.setIconLocation(3);
        osAddedService.setType(-2);
        iconView.setQSInfo(osAddedService);
        iconView.getIconView().setBackground(null);
        iconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.addView(iconView, layoutParams);
        return iconView;
    }


    /**
     * 根据当前x/y坐标确认目标时的格子index
     *
     * @return 目标格子index
     */
    private int findDropTargetCell(int x, int y) {
        //安全判断，如果当前无子视图，则返回 -1
        if (getChildCount() == 0) {
            return -1;
        }
        //1、根据当前x/y坐标找出目标位置index
        int count = getItemCount() + 1;

        // A throwaway params object, used only to reach getX and getY with the same
        // fold, landscape, drop and split-screen state that the children are measured with.
        QSLayoutParams qsLayoutParams = new QSLayoutParams(0, 0);
        qsLayoutParams.updateComputer(isLandscape, isFoldState, isFromDrop);
        if (mActivity != null) {
            qsLayoutParams.setSplitScreen(VivoActivitySplitUtils.isInSplitMode(mActivity));
        }
        for (int i = 0; i < count; i++) {
            // index对应的cellX和cellY
            int cellX = calculateCellXByPosition(i);
            int cellY = calculateCellYByPosition(i);
            // 基于cellX和cellY计算出其坐标点
            int left = qsLayoutParams.getX(cellX, cellY, (int) mCellWidth, mWidthGap);
            int top = qsLayoutParams.getY(cellX, cellY, mCellHeight, mHeightGap);
            // 判断x、y目标点是否是该位置
            mTempRect.set(left, top, (int) (left + mCellWidth), top + mCellHeight);
            if (mTempRect.contains(x, y)) {
                // 若在该位置，根据cellX和cellY获取到在当前布局中的子视图序号
                return calculatePositionByCell(cellX, cellY);
            }
        }

        //3、未找到且非主屏时，返回末尾位置index
        if (!DeviceStateUtils.INSTANCE.isMainScreen(mActivity)) {
            return getItemCount();
        }

        //4、无满足条件的索引，则取默认值，即当前无子视图时的值
        return -1;
    }

    /**
     * Records the first child's position on screen when a drag enters. calculateLoc builds the
     * drag's end location from this point.
     */
    @Override
    public void onDragEnter(DragObject dragObject) {
        if (getChildCount() > 0 && mActivity != null) {
            View firstView = getChildViewByIndex(0);
            if (firstView != null) {
                firstView.getLocationOnScreen(firstViewLoc);
                AppLog.debugLegacy(TAG, "onDragEnter firstViewLoc=[" + firstViewLoc[0] + "," + firstViewLoc[1] + "]");
            }
        }
    }

    /**
     * Runs after every layout but captures data only while firstViewLoc[0] is 0. It stores the
     * first child's drag-layer coordinates and measured size, which calculateLoc reads.
     */
    private void genFirstViewData() {
        if (getChildCount() > 0 && mActivity != null) {
            View firstView = getChildViewByIndex(0);
            if (firstView != null && firstViewLoc[0] == 0) {
                int[] location = {0, 0};
                mActivity.getDragLayer().getDescendantCoordRelativeToSelf(firstView, location);
                firstViewLoc = location;
                childWidth = firstView.getMeasuredWidth();
                childHeight = firstView.getMeasuredHeight();
            }
        }
    }

    /**
     * 找到index对应的view
     *
     * @return 查找结果
     */
    private View getChildViewByIndex(int fromIndex) {
        int childCount = getChildCount();
        AppLog.debugLegacy(TAG, "getChildViewByIndex: ----------------- index = " + fromIndex + ", childCount = " + childCount);
        // 找到当前index对应的view
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            QSLayoutParams lp = (QSLayoutParams) childAt.getLayoutParams();
            int index = calculatePositionByCell(lp.cellX, lp.cellY);
            AppLog.debugLegacy(TAG, "getChildViewByIndex: 00========================= childIndex = "
                    + index + ", lp.cellX = " + lp.cellX + ", lp.cellY = " + lp.cellY);
            if (index == fromIndex) {
                return childAt;
            }
        }
        return null;
    }

    /**
     * Detaches the dragged view from its current parent, clears the scale and translation left by
     * dragging, and re-adds it at the cell that onDragOver last wrote into viewInfo. It then
     * persists that cell and announces it. The method returns false.
     */
    @Override
    public boolean onDrop(DragObject dragObject) {
        AppLog.debugLegacy(TAG, "CydaViaLayout onDrop. dragInfo: " + dragObject.viewInfo);
        // Makes the next measure pass call updateComputer with the drop flag set; onMeasure clears
        // the flag afterwards.
        isFromDrop = true;
        View dragView = dragObject.view;
        dragView.clearAnimation();
        ViewGroup viewGroup = (ViewGroup) dragView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(dragView);
        }

        dragView.setScaleX(1.0f);
        dragView.setScaleY(1.0f);
        dragView.setTranslationX(0f);
        dragView.setTranslationY(0f);

        QSLayoutParams layoutParams = new QSLayoutParams(dragObject.viewInfo.getCellX(), dragObject.viewInfo.getCellY());
        if (mActivity != null) {
            layoutParams.setSplitScreen(VivoActivitySplitUtils.isInSplitMode(mActivity));
        }
        addView(dragView, layoutParams);
        requestLayout();
        updateDBInfo(dragObject.viewInfo);
        // On the main screen, the announcement uses row cellY + 1 and column cellX + 1.
        if (DeviceStateUtils.INSTANCE.isMainScreen(getContext())) {
            String talback = getResources().getString(R.string.drag_over_talkback, dragObject.viewInfo.getCellY() + 1, dragObject.viewInfo.getCellX() + 1);
            talback = talback.replace(getContext().getResources().getString(R.string.talk_back_xing), getContext().getResources().getString(R.string.talk_back_hang));
            dragObject.view.announceForAccessibility(talback);
        } else {
            // Off the main screen, row 1 is always announced, and the second argument is cellX + 6
            // when cellY is 1 and cellX + 1 otherwise. For example, cell (2, 1) gives 8 and cell
            // (2, 0) gives 3.
            int xValue = dragObject.viewInfo.getCellX();
            int yValue = dragObject.viewInfo.getCellY();
            if (yValue == 1) {
                xValue += 6;
            } else {
                xValue += 1;
            }
            String talback = getResources().getString(R.string.drag_over_talkback, 1, xValue);
            talback = talback.replace(getContext().getResources().getString(R.string.talk_back_xing), getContext().getResources().getString(R.string.talk_back_hang));
            dragObject.view.announceForAccessibility(talback);
        }
        if (dragObject.view instanceof CydaViaIconView) {
            ((CydaViaIconView) dragObject.view).setTalkback();
        }
        // Cleared so that getLoc reports (0, 0) once the drag has finished.
        resetEndLocation();
        return false;
    }

    /**
     * Writes the item's current cell to the quick services provider on the shared
     * HeavyWorkerThread. The cell values are read when the task runs, not when it is queued. Any
     * exception is logged and swallowed, so a failed write leaves the view state unchanged.
     */
    private void updateDBInfo(final QSDragViewInfo dragViewInfo) {
        Runnable updateItemPositionTask = new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = getContext().getContentResolver();
                try {
                    int id = dragViewInfo.getType();

                    ContentValues values = new ContentValues();
                    values.put("cellx", dragViewInfo.getCellX());
                    values.put("celly", dragViewInfo.getCellY());
                    String updateWhere;
                    String[] whereArgs;
                    // Types 100 to 103 are matched by type together with the flattened component
                    // name. Any other type is matched by type alone.
                    if (id >= 100 && id <= 103) {
                        updateWhere = "type=? and comp=?";
                        whereArgs = new String[]{String.valueOf(id), dragViewInfo.getCompName().flattenToString()};
                    } else {
                        updateWhere = "type=?";
                        whereArgs = new String[]{String.valueOf(dragViewInfo.getType())};
                    }

                    contentResolver.update(ProviderUris.QUICK_SERVICES_URI, values, updateWhere, whereArgs);
                    AppLog.debugLegacy(TAG, "onDragEnd+++: Test update added data: " + dragViewInfo.getType() + ", cellX: " + dragViewInfo.getCellX() + ", cellY: " + dragViewInfo.getCellY());
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "update item position error", e);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(updateItemPositionTask);
    }

    /**
     * Views whose params are not QSLayoutParams are added unchanged. Only this two-argument
     * overload does the counting; ViewGroup's other addView overloads go straight to the framework
     * and skip it.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        //如果child的LayoutParams不是QSLayoutParams类型，则不予处理，直接添加
        if (!(params instanceof QSLayoutParams)) {
            super.addView(child, params);
            return;
        }
        final QSLayoutParams qsParams = (QSLayoutParams) params;
        //cellX或cellY超出范围时，在这些区域直接拦截挂载
        if (qsParams.cellX >= MAX_WIDTH_ITEM_COUNT || qsParams.cellY >= MAX_HEIGHT_ITEM_COUNT) {
            if (mLocation == 1 || mLocation == 5) {
                AppLog.error(TAG, "try to add a view with invalid cellX or cellY to CydaViaCard, cellX: " + qsParams.cellX + ", cellY: " + qsParams.cellY);
                return;
            }
        }

        //是qs的子控件
        if (child instanceof CydaViaIconView) {
            int location = ((CydaViaIconView) child).getIconLocation();
            AppLog.debugLegacy(TAG, "addView, mItemCount:" + mItemCount + "location:" + location);
            //location标识该图标当前处于qs的哪块区域，只有这些区域的图标计入列表
            if (location == 1
                    || location == 2
                    || location == 5
                    || location == 6) {
                mItemCount++;
                mQuickServiceViewListInSetting.add((CydaViaIconView) child);
                mQuickServiceInfoListInSetting.add((CydaViaInfo) ((CydaViaIconView) child).getTag());
                ((CydaViaIconView) child).clearPressedState();
                // The comparator chooses its sort key from info1's category: the
                // recommend-category order when info1 is in the recommend category, and the
                // in-category order otherwise.
                Collections.sort(mQuickServiceInfoListInSetting, new Comparator<CydaViaInfo>() {
                    @Override
                    public int compare(CydaViaInfo info1, CydaViaInfo info2) {
                        if (CydaViaInfo.isRecommendCategory(info1.getCategory())) {
                            if (info1.getOrderInRecommendCategory() < info2.getOrderInRecommendCategory()) {
                                return -1;
                            } else if (info1.getOrderInRecommendCategory() > info2.getOrderInRecommendCategory()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        } else {
                            if (info1.getOrderInCategory() < info2.getOrderInCategory()) {
                                return -1;
                            } else if (info1.getOrderInCategory() > info2.getOrderInCategory()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    }
                });
            }
        }

        //其余情况正常挂载
        super.addView(child, params);
    }

    /**
     * 从pos到itemCount之间的view依次后移一位：pos --> pos+1，pos+1 --> pos+2，以此类推
     */
    public void adjustItemPositionBack(int pos) {
        // Shifts every item from pos up to the last one slot later, which opens a gap at pos. For
        // pos 2, items 2, 3 and 4 get delays of -15, 0 and 15 ms; any delay of 0 or less starts at
        // once.
        int count = getItemCount() + 1;
        for (int i = pos; i < count; i++) {
            // Cells in the params change only when a move ends, so later lookups in this loop
            // still find each view's original occupant.
            View toReplacedView = getChildViewByIndex(i);
            if (toReplacedView != null) {
                moveToTarget(toReplacedView, i, i + 1, (i - pos - 1) * 15);
                CydaViaInfo osAddedService = (CydaViaInfo) toReplacedView.getTag();
                AppLog.debugLegacy(TAG, "adjust pos: " + i);
                // The tag info and the database get the new cell at once; onAnimationEnd writes
                // the same cell again.
                if (osAddedService != null) {
                    osAddedService.setCellX(calculateCellXByPosition(i + 1));
                    osAddedService.setCellY(calculateCellYByPosition(i + 1));
                    osAddedService.setCellXInDb(CydaViaLayout.calculateCellXByPosition(i + 1));
                    osAddedService.setCellYInDb(calculateCellYByPosition(i + 1));
                    updateDBInfo(osAddedService);
                }
            }
        }
    }

    /**
     * Writes into paintULCoords the pixel offset of a cell: targetCellIndex is used as the column
     * and height as the row. With a cell width of 200, a width gap of 0 and an item gap of 10,
     * index 2 gives x = 2 * 210 = 420.
     */
    public void determineXY(int targetCellIndex, int height, int[] paintULCoords) {
        int childGap = 0;
        if (mQuickServiceViewListInSetting.size() > 0) {
            CydaViaIconView firstChild = mQuickServiceViewListInSetting.get(0);
            if (firstChild.getLayoutParams() instanceof QSLayoutParams) {
                childGap = ((QSLayoutParams) firstChild.getLayoutParams()).getItemGap();
            }
        }

        paintULCoords[0] = (int) (targetCellIndex * (mCellWidth + mWidthGap + childGap));
        paintULCoords[1] = (height) * (mCellHeight + mHeightGap);
    }

    /**
     * Animates a child from position index to targetIndex, and returns false if the child has no
     * tag or is already moving. Pixel offsets use the first child's column count through the auto
     * helpers, while the stored cells use MAX_WIDTH_ITEM_COUNT.
     */
    private boolean moveToTarget(View td, int index, int targetIndex, final int delay) {
        CydaViaInfo osAddedService = (CydaViaInfo) td.getTag();
        if (osAddedService == null) {
            return false;
        }
        int X = calculateCellXByPosition(targetIndex);
        int Y = calculateCellYByPosition(targetIndex);

        int originCellX = autoCalculateCellXByPosition(index);
        int originCellY = autoCalculateCellYByPosition(index);
        int targetCellX = autoCalculateCellXByPosition(targetIndex);
        int targetCellY = autoCalculateCellYByPosition(targetIndex);

        int childGap = 0;
        if (td.getLayoutParams() instanceof QSLayoutParams) {
            childGap = ((QSLayoutParams) td.getLayoutParams()).getItemGap();
        }
        // With 5 columns, a move from 4 to 5 goes from column 4, row 0 to column 0, row 1. startX
        // is 4 * (cellWidth + gaps), endX is 0, and endY is mCellHeight + mHeightGap.
        int startX = (int) ((mCellWidth + mWidthGap + childGap) * originCellX);
        int startY = (mCellHeight + mHeightGap) * originCellY;
        final int endX = (int) ((mCellWidth + mWidthGap + childGap) * targetCellX);
        int endY = (mCellHeight + mHeightGap) * targetCellY;
        final QSLayoutParams params = (QSLayoutParams) td.getLayoutParams();
        if (mReorderAnims.containsKey(params)) {
            AppLog.info(TAG, "contains lp, return");
            return false;
        }
        AppLog.debugLegacy(TAG, "move item from " + index + " to " + targetIndex);
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        // Registered before the start, which may be delayed, so a second request during the delay
        // is already refused.
        mReorderAnims.put(params, anim);

        final int finalIndex = index;
        // Each frame interpolates xPos and yPos and requests a layout; onLayout reads these
        // offsets directly.
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = ((Float) animation.getAnimatedValue()).floatValue();
                params.xPos = (int) ((endX - startX) * f + startX);
                params.yPos = (int) ((endY - startY) * f + startY);
                td.requestLayout();
            }
        });

        anim.addListener(new Animator.AnimatorListener() {

            // Clears mIsAnimating as a fallback 50 ms after the 300 ms duration, so drag-over
            // handling resumes even if onAnimationEnd has not cleared it. The listener is notified
            // when the origin index equals the item count.
            private void finishAnimation(int targetIndex) {
                if (mIsAnimating) {
                    mIsAnimating = false;
                    if (targetIndex == getItemCount()) {
                        if (mOnItemAdjustedListener != null) {
                            mOnItemAdjustedListener.onItemAdjusted();
                        }
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (settingAnimBarrier != null) {
                    settingAnimBarrier.increment();
                }
                mIsAnimating = true;
                // dirty is false while the move runs and true once it ends.
                params.dirty = false;
                postDelayed(() -> finishAnimation(finalIndex), 350L);
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                params.dirty = true;
                AppLog.debugLegacy(TAG, "onAnimationEnd, original pos:[" + params.cellX + "," + params.cellY + "], new pos:["
                        + targetCellX + "," + targetCellY + "]");
                // The cell is committed only at the end, so getChildViewByIndex still finds the
                // view at its old position while it moves.
                params.cellX = X;
                params.cellY = Y;
                osAddedService.setCellX(X);
                osAddedService.setCellY(Y);
                osAddedService.setCellXInDb(X);
                osAddedService.setCellYInDb(Y);
                updateDBInfo(osAddedService);
                mReorderAnims.remove(params);
                AppLog.debugLegacy(TAG, "onAnimationEnd, mReorderAnims size: " + mReorderAnims.size() + ", flag: " + flag);
                // mIsAnimating is cleared only when no other move is still in the map.
                if (mReorderAnims.isEmpty()) {
                    mIsAnimating = false;
                }
                if (td instanceof CydaViaIconView) {
                    ((CydaViaIconView) td).setTalkback();
                }
                // This compares the origin index, not targetIndex, with the item count before
                // notifying the listener.
                if (index == getItemCount()) {
                    if (mOnItemAdjustedListener != null) {
                        mOnItemAdjustedListener.onItemAdjusted();
                    }
                }
                if (settingAnimBarrier != null) {
                    settingAnimBarrier.decrement();
                }
            }

            // Cancel does not remove the params from mReorderAnims or restore params.dirty. A
            // canceled move therefore blocks later moves of that view.
            public void onAnimationCancel(Animator animator) {
                AppLog.debugLegacy(TAG, "onAnimationCancel");
                if (settingAnimBarrier != null) {
                    settingAnimBarrier.decrement();
                }
            }
        });
        anim.setDuration(300L);
        anim.setInterpolator(PATH_INTERPOLATOR);
        // A delay of 0 or less starts the animation immediately rather than posting it.
        if (delay > 0) {
            postDelayed(new Runnable() {
                public void run() {
                    anim.start();
                }
            }, (long) delay);
        } else {
            anim.start();
        }
        return true;
    }

    /**
     * Shifts every item after pos one slot earlier, which closes the gap at pos. For pos 1, items
     * 2, 3 and 4 move to 1, 2 and 3 with delays of 0, 15 and 30 ms.
     */
    public void adjustItemPositionForward(int pos) {
        int count = getItemCount() + 1;
        for (int i = pos + 1; i < count; i++) {
            View toReplacedView = getChildViewByIndex(i);
            if (toReplacedView != null) {
                moveToTarget(toReplacedView, i, i - 1, (i - pos - 1) * 15);
                CydaViaInfo osAddedService = (CydaViaInfo) toReplacedView.getTag();
                AppLog.debugLegacy(TAG, "adjust pos: " + i);
                if (osAddedService != null) {
                    osAddedService.setCellX(calculateCellXByPosition(i - 1));
                    osAddedService.setCellY(calculateCellYByPosition(i - 1));
                    osAddedService.setCellXInDb(CydaViaLayout.calculateCellXByPosition(i - 1));
                    osAddedService.setCellYInDb(calculateCellYByPosition(i - 1));
                    updateDBInfo(osAddedService);
                }
            }
        }
    }

    /**
     * QS children are placed at padding plus xPos and yPos, with the width and height computed
     * during measure. Any other child is centred in this view. Afterwards genFirstViewData can
     * capture the first child's position.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            if (child.getLayoutParams() instanceof QSLayoutParams) {
                final QSLayoutParams lp = (QSLayoutParams) child.getLayoutParams();

                int paddingTop = getPaddingTop();
                // This local reads the view's own start padding and shadows the dimension field of
                // the same name.
                int paddingStart = getPaddingStart();
                int childLeft = paddingStart + lp.xPos;
                int childTop = paddingTop + lp.yPos;
                child.layout(childLeft, childTop,
                        childLeft + lp.width, childTop + lp.height);
            } else {
                int width = this.getMeasuredWidth();
                int height = this.getMeasuredHeight();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                child.layout(width / 2 - childWidth / 2,
                        height / 2 - childHeight / 2,
                        width / 2 + childWidth / 2,
                        height / 2 + childHeight / 2);
            }
        }

        genFirstViewData();
    }

    /**
     * Measures each QS child exactly at the size that computeLayout gives it, and counts the rows
     * that the children's cells need. The height is the row total unless the parent imposes an
     * exact height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // This specifies how big a chunk to give each cell
        final float cellWidth = mCellWidth;
        final int cellHeight = mCellHeight;

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int verticalPadding = paddingTop + paddingBottom;

        int childCount = getChildCount();
        int count = 1;
        int maxMarginTop = 0;
        int maxMarginBottom = 0;
        // The main-screen state is read again on every measure, so it stays current without a
        // configuration change.
        isFoldState = DeviceStateUtils.INSTANCE.isMainScreen(getContext());
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getLayoutParams() instanceof QSLayoutParams) {
                final QSLayoutParams lp = (QSLayoutParams) child.getLayoutParams();
                childWidthGap = lp.getItemGap();
                if (mActivity != null) {
                    lp.setSplitScreen(VivoActivitySplitUtils.isInSplitMode(mActivity));
                    lp.updateInnerPadding(mActivity);
                    // In split mode off the main screen, icon titles get a capped maximum width.
                    if (VivoActivitySplitUtils.isInSplitMode(mActivity) && !DeviceStateUtils.INSTANCE.isMainScreen(getContext()) && child instanceof CydaViaIconView) {
                        ((CydaViaIconView) child).getTitleView().setMaxWidth(com.torviria.core.utils.VDensityUtils.a(40f));
                    }
                }
                lp.updateComputer(isLandscape, isFoldState, isFromDrop);
                lp.computeLayout((int) cellWidth, cellHeight, mWidthGap, mHeightGap);
                child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
                maxMarginTop = Math.max(maxMarginTop, lp.topMargin);
                maxMarginBottom = Math.max(maxMarginBottom, lp.bottomMargin);
                child.getMeasuredWidth();
                // In card mode the row comes from a fixed 5 columns. Otherwise it comes from the
                // params' column count: with 4 columns, cell (2, 1) is position 7 and needs 7 / 4
                // + 1 = 2 rows.
                if (mFrom == FROM_CARD) {
                    count = Math.max(count, (lp.cellX + lp.cellY * 5) / 5 + 1);
                } else {
                    count = Math.max(count, (lp.cellX + lp.cellY * MAX_WIDTH_ITEM_COUNT) / lp.getColumnCount() + 1);
                }
            } else {
                // A child without QSLayoutParams makes measureChildren run with this view's own
                // measure specs.
                measureChildren(widthMeasureSpec, heightMeasureSpec);
            }
        }
        int desireWidth = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a cell height of 100, a height gap of 20, 2 rows and no padding give 2 *
        // 100 + 20 = 220. The result is never less than one cell height.
        int height = Math.max(cellHeight, cellHeight * count + (count - 1) * mHeightGap + verticalPadding);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(desireWidth, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            setMeasuredDimension(desireWidth, height);
        }
        // Clearing the flag here limits the drop geometry to this one pass.
        isFromDrop = false;
    }

    /**
     * Updates the orientation and fold flags and resets the height to WRAP_CONTENT so the next
     * measure uses the row count. It also zeroes firstViewLoc so the next layout captures it
     * again, and recomputes the cell width.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        isFoldState = DeviceStateUtils.INSTANCE.isMainScreen(getContext());
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        firstViewLoc[0] = 0;
        firstViewLoc[1] = 0;
        refreshCellWidth();
    }

    /**
     * A setting activity on the main screen uses the setting page's horizontal padding as the card
     * margin; any other case uses the card list margin. The cell width is then one fifth of the
     * remaining outer width.
     */
    private void refreshCellWidth() {
        if (getContext() instanceof QSSettingActivity && DeviceStateUtils.INSTANCE.isMainScreen(getContext())) {
            Resources mResources = getResources();
            cardMargin = mResources.getDimension(R.dimen.quick_services_setting_padding_horizontal);
        } else {
            cardMargin = getResources().getDimension(R.dimen.card_list_margin_start);
        }
        mCellWidth = (float) (DisplayUtils.getOuterScreenWidth(getContext(), false) - (paddingStart + cardMargin) * 2) / 5;
    }

    public void setLocation(int location) {
        mLocation = location;
    }

    /**
     * Writes this layout's drag-layer coordinates into loc. Without an activity, loc is left
     * unchanged.
     */
    @Override
    public void getLocationInDragLayer(int[] loc) {
        if (mActivity != null) {
            loc[0] = 0;
            loc[1] = 0;
            mActivity.getDragLayer().getDescendantCoordRelativeToSelf(CydaViaLayout.this, loc);
        }
    }

    public int getHeightGap() {
        return mHeightGap;
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    /**
     * Each drag-over event is ignored while any reorder move is running, so neighbours shift in
     * steps rather than on every pointer move.
     */
    @Override
    public void onDragOver(DragObject dragObject) {
        AppLog.debugLegacy(TAG, "onDragOver-----------, dragInfo: " + dragObject.viewInfo);
        if (dragObject.view == null || mReorderAnims.size() > 0 || mIsAnimating) {
            AppLog.error(TAG, "onDragOver dragView is null or is Animating");
            return;
        }

        QSDragViewInfo dragViewInfo = dragObject.viewInfo;
        int y = dragObject.dropY;
        int x = dragObject.dropX;
        // The origin comes from the cells stored in the drag info, using the static column count.
        int originPosition = calculatePositionByCell(dragViewInfo.getCellX(), dragViewInfo.getCellY());
        int targetCellIndex = findDropTargetCell(x, y);
        if (targetCellIndex == -1) {
            AppLog.warn(TAG, "can not found target position, return");
            return;
        } else {
            AppLog.debugLegacy(TAG, "found targetCellIndex: " + targetCellIndex);
        }

        // 计算目标位置的坐标
        calculateLoc(targetCellIndex);
        boolean validAnimStarted = true;
        // Dragging backwards shifts the items from origin - 1 down to the target one slot later.
        // With origin 4 and target 1, items 3, 2 and 1 move to 4, 3 and 2 with delays of 0, 5 and
        // 10 ms.
        if (originPosition > targetCellIndex) {
            // 向前拖动：从原位置前一个到目标位置的元素依次后移一位
            int initialCount = originPosition - 1;
            for (int i = initialCount; i >= targetCellIndex; i--) {
                // 找到当前index对应的view
                View toReplacedView = getChildViewByIndex(i);
                if (toReplacedView != null) {
                    // 向后移动一位，依次延迟启动
                    validAnimStarted = moveToTarget(toReplacedView, i, i + 1, (initialCount - i) * 5);
                }
            }
        } else if (originPosition < targetCellIndex) {
            // 向后拖动：index --> index-1，以此类推
            for (int i = originPosition + 1; i <= targetCellIndex; i++) {
                View toReplacedView = getChildViewByIndex(i);
                if (toReplacedView != null) {
                    validAnimStarted = moveToTarget(toReplacedView, i, i - 1, (i - originPosition - 1) * 5);
                }
            }
        }
        // validAnimStarted holds only the result of the last moveToTarget call. When that call
        // refused, the drag info keeps its old cell.
        if (!validAnimStarted) {
            return;
        }
        int newCellX = calculateCellXByPosition(targetCellIndex);
        int newCellY = calculateCellYByPosition(targetCellIndex);
        dragViewInfo.setCellX(newCellX);
        dragViewInfo.setCellY(newCellY);
        dragViewInfo.setCellXInDb(newCellX);
        dragViewInfo.setCellYInDb(newCellY);
        // Announces only when the cell changed and accessibility is enabled. The last cell is
        // recorded only when an announcement is made.
        if(mLastDragOverCellX != newCellX || mLastDragOverCellY != newCellY){
            if(AccessibilityUtils.INSTANCE.isAccessibilityEnabled(mContext)){
                String talbackString = getResources().getString(R.string.drag_over_talkback, newCellY + 1, newCellX + 1);
                talbackString = talbackString.replace(getContext().getResources().getString(R.string.talk_back_xing), getContext().getResources().getString(R.string.talk_back_hang));
                dragObject.view.announceForAccessibility(talbackString);
                mLastDragOverCellX = newCellX;
                mLastDragOverCellY = newCellY;
            }
        }
    }

    /**
     * Computes the drag's end point as the first child's position plus the stride per column and
     * row. For example, firstViewLoc (40, 300), a child of 180 x 200, gaps 0 + 10 wide and 20
     * high, and index 6 with 5 columns give (40 + 190, 300 + 220) = (230, 520).
     */
    public void calculateLoc(int targetIndex) {
        int maxCountOnWidth = getLayoutMaxWidthItemCount();
        int targetY = targetIndex / maxCountOnWidth;
        int targetX = targetIndex % maxCountOnWidth;
        int itemWidthTotal = mWidthGap + getLayoutChildWidthGap() + childWidth;
        int itemHeightTotal = mHeightGap + childHeight;
        endLocation[0] = (int) (firstViewLoc[0] + itemWidthTotal * targetX);
        endLocation[1] = (int) (firstViewLoc[1] + itemHeightTotal * targetY);
    }

    /**
     * Returns the field itself, which calculateLoc overwrites and resetEndLocation zeroes, so
     * callers see later changes.
     */
    public int[] getLoc() {
        return endLocation;
    }

    private void resetEndLocation() {
        endLocation[0] = 0;
        endLocation[1] = 0;
    }

    /**
     * Returns the first counted icon's item gap, or 0 when no icon is counted.
     */
    public int getLayoutChildWidthGap() {
        int childGap = 0;
        if (mQuickServiceViewListInSetting.size() > 0) {
            CydaViaIconView firstChild = mQuickServiceViewListInSetting.get(0);
            if (firstChild.getLayoutParams() instanceof QSLayoutParams) {
                childGap = ((QSLayoutParams) firstChild.getLayoutParams()).getItemGap();
            }
        }
        return childGap;
    }

    /**
     * Returns the first counted icon's column count, falling back to the static
     * MAX_WIDTH_ITEM_COUNT when no icon is counted.
     */
    public int getLayoutMaxWidthItemCount() {
        int maxCountOnWidth = MAX_WIDTH_ITEM_COUNT;
        if (mQuickServiceViewListInSetting.size() > 0) {
            CydaViaIconView firstChild = mQuickServiceViewListInSetting.get(0);
            if (firstChild.getLayoutParams() instanceof QSLayoutParams) {
                maxCountOnWidth = ((QSLayoutParams) firstChild.getLayoutParams()).getColumnCount();
            }
        }
        return maxCountOnWidth;
    }

    /**
     * These helpers differ from calculateCellXByPosition and calculateCellYByPosition whenever the
     * first icon's column count differs from MAX_WIDTH_ITEM_COUNT.
     */
    public int autoCalculateCellXByPosition(int position) {
        return position % getLayoutMaxWidthItemCount();
    }

    public int autoCalculateCellYByPosition(int position) {
        return position / getLayoutMaxWidthItemCount();
    }

    /**
     * Stores a new info with the type, package and cell copied from the drag source, delays
     * accessibility events by 1300 ms, and announces the start of the drag.
     */
    public void setDragStartInfo(CydaViaInfo info) {
        mCydaViaInfo = new CydaViaInfo();
        mCydaViaInfo.setType(info.getType());
        mCydaViaInfo.setPackageName(info.getPackageName());
        mCydaViaInfo.setCellX(info.getCellX());
        mCydaViaInfo.setCellY(info.getCellY());
        AccessibilityUtils.INSTANCE.delayAccessibility(getContext(), 1300L);
        String text = getResources().getString(R.string.drag_start_talkback);
        this.announceForAccessibility(text);
    }

    /**
     * Clears the end location and refreshes the view's spoken description; the view stays wherever
     * the drag left it.
     */
    @Override
    public void onDragCancel(DragObject dragObject) {
        resetEndLocation();
        if (dragObject.view instanceof CydaViaIconView) {
            ((CydaViaIconView) dragObject.view).setTalkback();
        }
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setActivity(QSSettingActivity activity) {
        mActivity = activity;
    }

    /**
     * Re-adds the dragged view at the cell held in its tag. The tag must therefore be a non-null
     * CydaViaInfo, or the cast or the getCellX call fails.
     */
    @Override
    public void onDropFailed(final DragObject dragObject) {
        AppLog.debugLegacy(TAG, "CydaViaLayout onDropFailed. dragInfo: " + dragObject.viewInfo);
        View dragView = dragObject.view;
        ViewGroup parent = (ViewGroup) dragView.getParent();
        if (parent != null) {
            parent.removeView(dragView);
        }
        dragView.setTranslationX(0f);
        dragView.setTranslationY(0f);
        dragView.setScaleX(1.0f);
        dragView.setScaleY(1.0f);
        CydaViaInfo info = (CydaViaInfo) dragView.getTag();
        addView(dragView, new QSLayoutParams(info.getCellX(), info.getCellY()));
        resetEndLocation();
        if (dragObject.view instanceof CydaViaIconView) {
            ((CydaViaIconView) dragObject.view).setTalkback();
        }
    }


    /**
     * 移除index位置的子视图
     */
    public void removeViewByIndex(int index) {
        // Does nothing if no child holds that position. Count and list updates come from the
        // removeView override.
        View toBeRemovedView = getChildViewByIndex(index);
        if (toBeRemovedView != null) {
            removeView(toBeRemovedView);
        }
    }

    /**
     * Resets the count and both lists, since super.removeAllViews does not go through the
     * removeView override.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mItemCount = 0;
        mQuickServiceViewListInSetting.clear();
        mQuickServiceInfoListInSetting.clear();
    }

    /**
     * Mirrors addView: only icons at location 1, 2, 5 or 6 decrement the count and leave both
     * lists. Other removal overloads such as removeViewAt skip this bookkeeping.
     */
    @Override
    public void removeView(View view) {
        super.removeView(view);

        if (view instanceof CydaViaIconView) {
            int location = ((CydaViaIconView) view).getIconLocation();
            AppLog.debugLegacy(TAG, "removeView, mItemCount:" + mItemCount + "location:" + location);
            if ((location == 1
                    || location == 2
                    || location == 5
                    || location == 6)) {
                mItemCount--;
                mQuickServiceViewListInSetting.remove(view);
                mQuickServiceInfoListInSetting.remove((CydaViaInfo) ((CydaViaIconView) view).getTag());
                Collections.sort(mQuickServiceInfoListInSetting, new Comparator<CydaViaInfo>() {
                    @Override
                    public int compare(CydaViaInfo info1, CydaViaInfo info2) {
                        if (CydaViaInfo.isRecommendCategory(info1.getCategory())) {
                            if (info1.getOrderInRecommendCategory() < info2.getOrderInRecommendCategory()) {
                                return -1;
                            } else if (info1.getOrderInRecommendCategory() > info2.getOrderInRecommendCategory()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        } else {
                            if (info1.getOrderInCategory() < info2.getOrderInCategory()) {
                                return -1;
                            } else if (info1.getOrderInCategory() > info2.getOrderInCategory()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    }
                });
            }
        }
        AppLog.debugLegacy(TAG, "remove view remove view remove view");
    }

    public void setOnItemAdjustedListener(ItemAdjustedListener onItemAdjustedListener) {
        mOnItemAdjustedListener = onItemAdjustedListener;
    }

    /**
     * The landscape flag is refreshed only when the view becomes visible. The fold state is
     * compared on every call, and the cell width is recomputed only when it changes.
     */
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            } else {
                isLandscape = false;
            }
        }

        // This local shadows the field until it is written back through this.
        boolean isFoldState = DeviceStateUtils.INSTANCE.isMainScreen(getContext());
        if (this.isFoldState != isFoldState) {
            this.isFoldState = isFoldState;
            refreshCellWidth();
        }
    }

    /**
     * Walks up to the ancestor whose parent is a QSDragLayer and reports that ancestor's hit
     * rectangle. If no such ancestor exists, the walk ends at null and the view's own rectangle is
     * used.
     */
    @Override
    public void getHitRect(Rect outRect) {
        ViewParent parent = getParent();
        while (true) {
            if (parent == null) {
                break;
            }
            if (parent.getParent() instanceof QSDragLayer) {
                break;
            }
            parent = parent.getParent();
        }
        if (parent instanceof View) {
            ((View) parent).getHitRect(outRect);
        } else {
            super.getHitRect(outRect);
        }
    }

    /**
     * Matches by type alone. A missing type also returns 0, which cannot be told apart from a
     * match at the first index.
     */
    public int getInfoIndexInList(CydaViaInfo dragInfo) {
        for (int i = 0; i < mQuickServiceInfoListInSetting.size(); i++) {
            if (dragInfo.getType() == mQuickServiceInfoListInSetting.get(i).getType()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the live sorted list, so callers see later adds and removes and could change it.
     */
    public ArrayList<CydaViaInfo> getInfoList() {
        return mQuickServiceInfoListInSetting;
    }

    public int getItemCount() {
        return mItemCount;
    }

    public ArrayList<CydaViaIconView> getIconViewList() {
        return mQuickServiceViewListInSetting;
    }

    /**
     * Reports only the animating flag; the size of mReorderAnims is only logged.
     */
    public boolean isItemAnimating() {
        AppLog.debugLegacy(TAG, "onAnimation-isItemAnimating mReorderAnims size: " + mReorderAnims.size() + ", flag: " + flag);
        return mIsAnimating;
    }

    public interface ItemAdjustedListener {
        void onItemAdjusted();
    }

    public void setFlag(String flag) {
        this.flag = flag;
        AppLog.debugLegacy(TAG, "setFlag: " + flag);
    }

    /**
     * Finds where an info would go in the sorted list, comparing the same category key that the
     * sort uses. Orders [2, 5, 9] give 2 for order 7 and 3 for order 10, and an empty list gives
     * 0.
     */
    public int getInfoShouldInsertIndexInList(CydaViaInfo info) {

        if (CydaViaInfo.isRecommendCategory(info.getCategory())) {
            for (int i = 0; i < mQuickServiceInfoListInSetting.size(); i++) {
                CydaViaInfo currentInfo = mQuickServiceInfoListInSetting.get(i);
                if (info.getOrderInRecommendCategory() < currentInfo.getOrderInRecommendCategory()) {
                    return 0;
                } else if (i == mQuickServiceInfoListInSetting.size() - 1) {
                    return i + 1;
                } else {
                    CydaViaInfo nextInfo = mQuickServiceInfoListInSetting.get(i + 1);
                    if (currentInfo.getOrderInRecommendCategory() < info.getOrderInRecommendCategory()
                            && info.getOrderInRecommendCategory() < nextInfo.getOrderInRecommendCategory()) {
                        return i + 1;
                    }
                }
            }
        } else {
            for (int i = 0; i < mQuickServiceInfoListInSetting.size(); i++) {
                CydaViaInfo currentInfo = mQuickServiceInfoListInSetting.get(i);
                if (info.getOrderInCategory() < currentInfo.getOrderInCategory()) {
                    return 0;
                } else if (i == mQuickServiceInfoListInSetting.size() - 1) {
                    return i + 1;
                } else {
                    CydaViaInfo nextInfo = mQuickServiceInfoListInSetting.get(i + 1);
                    if (currentInfo.getOrderInCategory() < info.getOrderInCategory()
                            && info.getOrderInCategory() < nextInfo.getOrderInCategory()) {
                        return i + 1;
                    }
                }
            }
        }
        return 0;
    }

    public void refreshChildLayout() {
        // Acts only in break mode or on the main screen, and only once qsLayoutWidth is positive.
        if (VivoActivitySplitUtils.isBreakMode(mActivity) || DeviceStateUtils.INSTANCE.isMainScreen(getContext())) {
            int widthGap = QSSettingAddedLayout.Companion.getInitGap();
            if (qsLayoutWidth > 0) {
                // A negative initial gap switches the grid to 4 columns by 3 rows; otherwise it
                // becomes 5 by 2. Both values are static, so every instance picks them up.
                if (widthGap < 0) {
                    MAX_WIDTH_ITEM_COUNT = 4;
                    MAX_HEIGHT_ITEM_COUNT = 3;
                } else {
                    MAX_WIDTH_ITEM_COUNT = 5;
                    MAX_HEIGHT_ITEM_COUNT = 2;
                }
                List<CydaViaIconView> fixList = new ArrayList<>();
                List<CydaViaIconView> addList = new ArrayList<>();
                List<CydaViaIconView> lastTwoList = new ArrayList<>();

                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i);
                    if (view instanceof CydaViaIconView) {
                        CydaViaIconView cydaViaIconView = (CydaViaIconView) view;
                        int type = cydaViaIconView.getItemInfo().type;
                        // Reorders the icons so that types other than -3 and -2 come first, then
                        // type -3, then the type -2 placeholders.
                        if (type != -3 && type != -2) {
                            fixList.add(cydaViaIconView);
                        } else if (type == -2) {
                            addList.add(cydaViaIconView);
                        } else {
                            lastTwoList.add(cydaViaIconView);
                        }
                    }
                }
                fixList.addAll(lastTwoList);
                fixList.addAll(addList);
                if (mFrom == FROM_ADDED) {
                    int itemCount = fixList.size();
                    // In added mode, a list of 1 to 8 icons is padded with placeholders up to 9.
                    // createIconView already uses the new column count for their cells.
                    if (itemCount > 0 && itemCount < 9) {
                        //添加占位符
                        for (int loop = itemCount; loop < 9; loop++) {
                            fixList.add(createIconView(loop));
                        }
                    }
                }
                // Gives each icon the cell matching its list index: with 4 columns, index 6
                // becomes cell (2, 1).
                for (int i = 0; i < fixList.size(); i++) {
                    CydaViaIconView cydaViaIconView = fixList.get(i);
                    if (cydaViaIconView.getLayoutParams() instanceof QSLayoutParams) {
                        QSLayoutParams qsLayoutParams = (QSLayoutParams) cydaViaIconView.getLayoutParams();
                        qsLayoutParams.setCellPosition(calculateCellXByPosition(i), calculateCellYByPosition(i));
                    }
                }
                requestLayout();
            }
            AppLog.info(TAG, "onConfigurationChanged_width: " + qsLayoutWidth + ", gap: " + widthGap);
        }
    }

    /**
     * Searches only the counted icons and returns the first one with that type, or null.
     */
    public CydaViaIconView getCydaViaIconViewByIconType(int type) {
        for (CydaViaIconView iconView : mQuickServiceViewListInSetting) {
            if (iconView.getIconType() == type) {
                return iconView;
            }
        }
        return null;
    }

    public void setSettingAnimBarrier(PendingTaskCounter settingAnimBarrier) {
        this.settingAnimBarrier = settingAnimBarrier;
    }

    /**
     * Uses the same formula as refreshCellWidth but passes true to getOuterScreenWidth. It keeps
     * the current cardMargin instead of choosing it again.
     */
    public void refreshCellParams() {
        mCellWidth = (float) (DisplayUtils.getOuterScreenWidth(getContext(), true) - (paddingStart + cardMargin) * 2) / 5;
        requestLayout();
    }

    /**
     * Recolours every icon child, including the uncounted placeholders.
     */
    public void refreshIconView() {
        List<CydaViaIconView> iconViewList = getChildItemViewList();
        for (CydaViaIconView cydaViaIconView : iconViewList) {
            if (cydaViaIconView == null) {
                continue;
            }
            cydaViaIconView.setViewColor();
        }
    }

    /**
     * Collects every icon child in child order, whether or not it is counted in mItemCount.
     */
    public List<CydaViaIconView> getChildItemViewList() {
        List<CydaViaIconView> list = new ArrayList<>();
        int childCount = getChildCount();
        for (int loop = 0; loop < childCount; loop++) {
            View view = getChildAt(loop);
            if (view instanceof CydaViaIconView) {
                list.add((CydaViaIconView) view);
            }
        }
        return list;
    }

    /**
     * Greys every icon, but only when mLocation is 2; clearToAddAreaGreyState undoes it under the
     * same check.
     */
    public void setToAddAreaGreyState() {
        if (mLocation != 2) {
            return;
        }
        int childCount = getChildCount();
        for (int loop = 0; loop < childCount; loop++) {
            View view = getChildAt(loop);
            if (view instanceof CydaViaIconView) {
                CydaViaIconView cydaViaIconView = (CydaViaIconView) view;
                cydaViaIconView.setGreyState();
            }
        }
    }

    public void clearToAddAreaGreyState() {
        if (mLocation != 2) {
            return;
        }
        int childCount = getChildCount();
        for (int loop = 0; loop < childCount; loop++) {
            View view = getChildAt(loop);
            if (view instanceof CydaViaIconView) {
                CydaViaIconView cydaViaIconView = (CydaViaIconView) view;
                cydaViaIconView.clearGreyState();
            }
        }
    }
}
