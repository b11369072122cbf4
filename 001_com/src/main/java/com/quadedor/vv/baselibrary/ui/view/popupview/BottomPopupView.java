package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A popup that sits at the bottom of the page in a {@link SmartDragLayout}: it slides up on show,
 * and can be dragged down to close unless {@link #enableGesture()} says no.
 */
public class BottomPopupView extends BasePopupView {
    protected SmartDragLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new SmartDragLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(bottomPopupContainer, params);
    }

    /** Whether the sheet may be dragged down to close it. */
    protected boolean enableGesture() {
        return enableDrag;
    }

    /** Whether touches are refused while the sheet is closing. */
    protected boolean disallowTouchWhenMissing() {
        return false;
    }

    /** Width of the sheet; 0 keeps it as wide as the page. */
    protected int getContentViewWidth() {
        return 0;
    }

    @Override
    protected void addInnerContent() {
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            View content = LayoutInflater.from(getContext()).inflate(layoutId, bottomPopupContainer, false);
            bottomPopupContainer.addView(content);
        }
        int width = getContentViewWidth();
        if (width > 0) {
            LayoutParams params = (LayoutParams) bottomPopupContainer.getLayoutParams();
            params.width = width;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            bottomPopupContainer.setLayoutParams(params);
        }
        int maxHeight = getMaxHeight();
        View content = getPopupImplView();
        if (maxHeight > 0 && content != null) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (params != null && (params.height > maxHeight || params.height < 0)) {
                params.height = maxHeight;
                content.setLayoutParams(params);
            }
        }
        bottomPopupContainer.enableGesture(enableGesture());
        bottomPopupContainer.dismissOnTouchOutside(dismissOnTouchOutside);
        bottomPopupContainer.hasShadowBg(hasShadowBg);
        bottomPopupContainer.setShowAnimDuration(getShowAnimDuration());
        bottomPopupContainer.setDismissAnimDuration(getDismissAnimDuration());
        bottomPopupContainer.setOnCloseListener(new SmartDragLayout.CloseListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
                // Dragged down by the user: the sheet is already out of sight.
                if (!isDismiss()) {
                    doAfterDismiss();
                }
            }
        });
    }

    /** Shifts the sheet right by the landscape start padding of the full-screen player. */
    public void moveViewRight() {
        bottomPopupContainer.moveViewRight();
    }

    public SmartDragLayout getContainer() {
        return bottomPopupContainer;
    }

    @Override
    public View getPopupContentView() {
        return bottomPopupContainer;
    }

    @Override
    public View getPopupImplView() {
        return bottomPopupContainer.getChildCount() > 0 ? bottomPopupContainer.getChildAt(0) : null;
    }

    @Override
    protected void doShowAnimation() {
        if (getPopupAnimator() != null) {
            super.doShowAnimation();
        } else {
            bottomPopupContainer.open();
        }
    }

    @Override
    protected void doDismissAnimation() {
        if (popupContentAnimator != null) {
            super.doDismissAnimation();
        } else {
            bottomPopupContainer.close();
        }
    }

    @Override
    protected int getDismissAnimDuration() {
        return bottomPopupContainer != null ? bottomPopupContainer.getCloseAnimDuration() : super.getDismissAnimDuration();
    }

    @Override
    protected int getShowAnimDuration() {
        return bottomPopupContainer != null ? bottomPopupContainer.getShowAnimDuration() : super.getShowAnimDuration();
    }
}
