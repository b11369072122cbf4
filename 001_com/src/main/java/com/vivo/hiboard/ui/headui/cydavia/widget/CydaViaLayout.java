/*
 * Lays out quick-service icon views in a grid of five columns by two rows, tracks which icons
 * belong to the card and which to the setting area, and lets the user reorder them by drag and
 * drop. Cell size comes from styled attributes scaled by screen width; onMeasure sizes each child
 * through its QSLayoutParams and onLayout places it at the params' pixel offsets. During a drag,
 * onDragOver finds the target position and calls moveToTarget, which slides neighbouring items one
 * slot over; when each animation ends, it rewrites their cell and posts a database update to a
 * background handler. onDrop and onDropFailed re-add the dragged view at the drag cell or at its
 * stored cell. Positions are row-major indices over five columns, converted by the static helpers.
 */
package com.vivo.hiboard.ui.headui.cydavia.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;

import com.vivo.hiboard.AppResourceIds;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.utils.device.FoldStateHelper;
import com.vivo.hiboard.utils.log.Logger;
import com.vivo.mirafen.news.model.database.MiraFenProvider;
import com.vivo.mirafen.ui.headui.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting.QSSettingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

// 快应用布局，包括快应用内卡片和设置卡片
public class CydaViaLayout extends ViewGroup implements DropTarget, DragLocationProvider {

    private static final String TAG = "CydaViaLayout";

    // 最大每行item数量
    public static final int MAX_WIDTH_ITEM_COUNT = 5;

    // 最大行数
    public static final int MAX_HEIGHT_ITEM_COUNT = 2;

    // 贝塞尔曲线插值器
    private static final PathInterpolator PATH_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    // 宽和高
    private int mCellWidth;
    /**
     * The cell height is taken straight from the attribute. Unlike the width and the width gap, it
     * is never multiplied by the screen-width scale; only screen type 7 adjusts it.
     */
    private int mCellHeight;

    // 宽间距
    private int mWidthGap;

    // 高间距
    private int mHeightGap;
    /**
     * Supplies the drag layer used to convert coordinates; while it is null, genFirstViewData and
     * getLocationInDragLayer do nothing.
     */
    private QSSettingActivity mActivity;
    private CydaViaInfo mCydaViaInfo;

    // 临时rect
    private Rect mTempRect = new Rect();

    // item滑动动画缓存
    private HashMap<QSLayoutParams, ValueAnimator> mReorderAnims = new HashMap<>();
    /**
     * True from the start of a reorder animation until the last animator registered in
     * mReorderAnims ends; onDragOver ignores moves while it is set.
     */
    private boolean mIsAnimating = false;

    /**
     * Measured size of the first grid child, cached together with firstViewLoc by genFirstViewData
     * and used by calculateLoc as the per-cell step.
     */
    private int childWidth;
    private int childHeight;

    /**
     * Orientation and fold flags handed to each child's QSLayoutParams.updateStrategy during
     * measure; refreshed on configuration and visibility changes.
     */
    private boolean isLandscape = false;
    private boolean isFoldState = true;

    // 标记下一次measure是否由drop触发
    private boolean isFromDrop = false;
    /**
     * Drag-layer pixel position of the cell under the drag, computed by calculateLoc, returned by
     * reference from getLoc, and zeroed after a drop, a failed drop or a cancel.
     */
    private int[] endLocation = {0, 0};
    /**
     * Drag-layer position of the first grid child; stays {0, 0} until a layout runs with an
     * activity attached.
     */
    private int[] firstViewLoc = {0, 0};

    /**
     * Last cell announced for accessibility during a drag, so repeated onDragOver calls over the
     * same cell announce it only once.
     */
    private int mLastCellXTallback = -1;
    private int mLastCellYTallback = -1;

    // 卡片中的快应用View
    private final ArrayList<CydaViaIconView> mQuickServiceViewListInCard = new ArrayList<>();
    /**
     * Icon views whose icon location is 1, 2, 5 or 6, kept in insertion order. The params of the
     * first entry decide the column count that getLayoutMaxWidthItemCount reports.
     */
    private final ArrayList<CydaViaIconView> mQuickServiceViewListInSetting = new ArrayList<>();
    /**
     * Tags of those same views, re-sorted by category order after every add and remove.
     */
    private final ArrayList<CydaViaInfo> mQuickServiceInfoListInSetting = new ArrayList<>();
    /**
     * Number of setting-area icons; changes in step with mQuickServiceViewListInSetting and bounds
     * the positions scanned by findDropTargetCell and the adjust methods.
     */
    private int mItemCount = 0;
    /**
     * Area this layout shows: values 1 and 5 enforce the 5x2 cell bounds in addView, and value 2
     * enables the grey-state methods.
     */
    private int mLocation = 0;

    /**
     * Every constructor chains down to the four-argument form, which does all the setup.
     */
    public CydaViaLayout(Context context) {
        this(context, null);
    }

    public CydaViaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CydaViaLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public CydaViaLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // Styleable indices 0 to 3 give cell height, cell width, height gap and width gap; missing
        // values fall back to 40 px cells with no gaps.
        final TypedArray a =
                context.obtainStyledAttributes(attrs, AppResourceIds.HealthCardStyleable.CydaViaLayout, defStyle, 0);

        mCellWidth = a.getDimensionPixelSize(1, 40);
        mCellHeight = a.getDimensionPixelSize(0, 40);
        mWidthGap = a.getDimensionPixelSize(3, 0);
        mHeightGap = a.getDimensionPixelSize(2, 0);
        a.recycle();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        // On a folded device, the width compared below is the real screen width instead of the
        // display-metrics width.
        if (FoldStateHelper.FoldStateChecker.isFoldState(context)) {
            screenWidth = BaseUtils.getRealScreenWidth(context);
        }
        // Only four exact widths change the scale. For example, width 1080 at density 2.75 gives 3
        // / 2.75 ≈ 1.09, so a 40 px cell becomes 43 px once the compound assignment truncates
        // 43.6. Any other width keeps scale 1.
        float scale = 1;
        if (screenWidth == 1440) {
            scale = 4f / density;
        } else if (screenWidth == 1080) {
            scale = 3f / density;
        } else if (screenWidth == 720) {
            scale = 2f / density;
        } else if (screenWidth == 1260) {
            scale = 3.5f / density;
        }

        // Compound assignment with a float truncates back to int; the height and height gap are
        // left unscaled.
        mCellWidth *= scale;
        mWidthGap *= scale;
        // The fold state is sampled once here and refreshed later by onConfigurationChanged and
        // updateFoldState.
        isFoldState = FoldStateHelper.FoldStateChecker.isFoldState(getContext());
        // Screen type 7 gets 10 extra pixels of cell height.
        if (BaseUtils.getScreenType() == 7) {
            mCellHeight += 10;
        }
        Logger.debug(TAG, "current density==" + density + " screenWidth==" + screenWidth);
    }

    /**
     * Replaces the cell width with the given value, scaled by the same width table as the
     * constructor, and resets the column gap before requesting a new layout. The cell height and
     * height gap are untouched.
     */
    public void refreshCellParams(int cellWidth) {
        // The gap comes from a dimension resource first; a zero value triggers the computed
        // fallback below.
        int h_item_gap = getResources().getDimensionPixelOffset(R.dimen.quick_service_card_width_gap);
        mCellWidth = cellWidth;

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        // Above API level S, the width compared is the maximum window bounds width rather than the
        // display-metrics width.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Rect rect = windowManager.getMaximumWindowMetrics().getBounds();
            screenWidth = rect.width();
        }
        float scale = 1;
        if (screenWidth == 1440) {
            scale = 4f / density;
        } else if (screenWidth == 1080) {
            scale = 3f / density;
        } else if (screenWidth == 720) {
            scale = 2f / density;
        } else if (screenWidth == 1260) {
            scale = 3.5f / density;
        }
        mCellWidth *= scale;
        // With no resource gap on an unfolded device above S, the gap is set so that five cells
        // and four gaps fill the current width. For example, width 1000 with 160 px cells gives
        // (1000 - 800) / 4 = 50. Before the first layout, getWidth() is 0 and the gap stays 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S && !FoldStateHelper.FoldStateChecker.isFoldState(getContext())) {
            if (h_item_gap == 0) {
                int w = getWidth();
                if (w > 0) {
                    h_item_gap = (w - mCellWidth * 5) / 4;
                }
            }
        }
        mWidthGap = h_item_gap;
        requestLayout();
    }

    /**
     * Takes effect only for views added afterwards, since addView reads it at add time.
     */
    public void setLocation(int location) {
        mLocation = location;
    }

    public void setActivity(QSSettingActivity activity) {
        mActivity = activity;
    }

    /**
     * Measures grid children to the exact size their QSLayoutParams compute from cell size and
     * gaps. The height is summed row by row unless the height spec is exact; the width is always
     * the spec size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度需要按照行来measure
        int itemWidth = mCellWidth;
        int itemHeight = mCellHeight;
        int itemTopMargin = 0;

        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        int childCount = getChildCount();
        // Starts at one row, so an empty layout is still one row tall when the height is not
        // exact.
        int totalHeight = itemHeight;
        int itemBottomMargin = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getLayoutParams() instanceof QSLayoutParams) {
                QSLayoutParams lp = (QSLayoutParams) child.getLayoutParams();
                // The strategy update must come before measureItem, so that the orientation, fold
                // and drop flags shape the lp.width and lp.height computed next.
                lp.updateStrategy(isFoldState, isLandscape, isFromDrop);
                lp.measureItem(itemWidth, itemHeight, mWidthGap, mHeightGap);
                child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));

                itemTopMargin = Math.max(itemTopMargin, lp.topMargin);
                itemBottomMargin = Math.max(itemBottomMargin, lp.bottomMargin);

                final int childWidth = child.getMeasuredWidth();
                // A new row starts whenever the child index is a non-zero multiple of the params'
                // column span. With span 5 and seven children, index 5 adds one row, giving two
                // row heights plus one height gap.
                if // 计算每行的高度
                    (i % lp.getSpanX() == 0 && i > 0) {
                    totalHeight += mHeightGap + itemHeight;
                }
            } else {
                // Children without QSLayoutParams are measured through measureChildren against
                // this layout's own specs; onLayout later centres them.
                measureChildren(widthMeasureSpec, heightMeasureSpec);
            }
        }
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(measuredWidth, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            // Vertical padding is added to the summed rows when the height is not fixed.
            setMeasuredDimension(measuredWidth, totalHeight + paddingTop + paddingBottom);
        }
        // 重置drop标记
        isFromDrop = false;
    }

    /**
     * Places grid children at the padding plus the pixel offsets in their params, which
     * moveToTarget animates; other children are centred. Children that are not VISIBLE are
     * skipped.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            if (child.getLayoutParams() instanceof QSLayoutParams) {
                QSLayoutParams lp = (QSLayoutParams) child.getLayoutParams();
                int paddingTop = getPaddingTop();
                int paddingStart = getPaddingStart();

                int childLeft = paddingStart + lp.positionX;
                int childTop = paddingTop + lp.positionY;

                final int childRight = childLeft + lp.width;
                final int childBottom = childTop + lp.height;
                child.layout(childLeft, childTop, childRight, childBottom);
            } else {
                // 计算居中位置
                final int layoutWidth = getMeasuredWidth();
                final int layoutHeight = getMeasuredHeight();
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                // Centres the child on its measured size: a 100x40 child in a 300x200 layout is
                // laid out at (100, 80, 200, 120).
                final int centerHorizontalX = layoutWidth / 2;
                final int centerHorizontalY = childWidth / 2;
                final int centerVerticalX = layoutHeight / 2;
                final int centerVerticalY = childHeight / 2;
                child.layout(centerHorizontalX - centerHorizontalY, centerVerticalX - centerVerticalY,
                        centerHorizontalX + centerHorizontalY, centerVerticalX + centerVerticalY);
            }
        }
        // Runs after every layout but records the first child's position only while
        // firstViewLoc[0] is still 0.
        genFirstViewData();
    }

    /**
     * Only this two-argument overload does the list bookkeeping. Params other than QSLayoutParams
     * pass straight through; icon views are filed into the setting or card lists before the real
     * add.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (!(params instanceof QSLayoutParams)) {
            super.addView(child, params);
            return;
        }

        // In areas 1 and 5, a cell outside five columns by two rows is refused and the view is not
        // added at all.
        QSLayoutParams lp = (QSLayoutParams) params;

        // Make sure the view is not malformed
        if ((lp.cellX >= MAX_WIDTH_ITEM_COUNT || lp.cellY >= MAX_HEIGHT_ITEM_COUNT)
                && (mLocation == 1 || mLocation == 5)) {
            Logger.info(TAG, "try to add a view with invalid cellX or cellY to CydaViaCard"
                    + ", cellX: " + lp.cellX + ", cellY: " + lp.cellY);
            return;
        }
        if (child instanceof CydaViaIconView) {
            CydaViaIconView childView = (CydaViaIconView) child;
            int location = childView.getIconLocation();
            // Locations 1, 2, 5 and 6 count as setting-area items and location 0 as a card item;
            // any other location is added but tracked in neither list.
            if (location == 1 || location == 2
                    || location == 5 || location == 6) {
                mItemCount += 1;
                mQuickServiceViewListInSetting.add(childView);
                // The view's tag must be a CydaViaInfo; it is appended and then the whole list is
                // re-sorted.
                mQuickServiceInfoListInSetting.add((CydaViaInfo) childView.getTag());
                childView.clearPressedState();
                // The comparator picks the key from the first argument's category: the order in
                // the recommend category when it is one, otherwise the plain order in category.
                // Equal keys return 0, and Collections.sort is stable, so ties keep insertion
                // order.
                Collections.sort(mQuickServiceInfoListInSetting, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        CydaViaInfo info1 = (CydaViaInfo) o1;
                        CydaViaInfo info2 = (CydaViaInfo) o2;
                        return compareInfo(info1, info2);
                    }

                    public int compareInfo(CydaViaInfo info1, CydaViaInfo info2) {
                        if (CydaViaInfo.isRecommendCategory(info1.getCategory())) {
                            if (info1.getOrderInRecommendCategory() < info2.getOrderInRecommendCategory()) {
                                return -1;
                            } else if (info1.getOrderInRecommendCategory() > info2.getOrderInRecommendCategory()) {
                                return 1;
                            }
                        } else {
                            if (info1.getOrderInCategory() < info2.getOrderInCategory()) {
                                return -1;
                            } else if (info1.getOrderInCategory() > info2.getOrderInCategory()) {
                                return 1;
                            }
                        }
                        return 0;
                    }
                });
            }

            boolean isCardChild = location == 0;
            if (isCardChild) {
                mQuickServiceViewListInCard.add(childView);
            }
        }
        super.addView(child, params);
    }

    /**
     * Mirrors addView after the real removal. A setting-area icon lowers mItemCount and leaves
     * both setting lists; a card icon leaves the card list.
     */
    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view instanceof CydaViaIconView) {
            CydaViaIconView childView = (CydaViaIconView) view;
            int location = childView.getIconLocation();
            if (location == 1 || location == 2
                    || location == 5 || location == 6) {
                mItemCount -= 1;
                // The info list removes the first entry equal to the view's tag.
                mQuickServiceViewListInSetting.remove(childView);
                // 删除后对mQuickServiceInfoListInSetting进行重新排序
                mQuickServiceInfoListInSetting.remove((CydaViaInfo) childView.getTag());
                // Removing an element leaves a sorted list sorted, so this sort keeps the existing
                // order.
                Collections.sort(mQuickServiceInfoListInSetting, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        CydaViaInfo info1 = (CydaViaInfo) o1;
                        CydaViaInfo info2 = (CydaViaInfo) o2;
                        return compareInfo(info1, info2);
                    }

                    public int compareInfo(CydaViaInfo info1, CydaViaInfo info2) {
                        if (CydaViaInfo.isRecommendCategory(info1.getCategory())) {
                            if (info1.getOrderInRecommendCategory() < info2.getOrderInRecommendCategory()) {
                                return -1;
                            } else if (info1.getOrderInRecommendCategory() > info2.getOrderInRecommendCategory()) {
                                return 1;
                            }
                        } else {
                            if (info1.getOrderInCategory() < info2.getOrderInCategory()) {
                                return -1;
                            } else if (info1.getOrderInCategory() > info2.getOrderInCategory()) {
                                return 1;
                            }
                        }
                        return 0;
                    }
                });
            }
            boolean isCardChild = location == 0;
            if (isCardChild) {
                mQuickServiceViewListInCard.remove(childView);
            }
        }
    }

    /**
     * Resets the item count and all three lists together with the children.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mItemCount = 0;
        mQuickServiceViewListInSetting.clear();
        mQuickServiceViewListInCard.clear();
        mQuickServiceInfoListInSetting.clear();
    }

    /**
     * Searches only setting-area icons and returns the first whose icon type matches, or null when
     * none does.
     */
    public CydaViaIconView getCydaViaIconViewByIconType(int iconType) {
        for (CydaViaIconView view : mQuickServiceViewListInSetting) {
            if (view.getIconType() == iconType) {
                return view;
            }
        }
        return null;
    }

    /**
     * These getters return the internal lists themselves, not copies, so changes made by callers
     * alter this layout's bookkeeping.
     */
    public ArrayList<CydaViaIconView> getIconViewList() {
        return mQuickServiceViewListInSetting;
    }

    public ArrayList<CydaViaIconView> getCardIconList() {
        return mQuickServiceViewListInCard;
    }

    public ArrayList<CydaViaInfo> getInfoList() {
        return mQuickServiceInfoListInSetting;
    }

    public int getItemCount() {
        return mItemCount;
    }

    /**
     * Acts only in area 2, where it greys every icon child, whichever list it is in.
     */
    public void setToAddAreaGreyState() {
        if (mLocation != 2) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof CydaViaIconView) {
                CydaViaIconView iconView = (CydaViaIconView) childAt;
                iconView.setGreyState();
            }
        }
    }

    /**
     * Undoes setToAddAreaGreyState, again only in area 2.
     */
    public void clearToAddAreaGreyState() {
        if (mLocation != 2) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof CydaViaIconView) {
                CydaViaIconView iconView = (CydaViaIconView) childAt;
                iconView.clearGreyState();
            }
        }
    }

    /**
     * No setup is needed on entry; all tracking happens in onDragOver.
     */
    @Override
    public void onDragEnter(DragObject dragObject) {
    }

    /**
     * Each call maps the drag point to a target position and shifts every item between the dragged
     * item's position and the target by one slot, with staggered animations. It then moves the
     * drag info to the target cell.
     */
    @Override
    public void onDragOver(DragObject dragObject) {
        Logger.debug(TAG, "onDragOver-----------, dragInfo: " + dragObject.dragInfo);
        // Animators enter mReorderAnims as soon as moveToTarget schedules them, even when their
        // start is delayed, so this guard also covers moves that are scheduled but not yet
        // started.
        if (dragObject.dragView == null || mReorderAnims.size() > 0 || mIsAnimating) {
            Logger.info(TAG, "onDragOver dragView is null or is Animating");
            return;
        }
        QSDragViewInfo dragInfo = dragObject.dragInfo;
        // The current position uses the fixed five-column formula, matching how
        // getChildViewByIndex numbers the children.
        int curPos = calculatePositionByCell(dragInfo.getCellX(), dragInfo.getCellY());
        int targetPos = findDropTargetCell(dragObject.dragX, dragObject.dragY);
        if (targetPos == -1) {
            Logger.error(TAG, "can not found target position, return");
            return;
        }
        Logger.debug(TAG, "found targetCellIndex: " + targetPos);

        boolean ret = true;
        calculateLoc(targetPos);

        // Dragging backward: positions curPos - 1 down to targetPos each move one slot later. For
        // curPos 4 and targetPos 1, positions 3, 2 and 1 move to 4, 3 and 2 with delays of 0, 5
        // and 10 ms. curPos itself is outside the range.
        if (curPos > targetPos) {
            int index = curPos - 1;
            for (int i = index; i >= targetPos; i--) {
                View child = getChildViewByIndex(i);
                if (child != null) {
                    boolean result = moveToTarget(child, i, i + 1, (index - i) * 5);
                    // Only the last attempted move decides ret; when no child is found at all, ret
                    // stays true.
                    ret = result;
                }
            }

        } else if (curPos < targetPos) {
            // Dragging forward: positions curPos + 1 through targetPos each move one slot earlier.
            // For curPos 1 and targetPos 3, that is 2 to 1 and 3 to 2, with delays of 0 and 5 ms.
            for (int i = curPos + 1; i <= targetPos; i++) {
                View child = getChildViewByIndex(i);
                if (child != null) {
                    boolean result = moveToTarget(child, i, i - 1, (i - curPos - 1) * 5);
                    ret = result;
                }
            }
        }

        // The announcement passes cellY + 1 and cellX + 1, so cell (2, 1) passes 2 and 3. It fires
        // only when the cell differs from the last one announced.
        if (ret) {
            int x = calculateCellXByPosition(targetPos);
            int y = calculateCellYByPosition(targetPos);
            dragInfo.setCellX(x);
            dragInfo.setCellY(y);
            if (mLastCellYTallback != dragInfo.getCellY() || mLastCellXTallback != dragInfo.getCellX()) {
                mLastCellXTallback = dragInfo.getCellX();
                mLastCellYTallback = dragInfo.getCellY();
                dragObject.dragView.announceForAccessibility(getResources().getString(
                        R.string.drag_over_talkback, dragInfo.getCellY() + 1, dragInfo.getCellX() + 1));
            }
        }
    }

    /**
     * Computes the drag-layer pixel position of targetPos from the cached first-child position and
     * size. With five columns, position 7 gives x = first x + 2 * (childWidth + mWidthGap) and y =
     * first y + childHeight + mHeightGap. With nine columns, every position lies on one row and
     * the step also adds the CellMetrics extra width gap. Other column counts leave endLocation
     * unchanged.
     */
    public void calculateLoc(int targetPos) {
        int maxSpanX = getLayoutMaxWidthItemCount();
        int defaultWidthGap = new CellMetrics().getExtraWidthGap() + mWidthGap;
        if (maxSpanX == MAX_WIDTH_ITEM_COUNT) {
            if (targetPos >= 0 && targetPos <= MAX_WIDTH_ITEM_COUNT) {
                endLocation[0] = firstViewLoc[0] + (childWidth * targetPos) + (mWidthGap * targetPos);
                endLocation[1] = firstViewLoc[1];
            }
            // Position 5 passes both range checks; this second block wins and puts it at the start
            // of row two.
            if (targetPos >= MAX_WIDTH_ITEM_COUNT && targetPos <= (2 * MAX_WIDTH_ITEM_COUNT - 1)) {
                endLocation[0] =
                        firstViewLoc[0] + (childWidth * (targetPos - MAX_WIDTH_ITEM_COUNT))
                                + (mWidthGap * (targetPos - MAX_WIDTH_ITEM_COUNT));
                endLocation[1] = firstViewLoc[1] + childHeight + mHeightGap;
            }
        }
        if (maxSpanX == (2 * MAX_WIDTH_ITEM_COUNT - 1)) {
            endLocation[0] = firstViewLoc[0] + (childWidth * targetPos) + (defaultWidthGap * targetPos);
            endLocation[1] = firstViewLoc[1];
        }
    }

    /**
     * Zeroes the array in place, so arrays already obtained from getLoc see the reset too.
     */
    private void resetEndLocation() {
        endLocation[0] = 0;
        endLocation[1] = 0;
    }

    /**
     * Records the drag-layer position and measured size of the child at position 0. It only fills
     * them in while an activity is attached and firstViewLoc[0] is still 0, so a first child whose
     * x is 0 is looked up again on each layout.
     */
    private void genFirstViewData() {
        if (getChildCount() <= 0 || mActivity == null) {
            return;
        }
        View child = getChildViewByIndex(0);
        if (child != null && firstViewLoc[0] == 0) {
            int[] tempLoc = {0, 0};
            mActivity.getDragLayer().getDescendantCoordRelativeToSelf(child, tempLoc);
            firstViewLoc = tempLoc;
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
        }
    }

    /**
     * Returns the shared array itself; later calculateLoc and reset calls change its contents.
     */
    public int[] getLoc() {
        return endLocation;
    }

    /**
     * Animates one child from position from to position to over 300 ms, after delay ms. On
     * completion it commits the new cell to the params and the tag and stores it in the database.
     * Returns false when the tag is not set or an animation is already registered for the params;
     * otherwise it returns true, even though the animation may not have started yet.
     */
    private boolean moveToTarget(final View child, int from, int to, int delay) {
        final CydaViaInfo info = (CydaViaInfo) child.getTag();
        if (info == null) {
            return false;
        }
        // The committed cell uses the fixed five-column grid, while the pixel path below uses the
        // column count from getLayoutMaxWidthItemCount; the two agree when that count is 5.
        int targetCellX = to % MAX_WIDTH_ITEM_COUNT;
        int targetCellY = to / MAX_WIDTH_ITEM_COUNT;
        int startCellX = autoCalculateCellXByPosition(from);
        int startCellY = autoCalculateCellYByPosition(from);
        int endCellX = autoCalculateCellXByPosition(to);
        int endCellY = autoCalculateCellYByPosition(to);
        int itemWidthAdd = 0;

        // Each column step adds the params' spanY value in pixels to the cell width and gap, the
        // same step determineXY uses. With cell 100, gap 20 and spanY 2, moving from position 3 to
        // 4 over five columns gives startX 366 and endX 488.
        if (child.getLayoutParams() instanceof QSLayoutParams) {
            itemWidthAdd = ((QSLayoutParams) child.getLayoutParams()).getSpanY();
        }
        // CHECKSTYLE:OFF
        final int startX = startCellX * (mCellWidth + mWidthGap + itemWidthAdd);
        final int startY = startCellY * (mCellHeight + mHeightGap);
        final int endX = endCellX * (mCellWidth + mWidthGap + itemWidthAdd);
        final int endY = endCellY * (mCellHeight + mHeightGap);
        // CHECKSTYLE:ON
        final QSLayoutParams lp = (QSLayoutParams) child.getLayoutParams();
        // Only one animation is allowed per params object; a second move for the same child is
        // refused while one is pending.
        if (mReorderAnims.containsKey(lp)) {
            Logger.warn(TAG, "contains lp, return");
            return false;
        }

        Logger.debug(TAG, "move item from " + from + " to " + to);

        final ValueAnimator reorderAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Registered before the start, so the pending move blocks onDragOver and duplicate moves
        // during any delay.
        mReorderAnims.put(lp, reorderAnimator);
        // Each frame interpolates the params' pixel offsets and requests layout; onLayout reads
        // positionX and positionY, so the child slides while its cell stays the same until the
        // end.
        reorderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                lp.positionX = (int) (startX + (endX - startX) * progress);
                lp.positionY = (int) (startY + (endY - startY) * progress);
                child.requestLayout();
            }
        });

        reorderAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
                lp.alwaysMeasure = false;
            }

            // The cell is committed only here, so getChildViewByIndex keeps finding the child at
            // its old position while it moves. ValueAnimator also calls onAnimationEnd after a
            // running animation is cancelled, so a cancelled move still commits its target cell.
            @Override
            public void onAnimationEnd(Animator animation) {
                lp.alwaysMeasure = false;
                Logger.debug(TAG, "onAnimationEnd, original pos:["
                        + lp.cellX + "," + lp.cellY + "], new pos:["
                        + endCellX + "," + endCellY + "]");
                lp.cellX = targetCellX;
                lp.cellY = targetCellY;
                info.setCellX(lp.cellX);
                info.setCellY(lp.cellY);
                // The database write is posted to the background handler and reads the tag's cell
                // when it runs.
                updateDBInfo(info);
                if (mReorderAnims.containsKey(lp)) {
                    mReorderAnims.remove(lp);
                }

                // mIsAnimating clears only when the last pending animator finishes.
                if (mReorderAnims.isEmpty()) {
                    mIsAnimating = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger.debug(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        reorderAnimator.setDuration(300L);
        reorderAnimator.setInterpolator(PATH_INTERPOLATOR);

        // A positive delay posts the start to this view's message queue; a zero or negative delay
        // starts the animation at once.
        if (delay > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    reorderAnimator.start();

                }
            }, delay);
        } else {
            reorderAnimator.start();
        }

        return true;
    }

    // 删除后item位置重排，向前移动的情况
    public void adjustItemPositionForward(int delPos) {
        // Closes the gap left at delPos: every position from delPos + 1 up to getItemCount() moves
        // one slot earlier, in 15 ms steps starting at 0. For delPos 2 and five items, positions
        // 3, 4 and 5 move to 2, 3 and 4. Each tag's cell is set and written right away and written
        // again when its animation ends.
        int count = getItemCount() + 1;
        for (int i = delPos + 1; i < count; i++) {
            View child = getChildViewByIndex(i);
            if (child != null) {
                moveToTarget(child, i, i - 1, (i - delPos - 1) * 15);
                CydaViaInfo info = (CydaViaInfo) child.getTag();
                Logger.debug(TAG, "adjust pos: " + i);
                if (info != null) {
                    info.setCellX(calculateCellXByPosition(i - 1));
                    info.setCellY(calculateCellYByPosition(i - 1));
                    updateDBInfo(info);
                }
            }
        }
    }

    // item位置重排，向后移动的情况
    public void adjustItemPositionBack(int from) {
        // Opens a slot at from: every position from from up to getItemCount() moves one slot
        // later. Walking upward still works because lookups match params cells, which change only
        // at each animation's end, so position i + 1 finds its original child on the next pass.
        // The delays are (i - from - 1) * 15, so the first two start at once (-15 and 0) and later
        // ones follow in 15 ms steps.
        int count = getItemCount() + 1;
        for (int i = from; i < count; i++) {
            View child = getChildViewByIndex(i);
            if (child != null) {
                moveToTarget(child, i, i + 1, (i - from - 1) * 15);
                CydaViaInfo info = (CydaViaInfo) child.getTag();
                Logger.debug(TAG, "adjust pos: " + i);
                if (info != null) {
                    info.setCellX(calculateCellXByPosition(i + 1));
                    info.setCellY(calculateCellYByPosition(i + 1));
                    updateDBInfo(info);
                }
            }
        }
    }

    /**
     * Row-major index over five columns: cell (3, 1) is position 8, and position 8 maps back to
     * column 3, row 1.
     */
    public static int calculatePositionByCell(int cellX, int cellY) {
        return cellY * MAX_WIDTH_ITEM_COUNT + cellX;
    }

    public static int calculateCellXByPosition(int pos) {
        return pos % MAX_WIDTH_ITEM_COUNT;
    }

    public static int calculateCellYByPosition(int pos) {
        return pos / MAX_WIDTH_ITEM_COUNT;
    }

    /**
     * Same mapping with the column count from the first setting icon's params; moveToTarget uses
     * it for the animated pixel path.
     */
    public int autoCalculateCellXByPosition(int pos) {
        return pos % getLayoutMaxWidthItemCount();
    }

    public int autoCalculateCellYByPosition(int pos) {
        return pos / getLayoutMaxWidthItemCount();
    }

    // 根据位置查找child view
    private View getChildViewByIndex(int index) {
        // 循环查找所有的child，计算其位置，位置吻合则认为找到
        int count = getChildCount();

        // Every child's params are cast to QSLayoutParams, so every child must carry them. The
        // first child whose cell maps to index is returned, and null means no child occupies that
        // position.
        Logger.debug(TAG, "getChildViewByIndex: ----------------- index = " + index + ", childCount = " + count);

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            QSLayoutParams lp = (QSLayoutParams) child.getLayoutParams();
            int pos = calculatePositionByCell(lp.cellX, lp.cellY);
            Logger.debug(TAG, "getChildViewByIndex: 00========================= childIndex = " + pos
                    + ", lp.cellX = " + lp.cellX + ", lp.cellY = " + lp.cellY);

            if (pos == index) {
                return child;
            }
        }
        return null;
    }

    /**
     * Does nothing when no child occupies index; otherwise it goes through removeView so the lists
     * stay in step.
     */
    public void removeViewByIndex(int index) {
        View view = getChildViewByIndex(index);
        if (view != null) {
            removeView(view);
        }
    }

    /**
     * 查找可交换item位置的地方.
     * 未找到时返回-1
     */
    private int findDropTargetCell(int x, int y) {
        // Scans positions 0 to getItemCount(). Each of the first getItemCount() positions is
        // hit-tested against the cell rectangle its params compute; the extra last position is the
        // empty slot after the items. Returns the first position whose rectangle contains (x, y),
        // or -1.
        final int count = getItemCount() + 1;
        for (int i = 0; i < count; i++) {
            int cellX = calculateCellXByPosition(i);
            int cellY = calculateCellYByPosition(i);
            if (i < getItemCount()) {
                // Here the i-th child is tested at the cell of position i, so child order must
                // match position order.
                View child = getChildAt(i);
                // 只有qslayoutparams才有点击命中一说
                if (child.getLayoutParams() instanceof QSLayoutParams) {
                    QSLayoutParams lp = (QSLayoutParams) child.getLayoutParams();
                    int left = lp.computeX(cellX, cellY, mCellWidth, mWidthGap);
                    int top = lp.computeY(cellX, cellY, mCellHeight, mHeightGap);
                    mTempRect.set(left, top, left + mCellWidth, top + mCellHeight);
                    if (mTempRect.contains(x, y)) {
                        return i;
                    }
                }
            } else {
                // On an unfolded device, the slot after the items takes every point that missed
                // the earlier cells; for example, with four items a stray point returns 4. When
                // folded, the point must fall inside that slot's plain grid rectangle.
                if (!FoldStateHelper.FoldStateChecker.isFoldState(mActivity)) {
                    return i;
                } else {
                    int left = (mCellWidth + mWidthGap) * cellX;
                    int top = (mCellHeight + mHeightGap) * cellY;
                    mTempRect.set(left, top, left + mCellWidth, top + mCellHeight);
                    if (mTempRect.contains(x, y)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public boolean isItemAnimating() {
        return mIsAnimating;
    }

    /**
     * Re-parents the dragged view into this layout at the drag info's cell and undoes the drag's
     * scale and translation. It then marks the next measure as drop-triggered, writes the cell to
     * the database and announces it. Always returns false.
     */
    @Override
    public boolean onDrop(DragObject dragObject) {
        Logger.debug(TAG, "CydaViaLayout onDrop. dragInfo: " + dragObject.dragInfo);
        // The next onMeasure, scheduled by the requestLayout below, reads and clears this flag.
        isFromDrop = true;
        View dragView = dragObject.dragView;
        dragView.clearAnimation();

        // A view can have only one parent, and addView throws if the view is still attached, so it
        // is detached from wherever the drag placed it first.
        ViewGroup parent = (ViewGroup) dragView.getParent();
        if (parent != null) {
            parent.removeView(dragView);
        }
        dragView.setScaleX(1.0f);
        dragView.setScaleY(1.0f);
        dragView.setTranslationX(0.0f);
        dragView.setTranslationY(0.0f);

        // Going through the overridden addView files the view again in the setting or card lists.
        addView(dragView, new QSLayoutParams(dragObject.dragInfo.getCellX(), dragObject.dragInfo.getCellY()));
        requestLayout();

        updateDBInfo(dragObject.dragInfo);
        dragObject.dragView.announceForAccessibility(getResources().getString(
                R.string.drag_over_talkback,
                dragObject.dragInfo.getCellY() + 1, dragObject.dragInfo.getCellX() + 1));
        resetEndLocation();
        return false;
    }

    /**
     * Only the drag target position is reset; cells already moved by onDragOver stay where they
     * are.
     */
    @Override
    public void onDragCancel(DragObject dragObject) {
        resetEndLocation();
    }

    /**
     * Leaves loc untouched when no activity is attached; otherwise it zeroes loc and fills in this
     * layout's offset inside the drag layer.
     */
    @Override
    public void getLocationInDragLayer(int[] loc) {
        if (mActivity != null) {
            loc[0] = loc[1] = 0;
            QSDragLayer dragLayer = mActivity.getDragLayer();
            dragLayer.getDescendantCoordRelativeToSelf(this, loc);
        }
    }

    /**
     * When the parent is a view other than the drag layer, the parent's hit rectangle is reported
     * instead of this layout's own.
     */
    @Override
    public void getHitRect(Rect outRect) {
        if (getParent() == null || getParent() instanceof QSDragLayer) {
            super.getHitRect(outRect);
        } else {
            View i = (View) getParent();
            i.getHitRect(outRect);
        }
    }


    /**
     * Puts the dragged view back after detaching it and clearing its scale and translation. Unlike
     * onDrop, it neither sets isFromDrop nor writes to the database.
     */
    @Override
    public void onDropFailed(DragObject dragObject) {
        Logger.debug(TAG, "CydaViaLayout onDropFailed. dragInfo: " + dragObject.dragInfo);

        // 拖拽失败后，需要恢复原有的位置，先从父缓存移除
        View dragView = dragObject.dragView;
        ViewGroup parent = (ViewGroup) dragView.getParent();
        if (parent != null) {
            parent.removeView(dragView);
        }
        // 还原拖拽数据，并重新添加
        dragView.setTranslationX(0.0f);
        dragView.setTranslationY(0.0f);
        dragView.setScaleX(1.0f);
        dragView.setScaleY(1.0f);
        // The tag must be a CydaViaInfo; its cell reflects only what reorder animations, the
        // adjust methods and updateItemPositions committed.
        CydaViaInfo info = (CydaViaInfo) dragView.getTag();
        addView(dragView, new QSLayoutParams(info.getCellX(), info.getCellY()));

        resetEndLocation();
    }

    /**
     * Copies each child's params cell into its tag wherever the two differ. It then writes every
     * changed tag, plus the given drag info, to the database.
     */
    private void updateItemPositions(CydaViaInfo dragInfo) {
        ArrayList<CydaViaInfo> ret = new ArrayList<CydaViaInfo>();
        ret.add(dragInfo);

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            QSLayoutParams lp = (QSLayoutParams) child.getLayoutParams();
            final Object tag = child.getTag();
            if (tag instanceof CydaViaInfo) {
                CydaViaInfo info = (CydaViaInfo) tag;
                if (lp.cellX != info.getCellX() || lp.cellY != info.getCellY()) {
                    Logger.debug(TAG, "updateItemPositions when drag from: [" + info.getCellX() + "," + info.getCellY()
                            + "] to [" + lp.cellX + "," + lp.cellY + "]");
                    info.setCellX(lp.cellX);
                    info.setCellY(lp.cellY);
                    ret.add(info);
                }
            }
        }

        // 统一更新数据库
        if (ret.size() > 0) {
            for (CydaViaInfo info : ret) {
                updateDBInfo(info);
            }
        }
    }

    /**
     * Posts the write to the shared background handler, so it runs after the caller returns and
     * reads the type and cell at that moment, not at posting time. Rows match by type alone,
     * except types 100 to 103, which also match the flattened component name. Failures are logged,
     * not rethrown.
     */
    private void updateDBInfo(final QSDragViewInfo dragViewInfo) {
        Runnable dbUpdateTask = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContext().getContentResolver();
                try {
                    int itemType = dragViewInfo.getType();
                    ContentValues values = new ContentValues();
                    values.put("cellx", dragViewInfo.getCellX());
                    values.put("celly", dragViewInfo.getCellY());
                    String where = "type=?";
                    String[] whereArgs = new String[]{String.valueOf(dragViewInfo.getType())};
                    if (itemType >= 100
                            && itemType <= 103) {
                        where = "type=? and comp=?";
                        whereArgs = new String[]{String.valueOf(itemType), dragViewInfo.getCompName().flattenToString()};
                    }
                    resolver.update(MiraFenProvider.QUICK_SERVICES_INFO_URI, values, where, whereArgs);

                    // The reported position is 1-based: cellX + cellY * 5 + 1, so cell (2, 1)
                    // reports 8.
                    reportCardOrderChanged(dragViewInfo.getType(), dragViewInfo.getCellX() +
                            calculatePositionByCell(1, dragViewInfo.getCellY()));
                } catch (Exception e) {
                    Logger.warn(TAG, "update item position error", e);
                }
            }
        };
        BackgroundHandler.getInstance().post(dbUpdateTask);
    }


    private void reportCardOrderChanged(int type, int newPosition) {

    }


    /**
     * Writes a cell's pixel offset from the grid origin into ret, using moveToTarget's column
     * step: cell width plus width gap plus the first setting icon's spanY. With cell 100x80, gaps
     * 20 and 10 and spanY 0, cell (2, 1) gives (240, 90).
     */
    public void determineXY(int cellX, int cellY, int[] ret) {
        int xAdd = 0;
        if (mQuickServiceViewListInSetting.size() > 0) {
            CydaViaIconView childView = mQuickServiceViewListInSetting.get(0);
            if (childView.getLayoutParams() instanceof QSLayoutParams) {
                QSLayoutParams lp = (QSLayoutParams) childView.getLayoutParams();
                xAdd += lp.getSpanY();
            }
        }
        ret[0] = (int) ((mCellWidth + mWidthGap + xAdd) * cellX);
        ret[1] = (int) ((mCellHeight + mHeightGap) * cellY);
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public int getHeightGap() {
        return mHeightGap;
    }

    /**
     * Keeps a new object holding only the type, package and cell, so later changes to the dragged
     * info do not reach it, then announces the drag start.
     */
    public void setDragStartInfo(CydaViaInfo info) {
        mCydaViaInfo = new CydaViaInfo();
        mCydaViaInfo.setType(info.getType());
        mCydaViaInfo.setPackageName(info.getPackageName());
        mCydaViaInfo.setCellX(info.getCellX());
        mCydaViaInfo.setCellY(info.getCellY());
        announceForAccessibility(getResources().getString(R.string.drag_start_talkback));
    }

    /**
     * Finds where info would go in the sorted info list, using the order key its own category
     * selects; an empty list gives 0. With orders 2, 5 and 9: order 1 returns 0, order 7 returns 2
     * (5 < 7 < 9), and order 12 reaches the last entry and returns 3.
     */
    public int getInfoShouldInsertIndexInList(CydaViaInfo info) {
        if (CydaViaInfo.isRecommendCategory(info.getCategory())) {
            for (int i = 0; i < mQuickServiceInfoListInSetting.size(); i++) {
                CydaViaInfo recommendInfo = mQuickServiceInfoListInSetting.get(i);
                if (info.getOrderInRecommendCategory() < recommendInfo.getOrderInRecommendCategory()) {
                    return 0;
                }
                if (i == mQuickServiceInfoListInSetting.size() - 1) {
                    return i + 1;
                }

                CydaViaInfo recommendInfoNext = mQuickServiceInfoListInSetting.get(i + 1);
                if (recommendInfo.getOrderInRecommendCategory() < info.getOrderInRecommendCategory()
                        && info.getOrderInRecommendCategory() < recommendInfoNext.getOrderInRecommendCategory()) {
                    return i + 1;
                }
            }
        } else {
            for (int i = 0; i < mQuickServiceInfoListInSetting.size(); i++) {
                CydaViaInfo localInfo = mQuickServiceInfoListInSetting.get(i);
                if (info.getOrderInCategory() < localInfo.getOrderInCategory()) {
                    return 0;
                }
                if (i == mQuickServiceInfoListInSetting.size() - 1) {
                    return i + 1;
                }

                CydaViaInfo localInfoNext = mQuickServiceInfoListInSetting.get(i + 1);
                if (localInfo.getOrderInCategory() < info.getOrderInCategory()
                        && info.getOrderInCategory() < localInfoNext.getOrderInCategory()) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * Matches by type only and returns the first hit; 0 is returned both for a match at index 0
     * and when nothing matches.
     */
    public int getInfoIndexInList(CydaViaInfo info) {
        for (int i = 0; i < mQuickServiceInfoListInSetting.size(); i++) {
            CydaViaInfo frontAtomInfo = mQuickServiceInfoListInSetting.get(i);
            if (info.getType() == frontAtomInfo.getType()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Column count from the span of the first setting icon's params, or 5 when there are no
     * setting icons or their params are of another type.
     */
    public int getLayoutMaxWidthItemCount() {
        if (mQuickServiceViewListInSetting.size() > 0) {
            CydaViaIconView childView = mQuickServiceViewListInSetting.get(0);
            if (childView.getLayoutParams() instanceof QSLayoutParams) {
                QSLayoutParams lp = (QSLayoutParams) childView.getLayoutParams();
                return lp.getSpanX();
            }
        }
        return MAX_WIDTH_ITEM_COUNT;
    }

    /**
     * The cached flags take effect at the next measure, where they are handed to each child's
     * params.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 保存用户最后一次旋转屏幕的方向
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        isFoldState = FoldStateHelper.FoldStateChecker.isFoldState(getContext());
    }

    /**
     * Refreshes the fold flag outside a configuration change; the new value applies at the next
     * measure.
     */
    public void updateFoldState() {
        isFoldState = FoldStateHelper.FoldStateChecker.isFoldState(getContext());
    }

    /**
     * When this layout or an ancestor becomes visible, only the orientation flag is refreshed, not
     * the fold state.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 保存用户最后一次旋转屏幕的方向
        if (visibility == VISIBLE) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            } else {
                isLandscape = false;
            }
        }
    }
}
