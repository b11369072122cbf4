/*
 * Arranges child views in a grid of fixed-size cells, five per row, and reorders them while a drag
 * passes over it. Each child's layout params hold its column and row, and a linear index is
 * computed as row times five plus the column mirrored for right-to-left layouts. The drag path
 * runs through onDragEnter, then onDragOver, then onDrop or onDropFailed. onDragOver locates the
 * hovered cell and animates the items in between one cell along. Each finished move commits the
 * new cell to the params and the item's info, and posts an update of its stored position to the
 * content provider.
 */
package com.vivo.mirafen.ui.setting.widget.DorroRia;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.vivo.mirafen.R;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.model.config.DorroRiaInfo;
import com.vivo.mirafen.ui.setting.QFSettingActivity;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.DensityUtil;
import com.vivo.mirafen.util.DeviceFoldUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.MainHandler;

import java.util.HashMap;

import locale.LocaleUtils;

/**
 * Acts as a drop target, receiving the drag callbacks below. Child bookkeeping (mItemCount,
 * placeholder handling) only works when children are added and removed through the overridden
 * addView and removeView.
 */
public class DorroRiaLayout extends ViewGroup implements DropTarget, DropTargetView {
    private static final String TAG = "DorroRiaLayout";
    /**
     * Cubic Bezier easing used for every reorder animation in moveToTarget, together with a fixed
     * 300 ms duration.
     */
    private static final PathInterpolator PATH_INTERPOLATOR = new PathInterpolator(
            0.25f, 0.10f, 0.25f, 1.0f);
    private DensityUtil mUtils;
    private int mCellWidth;
    private int mCellHeight;
    /**
     * The styled value is only a starting point: initIconGap, called from the constructor,
     * replaces it with a gap computed from the screen width.
     */
    private int mWidthGap;
    private int mHeightGap;
    /**
     * Enforced only in addView, and only while mLocation is 1, where rows 0 and 1 are the only
     * accepted rows.
     */
    public static final int MAX_HEIGHT_ITEM_COUNT = 2;
    /**
     * getMaxWidthCount returns this value, so every index-to-cell conversion in this class divides
     * by 5.
     */
    public static final int MAX_WIDTH_ITEM_COUNT = 5;
    /**
     * Upper bound (exclusive) on the index at which onAnimationEnd may insert a location-3
     * placeholder icon.
     */
    public static final int MAX_WIDTH_ITEM_COUNT_FOR_FOLD_SETTING = 9;
    /**
     * Reused by findDropTargetCell for each cell's bounds, so hit-testing allocates nothing per
     * drag event.
     */
    private Rect mTempRect = new Rect();
    private final int mUseType;
    /**
     * Keyed by the layout params of each view being moved. An entry blocks a second move of the
     * same view, and a non-empty map makes onDragOver ignore events. Entries are added before the
     * animator starts and removed in onAnimationEnd.
     */
    private HashMap<QFLayoutParams, ValueAnimator> mReorderAnims = new HashMap<>();
    private boolean mIsAnimating = false;
    /**
     * Counts only DorroRiaIconView children whose icon location is 1 or 2. It is raised in
     * addView, lowered in removeView, and zeroed in removeAllViews, so placeholders and plain
     * views are not included.
     */
    private int mItemCount = 0;
    /**
     * Set through setLocation. The value 1 enables the row and column bounds check and the
     * location-3 placeholder handling, and 2 enables the grey-state methods.
     */
    private int mLocation = 0;
    /**
     * -1 means no empty placeholder is attached. It is set by fillEmptyItem, cleared by
     * removeEmptyItem, and read by onDropFailed.
     */
    private int mEmptyItemIndex = -1;
    private AddedAreaListener mOnDropAddListener;
    private boolean mIsPortrait = true;
    private boolean mIsFoldDevice = false;
    /**
     * Refreshed only inside getPaddingSpace on fold devices, and passed to each child's params in
     * onMeasure.
     */
    private boolean mIsFold = true;
    private QFSettingActivity mActivity;
    /**
     * Written by calculateLoc and cleared by resetEndLocation. getLoc hands out this same array,
     * so callers see later writes.
     */
    private int[] endLocation = new int[]{0, 0};
    /**
     * Drag-layer coordinates of the item at index 0. genFirstViewData writes them only while the x
     * value is still 0.
     */
    private int[] firstViewLoc = new int[]{0, 0};
    private View mEmptyItem;
    private int childWidth;
    private int childHeight;
    /**
     * Set from the dragged item's enabled flag in onDragEnter and cleared after onDrop or
     * onDropFailed. While true in location 1, the end of the last reorder animation can append a
     * placeholder icon.
     */
    private boolean isDragAdd;
    public static final int USE_TYPE_CARD = 0;
    public static final int USE_TYPE_SETTING_ADDED = 1;
    public static final int USE_TYPE_SETTING_TO_ADD = 2;

    public DorroRiaLayout(Context context) {
        this(context, null);
    }

    public DorroRiaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DorroRiaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Reads cell size (falling back to 40 px) and gaps (falling back to 0) from the styled
     * attributes, then adapts the cell size to the font and locale, then derives the horizontal
     * gap from the screen width.
     */
    public DorroRiaLayout(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mUtils = new DensityUtil(context);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DorroRiaLayout, defStyleAttr, 0);

        mCellWidth = a.getDimensionPixelSize(
                R.styleable.DorroRiaLayout_cellWidth, 40);
        mCellHeight = a.getDimensionPixelSize(
                R.styleable.DorroRiaLayout_cellHeight, 40);
        mWidthGap = a.getDimensionPixelSize(
                R.styleable.DorroRiaLayout_widthGap, 0);
        mHeightGap = a.getDimensionPixelSize(
                R.styleable.DorroRiaLayout_heightGap, 0);
        mUseType = a.getInteger(R.styleable.DorroRiaLayout_useType, USE_TYPE_CARD);
        //卡片适配字体
        if (mUtils.needsFontAdapt()) {
            // Only the width is scaled for font adaptation; the height is handled separately
            // below.
            mCellWidth = mUtils.adaptSize(mCellWidth);
        }
        // Exact float comparison: only a font scale of exactly 1.3 forces a 75dp cell height,
        // replacing the styled value. Otherwise the lv_LV locale gets 77dp, and every other case
        // keeps the attribute.
        if (mUtils.getFontScale() == 1.3f) {
            mCellHeight = CommonUtils.dpToPx(context, 75);
        } else if (TextUtils.equals(LocaleUtils.getLocale(context), "lv_LV")) {
            //拉脱维亚语下调整高度
            mCellHeight = CommonUtils.dpToPx(context, 77);
        }
        // Recycled before initIconGap, which needs no attributes. It overwrites mWidthGap from the
        // screen width and padding, so the widthGap attribute has no lasting effect.
        a.recycle();
        initIconGap();
    }

    /**
     * 记录第一个item的位置和宽高.
     * 此方法在 { @link onLayout} 中调用.
     */
    private void genFirstViewData() {
        // Does nothing until setActivity has provided the activity. The child at index 0 is found
        // by its cell, not by child order. Its position and measured size feed calculateLoc.
        if (getChildCount() > 0 && mActivity != null) {
            View firstView = getChildByIndex(0);
            if (firstView != null && firstViewLoc[0] == 0) {
                int[] start = new int[]{0, 0};
                mActivity.getDragLayer().getDescendantCoordRelativeToSelf(firstView, start);
                firstViewLoc = start;
                childWidth = firstView.getMeasuredWidth();
                childHeight = firstView.getMeasuredHeight();
            }
        }
    }

    /**
     * CellX和CellY和View的位置关系
     * transferCellXRtl做RTL和LTR的转换
     *
     * @return cellX + cellY index
     */
    private int findDropTargetCell(int x, int y) {
        // Scans one index past the last item, so the first free cell can also be a target. Each
        // rectangle covers only the cell, not the gaps and not the padding. Example with cell
        // width 40 and gap 10 in LTR, y within row 0: x=55 falls in index 1 (50 to 90), while x=95
        // lies in a gap and returns -1.
        for (int i = 0; i < getItemCount() + 1; i++) {
            int cellX = transferCellXRtl(i % getMaxWidthCount());
            int cellY = i / getMaxWidthCount();
            int left = (cellX) * (mCellWidth + mWidthGap);
            int top = (cellY) * (mCellHeight + mHeightGap);
            mTempRect.set(left, top, left + mCellWidth, top + mCellHeight);
            if (mTempRect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 核心动画：onDragOver 的时候去调用这个
     *
     * @param startIndex 初始的坐标位置，View实际上是有坐标的
     * @param targetIndex 目标的坐标位置，
     * @param startDelay 动画延迟毫秒数
     * @return 是否启动了动画
     */
    private boolean moveToTarget(final View view, final int startIndex, final int targetIndex, int startDelay) {
        // Converts both indexes to pixel offsets, flipping the column for RTL. It then animates
        // params.x and params.y from start to end. Returns false without moving when the view has
        // no DorroRiaInfo tag or is already being reordered; the caller uses that result.
        LogUtils.debug(TAG, "moveToTarget targetIndex:" + targetIndex);
        final DorroRiaInfo info = (DorroRiaInfo) view.getTag();
        if (info == null) {
            return false;
        }

        int startCellX = startIndex % getMaxWidthCount();
        startCellX = transferCellXRtl(startCellX);
        int startCellY = startIndex / getMaxWidthCount();

        int endCellX = targetIndex % getMaxWidthCount();
        endCellX = transferCellXRtl(endCellX);
        int endCellY = targetIndex / getMaxWidthCount();


        final int startX = (startCellX) * (mCellWidth + mWidthGap);
        final int startY = (startCellY) * (mCellHeight + mHeightGap);
        final int endX = (endCellX) * (mCellWidth + mWidthGap);
        final int endY = (endCellY) * (mCellHeight + mHeightGap);
        final QFLayoutParams params = (QFLayoutParams) view.getLayoutParams();
        // Allows one running animation per view; a repeat request is refused rather than queued.
        if (mReorderAnims.containsKey(params)) {
            LogUtils.info(TAG, "contains lp, return");
            return false;
        }
        LogUtils.debug(TAG, "move item from " + startIndex + " to " + targetIndex);

        final ValueAnimator va = ValueAnimator.ofFloat((float) 0, 1);
        // Registered before start, even when the start is delayed, so onDragOver sees the move as
        // pending and skips further events during the delay.
        mReorderAnims.put(params, va);
        //核心动画
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = ((Float) animation.getAnimatedValue()).floatValue();
                // Linear blend of the offsets, for example startX 0, endX 50 and percent 0.5 give
                // 25. requestLayout lets onLayout place the child at lp.x plus the start padding.
                params.x = (int) (startX + (endX - startX) * percent);
                params.y = (int) (startY + (endY - startY) * percent);
                view.requestLayout();
            }
        };

        final int finalEndCellX = endCellX;
        final int finalEndCellY = endCellY;
        va.addUpdateListener(updateListener);
        va.addListener(new Animator.AnimatorListener() {
            boolean animationStarted = false;

            @Override
            public void onAnimationStart(Animator animator) {
                mIsAnimating = true;
                params.needsLayout = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //设置页移动时，递补不应该的空位icon不显示
                if (mLocation == 1
                        && getChildByIndex(targetIndex) != null) {
                    View targetView = getChildByIndex(targetIndex);
                    if (targetView instanceof DorroRiaIconView
                            && ((DorroRiaIconView) targetView).getIconLocation() == 3) {
                        removeViewByIndex(targetIndex);
                    }
                }
                params.needsLayout = false;
                LogUtils.debug(TAG, "onAnimationEnd, original pos:["
                        + params.column + "," + params.row + "], new pos:["
                        + finalEndCellX + "," + finalEndCellY + "]");
                // The grid position is committed only when the animation ends; until then the
                // params keep the old column and row and only the pixel offsets change.
                params.column = finalEndCellX;
                params.row = finalEndCellY;
                info.setCellX(finalEndCellX);
                info.setCellY(finalEndCellY);
                updateDBInfo(info);
                if (mReorderAnims.containsKey(params)) {
                    mReorderAnims.remove(params);
                }
                // The map becomes empty only after the last of a batch of staggered moves
                // finishes, so the code below runs once per batch.
                if (mReorderAnims.isEmpty()) {
                    mIsAnimating = false;
                    // After a drag-add reorder in location 1, a location-3 icon is put at index
                    // itemCount if that index is below 9 and vacant. For example, 6 counted items
                    // give index 6, which is column 1, row 1 in LTR. The new icon is not counted
                    // because its location is 3.
                    if (isDragAdd && mLocation == 1) {
                        int position = getItemCount();
                        if (position < MAX_WIDTH_ITEM_COUNT_FOR_FOLD_SETTING && getChildByIndex(position) == null) {
                            QFLayoutParams params = new QFLayoutParams(transferCellXRtl(position % getMaxWidthCount()), position / getMaxWidthCount());
                            DorroRiaIconView emptyItemIconView = (DorroRiaIconView) LayoutInflater.from(getContext()).inflate(R.layout.quick_fuction_icon_in_setting, DorroRiaLayout.this, false);
                            emptyItemIconView.setIconLocation(3);
                            addView(emptyItemIconView, params);
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtils.debug(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        va.setDuration(300L);
        va.setInterpolator(PATH_INTERPOLATOR);
        // A positive delay staggers this move behind its neighbours; the animator is already
        // registered, so the view counts as moving during the wait.
        if (startDelay > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    va.start();
                }
            }, startDelay);
        } else {
            va.start();
        }
        return true;
    }

    private void updateDBInfo(DorroRiaInfo info) {
        // Posted through MainHandler rather than run inline. The stored cellx goes through
        // transferCellXRtl, so under RTL the mirrored column is written. Types 100 to 999 are
        // matched by type and flattened component name; any other type is matched by type alone.
        // Failures are logged and dropped.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ContentResolver cr = getContext().getContentResolver();
                try {
                    String where;
                    int type = info.getType();
                    ContentValues values = new ContentValues();
                    values.put("cellx",
                            transferCellXRtl(info.getCellX()));
                    values.put("celly",
                            info.getCellY());
                    String[] selectionArgs;
                    if (type >= 100 && type < 1000) {
                        where = "type=? and comp=?";
                        selectionArgs = new String[]{String.valueOf(type),
                                info.getCompName().flattenToString()};
                    } else {
                        where = "type=?";
                        selectionArgs = new String[]{String.valueOf(info.getType())};
                    }
                    cr.update(ProviderUris.QUICK_FUNCTION_URI,
                            values, where, selectionArgs);
                } catch (Exception e) {
                    LogUtils.error(TAG, "update item position error", e);
                }
            }
        };
        MainHandler.getInstance().post(r);
    }

    @Override
    public void addView(View child, LayoutParams params) {
        // Params of other classes skip the bounds check and the item counting.
        if (!(params instanceof QFLayoutParams)) {
            super.addView(child, params);
            return;
        }
        QFLayoutParams lp = (QFLayoutParams) params;
        //约束边界
        if (((lp.column >= getMaxWidthCount() || lp.row >= MAX_HEIGHT_ITEM_COUNT) && mLocation == 1)) {
            LogUtils.warn(TAG, "try to add a view with invalid cellX or cellY to DorroRiaCard, cellX: " + lp.column + ", cellY: " + lp.row);
            return;
        }
        if (child instanceof DorroRiaIconView) {
            DorroRiaIconView iconView = (DorroRiaIconView) child;
            int location = iconView.getIconLocation();
            // Only icon locations 1 and 2 add to mItemCount, matching the decrement in removeView.
            if (location == 1 || location == 2) {
                //因为空view没有显示数量
                mItemCount++;
                iconView.clearPressedState();
            }
        }
        super.addView(child, params);
    }

    public void adjustItemPositions(int index) {
        // Shifts every item after index one cell back, with a 15 ms stagger. Example: index 2 with
        // 5 items gives count 6, so i = 3, 4 and 5 move to 2, 3 and 4 with delays 0, 15 and 30.
        // The info cell is also written and persisted right away, before the animation ends.
        final int count = getItemCount() + 1;
        for (int i = index + 1; i < count; i++) {
            //看看需要移动的在哪儿
            View view = getChildByIndex(i);
            if (null != view) {
                //算出要移动的地方，当前的位置，减1就行了。
                moveToTarget(view, i, i - 1, (i - index - 1) * 15);
                DorroRiaInfo info = (DorroRiaInfo) view.getTag();
                LogUtils.debug(TAG, "adjust pos: " + i);
                if (info != null) {
                    info.setCellX((i - 1) % getMaxWidthCount());
                    info.setCellY((i - 1) / getMaxWidthCount());
                    updateDBInfo(info);
                }
            }
        }
    }

    /**
     * 计算单个item需要移动的距离
     */
    public void calculateLoc(int index) {
        //宽度的坐标算法
        if (CommonUtils.isRtl()) {
            // Predicts the drag-layer position of the cell at index from the first item's position
            // and size, mirrored to the left under RTL. Example: first x 100, child width 40, gap
            // 10 and index 7 give column 2, so x = 100 + 50*2 = 200 in LTR and 0 in RTL. The y
            // value moves down by 1 row. This depends on genFirstViewData having already run.
            endLocation[0] = firstViewLoc[0] - (childWidth + mWidthGap) * (index % getMaxWidthCount());
        } else {
            endLocation[0] = firstViewLoc[0] + (childWidth + mWidthGap) * (index % getMaxWidthCount());
        }
        //高度的坐标算法
        endLocation[1] = firstViewLoc[1] + (childHeight + mHeightGap) * (index / getMaxWidthCount());
    }

    public void determineXY(int cellX, int cellY, int[] xy) {
        // Raw column and row to offsets, with no RTL mirroring and no padding added.
        xy[0] = (cellX) * (mCellWidth + mWidthGap);
        xy[1] = (cellY) * (mCellHeight + mHeightGap);
    }

    public void fillEmptyItem(int index) {
        // A single plain View is reused as the placeholder. It is not a DorroRiaIconView, so
        // adding it never changes mItemCount.
        if (mEmptyItem == null) {
            mEmptyItem = new View(getContext());
        }

        // The column is not mirrored here, unlike the indexes used by getChildByIndex.
        QFLayoutParams lp = new QFLayoutParams(index % getMaxWidthCount(), index / getMaxWidthCount());
        //防止多次add
        if (mEmptyItem.getParent() != null) {
            ((ViewGroup) mEmptyItem.getParent()).removeView(mEmptyItem);
        }

        mEmptyItemIndex = index;
        addView(mEmptyItem, lp);

    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public View getChildByIndex(int index) {
        // Linear scan that returns the first child whose mirrored column plus row times 5 equals
        // index, or null. Every child must carry QFLayoutParams, or the cast throws.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View v = getChildAt(i);
            QFLayoutParams lp = (QFLayoutParams) v.getLayoutParams();
            int cellX = lp.column;
            int cellY = lp.row;
            if (transferCellXRtl(cellX) + cellY * getMaxWidthCount() == index) {
                return v;
            }
        }
        return null;
    }

    public int getEmptyItemIndex() {
        return mEmptyItemIndex;
    }

    public int getHeightGap() {
        return mHeightGap;
    }


    @Override
    public void getHitRect(Rect outRect) {
        super.getHitRect(outRect);
    }

    public int getItemCount() {
        return mItemCount;
    }

    /**
     * Returns the live array, not a copy.
     */
    public int[] getLoc() {
        return endLocation;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        // Leaves loc untouched when no activity has been set.
        if (mActivity != null) {
            loc[0] = 0;
            loc[1] = 0;
            mActivity.getDragLayer().getDescendantCoordRelativeToSelf(this, loc);
        }
    }

    public int getMaxWidthCount() {
        // Always 5, including for fold-device settings pages; the 9 constant only bounds the
        // placeholder index.
        return MAX_WIDTH_ITEM_COUNT;
    }

    public int getPaddingSpace() {
        // Returns the total horizontal padding, both sides together: 48dp for the card and 64dp
        // otherwise. On fold devices it also refreshes mIsFold and mIsPortrait as a side effect.
        // When folded, the card stays at 48dp and the others at 64dp. When unfolded, settings uses
        // 220dp and the card uses 232dp.
        int paddingStart = CommonUtils.dpToPx(getContext(), 24) * 2;
        if (mUseType != USE_TYPE_CARD) {
            paddingStart = CommonUtils.dpToPx(getContext(), 32) * 2;
        }

        if (mIsFoldDevice) {
            mIsFold = DeviceFoldUtils.foldStateHelper.isFold(getContext());
            Configuration configuration = getContext().getResources().getConfiguration();
            mIsPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
            if (mIsFold) {
                //折叠态设置页
                if (mUseType == USE_TYPE_CARD) {
                    return paddingStart;
                }
                paddingStart = CommonUtils.dpToPx(getContext(), 32) * 2;
            } else {
                //展开态设置页
                if (mUseType != USE_TYPE_CARD) {
                    paddingStart = CommonUtils.dpToPx(getContext(), 110) * 2;
                } else {
                    paddingStart = CommonUtils.dpToPx(getContext(), 116) * 2;
                }
            }
        }
        return paddingStart;
    }

    public void initIconGap() {
        mIsFoldDevice = DeviceFoldUtils.foldStateHelper.isFoldDevice();
        // The fold-device flag must be set before updateWidthGap, because getPaddingSpace branches
        // on it.
        updateWidthGap();
    }

    public boolean isItemAnimating() {
        return mIsAnimating;
    }

    public void onAddeAreaFull() {
        // Only in location 2, every icon child is greyed; onAddedAreaNotFull undoes this under the
        // same condition.
        if (mLocation != 2) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof DorroRiaIconView) {
                ((DorroRiaIconView) child).setGreyState();
            }
        }
    }

    public void onAddedAreaNotFull() {
        if (mLocation != 2) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof DorroRiaIconView) {
                ((DorroRiaIconView) child).clearGreyState();
            }
        }
    }

    @Override
    public void onDragCancel(DragInfo dropInfo) {
        return;
    }

    @Override
    public void onDragEnter(DragInfo dropInfo) {
        // Any non-zero enabled flag counts as a drag-add.
        isDragAdd = dropInfo.itemInfo.getEnabled() != 0;
    }

    @Override
    public void onDragOver(DragInfo dropInfo) {
        LogUtils.debug(TAG, "onDragOver-----------, dragInfo: " + dropInfo.itemInfo);
        // While any reorder is pending, events are ignored, so items move one batch at a time.
        if (dropInfo.dragView == null || mReorderAnims.size() > 0 || mIsAnimating) {
            LogUtils.warn(TAG, "onDragOver dragView is null or is Animating");
            return;
        }
        //前面都是检验，真正的拖动移位在下面
        DorroRiaInfo dragInfo = dropInfo.itemInfo;
        final int startIndex = dragInfo.getCellY() * getMaxWidthCount()
                + transferCellXRtl(dragInfo.getCellX());
        final int targetIndex = findDropTargetCell(dropInfo.x, dropInfo.y);
        LogUtils.debug(TAG, "targetCellIndex:" + targetIndex);
        if (targetIndex == -1) {
            //这里表示没有找到合适的位置
            LogUtils.verbose(TAG, "can not found target position, return");
            return;
        }
        LogUtils.debug(TAG, "found targetCellIndex: "
                + targetIndex + " originalIndex: " + startIndex);
        //计算出最新的坐标系
        calculateLoc(targetIndex);
        //判断是不是向右移，在其他不可能出现的情况应该做个多余的判定
        boolean move = true;
        // Moving toward a lower index, the items from target to start-1 each shift up one cell,
        // nearest to start first. Example: start 4 and target 1 give i = 3, 2 and 1 moving to 4, 3
        // and 2 with delays 0, 5 and 10.
        if (startIndex > targetIndex) {
            move = true;
            int delay = startIndex - 1;
            for (int i = delay; i >= targetIndex; i--) {
                View targetView = getChildByIndex(i);
                if (null != targetView) {
                    move = moveToTarget(targetView, i, i + 1, (delay - i) * 5);
                }
            }
        } else if (startIndex < targetIndex) {
            //向左移动
            move = true;
            // Moving toward a higher index, the items from start+1 to target each shift down one.
            // Example: start 1 and target 3 give 2 to 1 with delay 0, then 3 to 2 with delay 5.
            for (int i = startIndex + 1; i <= targetIndex; i++) {
                View targetView = getChildByIndex(i);
                if (null != targetView) {
                    move = moveToTarget(targetView, i, i - 1, (i - startIndex - 1) * 5);
                }
            }
        }
        // move holds only the last moveToTarget result. It stays true when no view was found in
        // the range.
        if (move) {
            // transferCellXRtl is its own inverse (4 - (4 - x) = x), so the stored column is back
            // in the same form the start index was read from.
            dragInfo.setCellX(transferCellXRtl(targetIndex % getMaxWidthCount()));
            dragInfo.setCellY(targetIndex / getMaxWidthCount());
        }
    }

    @Override
    public boolean onDrop(DragInfo dragInfo) {
        LogUtils.debug(TAG, "DorroRiaLayout onDrop. dragInfo: "
                + dragInfo.itemInfo);
        // Clears the drag transforms and detaches the view. An enabled flag of 1 hands the view to
        // the listener without adding it here. Any other value re-adds it at the cell the drag
        // info now holds, then persists that cell. Always returns false.
        View view = dragInfo.dragView;
        view.clearAnimation();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0);
        view.setTranslationY(0);
        if (dragInfo.itemInfo.getEnabled() == 1) {
            if (mOnDropAddListener != null) {
                mOnDropAddListener.onDropAdd(dragInfo.itemInfo, view);
            }
        } else {
            QFLayoutParams lp = new QFLayoutParams(dragInfo.itemInfo.getCellX(), dragInfo.itemInfo.getCellY());
            addView(dragInfo.dragView, lp);
            requestLayout();
            dragInfo.itemInfo.setCellX(dragInfo.itemInfo.getCellX());
            updateDBInfo(dragInfo.itemInfo);
        }

        isDragAdd = false;
        return false;
    }

    @Override
    public void onDropFailed(DragInfo dropInfo) {
        LogUtils.debug(TAG, "onDropFailed");
        // Restores the view's transforms. An enabled flag of 0 puts it back at the cell its tag
        // holds. Otherwise it moves into the empty placeholder's index, but only if one exists,
        // after telling the listener the index it came from. In any other case the view stays
        // detached. The view's tag must be non-null.
        View view = dropInfo.dragView;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1f);
        view.setScaleY(1f);
        DorroRiaInfo info = (DorroRiaInfo) view.getTag();
        if (info.getEnabled() == 0) {
            QFLayoutParams lp = new QFLayoutParams(info.getCellX(), info.getCellY());
            addView(view, lp);
        } else if (mEmptyItemIndex >= 0) {
            if (null != mOnDropAddListener) {
                int index = transferCellXRtl(info.getCellX()) + info.getCellY() * getMaxWidthCount();
                mOnDropAddListener.onPositionsChanged(index);
            }
            // The placeholder index is read before removeEmptyItem resets it to -1.
            int index = mEmptyItemIndex;
            info.setCellX(index % getMaxWidthCount());
            info.setCellY(index / getMaxWidthCount());
            QFLayoutParams lp = new QFLayoutParams(index % getMaxWidthCount(), index / getMaxWidthCount());
            addView(view, lp);
            removeEmptyItem();
        }
        isDragAdd = false;
    }

    /**
     * 按QFLayoutParams中的偏移放置可见的子View
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Skips any child that is not VISIBLE. QFLayoutParams children go to their animated pixel
        // offset plus the start and top padding, sized by lp.width and lp.height from onMeasure.
        // Other children are placed by their margins.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) continue;
            if (child.getLayoutParams() instanceof QFLayoutParams) {
                QFLayoutParams lp = (QFLayoutParams) child.getLayoutParams();
                int paddingTop = getPaddingTop();
                int paddingLeft = getPaddingStart();
                int x = lp.x + paddingLeft;
                int y = lp.y + paddingTop;
                child.layout(x, y, x + lp.width, y + lp.height);
            } else {
                MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int x = left + mlp.leftMargin;
                int y = mlp.topMargin;
                child.layout(x, y, left + width, y + height);
            }
        }
        // Runs after placement, so the first item's coordinates reflect the finished layout.
        genFirstViewData();
    }

    /**
     * 测量Item的大小,获得QFLayoutParams中的height和width属性
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each QFLayoutParams child is measured exactly at the size its params compute from the
        // cell size, gaps and fold state. Height grows by one row per five children, counted by
        // child order: 7 children add a row at i=5, giving 2 cell heights plus 1 gap plus padding.
        // Width is the size given by the measure spec.
        int cellWidth = mCellWidth;
        int cellHeight = mCellHeight;
        int totalHeight = cellHeight;
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int maxMarginTop = 0;
        int maxMarginBottom = 0;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof QFLayoutParams) {
                QFLayoutParams lp = (QFLayoutParams) child.getLayoutParams();
                lp.updateState(mIsFold, mIsPortrait);
                lp.computeBounds(cellWidth, cellHeight, mWidthGap, mHeightGap);
                int childMeasureWidthSpec = MeasureSpec.makeMeasureSpec(lp.width,
                        MeasureSpec.EXACTLY);
                int childMeasureHeightSpec = MeasureSpec.makeMeasureSpec(lp.height,
                        MeasureSpec.EXACTLY);
                child.measure(childMeasureWidthSpec, childMeasureHeightSpec);
                maxMarginTop = Math.max(maxMarginTop, lp.topMargin);
                maxMarginBottom = Math.max(maxMarginBottom, lp.bottomMargin);
                child.getMeasuredWidth();
                if (i % getMaxWidthCount() == 0 && i > 0) {
                    totalHeight += mHeightGap + cellHeight;
                }
            } else {
                measureChildren(widthMeasureSpec, heightMeasureSpec);
            }
        }
        //这里计算了出总高度
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), totalHeight + paddingTop + paddingBottom);
    }

    @Override
    public void removeAllViews() {
        // ViewGroup.removeAllViews does not go through removeView, so the counter is reset here
        // instead of being decremented.
        super.removeAllViews();
        mItemCount = 0;
    }

    public void removeEmptyItem() {
        LogUtils.debug(TAG, "removeEmptyItem mEmptyItem:" + mEmptyItem);
        if (mEmptyItem != null) {
            // Goes through the overridden removeView; the placeholder is a plain View, so the
            // count is unaffected.
            removeView(mEmptyItem);
            mEmptyItemIndex = -1;
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view instanceof DorroRiaIconView) {
            int location = ((DorroRiaIconView) view).getIconLocation();
            if (location == 1 || location == 2) {
                mItemCount--;
            }
        }
    }

    public void removeViewByIndex(int viewAt) {
        View view = getChildByIndex(viewAt);
        if (view != null) {
            // Uses removeView so the item count stays in step.
            removeView(view);
        }
    }

    public void resetEndLocation() {
        endLocation[0] = 0;
        endLocation[1] = 0;
    }

    public void setActivity(QFSettingActivity activity) {
        mActivity = activity;
    }

    public void setLocation(int location) {
        mLocation = location;
    }

    public void setOnDropAddListener(AddedAreaListener listener) {
        mOnDropAddListener = listener;
    }

    public int transferCellXRtl(int cellX) {
        // Mirrors the column across the 5 columns: cellX 1 becomes 3, and applying it twice
        // restores the original.
        if (CommonUtils.isLayoutRtl()) {
            return getMaxWidthCount() - cellX - 1;
        }
        return cellX;
    }

    public void updateWidthGap() {
        // Spreads the width left after padding and cells over the 4 gaps, truncating. Example:
        // screen 1080, padding 128 and cell 180 give (1080 - 128 - 900) / 4 = 13.
        mWidthGap = (DeviceFoldUtils.foldStateHelper.getScreenWidth(getContext()) - getPaddingSpace() - getMaxWidthCount() * mCellWidth) / (getMaxWidthCount() - 1);
        requestLayout();
    }
}
