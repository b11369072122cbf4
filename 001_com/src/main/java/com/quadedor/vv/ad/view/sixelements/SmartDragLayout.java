/*
 * A bottom-sheet container that keeps one child below its own bottom edge and reveals it by
 * scrolling itself upward. A scrollY of 0 means closed and the child's height means open. Finger
 * drags, nested scrolls from an inner list and the open()/close() animations all pass through
 * scrollTo, which clamps the offset, tints the backdrop, reports progress and fires the open and
 * close callbacks. When a drag or nested scroll ends, finishScroll snaps to one end, and
 * computeScroll feeds each OverScroller frame back into scrollTo. The host describes the inner
 * list through setScrollTop and setRecyclerCannotMove.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.cardview.widget.CardView;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.view.sixelements.Status.LayoutStatus;

import com.quadedor.news.base.utils.ResourceUtils;
import utils.ViewUtils;

public class SmartDragLayout extends CardView implements NestedScrollingParent {

    private static final String TAG = "SmartDragLayout";
    //滑动开始的临界角，45°，若小于45°则不认为是上下滑动
    private final int SLIDE_ANGLE = 45;
    //触发滚动最小距离的响应
    private final int TOUCH_SLOP = ResourceUtils.dpToPx(3f);
    //子列表置顶且向下滑动时，单次滚动允许的最大跳变
    private final int SCROLL_TO_SLOP = 300;
    //纯色宿主的背景色渐变区间估值器
    private BackgroundColorAnimator bgAnimator = new BackgroundColorAnimator();
    //子视图的引用
    private View child;
    //最大滑动距离，也是Open状态，即Y轴平移位置
    private int mMaxY;
    //最小滑动距离，即Closed状态，即Y轴平移位置
    private int mMinY;
    //记录当前Y轴即在滑动中不断变化的位置，使用此变量是为了方便取用，亦可使用getScrollY();
    private int mCurrentY;
    //拦截事件时按下点的坐标，用来判断是否为向下滑动
    float downX, downY;
    //弹窗的两种状态，关闭与打开状态。
    private LayoutStatus status = LayoutStatus.Close;
    //是否开启手势
    private boolean enableGesture = true;
    //点击外部后是否关闭
    private boolean dismissOnTouchOutside = true;
    //是否有蒙层
    private boolean hasShadowBg = true;
    //滑动（拖动）的辅助类
    private OverScroller scroller;
    //长按与拖动是否不能同时触发，所以需要给出类重写后的View判断是否是长按事件
    private boolean mCanLongClick;
    //手指触摸点坐标
    private float mTouchX, mTouchY;
    // 子列表是否不能跟随滑动
    private boolean mIsRecyclerCannotMove;
    // 是否正在向下滑动弹窗
    private boolean mIsScrollDown;
    // 是否正在向上滑动弹窗
    private boolean mIsScrollUp;
    //是否由用户触发关闭
    private boolean isUserClose = false;
    //是否由用户触发打开
    private boolean isUserOpen = false;
    //按下时的时间戳
    private long mDownTime;
    /**
     * Set once an outside click has fired in the current gesture, so the move and up handlers
     * together call performClick at most once per touch sequence; cleared on ACTION_DOWN.
     */
    private boolean mOutsideClicked;
    //打开动画时长
    private int mShowAnimDuration = 300;
    //关闭动画时长
    private int mDismissAnimDuration = 350;
    /**
     * Read from the interpolator_mode attribute in init; only DECELERATE_INTERPOLATOR builds the
     * OverScroller with a DecelerateInterpolator, and any other value gives the default scroller.
     */
    private int mInterpolatorMode;
    //插值器模式：默认插值器
    private static final int DECELERATE_NORMAL = 0;
    //插值器模式：减速插值器
    private static final int DECELERATE_INTERPOLATOR = 1;

    //对上层开放的监听器ScrollListener
    private ScrollListener mScrollListener;
    // 子列表是否已滚动到顶部
    private boolean mIsScrollTop = false;

    public SmartDragLayout(Context context) {
        this(context, null);
    }

    public SmartDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * @param context 上下文
     */
    private void init(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.SmartDragLayout);
            if (a != null) {
                mInterpolatorMode = a.getInteger(R.styleable.SmartDragLayout_interpolator_mode, DECELERATE_NORMAL);
            }
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        if (mInterpolatorMode != DECELERATE_INTERPOLATOR) {
            scroller = new OverScroller(context);
        } else {
            scroller = new OverScroller(context, new DecelerateInterpolator());
        }
        // Starts transparent; when the shadow backdrop is on, scrollTo replaces this colour with
        // the one bgAnimator evaluates for the current progress.
        this.setCardElevation(ResourceUtils.dpToPx(10f));
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //开启手势时子视图布局在底部之外，靠滚动展开；否则直接贴底布局
        mMaxY = child.getMeasuredHeight();
        // The open offset equals the child's measured height, so scrolling that far lifts the
        // child fully into view; a 700 px child gives a range of 0 to 700.
        mMinY = 0;
        //水平居中时子视图的左边距
        int left1 = (this.getMeasuredWidth() / 2) - (child.getMeasuredWidth() / 2);
        // With gestures on, the child's top sits at this layout's height, so it is seen only once
        // scrollY grows; with gestures off it sits flush with the bottom and is visible at scrollY
        // 0.
        if (enableGesture) {
            child.layout(left1, this.getMeasuredHeight(), left1 + child.getMeasuredWidth(), this.getMeasuredHeight() + child.getMeasuredHeight());
        } else {
            child.layout(left1, this.getMeasuredHeight() - child.getMeasuredHeight(), left1 + child.getMeasuredWidth(), this.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the direction that finishScroll reads and the user-close flag, so after
        // reattachment scrollTo stays silent about onClose until a touch or close() sets the flag
        // again.
        mIsScrollUp = false;
        isUserClose = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch reaching this layout marks later returns to the closed position as user
        // closes, which scrollTo requires before calling onClose.
        isUserClose = true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // onDragStart is reported for every nested-scroll start, even when the return value below
        // declines it because gestures are off or the axis is not vertical.
        if (mScrollListener != null) {
            mScrollListener.onDragStart();
        }
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL && enableGesture;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Only forward content scrolls (positive dy) are handled: the panel opens first, and the
        // child's scroll is consumed while the new offset stays below mMaxY. With mMaxY 700 and
        // scrollY 690, dy 20 gives 710, which is not consumed, so the list scrolls too while
        // scrollTo clamps the panel to 700.
        if (dy > 0) {
            int y = getScrollY() + dy;
            if (y < mMaxY) {
                consumed[1] = dy;
            }
            scrollTo(getScrollX(), y);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public void onStopNestedScroll(View target) {
        finishScroll(); // 回弹
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        // Cancels a running open or close animation so the inner list's leftover scroll sets the
        // position instead of competing with the scroller.
        if (enableGesture) {
            scroller.abortAnimation();
        }
        // Leftover scroll the list could not use, such as a downward drag at its top (negative
        // dyUnconsumed), moves the panel toward closed unless setRecyclerCannotMove has frozen it.
        if (!isRecyclerCannotMove()) {
            scrollTo(getScrollX(), getScrollY() + dyUnconsumed);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //动画进行中时不响应手势
        if (this.scroller.computeScrollOffset()) {
            mTouchX = 0;
            mTouchY = 0;
            // Returning false leaves the event unhandled; on ACTION_DOWN this means the layout
            // gets none of the rest of that gesture.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                //记录手指按下的时间戳
                mDownTime = System.currentTimeMillis();
                mOutsideClicked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                Rect rect = new Rect();
                child.getGlobalVisibleRect(rect);
                // A drag that leaves the child's on-screen bounds counts as one click on the outside
                // area when outside dismissal is on, and ends handling of this move.
                if (!ViewUtils.isTouchInRect(event.getRawX(), event.getRawY(), rect)) {
                    if (dismissOnTouchOutside && !mOutsideClicked) {
                        mOutsideClicked = true;
                        performClick();
                    }
                    return true;
                }
                // A downward finger move (positive dy) lowers scrollY and closes the panel;
                // mTouchY advances each move, so dy is the step since the previous event.
                if (enableGesture) {
                    float dy = event.getY() - mTouchY;
                    scrollTo(getScrollX(), getScrollY() - (int) dy);
                    mTouchY = event.getY();
                    if (mScrollListener != null) {
                        mScrollListener.onDragStart();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The snap animation starts on every release or cancel, before the outside-tap
                // check.
                finishScroll();
                rect = new Rect();
                child.getGlobalVisibleRect(rect);
                if (!ViewUtils.isTouchInRect(event.getRawX(), event.getRawY(), rect)
                        && dismissOnTouchOutside) {
                    //触摸点在子视图之外时，仅当移动距离和按下时长都很小时才视为点击
                    float moveDistance = (float) Math.sqrt(Math.pow(event.getX() - mTouchX, 2) + Math.pow(event.getY() - mTouchY, 2));
                    long moveTime = System.currentTimeMillis() - mDownTime;
                    // A tap needs no earlier outside click in this gesture, movement under the
                    // system touch slop and a press shorter than 350 ms. Y distance is measured
                    // from the last position the drag branch stored, while X is measured from
                    // ACTION_DOWN.
                    if (!mOutsideClicked && moveDistance < ViewConfiguration.get(getContext()).getScaledTouchSlop() && moveTime < 350) {
                        performClick();
                    }
                }
                break;
        }
        // Every event reaching the switch is reported as consumed.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                mIsScrollDown = false;
                // A new press can long-click until a vertical move past TOUCH_SLOP, a release or
                // any scrollTo clears the flag.
                mCanLongClick = true;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float moveX = ev.getX();
                float moveY = ev.getY();
                boolean yMove = Math.abs(moveY - downY) > TOUCH_SLOP;

                // The angle is measured from the horizontal as asin of |dy| over the straight-line
                // distance, rounded to whole degrees: 10 px right and 20 px down gives
                // asin(20/22.36), about 63 degrees.
                double angle = Math.asin(Math.abs(moveY - downY) / Math.sqrt(Math.pow((moveX - downX), 2) + Math.pow(moveY - downY, 2)));
                angle = Math.round(angle / Math.PI * 180);
                int moveDir = moveY < downY ? -1 : (moveY == downY ? 0 : 1);

                // A downward swipe must be steeper than 45 degrees, move down and pass TOUCH_SLOP
                // vertically.
                boolean scrollDown = angle > SLIDE_ANGLE && moveDir > 0 && yMove;
                if (yMove) {
                    mCanLongClick = false;
                }
                mIsScrollDown = scrollDown;
                // Takes the gesture from the children only when it is a downward swipe and the
                // host reports the list at its top, so the list scrolls itself otherwise and
                // onTouchEvent drags the panel here.
                if (mIsScrollDown && mIsScrollTop) {
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                mCanLongClick = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                mCanLongClick = false;
                break;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each animation frame goes through scrollTo, so clamping, tint and callbacks run for
        // animated moves just as for drags; another frame is requested until the scroller
        // finishes.
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    @Override
    public void scrollTo(int x, int y) {
        mCanLongClick = false;
        // 子列表置顶且向下滑动时，忽略负值和过大的跳变
        if (mIsScrollDown && mIsScrollTop) {
            if (y < 0) {
                return;
            } else if (Math.abs(mCurrentY - y) > SCROLL_TO_SLOP) {
                mCurrentY = y;
                return;
            }
        }

        //限制在mMinY与mMaxY之间
        if (y > mMaxY) {
            y = mMaxY;
        }
        if (y < mMinY) {
            y = mMinY;
        }
        //滑动进度百分比
        mCurrentY = y;
        // Progress runs from 0 when closed to 1 when open; with mMaxY 700 an offset of 350 gives
        // 0.5.
        float percent = (y - mMinY) * 1.0f / (mMaxY - mMinY);
        if (hasShadowBg) {
            this.setBackgroundColor(bgAnimator.evaluate(percent));
        }
        if (this.listener != null) {
            // onClose needs a user-marked close and an exact arrival at 0, and status keeps it
            // from repeating; onOpen needs an exact arrival at 1, which the clamping above makes
            // reachable.
            if (isUserClose && percent == 0 && this.status != LayoutStatus.Close) {
                this.status = LayoutStatus.Close;
                this.listener.onClose();
            }
            if (percent == 1f && this.status != LayoutStatus.Open) {
                this.status = LayoutStatus.Open;
                this.listener.onOpen();
            }
        }

        // Computed before super.scrollTo changes getScrollY, so it records whether the latest move
        // went toward open; finishScroll picks its threshold from it.
        mIsScrollUp = y > getScrollY();
        if (mScrollListener != null) {
            // open() sets isUserOpen, so the first position update of that animation reports
            // onOpenStart once and clears the flag.
            if (isUserOpen) {
                isUserOpen = false;
                mScrollListener.onOpenStart();
            }
            mScrollListener.onScroll(x, y);
            // 前半段随进度改变透明度，后半段固定为0.25
            boolean enableScrollToLeft = false;
            // Alpha falls from 1 when closed to 0.25 at half open (1 - 0.5 * 1.5) and then stays
            // at 0.25, so the branches meet without a jump; the boolean is true only in the lower
            // half.
            if (percent <= 0.5) {
                enableScrollToLeft = true;
                float alpha1 = 1 - percent * 1.5f;
                mScrollListener.changeAlphaWithCommentScroll(alpha1, enableScrollToLeft);
            } else {
                mScrollListener.changeAlphaWithCommentScroll(0.25f, enableScrollToLeft);
            }
        }
        super.scrollTo(x, y);
    }

    /**
     * 回弹，根据当前的坐标来判断是回到Open状态还是Closed状态
     */
    private void finishScroll() {
        if (enableGesture) {
            // After a move toward open, a third of the range is enough to snap open; otherwise six
            // sevenths is needed. With mMaxY 700 the cut-offs are 233 and 600, so a release at 400
            // opens after an upward move and closes after a downward one.
            int range = mIsScrollUp ? (mMaxY - mMinY) / 3 : (mMaxY - mMinY) * 6 / 7;
            int dy = (getScrollY() > range ? mMaxY : mMinY) - getScrollY();
            //手势回滚移动，使用scroller辅助ScrollTo
            scroller.startScroll(getScrollX(), getScrollY(), 0, dy, 400);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Sets isUserClose so scrollTo can report onClose when the animation reaches 0; onCloseStart
     * is sent before the animation starts.
     */
    public void close() {
        if (this.mScrollListener != null) {
            mScrollListener.onCloseStart();
        }
        isUserClose = true;
        isUserOpen = false;
        scroller.startScroll(getScrollX(), getScrollY(), 0, mMinY - getScrollY(), this.mDismissAnimDuration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void open() {
        isUserOpen = true;
        scroller.startScroll(getScrollX(), getScrollY(), 0, mMaxY - getScrollY(), mShowAnimDuration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private CloseListener listener;

    public void setOnCloseListener(CloseListener listener) {
        this.listener = listener;
    }

    public boolean isRecyclerCannotMove() {
        return mIsRecyclerCannotMove;
    }

    public void setRecyclerCannotMove(boolean mIsRecyclerCannotMove) {
        this.mIsRecyclerCannotMove = mIsRecyclerCannotMove;
    }

    /**
     * Host-reported list state; combined with a downward swipe it decides interception and turns
     * on the jump filter in scrollTo.
     */
    public void setScrollTop(boolean mIsScrollTop) {
        this.mIsScrollTop = mIsScrollTop;
    }

    public int getShowAnimDuration() {
        return mShowAnimDuration;
    }

    public void setShowAnimDuration(int mShowAnimDuration) {
        this.mShowAnimDuration = mShowAnimDuration;
    }

    /**
     * Returns the duration set by setDismissAnimDuration and used by close().
     */
    public int getCloseAnimDuration() {
        return mDismissAnimDuration;
    }

    public void setDismissAnimDuration(int mDismissAnimDuration) {
        this.mDismissAnimDuration = mDismissAnimDuration;
    }

    /**
     * 打开与关闭状态的监听器
     */
    public interface CloseListener {
        /**
         * 打开事件 响应方法
         */
        void onOpen();

        /**
         * 关闭事件 响应方法
         */
        void onClose();
    }

    /**
     * 设置滑动状态的变化事件
     *
     * @param mScrollListener 滑动状态的变化事件
     */
    public void setOnScrollListener(ScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    /**
     * 滚动的监听器
     */
    public interface ScrollListener {
        /**
         * 滚动 响应方法
         *
         * @param dx x方向滚动位置
         * @param dy y方向滚动位置
         */
        void onScroll(int dx, int dy);

        /**
         * 打开开始响应
         */
        void onOpenStart();

        /**
         * 关闭开始响应
         */
        void onCloseStart();

        /**
         * 拖动开始响应
         */
        void onDragStart();

        /**
         * 透明度变化回调
         *
         * @param percent  透明度
         * @param enableGesture 滑动进度是否未过半
         */
        void changeAlphaWithCommentScroll(float percent, boolean enableGesture);
    }

    /**
     * 设置是否允许手势
     *
     * @param enableGesture 是否允许手势
     */
    public void enableGesture(boolean enableGesture) {
        this.enableGesture = enableGesture;
    }

    /**
     * 设置是否允许点击外部将控件关闭
     *
     * @param dismissOnTouchOutside 是否允许点击外部将控件关闭
     */
    public void dismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    /**
     * 设置是否显示背景蒙层
     *
     * @param hasShadowBg 是否显示背景蒙层
     */
    public void hasShadowBg(boolean hasShadowBg) {
        this.hasShadowBg = hasShadowBg;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        this.child = child;
    }

    /**
     * False after any scrollTo, a vertical move past TOUCH_SLOP, a release or a cancel, so a child
     * can tell a drag from a long press.
     */
    public boolean canLongClick() {
        return mCanLongClick;
    }
}
