/*
 * A drag-handle view that inflates an icon, keeps its own copy of the sheet state and presents
 * itself to accessibility as a scrollable SeekBar. setState receives state changes, skips the
 * transient dragging and settling states, and announces moves between collapsed, half-expanded and
 * expanded. Accessibility scroll actions turn the current state into a target and call setState on
 * the VBottomSheetBehavior given to setBehavior, which must be bound before those actions arrive.
 * The stored state changes only when setState is next called. Background calls go to the icon once
 * it exists.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torviria.core.utils.CanvasUtils;

public class VSheetHandleBar extends RelativeLayout {

    private ImageView mSheetBarIcon;

    private Context mContext;

    /**
     * 把接口目标状态设置为“展开”
     */
    public static final int STATE_EXPANDED = 3;
    /**
     * 把接口目标状态设置为“折叠”
     */
    public static final int STATE_COLLAPSED = 4;
    /**
     * 把接口目标状态设置为“拖动”
     */
    public static final int STATE_DRAGGING = 1;
    /**
     * 把接口目标状态设置为“滚动”
     */
    public static final int STATE_SETTLING = 2;
    /**
     * 把接口目标状态设置为“隐藏”
     */
    public static final int STATE_HIDDEN = 5;
    /**
     * 把接口目标状态设置为“半展开”
     */
    public static final int STATE_HALF_EXPANDED = 6;

    private VBottomSheetBehavior mBehavior;
    /**
     * Starts hidden; while hidden, the next state is recorded without an announcement.
     */
    private int mState = STATE_HIDDEN;

    public VSheetHandleBar(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.torviria_sheet_handle_bar_rom14_0, this);
        mSheetBarIcon = (ImageView) view.findViewById(R.id.sheet_bar_icon);
        CanvasUtils.applyIconStyle(mSheetBarIcon,0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mSheetBarIcon.setForceDarkAllowed(false);
        }
    }

    /**
     * 获取控制器内部ImageView实例，可以自行设置ImageView属性
     */
    public ImageView getHandleBarIcon() {
        return mSheetBarIcon;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        Bundle bundle = info.getExtras();
        // The role description is passed as an extras entry, and both scroll actions are
        // advertised, so services can offer forward and backward gestures.
        bundle.putCharSequence("AccessibilityNodeInfo.roleDescription",
                getResources().getString(R.string.torviria_sheet_drag_view_roledescription_rom14_0));
        info.setScrollable(true);
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A state description is set only on R and above, and only for expanded, half-expanded
            // and collapsed; other states leave it unset.
            switch (mState) {
                case VSheetHandleBar.STATE_EXPANDED:
                    info.setStateDescription(getResources().getString(R.string.torviria_sheet_expand_state_rom14_0));
                    break;
                case VSheetHandleBar.STATE_HALF_EXPANDED:
                    info.setStateDescription(getResources().getString(R.string.torviria_sheet_half_expand_state_rom14_0));
                    break;
                case VSheetHandleBar.STATE_COLLAPSED:
                    info.setStateDescription(getResources().getString(R.string.torviria_sheet_collapse_state_rom14_0));
                    break;
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Backward shrinks the sheet: expanded goes to collapsed when the behavior fits to
        // contents, otherwise to half-expanded; half-expanded goes to collapsed. Other states
        // change nothing, but the action is still consumed by returning true.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            switch (mState) {
                case VSheetHandleBar.STATE_EXPANDED:
                    if (mBehavior.isFitToContents()) {
                        mBehavior.setState(STATE_COLLAPSED);
                    } else {
                        mBehavior.setState(STATE_HALF_EXPANDED);
                    }
                    break;
                case VSheetHandleBar.STATE_HALF_EXPANDED:
                    mBehavior.setState(STATE_COLLAPSED);
                    break;
            }
            return true;
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            // Forward grows the sheet: collapsed goes to half-expanded in both branches, and
            // half-expanded goes to expanded. From expanded nothing changes, yet the action is
            // still consumed.
            switch (mState) {
                case VSheetHandleBar.STATE_COLLAPSED:
                    if (mBehavior.isFitToContents()) {
                        mBehavior.setState(STATE_HALF_EXPANDED);
                    } else {
                        mBehavior.setState(STATE_HALF_EXPANDED);
                    }
                    break;
                case VSheetHandleBar.STATE_HALF_EXPANDED:
                    mBehavior.setState(STATE_EXPANDED);
                    break;
            }
            return true;
        }

        return super.performAccessibilityAction(action, arguments);
    }

    /**
     * 设置按钮背景
     */
    @Override
    public void setBackground(Drawable background) {
        // The icon is null only while the base constructor runs, so a background from attributes
        // lands on the container itself; later calls go to the icon.
        if (mSheetBarIcon == null) {
            super.setBackground(background);
            return;
        }
        mSheetBarIcon.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (mSheetBarIcon == null) {
            super.setBackgroundDrawable(background);
            return;
        }
        mSheetBarIcon.setBackgroundDrawable(background);
    }

    /**
     * 设置按钮背景
     *
     * @param resid R.drawable.name
     */
    @Override
    public void setBackgroundResource(int resid) {
        // There is no null check, so this is only valid after init has inflated the icon.
        mSheetBarIcon.setBackgroundResource(resid);
    }

    /**
     * 绑定VBottomSheetBehavior，否则无障碍功能无法响应
     */
    public void setBehavior(VBottomSheetBehavior behavior) {
        mBehavior = behavior;
    }

    public void setState(int state) {
        // Ignored while the view is not visible, so changes made then are not tracked.
        if (getVisibility() != VISIBLE) {
            return;
        }
        // 拖动和滚动中的中间状态不记录
        if (state == STATE_DRAGGING || state == STATE_SETTLING) {
            return;
        }
        int previousState = mState;
        // Announces only a real change from a non-hidden state. Example: HIDDEN to EXPANDED stores
        // 3 silently; EXPANDED to COLLAPSED stores 4 and announces the collapse; a move to HIDDEN
        // stores 5 with no announcement.
        if ((previousState != state) && (previousState != STATE_HIDDEN)) {
            mState = state;
            Resources resources = getResources();
            switch (mState) {
                case STATE_HIDDEN:
                    break;
                case STATE_COLLAPSED:
                    announceForAccessibility(resources.getString(R.string.torviria_sheet_state_change_to_collapse_rom14_0));
                    break;
                case STATE_EXPANDED:
                    announceForAccessibility(resources.getString(R.string.torviria_sheet_state_change_to_expan_rom14_0));
                    break;
                case STATE_HALF_EXPANDED:
                    announceForAccessibility(resources.getString(R.string.torviria_sheet_state_change_to_half_expan_rom14_0));
                    break;
            }
        } else {
            // Same state, or leaving hidden: just record it.
            mState = state;
        }
    }

}
