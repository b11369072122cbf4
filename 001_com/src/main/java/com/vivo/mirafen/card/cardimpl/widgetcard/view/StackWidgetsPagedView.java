/*
 * Pages stacked vertically with spacing; the user drags between them and the view snaps to a page,
 * wrapping around from the last page to the first when circular scrolling is on. Touch handling
 * decides whether a drag is vertical, moves content with scrollBy, and on release picks a target
 * page and starts the Scroller. computeScroll then drives the scroll and commits the target page
 * when it finishes. While a page moves, dispatchDraw draws only the visible pages, shifting
 * wrapped copies by whole cycles, then scales the two pages in transit and reports progress to
 * listeners. mUnboundedScrollDistance, mCycleTotalDistance and mOverScrollDistance hold the scroll
 * state these paths share.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.WidgetPageMap;
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MiraFenAppWidgetHostView;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Child add and remove callbacks recompute the cycle length and update the page indicator of the
 * enclosing StackWidgetsWrapperView.
 */
public class StackWidgetsPagedView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {
    private static final String TAG = "StackWidgetsPagedView";
    public static final int DIR_VERTICAL = 0;
    public static final int DIR_HORIZONTAL = 1;

    protected static final int INVALID_PAGE = -1;

    /**
     * A release counts as a significant move when the vertical distance from the down point is
     * more than 40% of this view's height.
     */
    private static final float SIGNIFICANT_MOVE_THRESHOLD = 0.4f;
    /**
     * Fraction of one page plus its spacing that the drag must pass into the neighbouring page for
     * a non-fling release to leave the current page.
     */
    private static final float RETURN_TO_ORIGINAL_PAGE_THRESHOLD = 0.33f;

    private static final int MIN_FLING_VELOCITY = 250;
    /**
     * Given in dp per second and multiplied by density in init; for example, density 3 gives 1500
     * px/s.
     */
    private static final int FLING_THRESHOLD_VELOCITY = 500;
    /**
     * Raw pixels with no density scaling; mTotalMotionDistance must exceed this before a release
     * can count as a fling.
     */
    private static final int MIN_LENGTH_FOR_FLING = 25;
    private static final int MIN_SNAP_VELOCITY = 1500;
    /**
     * For horizontal motion: when xDiff / yDiff is above this, the grandparent may intercept the
     * gesture again.
     */
    private static final float Y_X_RATIO = 1.0f;

    /**
     * Default snap animation length in milliseconds.
     */
    private static final int AUTO_SCROLL_DURATION = 300;
    /**
     * Largest shrink a page gets mid-transition: scale falls to 0.9 halfway between pages and
     * returns to 1 at each end.
     */
    private final float SCROLL_SCALE_DIFF = 0.1F;

    private static final int TOUCH_STATE_RESET = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    protected float mDensity;
    private int mTouchState = TOUCH_STATE_RESET;
    /**
     * Paging touch slop in pixels, taken from ViewConfiguration.
     */
    protected int mTouchSop;
    // Direction is DIR_HORIZONTAL or DIR_VERTICAL
    protected int mDirection = DIR_VERTICAL;
    /**
     * When true, scrolling wraps, so moving up from the last page reaches the first page and the
     * reverse.
     */
    protected boolean mCircleScroll = true;
    protected Scroller mScroller;
    protected boolean mIsRtl;
    protected VelocityTracker mVelocityTracker;
    protected int mMinSnapVelocity;
    protected int mMinFlingVelocity;
    protected int mFlingThresholdVelocity;

    private float mDownMotionX;
    private float mDownMotionY;
    protected float mLastMotionX;
    protected float mLastMotionY;
    // Fractional part of the last move that has not been scrolled yet
    protected float mLastMotionDistanceRemainder;
    protected float mTotalMotionDistance;
    protected int mMaximumVelocity;
    /**
     * Length of one full loop: the sum of each child's measured height plus pageSpacing. For
     * example, three pages 300 tall with spacing 10 give 930.
     */
    protected int mCycleTotalDistance = 0;

    /**
     * Reused on every draw to receive the first and last visible page index from getVisiblePages.
     */
    protected int[] mTempVisiblePageRange = new int[2];

    // This variable indicates the true scroll position
    protected int mUnboundedScrollDistance;
    /**
     * Offset of the last page, set in invalidateScrollData.
     */
    private int mMaxScrollDistance;
    /**
     * The y last passed to scrollTo before wrapping into one cycle; pagedChangedProgress and the
     * release logic in onTouchEvent read it.
     */
    protected int mOverScrollDistance;

    protected Interpolator mDefaultInterpolator;
    protected Interpolator mInterpolator;

    protected List<PageChangeListener> mPagedViewChangeListener = new ArrayList<>();
    protected int mCurrentPage = 0;
    /**
     * Page index derived from the live scroll position in pagedChangedProgress; it can differ from
     * mCurrentPage until a snap finishes.
     */
    protected int mCurrentPageScroll = 0;
    /**
     * Target of the running snap, or -1 when none; computeScroll commits it once the Scroller
     * finishes.
     */
    protected int mNextPage = -1;

    /**
     * A vertical drag starts only when yDiff exceeds xDiff times this value; initScrollRatio sets
     * it from the current page's content.
     */
    private float mScrollRatio = 1f;

    /**
     * Keeps begin and end callbacks paired, and dispatchDraw uses the custom drawing only while it
     * is true.
     */
    private boolean mIsPageMoving = false;
    /**
     * Clears no paint flags and adds bitmap filtering, so pages scaled during a transition are
     * drawn smoothed.
     */
    private final PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

    /**
     * Page that was current before the last snap was committed; passed to the end-of-move reset.
     */
    private int mLastPage;
    /**
     * True when the finger has moved up (y decreased) since the down event, meaning content
     * scrolls toward the following page.
     */
    boolean mTopDir;

    private PagedParams mPagedParams = new PagedParams();

    private IMainAppModuleService mMainAppService;
    public StackWidgetsPagedView(Context context) {
        this(context, null);
    }

    public StackWidgetsPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StackWidgetsPagedView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public StackWidgetsPagedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Fetched by the key "mainapp"; onInterceptTouchEvent calls it on every event, so it must
        // be non-null there.
        mMainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        // Reads the stacking orientation and defaults to vertical; recycle hands the TypedArray
        // back once the value is read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StackWidgets, defStyleRes, 0);
        mDirection = a.getInt(R.styleable.StackWidgets_stack_orientation, DIR_VERTICAL);
        a.recycle();
        init();
    }

    /**
     * Margins and spacing for the pages. The no-argument form sets both margins to 2 and leaves
     * pageSpacing at 0. pageSpacing goes into layout, offsets and the cycle length.
     */
    public static class PagedParams {
        int topMargin, bottomMargin, pageSpacing;
        public PagedParams() {
            topMargin = bottomMargin = 2;
        }
        public PagedParams(int topMargin, int bottomMargin, int pageSpacing) {
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
            this.pageSpacing = pageSpacing;
        }
    }

    public interface PageChangeListener {
        void onPagedProgressChanged(@NonNull StackWidgetsPagedView paged,
                                    int fromPage, int toPage, float progress);
        void onPageBeginMove(@NonNull StackWidgetsPagedView paged);
        void onPageEndMove(@NonNull StackWidgetsPagedView paged);
    }

    /**
     * Converts the dp velocity thresholds to pixels for this display. It also creates the Scroller
     * with an ease-out quint curve, so snaps decelerate sharply toward the end.
     */
    private void init() {
        mTouchSop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();

        mDensity = getResources().getDisplayMetrics().density;
        mFlingThresholdVelocity = (int) (FLING_THRESHOLD_VELOCITY * mDensity);
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY * mDensity);
        mMinSnapVelocity = (int) (MIN_SNAP_VELOCITY * mDensity);

        // Kept false here; getVisiblePages and getDirectionDelta query the layout direction
        // through BaseUtils instead.
        mIsRtl = false;
        mScroller = new Scroller(getContext(), new EaseOutQuintInterpolator());
        mDefaultInterpolator = new EaseOutQuintInterpolator();
    }

    /**
     * Registers a page change listener; a listener already registered is not added again.
     *
     * @param listener the listener for events
     */
    protected void registerListener(PageChangeListener listener) {
        // The list is null after unRegisterListener, so it is created again on the next
        // registration.
        if (mPagedViewChangeListener == null) {
            mPagedViewChangeListener = new ArrayList<>();
        }
        if (!mPagedViewChangeListener.contains(listener)) {
            mPagedViewChangeListener.add(listener);
        }
    }

    /**
     * Drops every listener and nulls the list; each notification loop checks for null before
     * iterating.
     */
    protected void unRegisterListener() {
        if (mPagedViewChangeListener != null) {
            mPagedViewChangeListener.clear();
            mPagedViewChangeListener = null;
        }
    }

    /**
     * Called through pageBeginMoving, which guards against repeats, and directly from onTouchEvent
     * on a down event while a drag is already active.
     */
    protected void onPageBeginMoving() {
        AppLog.d(TAG, "stackWidgets onPageBeginMoving");
        if (mPagedViewChangeListener != null) {
            for (PageChangeListener pageChangeListener : mPagedViewChangeListener) {
                pageChangeListener.onPageBeginMove(this);
            }
        }
    }

    private void abortScrollerAnimation() {
        AppLog.d(TAG, "abortScrollerAnimation");
        mScroller.abortAnimation();
    }

    /**
     * Runs only through pageEndMoving, after a snap finishes or a snap turns out to need no
     * movement.
     */
    protected void onPageEndMoving(int lastPage, int currentPage) {
        AppLog.d(TAG, "stackWidgets onPageEndMoving");
        if (mPagedViewChangeListener != null) {
            for (PageChangeListener pageChangeListener : mPagedViewChangeListener) {
                pageChangeListener.onPageEndMove(this);
            }
        }
        // The cast fails if a child is not a MirafenWidgetViewParent. Both pages have their scale
        // and translation reset after the move ends.
        View lastPageView = (MirafenWidgetViewParent) getChildAt(lastPage);
        if (lastPageView != null) {
            lastPageView.setScaleX(1.0f);
            lastPageView.setScaleY(1.0f);
            lastPageView.setTranslationY(0);
        }
        View currentPageView = (MirafenWidgetViewParent) getChildAt(currentPage);
        if (currentPageView != null) {
            currentPageView.setScaleX(1.0f);
            currentPageView.setScaleY(1.0f);
            currentPageView.setTranslationY(0);
        }
    }

    /**
     * Created lazily on the first event of a gesture and recycled in resetTouchState when the
     * gesture ends.
     */
    protected void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    /**
     * Returns -1 for right-to-left layouts and 1 otherwise.
     */
    private int getDirectionDelta() {
        return BaseUtils.isRtlLayout(getContext()) ? -1 : 1;
    }

    /**
     * Starts a vertical scroll if the move is steep enough.
     */
    private void determineScrollingStart(MotionEvent ev) {
        determineScrollingStart(ev, 1.0f);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            AppLog.d(TAG, "computeScroll:scrollTo:" + mScroller.getCurrY());
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        } else if (mNextPage != -1) {
            mLastPage = mCurrentPage;
            AppLog.d(TAG, "computeScroll mNextPage:" + mNextPage
                    + ",restrictValueRange:" + restrictValueRange(mNextPage, 0, getChildCount() - 1));
            setCurrentPage(mNextPage);
            setNextPage(-1);
            if (mCircleScroll) {
                // Brings the true scroll back into one cycle; for example, -310 with a cycle of
                // 930 becomes 620.
                setUnboundedScrollDistance(mod(mUnboundedScrollDistance, mCycleTotalDistance));
                View child = getChildAt(mCurrentPage);
                int childTop = child != null ? child.getTop() : 0;
                // Moves the scroll by any gap between the true scroll and the page's top, so the
                // snap lands exactly on the current page.
                if (child != null && childTop != mUnboundedScrollDistance) {
                    int deltaY = (int) (childTop - mUnboundedScrollDistance);
                    AppLog.e(TAG, "childTop = " + childTop + " mUnboundedScrollDistance = " + mUnboundedScrollDistance
                            + " deltaY = " + deltaY);
                    scrollBy(0, deltaY);
                }
                // Shifts the distance back one cycle when the result is no larger than the current
                // value. For example, 620 with a cycle of 930 gives -310, and the shift holds
                // because 310 ≤ 620.
                if (mCurrentPage == 0) {
                    int scrollTo = mUnboundedScrollDistance - mCycleTotalDistance;
                    if (Math.abs(scrollTo) <= mUnboundedScrollDistance) {
                        setUnboundedScrollDistance(scrollTo);
                    }
                }
            }
            // While a finger is still dragging, the end callbacks wait; the move is not finished
            // yet.
            if (mTouchState == TOUCH_STATE_RESET) {
                pageEndMoving(mLastPage, mCurrentPage);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        AppLog.d(TAG, "dispatchDraw : mIsPageMoving = " + mIsPageMoving);
        if (!mIsPageMoving || !dispatchStackWidgetsDraw(canvas)) {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Returns true whenever there is a child. It draws the visible range under the bitmap filter,
     * then updates scale and progress, using this view's height plus spacing as the page step.
     */
    protected boolean dispatchStackWidgetsDraw(Canvas canvas) {
        int childCount = getChildCount();
        boolean stackWidgetsDraw = false;
        if (childCount > 0) {
            getVisiblePages(mTempVisiblePageRange);
            final int leftScreen = mTempVisiblePageRange[0];
            final int rightScreen = mTempVisiblePageRange[1];
            stackWidgetsDraw = true;
            final long drawingTime = getDrawingTime();
            canvas.save();
            canvas.setDrawFilter(mPaintFlagsDrawFilter);
            drawVisibleChild(canvas, leftScreen, rightScreen, drawingTime);
            canvas.restore();
            pagedChangedProgress(mOverScrollDistance, getMeasuredHeight() + mPagedParams.pageSpacing);
        }
        return stackWidgetsDraw;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppLog.d(TAG, "---StackWidgetsPagedView dispatchTouchEvent action = " + ev.getAction());
        // Before children see a down event, every MirafenWidgetViewParent child and its host view
        // are marked as part of a stack.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                if (child != null && (child instanceof MirafenWidgetViewParent)) {
                    ((MirafenWidgetViewParent) child).setStackWidget(true);
                    if (((MirafenWidgetViewParent) child).getWidgetHostView() != null) {
                        ((MirafenWidgetViewParent) child).getWidgetHostView().setStackWidget(true);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * In circular mode, indices can be negative or at least the child count. Each maps to child i
     * mod count, and the canvas moves by whole cycles. For example, with three pages, i = -1 draws
     * child 2 one cycle up, above page 0. Pages are drawn from the highest index down.
     */
    public void drawVisibleChild(Canvas canvas, int leftScreen, int rightScreen, long drawingTime) {
        if (mCircleScroll) {
            int childsCount = getChildCount();
            for (int i = rightScreen; i >= leftScreen; i--) {
                View child = getChildAt(mod(i, childsCount));
                if (child == null) {
                    continue;
                }
                canvas.save();
                canvas.translate(0, (((i - mod(i, childsCount)) / childsCount) * mCycleTotalDistance));
                if (child.getVisibility() == VISIBLE) {
                    drawChild(canvas, child, drawingTime);
                }
                canvas.restore();
            }
        } else {
            for (int i = rightScreen; i >= leftScreen; i--) {
                View child = getChildAt(i);
                if (child == null) {
                    continue;
                }
                canvas.save();
                canvas.translate(0, 0);
                if (child.getVisibility() == VISIBLE) {
                    drawChild(canvas, child, drawingTime);
                }
                canvas.restore();
            }
        }
    }

    /**
     * Turns the scroll position into a from-page, a to-page and a fraction of the way between
     * them. It tells listeners, then scales the two pages and shifts them toward each other.
     */
    protected void pagedChangedProgress(int scrollDistance, int pageHeight) {
        if (getVisibility() != VISIBLE || pageHeight <= 0) {
            return;
        }
        int listCount = getChildCount();
        int currentPage = getCurrentPage();
        // When moving up, the from-page is floor(position) and the to-page is ceil(position);
        // moving down swaps them. Both wrap into [0, count).
        float position = (float) scrollDistance / pageHeight;
        mCurrentPageScroll = (int) mod(mTopDir ? Math.floor(position) : Math.ceil(position), listCount);

        int nextPage = (int) mod(mTopDir ? Math.ceil(position) : Math.floor(position), listCount);

        // Java remainder keeps the sign of scrollDistance. Zero means the scroll sits exactly on a
        // page, and nothing changes.
        int residue = scrollDistance % pageHeight;
        AppLog.d(TAG, "pagedChangedProgress:" + "position=" + position + " residue =" + residue);
        if (residue == 0) {
            return;
        }
        float scrollProgress = residue * 1.0f / pageHeight;
        // Negative remainders are moved into (0, 1); for example, -100 on a page step of 310 gives
        // -0.323, which becomes 0.677.
        if (!(scrollProgress > 0)) {
            scrollProgress = scrollProgress + 1;
        }
        if (!mTopDir) {
            scrollProgress = 1 - scrollProgress;
        }
        boolean alphaLessOne = scrollProgress > 0.5f;
        // Zero at the midpoint between pages, rising to 1 at either page.
        float progress = Math.abs(0.5f - scrollProgress) * 2;
        AppLog.d(TAG, "onPagedProgressChanged scrollDistance:" + scrollDistance + ",residue:" + residue
                        + ",height:" + pageHeight + ",scrollProgress:" + scrollProgress
                        + ",currentPage:" + currentPage + ",nextPage:" + nextPage);
        // mod always returns a value in range when there are children, so this mainly stops the
        // case of no children, where mod returns 0 and 0 is not below a count of 0.
        if (mCurrentPageScroll >= listCount || mCurrentPageScroll < 0
                || nextPage >= listCount || nextPage < 0) {
            AppLog.d(TAG, "onPagedProgressChanged currentPage or nextPage is invalid");
            return;
        }
        AppLog.d(TAG, "pageChangedProgress mCurrentPageScroll:" + mCurrentPageScroll + ",nextPage:" + nextPage);

        if (mPagedViewChangeListener != null) {
            for (PageChangeListener pageChangeListener : mPagedViewChangeListener) {
                pageChangeListener.onPagedProgressChanged(this, mCurrentPageScroll, nextPage, scrollProgress);
            }
        }

        MirafenWidgetViewParent currentItem = (MirafenWidgetViewParent) getChildAt(mCurrentPageScroll);
        if (currentItem != null) {
            float diffCurrent = 0;
            float scale = 1;
            // Both branches evaluate to 0.9 + 0.1 × progress; for example, scrollProgress 0.75
            // gives progress 0.5 and scale 0.95.
            if (alphaLessOne) {
                scale = (1 - SCROLL_SCALE_DIFF) + SCROLL_SCALE_DIFF * progress;
            } else {
                scale = 1 - (1 - progress) * SCROLL_SCALE_DIFF;
            }
            currentItem.setScaleX(scale);
            currentItem.setScaleY(scale);
            // Half the height lost to scaling. The from-page moves toward the to-page by it, so
            // the shrunk pages close the gap between them.
            diffCurrent = getMeasuredHeight() * (1 - currentItem.getScaleY()) / 2;
            if (mTopDir) {
                currentItem.setTranslationY(diffCurrent);
            } else {
                currentItem.setTranslationY(-diffCurrent);
            }
            AppLog.d(TAG, "onPagedProgressChanged currentItem progress:" + scrollProgress
                    + ",currentItem:" + currentItem.getScaleY() + "diffCurrent = " + diffCurrent);
        }

        MirafenWidgetViewParent nextItem = (MirafenWidgetViewParent) getChildAt(nextPage);
        if (nextItem != null) {
            float diffNext = 0;
            float scale;
            if (alphaLessOne) {
                scale = (1 - SCROLL_SCALE_DIFF) + SCROLL_SCALE_DIFF * progress;
            } else {
                scale = 1 - (1 - progress) * SCROLL_SCALE_DIFF;
            }
            nextItem.setScaleX(scale);
            nextItem.setScaleY(scale);
            diffNext = getMeasuredHeight() * (1 - nextItem.getScaleY()) / 2;
            if (mTopDir) {
                nextItem.setTranslationY(-diffNext);
            } else {
                nextItem.setTranslationY(diffNext);
            }
            AppLog.d(TAG, "onPagedProgressChanged nextItem progress:" + scrollProgress
                    + ",nextItem:" + nextItem.getScaleY() + ",nextItem:" + nextItem.getWidth()
                    + " diffCurrent =" + diffNext);
        }
    }

    protected void getVisiblePages(int[] range) {
        getVisiblePages(range, false);
    }

    /**
     * shouldDraw picks the laid-out top (getTop) over the translated position (getY) when testing
     * each page. On return, range holds the first and last page index to draw; both are -1 when
     * there are no children.
     */
    protected void getVisiblePages(int[] range, boolean shouldDraw) {
        int pageCount = getChildCount();
        if (pageCount > 0) {
            int pageHeight = getChildAt(0).getMeasuredHeight();
            int pageIndex;
            int leftScreen;
            int rightScreen;
            if (mCircleScroll) {
                // Wraps the scroll into [0, cycle]; the same test is then run against page
                // positions and their wrapped copies.
                int top = getScrollY();
                while (top < 0) {
                    top += mCycleTotalDistance;
                }
                while (top > mCycleTotalDistance) {
                    top -= mCycleTotalDistance;
                }

                AppLog.d(TAG, "getVisiblePages currPage:" + mod(-1, pageCount));
                View view = getChildAt(mod(-1, pageCount));
                int k = (-1 - mod(-1, pageCount)) / pageCount;
                pageIndex = -1;
                while (view.getY() + view.getHeight() + (k * mCycleTotalDistance) > top) {
                    pageIndex--;
                    k = (pageIndex - mod(pageIndex, pageCount)) / pageCount;
                    view = getChildAt(mod(pageIndex, pageCount));
                }

                // Walks forward from page 0 to the first page whose bottom passes the visible top,
                // stopping at the last page.
                pageIndex = mod(0, pageCount); // first page
                view = getChildAt(pageIndex);
                while (pageIndex >= 0 && pageIndex < (pageCount - 1)) {
                    if ((shouldDraw ? view.getTop() : view.getY()) + view.getHeight() > top) {
                        break;
                    }
                    view = getChildAt(++pageIndex);
                }
                leftScreen = Math.max(0, pageIndex);

                // Continues through wrapped copies, each offset by whole cycles, until a page
                // starts at or below the visible bottom. For example, three pages 300 tall with
                // spacing 10 and top 700: page 2 (620 to 920) is first, and index 3 (child 0 at
                // 930) is included because 930 < 1000.
                pageIndex++;
                int pageSlot = pageIndex < 0 ? mod(pageIndex, pageCount) : pageIndex;
                int kByPageCount = (pageIndex - mod(pageSlot, pageCount)) / pageCount;
                view = getChildAt(pageSlot % pageCount);
                while (true) {
                    if ((shouldDraw ? view.getTop() : view.getY()) + (kByPageCount * mCycleTotalDistance) >= top + pageHeight) {
                        break;
                    }
                    pageIndex++;

                    pageSlot = pageIndex < 0 ? mod(pageIndex, pageCount) : pageIndex;

                    kByPageCount = (pageIndex - mod(pageSlot, pageCount)) / pageCount;
                    view = getChildAt(pageSlot % pageCount);
                }
                // The last page checked is the first one that is not visible
                rightScreen = pageIndex - 1;
            } else {
                // Non-circular search: find the first page whose bottom passes scrollY, then
                // extend while later pages start within one page height of it.
                pageIndex = BaseUtils.isRtlLayout(getContext()) ? (pageCount - 1) : 0;
                View view = getChildAt(pageIndex);
                while (pageIndex < (pageCount - 1)) {
                    if ((shouldDraw ? view.getTop() : view.getY()) + view.getHeight() > getScrollY()) {
                        break;
                    }
                    view = getChildAt(++pageIndex);
                }
                leftScreen = pageIndex;

                for (pageIndex = leftScreen + 1; pageIndex < pageCount; pageIndex++) {
                    view = getChildAt(pageIndex);
                    if ((shouldDraw ? view.getTop() : view.getY()) >= getScrollY() + view.getHeight()) {
                        break;
                    }
                }
                rightScreen = pageIndex - 1;
            }
            range[0] = leftScreen;
            range[1] = rightScreen;
        } else {
            range[0] = -1;
            range[1] = -1;
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        invalidateScrollData();
        if (getParent() != null && getParent().getParent() != null
                && getParent().getParent() instanceof StackWidgetsWrapperView) {
            StackWidgetsWrapperView stackWidgetsWrapperView = (StackWidgetsWrapperView) getParent().getParent();
            stackWidgetsWrapperView.getStackIndicator().setCount(getChildCount(), stackWidgetsWrapperView.isLayoutType_2_1());
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        invalidateScrollData();
        if (getParent() != null && getParent().getParent() != null
                && getParent().getParent() instanceof StackWidgetsWrapperView) {
            StackWidgetsWrapperView stackWidgetsWrapperView = (StackWidgetsWrapperView) getParent().getParent();
            stackWidgetsWrapperView.getStackIndicator().setCount(getChildCount(), stackWidgetsWrapperView.isLayoutType_2_1());
        }
    }

    /**
     * Result always lies in [0, n) for positive n, unlike Java %; a zero divisor returns 0 instead
     * of NaN.
     */
    public double mod(double m, double n) {
        if (n == 0) {
            return 0;
        }
        return (m % n + n) % n;
    }

    /**
     * Same as the double form; for example, mod(-1, 3) = (-1 + 3) % 3 = 2. A zero divisor returns
     * 0 instead of throwing ArithmeticException.
     */
    public int mod(int m, int n) {
        if (n == 0) {
            return 0;
        }
        return ((m % n + n) % n);
    }

    /**
     * Does not recompute scroll data; the new spacing counts from the next layout or scroll
     * computation.
     */
    public void setPagedParams(PagedParams pagedParams) {
        this.mPagedParams = pagedParams;
    }

    private void setUnboundedScrollDistance(int value) {
        AppLog.d(TAG, "scrollTo unboundedScrollDistance:" + value);
        mUnboundedScrollDistance = value;
    }

    @Override
    public void scrollBy(int x, int y) {
        AppLog.d(TAG, "scrollBy:scrollTo y = " + y + " mUnboundedScrollDistance = " + mUnboundedScrollDistance,
                new Throwable());
        scrollTo(getScrollX() + x, mUnboundedScrollDistance + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        setUnboundedScrollDistance(y);
        if (mCircleScroll) {
            mOverScrollDistance = y;
            y = mod(y, mCycleTotalDistance);
            AppLog.d(TAG, "scrollTo: y = " + y + " mCycleTotalDistance = " + mCycleTotalDistance);
            super.scrollTo(x, y);
        } else {
            // Non-circular checks use x: a negative x scrolls to (0, y) without updating
            // mOverScrollDistance, and an x above mMaxScrollDistance is ignored.
            if (x < 0) {
                super.scrollTo(0, y);
                return;
            } else if (x > mMaxScrollDistance) {
                return;
            }
            mOverScrollDistance = y;
            super.scrollTo(x, y);
        }

    }

    /**
     * Enters the dragging state when the move from the down point is steep enough for
     * mScrollRatio. It then resets the move accumulators, tells the wrapper a touch move started,
     * and begins page movement.
     */
    protected void determineScrollingStart(MotionEvent ev, float touchSlopScale) {
        AppLog.d(TAG, "determineScrollingStart");
        float y = ev.getY();
        float xDiff = Math.abs(ev.getX() - mDownMotionX);
        float yDiff = Math.abs(y - mDownMotionY);
        AppLog.e(TAG, "determineScrollingStart :xDiff = " + xDiff
                + " yDiff = " + yDiff + " mTouchSop = " + mTouchSop + "  mDownMotionY = " + mDownMotionY
                + " y = " + y + ", mScrollRatio: " + mScrollRatio);
        if (yDiff > xDiff * mScrollRatio) {
            mTouchState = TOUCH_STATE_SCROLLING;
            AppLog.e(TAG, "determineScrollingStart");
            mTotalMotionDistance += Math.abs(mLastMotionY - y);
            mLastMotionY = y;
            mLastMotionDistanceRemainder = 0;
            if (getParent() != null && getParent().getParent() != null
                    && getParent().getParent() instanceof StackWidgetsWrapperView) {
                ((StackWidgetsWrapperView) getParent().getParent()).setTouchMove(true);
            }
            pageBeginMoving();
        }
    }

    /**
     * Reads the current page's host view. 0.5 is used when its content scrolls horizontally and
     * 0.1 when it scrolls vertically, so a flatter move still counts as vertical; otherwise 1. A
     * non-MirafenWidgetViewParent child or a null host leaves the ratio unchanged.
     */
    private void initScrollRatio() {
        View currentView = getChildAt(mCurrentPage);
        if (currentView instanceof MirafenWidgetViewParent) {
            MiraFenAppWidgetHostView hostView = ((MirafenWidgetViewParent) currentView).getWidgetHostView();
            if (hostView == null) {
                return;
            }
            if (hostView.supportHorizontalScroll()) {
                mScrollRatio = 0.5f;
            } else if (hostView.supportVerticalScroll()) {
                mScrollRatio = 0.1f;
            } else {
                mScrollRatio = 1f;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppLog.d(TAG, "---StackWidgetsPagedView onInterceptTouchEvent action = " + ev.getAction());
        // Nothing is intercepted while this view, an ancestor or a descendant is animating, or
        // during a long screenshot when the window lacks focus.
        if (mMainAppService.isViewAncestorOrDescendantAnimating(this)) {
            AppLog.d(TAG, "onInterceptTouchEvent, viewAncestorOrDescendantAnimating");
            return false;
        }

        if (mMainAppService.isDuringScreenShooting() && !hasWindowFocus()) {
            AppLog.d(TAG, "during long screen shot, do not intercept touch event");
            return false;
        }

        // Any exception is logged and swallowed; the result still depends on the touch state.
        try {
            acquireVelocityTrackerAndAddMovement(ev);
            // Without children, or when the view sits above the window top, the moving flag is
            // cleared and the default handling decides.
            if (getChildCount() <= 0 || BaseUtils.getViewWindowY(this) < 0) {
                AppLog.e(TAG, "empty paged view or paged view is not in window");
                if (mIsPageMoving) {
                    mIsPageMoving = false;
                }
                return super.onInterceptTouchEvent(ev);
            }
            final int action = ev.getAction();
            AppLog.d(TAG, "action = " + action + ", mTouchState : " + mTouchState);

            // Once dragging, every move is taken directly. The full action value is compared here,
            // without the mask.
            if ((action == MotionEvent.ACTION_MOVE) && (mTouchState == TOUCH_STATE_SCROLLING)) {
                return true;
            }

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:

                    final float x = ev.getX();
                    final float y = ev.getY();
                    float xDiff = Math.abs(x - mDownMotionX);
                    float yDiff = Math.abs(y - mDownMotionY);
                    float diffY = y - mDownMotionY;
                    mTopDir = diffY < 0 ? true : false;
                    AppLog.d(TAG, "dx = " + xDiff + " ,dy = " + yDiff);

                    // Vertical test: yDiff / xDiff above mScrollRatio, or a purely vertical move.
                    // For example, with ratio 1, dx 10 and dy 20 start a drag.
                    if (((xDiff != 0) && yDiff / xDiff > mScrollRatio) ||
                            (xDiff == 0 && yDiff > 0)) {
                        AppLog.d(TAG, "StackWidgetsPagedView onInterceptTouchEvent  vertical scroll determineScrollingStart.");
                        determineScrollingStart(ev);
                    }

                    // A mostly horizontal move lets the grandparent intercept again, so sideways
                    // gestures can leave this view.
                    if (((yDiff != 0) && xDiff / yDiff > Y_X_RATIO) ||
                            (yDiff == 0 && xDiff > 0)) {
                        AppLog.d(TAG, "StackWidgetsPagedView onInterceptTouchEvent horizontal scroll.");
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    // Remember where the motion event started
                    if (!mScroller.isFinished()) {
                        // A new touch stops any running snap where it is.
                        abortScrollerAnimation();
                    }
                    float ox = ev.getX();
                    float oy = ev.getY();

                    mDownMotionX = ox;
                    mDownMotionY = oy;
                    AppLog.e(TAG, "mDownMotionY = " + mDownMotionY);

                    mLastMotionX = ox;
                    mLastMotionY = oy;

                    mLastMotionDistanceRemainder = 0;
                    mTotalMotionDistance = 0;
                    // Stops the grandparent from taking the gesture before its direction is known.
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Release the drag
                    requestDisallowInterceptTouchEvent(false);
                    resetTouchState();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            AppLog.e(TAG, "onInterceptTouchEvent exception.", e);
        }

        // The only time we want to intercept motion events is if we are in the drag mode.
        return mTouchState != TOUCH_STATE_RESET;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) {
            AppLog.d(TAG, "onLayout stackWidgets no child.");
            return;
        }
        int childLeft = 0;
        int childTop = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                int childWidth = getChildAt(i).getMeasuredWidth();
                int childHeight = getChildAt(i).getMeasuredHeight();
                AppLog.d(TAG, "onLayout childView.getMeasuredWidth() = " + childWidth
                        + " childView.getMeasuredHeight() = " + childHeight + " childView = "
                        + child + " childTop = " + childTop + " childLeft = " + childLeft);
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                if (mDirection == DIR_VERTICAL) {
                    childTop = childTop + childHeight + mPagedParams.pageSpacing;
                } else if (mDirection == DIR_HORIZONTAL) {
                    childLeft = childLeft + childWidth;
                }
            }
        }
        // The cycle length and last-page offset depend on measured heights, so they are recomputed
        // after placement.
        invalidateScrollData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so the view has a size even when a check below returns early, which leaves
        // the children unmeasured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Return early if there are no children
        int childCount = getChildCount();
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSize <= 0 || heightSpecSize <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Return early if we aren't given a proper dimension
        if (widthMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int verticalPadding = getPaddingBottom() + getPaddingTop();
        int horizontalPadding = getPaddingRight() + getPaddingLeft();
        int childWidthSize = widthSize - horizontalPadding;

        int childHeightSize = heightSpecSize - verticalPadding;
        // Every page is measured to exactly the space inside the padding, so all pages share one
        // size; getChildOffset relies on this.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        AppLog.d(TAG, "onMeasure: pageWidth = " + childWidthSize + " pageHeight=" + childHeightSize
                + " verticalPadding=" + verticalPadding + " horizontalPadding = " + horizontalPadding);

        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        setMeasuredDimension(widthSize, heightSpecSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppLog.d(TAG, "---StackWidgetsPagedView onTouchEvent action = " + ev.getAction());
        try {
            final int action = ev.getAction();
            boolean stackWidgetsDraw = super.onTouchEvent(ev);
            int childCount = getChildCount();

            if (childCount <= 0) {
                return stackWidgetsDraw;
            }

            acquireVelocityTrackerAndAddMovement(ev);

            final float x = ev.getX();
            final float y = ev.getY();
            AppLog.d(TAG, "StackWidgetsPagedView onTouchEvent y:" + y);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Remember where the motion event started
                    if (!mScroller.isFinished()) {
                        abortScrollerAnimation();
                    }

                    mLastMotionX = x;
                    mDownMotionX = x;
                    mLastMotionY = y;
                    mDownMotionY = y;

                    mLastMotionDistanceRemainder = 0;
                    mTotalMotionDistance = 0;
                    // A drag that the intercept path already started is announced again here as a
                    // begin-move.
                    if (mTouchState == TOUCH_STATE_SCROLLING) {
                        if (getParent() != null && getParent().getParent() != null
                                && getParent().getParent() instanceof StackWidgetsWrapperView) {
                            ((StackWidgetsWrapperView) getParent().getParent()).setTouchMove(true);
                        }
                        onPageBeginMoving();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xDiff = Math.abs(x - mDownMotionX);
                    float yDiff = Math.abs(y - mDownMotionY);
                    if (mTouchState == TOUCH_STATE_SCROLLING) {
                        float diffY = y - mDownMotionY;
                        mTopDir = diffY < 0 ? true : false;
                        // Positive when the finger moves up, which scrolls toward later pages. The
                        // fractional remainder carries over; for example, last 100 and y 97.4 give
                        // 2.6, a scroll of 2, and 0.6 kept.
                        final float distance = (mLastMotionY + mLastMotionDistanceRemainder) - y;
                        mTotalMotionDistance += Math.abs(distance);
                        if (Math.abs(distance) >= 1.0f) {
                            scrollBy(0, (int) distance);
                            mLastMotionY = y;
                            mLastMotionDistanceRemainder = distance - (int) distance;
                        } else {
                            awakenScrollBars();
                        }
                    } else {
                        // Not dragging yet: a steeper-than-flat move tries to start one, and
                        // anything else lets the grandparent intercept.
                        if (yDiff > xDiff) {
                            determineScrollingStart(ev);
                        } else {
                            // Mostly horizontal move: let the ancestors handle it
                            getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mTouchState == TOUCH_STATE_SCROLLING) {
                        final VelocityTracker velocityTracker = mVelocityTracker;
                        // Velocity in pixels per second, capped at the system maximum fling
                        // velocity.
                        velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        float velocity = velocityTracker.getYVelocity();
                        // Signed distance from the down point despite the name; negative means the
                        // finger moved up.
                        int deltaYAbs = (int) (y - mDownMotionY);
                        AppLog.d(TAG, "StackWidgetsPagedView onTouchEvent y:" + y + ",mDownMotionY:" + mDownMotionY);
                        final boolean isSignificantMove = Math.abs(deltaYAbs) > getMeasuredHeight() * SIGNIFICANT_MOVE_THRESHOLD;
                        mTotalMotionDistance += Math.abs(mLastMotionY + mLastMotionDistanceRemainder - y);
                        final boolean isFling = mTotalMotionDistance > MIN_LENGTH_FOR_FLING &&
                                Math.abs(velocity) > mFlingThresholdVelocity;
                        boolean isDeltaYAbsTop = deltaYAbs < 0 ? true : false;
                        mTopDir = isDeltaYAbsTop;
                        int pageHeightSpace = getMeasuredHeight() + mPagedParams.pageSpacing;
                        // How far the scroll has gone into the next page step when moving up, or
                        // what remains of the page height when moving down.
                        int moveRest = mod(mOverScrollDistance, pageHeightSpace);
                        moveRest = mTopDir ? moveRest : (getMeasuredHeight() - moveRest);

                        // Compared against one third of the page step; for example, a step of 310
                        // gives a threshold of 102.3.
                        boolean returnToOriginalPage = moveRest > pageHeightSpace * RETURN_TO_ORIGINAL_PAGE_THRESHOLD;
                        AppLog.d(TAG, "StackWidgetsPagedView onTouchEvent y:" + y + ",mDownMotionY:" + mDownMotionY
                                + ",mTotalMotionDistance:" + mTotalMotionDistance
                                + ",velocity:" + velocity + ",deltaDistance:" + deltaYAbs);

                        // Without a fling, stay on the current page unless the move passed the threshold.
                        final boolean returnToOriginalPageForFling = !isFling && !returnToOriginalPage;
                        int finalPage = mCurrentPageScroll;
                        final boolean isVelocityXTop = velocity < 0 ? true : false;

                        AppLog.d(TAG, "StackWidgetsPagedView onTouchEvent up or cancel ,mCurrentPageScroll:" + mCurrentPageScroll
                                + ",mCurrentPage:" + mCurrentPage
                                + ",isVelocityXTop:" + isVelocityXTop + ",isDeltaXTop:" + isDeltaYAbsTop
                                + ",isFling:" + isFling + ",returnToOriginalPage:" + returnToOriginalPageForFling
                                + ",isSignificantMove:" + isSignificantMove);
                        // Picks the page above for a significant downward drag or a downward fling
                        // (positive velocity); without circular scrolling this needs a page above.
                        // The page below is picked the same way for upward motion. Example: height
                        // 300, spacing 10, page 1 scrolled to 440 by a 130 px upward drag goes to
                        // page 2, since 130 > 120 and 130 > 102.3.
                        if ((isSignificantMove && !isDeltaYAbsTop && !isFling) ||
                                (isFling && !isVelocityXTop && (mCircleScroll || mCurrentPageScroll > 0))) {
                            AppLog.d(TAG, "StackWidgetsPagedView onTouchEvent Up A:");
                            finalPage = returnToOriginalPageForFling ? mCurrentPageScroll : mCurrentPageScroll - 1;
                        } else if (((isSignificantMove && isDeltaYAbsTop && !isFling) ||
                                (isFling && isVelocityXTop)) && (mCircleScroll || mCurrentPageScroll < childCount - 1)) {
                            AppLog.d(TAG, "StackWidgetsPagedView onTouchEvent Up B:");
                            finalPage = returnToOriginalPageForFling ? mCurrentPageScroll : mCurrentPageScroll + 1;
                        }
                        AppLog.d(TAG, "StackWidgetsPagedView onTouchEvent Up finalPage:" + finalPage);
                        // In circular mode finalPage may be -1 or the page count; the snap wraps
                        // it and adds the matching cycle offset.
                        snapToPageWithVelocity(finalPage, velocity);
                        postInvalidate();
                    }
                    resetTouchState();
                    break;
                default:
                    break;
            }
            return stackWidgetsDraw;
        } catch (Exception e) {
            AppLog.e(TAG, "onTouchEvent exception.", e);
        }
        return false;
    }

    /**
     * Ends the gesture only; the end-of-move callbacks come later, when the snap completes.
     */
    private void resetTouchState() {
        AppLog.d(TAG, "stackWidgetsPagedView resetTouchState");
        releaseVelocityTracker();
        mTouchState = TOUCH_STATE_RESET;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Begin and end are paired through mIsPageMoving, so repeated calls notify listeners once.
     */
    protected void pageBeginMoving() {
        if (!mIsPageMoving) {
            mIsPageMoving = true;
            onPageBeginMoving();
        }
    }

    public void pageEndMoving(int lastPage, int currentPage) {
        if (mIsPageMoving) {
            mIsPageMoving = false;
            onPageEndMoving(lastPage, currentPage);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            AppLog.d(TAG, "---requestDisallowInterceptTouchEvent=" + disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Makes the base onTouchEvent report the gesture as handled, so move and up events keep
        // arriving.
        setClickable(true);
    }

    public void setCurrentPage(int currentPage) {
        // Clamped to the valid pages; with no children the clamp yields -1. The scroll-derived
        // page is reset to match.
        mCurrentPageScroll = mCurrentPage = restrictValueRange(currentPage, 0, getChildCount() - 1);
        AppLog.d(TAG, "setCurrentPage currentPage:" + currentPage + ",mCurrentPage:" + mCurrentPage);
        if (getParent() != null && getParent().getParent() != null
                && getParent().getParent() instanceof StackWidgetsWrapperView) {
            StackWidgetsWrapperView widgetsWrapperView = (StackWidgetsWrapperView) getParent().getParent();
            if (widgetsWrapperView.getMWidgetCardInfo() != null) {
                AppLog.d(TAG, "stackWidgetsContainer.getMWidgetCardInfo() = "
                        + widgetsWrapperView.getMWidgetCardInfo().hashCode());
                // Saves the page on the card info, checks it with the dragging helper and records
                // it in WidgetPageMap under the widget id.
                widgetsWrapperView.getMWidgetCardInfo().setCurrentPage(mCurrentPage);
                StackWidgetDraggingHelper.instance.checkCurrentPage("paged view",
                        widgetsWrapperView.getMWidgetCardInfo());
                WidgetPageMap.INSTANCE.putPage(widgetsWrapperView.getMWidgetCardInfo().getWidgetId(), mCurrentPage);
            }
        }
        // The new page may scroll differently inside, so the drag-start ratio is recomputed for
        // it.
        initScrollRatio();
    }

    public void setNextPage(int nextPage) {
        mNextPage = nextPage;
        AppLog.d(TAG, "setNextPage nextPage :" + mNextPage);
    }

    /**
     * Return the current page.
     */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Return the page view shown now, or null when there is no child at the current page.
     */
    public View getCurrentWidgetView() {
        return getChildAt(mCurrentPage);
    }

    /**
     * Move the symbol (the page shown now) or this whole view vertically to y.
     */
    public void scrollSymbolVertical(float y, boolean symbolOrParent) {
        View target = symbolOrParent ? getCurrentWidgetView() : this;
        if (target != null) {
            target.setTranslationY(y);
        }
    }

    /**
     * Slide the page shown now sideways by the fraction to (0 = in place, 1 = one page width).
     */
    public void switchSymbolPage(float to) {
        View current = getCurrentWidgetView();
        if (current != null) {
            current.setTranslationX(-to * getWidth());
        }
    }

    /**
     * Return the next page.
     */
    public int getNextPage() {
        return mNextPage;
    }

    /**
     * Multiplies the target child's height plus spacing by the index, which is exact because
     * onMeasure gives every page the same size. For example, index 2 with height 300 and spacing
     * 10 gives 620.
     */
    public int getChildOffset(int index) {
        int childCount = getChildCount();

        if (childCount == 0) {
            return 0;
        }
        int childOffset = 0;
        View getChildAt = getChildAt(index);

        for (int i = 0; i < index; i++) {
            childOffset = childOffset + getChildAt.getHeight() + mPagedParams.pageSpacing;
        }
        return childOffset;
    }

    /**
     * The upper bound is checked first, so when min exceeds max the result is max.
     */
    private int restrictValueRange(int value, int min, int max) {
        if (value > max) {
            value = max;
        } else if (value < min) {
            value = min;
        }
        return value;
    }

    public boolean isPageMoving() {
        return mIsPageMoving;
    }

    private void snapToPage(int whichPage, int delta, int duration) {
        snapToPage(whichPage, duration, delta, false, null, 0, false);
    }

    /**
     * Turns a page index into a scroll target in unbounded space. In circular mode, for example,
     * index -1 with three pages maps to page 2 one cycle up: 620 - 930 = -310.
     */
    private void snapToPage(int whichPage, int duration, boolean immediate, TimeInterpolator interpolator) {
        int childCount = getChildCount();
        AppLog.d(TAG, "snapToPage: whichPage = " + whichPage + " pageCount= " + childCount);
        if (childCount == 0) {
            return;
        }
        int cycleTrans = 0;
        if (mCircleScroll) {
            int originPaged = whichPage;
            whichPage = mod(whichPage, childCount);
            int headerKByPageCount = (originPaged - whichPage) / childCount;
            cycleTrans = (headerKByPageCount) * mCycleTotalDistance;
        } else {
            whichPage = restrictValueRange(whichPage, 0, getChildCount() - 1);
        }
        int newDistance = (int) (getChildOffset(whichPage) + cycleTrans);
        int delta = newDistance - mUnboundedScrollDistance;

        snapToPage(whichPage, duration, delta, immediate, interpolator, 0, false);
    }

    public void snapToPage(int whichPage) {
        snapToPage(whichPage, AUTO_SCROLL_DURATION, false, null);
    }

    /**
     * A zero delta ends the move at once and sets no pending page. Otherwise the clamped target
     * becomes pending, movement begins unless a drag already started it, and the Scroller runs
     * from the true scroll by delta.
     */
    private void snapToPage(int whichPage, int duration,
                            int delta, boolean immediate, TimeInterpolator interpolator,
                            float velocity, boolean spring) {
        AppLog.d(TAG, "snapToPage whichPage:" + whichPage + ",duration:" + duration +
                ",delta:" + delta + ",immediate:" + immediate + ",spring:" + spring);
        if (delta == 0) {
            AppLog.e(TAG, "snapToPage: delta == 0");
            pageEndMoving(mLastPage, mCurrentPage);
            return;
        }
        setNextPage(restrictValueRange(whichPage, 0, getChildCount() - 1));

        if (mTouchState != TOUCH_STATE_SCROLLING) {
            pageBeginMoving();
        }

        awakenScrollBars(duration);
        // An immediate snap uses duration 0; a negative duration becomes |delta| milliseconds.
        if (immediate) {
            duration = 0;
        } else if (duration < 0) {
            duration = Math.abs(delta);
        }

        if (mScroller != null) {
            // Stop any running scroll before starting the new one
            if (!mScroller.isFinished()) {
                abortScrollerAnimation();
            }
            if (!spring) {
                mScroller.startScroll(0, mUnboundedScrollDistance, 0, delta, duration);
            }
            // Invalidating brings on computeScroll, which advances the Scroller and commits the
            // pending page when it ends.
            invalidate();
        }
    }

    /**
     * Duration 0 still goes through computeScroll, so listeners and page state update the same way
     * as for an animated snap.
     */
    public void snapToPageImmediately(int whichPage) {
        AppLog.d(TAG, "snapToPageImmediately whichPage:" + whichPage);
        snapToPage(whichPage, 0, true, null);
    }

    /**
     * Sums each child's measured height plus spacing into the cycle length and stores the last
     * page's offset; both are 0 when there are no children.
     */
    private void invalidateScrollData() {
        int nowPageCount = getChildCount();
        if (nowPageCount > 0) {
            mCycleTotalDistance = 0;
            for (int start = 0; start < nowPageCount; start++) {
                View child = getChildAt(start);
                if (child != null) {
                    mCycleTotalDistance += child.getMeasuredHeight();
                    mCycleTotalDistance += mPagedParams.pageSpacing;
                }
            }

            mMaxScrollDistance = getChildOffset(nowPageCount - 1);

        } else {
            mMaxScrollDistance = 0;
            mCycleTotalDistance = 0;
        }
    }

    /**
     * Flings to the specified page.
     */
    public void snapToPageWithVelocity(int whichPage, float velocity) {
        snapToPageWithVelocity(whichPage, velocity, AUTO_SCROLL_DURATION);
    }

    /**
     * Wraps or clamps the page as snapToPage does, then derives the delta from the true scroll.
     */
    private void snapToPageWithVelocity(int whichPage, float velocity, int duration) {
        int cycleTrans = 0;
        int childCount = getChildCount();
        if (mCircleScroll) {
            int originPaged = whichPage;
            whichPage = mod(whichPage, childCount);
            AppLog.d(TAG, "PagedView snapToPageWithVelocity originPaged:" + originPaged
                    + ",whichPage:" + whichPage + ",pageCount:" + childCount
                    + ",mCycleTotalDistance:" + mCycleTotalDistance);
            int velocityKByPageCount = (originPaged - whichPage) / childCount;
            cycleTrans = (velocityKByPageCount) * mCycleTotalDistance;

        } else {
            whichPage = restrictValueRange(whichPage, 0, getChildCount() - 1);
        }

        View view = getChildAt(whichPage);
        int halfScreenSize = view.getMeasuredHeight();
        int newDistance = (int) (getChildOffset(whichPage) + cycleTrans);
        AppLog.d(TAG, "PagedView snapToPageWithVelocity getChildOffset:" + getChildOffset(whichPage)
                + ",newDistance:" + newDistance + ",cycleTrans:" + cycleTrans);
        int delta = newDistance - mUnboundedScrollDistance;
        AppLog.d(TAG, "PagedView snapToPageWithVelocity newDistance:" + newDistance + ",delta:" + delta +
                ",mUnboundedScrollDistance:" + mUnboundedScrollDistance);

        snapToPage(whichPage, delta, duration);
    }
}
