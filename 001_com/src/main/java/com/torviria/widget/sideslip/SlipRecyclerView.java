/*
 * Routes touches between row side-slip swiping, edit-mode multi-selection and drag selection. A
 * SlipListCallbacks attached with setListAnimatorManager supplies the SideSlipHelper and the
 * edit-mode state. dispatchTouchEvent feeds the helper and tracks whether the gesture is a
 * horizontal slide, but passes events straight through in edit mode or when slipping is disabled.
 * A DragSelectTouchListener installed in the constructor reports selected positions, which
 * toggleItem forwards to the callbacks only for laid-out, enabled rows. isSliding and
 * isItemClickable expose the gesture and helper state to the rows.
 */
package com.torviria.widget.sideslip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.widget.recyclerview.VRecyclerView;

/**
 * 侧滑编辑多选长按拖选三合一控件
 *
 */
public class SlipRecyclerView extends VRecyclerView {
    /**
     * Matches the 600 px/s horizontal velocity threshold written directly into checkSlide.
     */
    public static final int SNAP_VELOCITY = 600;
    private DragSelectTouchListener mDragSelectTouchListener;
    private float mFirstX;
    private float mFirstY;
    private boolean mIsSlide;
    private SlipListCallbacks mListAnimatorManager;
    private MultiSelectionListener mOnMultiSelectionTouchListener;
    private SideSlipHelper mSideSlipListViewListener;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;

    public SlipRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlipRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlipRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Distance in pixels a finger must travel before checkSlide can count the drag as
        // horizontal.
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        setMotionEventSplittingEnabled(false);
        VStyleUtils.setVersion(this, "6.0.0.3");
        initDragSelectTouchListener();
    }

    /**
     * Stores and returns whether the current gesture is a horizontal slide; once set during a
     * move, the flag stays set until release. On a move, velocity is computed in px/s and a
     * horizontal speed above 600 that beats the vertical speed counts. So does horizontal travel
     * of at least the touch slop that exceeds the vertical travel, e.g. slop 24, dx 30 and dy 10.
     */
    private boolean checkSlide(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        obtainVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mFirstX = x;
                this.mFirstY = y;
                this.mIsSlide = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float velocityX = 0.0f;
                float velocityY = 0.0f;
                if (this.mVelocityTracker != null) {
                    this.mVelocityTracker.computeCurrentVelocity(1000);
                }
                if (this.mVelocityTracker != null) {
                    velocityX = this.mVelocityTracker.getXVelocity();
                }
                if (this.mVelocityTracker != null) {
                    velocityY = this.mVelocityTracker.getYVelocity();
                }
                if (Math.abs(velocityX) > 600.0f && Math.abs(velocityX) > Math.abs(velocityY)) {
                    this.mIsSlide = true;
                    break;
                } else if (Math.abs(((float) x) - this.mFirstX) >= ((float) this.mTouchSlop) && Math.abs(((float) x) - this.mFirstX) > Math.abs(((float) y) - this.mFirstY)) {
                    this.mIsSlide = true;
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag 150 ms later keeps isSliding true for click handling that runs
                // right after the finger lifts.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SlipRecyclerView.this.mIsSlide = false;
                    }
                }, 150);
                // The tracker is recycled here and obtained again by obtainVelocity on the next
                // event.
                releaseVelocity();
                break;
        }
        return this.mIsSlide;
    }

    /**
     * The drag listener's callbacks all go through toggleItem, so a SlipListCallbacks must be
     * attached before dragging selects anything.
     */
    private void initDragSelectTouchListener() {
        this.mDragSelectTouchListener = new DragSelectTouchListener();
        addOnItemTouchListener(this.mDragSelectTouchListener);
        this.mDragSelectTouchListener.setSelectionListener(new DragSelectTouchListener.SelectionListener() {
            @Override
            public void onItemSelected(int start, boolean isSelected) {
                SlipRecyclerView.this.toggleItem(start);
            }

            @Override
            public void onRangeSelected(int start, int end, boolean isSelected) {
                // The range is inclusive, and only rows whose checked state differs from
                // isSelected are toggled. For example, start 2 and end 5 with row 3 already
                // checked toggles rows 2, 4 and 5, so repeated range reports leave rows already in
                // the target state unchanged.
                for (int i = start; i <= end; i++) {
                    if (isSelected != SlipRecyclerView.this.mListAnimatorManager.isItemChecked(i)) {
                        SlipRecyclerView.this.toggleItem(i);
                    }
                }
            }

            @Override
            public void onSelectionReset(int lastVisitedPosition) {
            }
        });
    }

    private void obtainVelocity(MotionEvent event) {
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }
        this.mVelocityTracker.addMovement(event);
    }

    private void releaseVelocity() {
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.clear();
            this.mVelocityTracker.recycle();
            this.mVelocityTracker = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatchTouchEvent;
        // Logs state only on a down event (action 0) in debug builds.
        if (event.getAction() == 0 && LogUtils2.DEBUG) {
            int status;
            boolean editMode;
            boolean multiSelectionEnabled = false;
            if (this.mSideSlipListViewListener != null) {
                status = this.mSideSlipListViewListener.getStatus();
            } else {
                status = -1;
            }
            if (this.mListAnimatorManager != null) {
                editMode = this.mListAnimatorManager.isEditMode();
            } else {
                editMode = false;
            }
            if (this.mListAnimatorManager != null) {
                multiSelectionEnabled = this.mListAnimatorManager.isMultiSelectionEnabled();
            }
            LogUtils2.log("dispatchTouchEvent isEditModeEnable: " + editMode + " , isEnabled : " + isEnabled() + " , isSlipEnabled : " + isSlipEnabled() + " , getStatus : " + status + " , isMultiSelectionEnable : " + multiSelectionEnabled);
        }
        // In edit mode, or without slipping or a helper, events bypass side-slip handling
        // entirely.
        if (this.mListAnimatorManager != null && this.mListAnimatorManager.isEditMode()) {
            return super.dispatchTouchEvent(event);
        }
        if (!isSlipEnabled() || this.mSideSlipListViewListener == null) {
            return super.dispatchTouchEvent(event);
        }
        this.mSideSlipListViewListener.onTouch(this, event);
        checkSlide(event);
        // A down event while the helper's status is non-zero counts as sliding at once, overriding
        // the flag that checkSlide just cleared.
        if (event.getAction() == 0 && this.mSideSlipListViewListener.getStatus() != 0) {
            this.mIsSlide = true;
        }
        boolean dispatchTouch = super.dispatchTouchEvent(event);
        // Up (1) and cancel (3) always return false to the caller, whatever the children returned.
        if (event.getAction() == 1 || event.getAction() == 3) {
            dispatchTouchEvent = false;
        } else {
            dispatchTouchEvent = dispatchTouch;
        }
        return dispatchTouchEvent;
    }

    public DragSelectTouchListener getDragSelectTouchListener() {
        return this.mDragSelectTouchListener;
    }

    public SlipListCallbacks getListAnimatorManager() {
        return this.mListAnimatorManager;
    }

    public MultiSelectionListener getOnMultiSelectionListener() {
        return this.mOnMultiSelectionTouchListener;
    }

    /**
     * True when there is no helper or when its status is 0 or 2.
     */
    public boolean isItemClickable() {
        return this.mSideSlipListViewListener == null || this.mSideSlipListViewListener.getStatus() == 0 || this.mSideSlipListViewListener.getStatus() == 2;
    }

    public boolean isSliding() {
        return this.mIsSlide;
    }

    public boolean isSlipEnabled() {
        if (this.mListAnimatorManager != null) {
            return this.mListAnimatorManager.isSlipEnabled();
        }
        return false;
    }

    /**
     * Links both ways: the callbacks receive this view, which creates their helper, and that
     * helper is cached here for touch dispatch; returns this so calls can be chained.
     */
    public SlipRecyclerView setListAnimatorManager(SlipListCallbacks listAnimatorManager) {
        this.mListAnimatorManager = listAnimatorManager;
        if (this.mListAnimatorManager != null) {
            this.mListAnimatorManager.setRecyclerView(this);
            this.mSideSlipListViewListener = this.mListAnimatorManager.getSideSlipHelper();
        }
        return this;
    }

    public void setOnMultiSelectionListener(MultiSelectionListener onMultiSelectionTouchListener) {
        this.mOnMultiSelectionTouchListener = onMultiSelectionTouchListener;
    }

    /**
     * Skips positions with no laid-out child or with a disabled child; mListAnimatorManager must
     * already be set.
     */
    protected void toggleItem(int pos) {
        View child = getLayoutManager().findViewByPosition(pos);
        if (child != null && child.isEnabled()) {
            this.mListAnimatorManager.toggleItem(pos);
        }
    }
}
