package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.VMenuItemView;

import animation4.NoOpAnimatorListener;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewAnimationMode;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

import java.util.List;

/**
 * @hide
 * A MenuView that can control the view animation in the toolbar
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VActionMenuViewInternal extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "VActionMenuViewInternal";

    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final VToolbarInternal mVToolbarInternal;

    /**
     * Asked at draw time whether children must be redrawn continuously.
     */
    private final VToolbar mVToolbar;

    /**
     * menuview click listener
     */
    public interface OnMenuItemClickListener {

        /**
         * Called when a menu item is clicked.
         *
         * @param item The menu item that was invoked.
         * @return Return true to consume this click and prevent others from executing.
         */
        boolean onMenuItemClick(MenuItem item);
    }

    public VActionMenuViewInternal(Context context, VToolbar vToolbar, VToolbarInternal toolbarInternal) {
        this(context, null, -1, -1, vToolbar, toolbarInternal);
        setId(R.id.torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0);
    }

    public VActionMenuViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolbar, VToolbarInternal internal) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mVToolbarInternal = internal;
        mVToolbar = vToolbar;
        init();
        VViewUtils.setClipChildrenAndPadding(this, false);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        // While the toolbar asks for it, each child is invalidated after drawing so it is drawn
        // again on the next frame.
        if (mVToolbar.isDrawableChildInvalidate()) {
            child.invalidate();
        }
        return more;
    }

    /**
     * add menuview to menuview container
     *
     * @param itemId   the id of the menu item to be added
     * @param order    it can be used to specify the original ordering of items.
     * @param actionView the custom view to be added
     * @return VMenuItemImpl
     */
    public VMenuItemImpl addCustomView(int itemId, int order, View actionView) {
        VMenuItemImpl itemImpl = new VMenuItemImpl(getContext());
        itemImpl.initActionView(itemId, order, actionView, null, mVToolbarInternal);
        itemImpl.setGravity(Gravity.CENTER);
        itemImpl.setMenuViewUIMode(-1);
        // The item becomes the click target only when the custom view has no click listener of its
        // own, so existing handlers are not replaced.
        if (!actionView.hasOnClickListeners()) {
            itemImpl.setOnClickListener(VActionMenuViewInternal.this);
        }
        VViewUtils.applyDefaultTouchAnimation(actionView);
        addMenuViewByOrder(actionView, order, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return itemImpl;
    }

    private void addMenuViewByOrder(View view, int order, LinearLayout.LayoutParams params) {
        int insertIndex = 0;
        // Starts one past the last child so getChildAt(i - 1) covers every child; at i == 0 it
        // reads index -1, gets null and falls back to inserting at the front.
        for (int i = getChildCount(); i >= 0; i--) {
            //Walk backwards from the last child until an item with a lower or equal order is found
            View menuView = getChildAt(i - 1);
            if (menuView != null) {
                VMenuItemImpl impl = VToolbarUtils.getMenuItemFromView(menuView);
                // Using <= places a new item after existing items of equal order, so items added
                // with the same order keep their insertion order. Example: orders 1, 2, 2 and a
                // new 2 gives index 3.
                if (impl != null && impl.getOrder() <= order) {
                    insertIndex = i;
                    break;
                }
            } else {
                // Reached only after every child was passed without a lower or equal order, so the
                // view goes first.
                insertIndex = 0;
                break;
            }
        }
        addView(view, insertIndex, params);
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * creat menuitem and add view
     *
     * @param itemId   the id of the menu item to be added
     * @param order    it can be used to specify the original ordering of items.
     * @param title    the title of the menu item
     * @param uiMode   the UI mode of the menu view
     * @return the created menu item
     */
    public VMenuItemImpl creatMenuItem(int itemId, int order, CharSequence title, @MenuViewUIMode int uiMode) {
        VMenuItemImpl itemImpl = new VMenuItemImpl(getContext());
        itemImpl.initVMenuView(itemId, order, title, mVToolbarInternal);
        itemImpl.setGravity(Gravity.CENTER);
        itemImpl.setMenuViewUIMode(uiMode);
        itemImpl.setOnClickListener(VActionMenuViewInternal.this);
        if (OsVersionUtils.isTouchAnimationEnabled(getContext())) {
            // Item id 3873 gets no default touch animation.
            if (itemImpl.getItemId() != 3873) {
                VViewUtils.applyDefaultTouchAnimation(itemImpl.getVMenuView());
            }
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addMenuViewByOrder(itemImpl.getVMenuView(), order, layoutParams);
        return itemImpl;
    }

    /**
     * @param typedArray The values of the latest VToolbar state(color, size, location)
     * applylayoutColor = true: apply it and align it with the new layout method
     * applylayoutColor = false: change only the color
     */
    public void loadVToolbarColorFromAttrs(TypedArray typedArray, boolean applylayoutColor) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof VMenuItemView) {
                ((VMenuItemView) child).loadVToolbarColorFromAttrs(typedArray, applylayoutColor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        VMenuItemImpl itemImpl = VToolbarUtils.getMenuItemFromView(v);
        // Clicks on views with no attached menu item are ignored, as are all clicks before a
        // listener is set.
        if (mOnMenuItemClickListener != null && itemImpl != null) {
            mOnMenuItemClickListener.onMenuItemClick(itemImpl);
        }
    }

    /**
     * Remove the menu item with the specified id from the menuview.
     * @param itemId  the id of the menu item to be removed
     * @return true if the item was found and removed
     */
    public boolean removeMenuItem(int itemId) {
        View actionView = VToolbarUtils.findMergeActionView(this, itemId);
        if (actionView == null) {
            return false;
        }
        removeView(actionView);
        return true;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * start view animation on the menu item
     *
     * @param animatorListener The listener is initialized externally will be call
     *                         when the animation end.
     */
    public void startMenuAnimation(VMenuItemImpl itemImpl, boolean showAnimation, @MenuViewAnimationMode int mode, NoOpAnimatorListener animatorListener) {
        View menuView = itemImpl.getMenuViewMergeActionView();
        // With no view or mode -256 nothing is animated, but the listener still gets
        // onAnimationEnd with a null animator so its end handling always runs.
        if (menuView == null || mode == -256) {
            if (animatorListener != null) {
                animatorListener.onAnimationEnd(null);
            }
            return;
        }
        int[] menuSize = VViewUtils.measureView(menuView, 0, 0);
        // A zero width means the view has not been laid out yet; measuring again after the next
        // post lets the toolbar finish drawing first.
        if (menuSize[0] > 0) {
            startMenuAnimationInternal(itemImpl, showAnimation, mode, menuSize, animatorListener);
            return;
        }

        //If the first measurement fails. Wait for VToolbar to draw completed
        post(new Runnable() {
            @Override
            public void run() {
                // This uses the size measured by layout and starts the animation even if the width
                // is still zero.
                int[] menuSize = VViewUtils.getMeasuredSize(menuView);
                startMenuAnimationInternal(itemImpl, showAnimation, mode, menuSize, animatorListener);
            }
        });
    }

    private void startMenuAnimationInternal(VMenuItemImpl itemImpl, boolean showAnimation, int mode,
                                            int[] menuSize, NoOpAnimatorListener animatorListener) {
        // The view is looked up again because on the posted path the item may have lost its view
        // in the meantime.
        View menuView = itemImpl.getMenuViewMergeActionView();
        if (menuView == null) {
            if (animatorListener != null) {
                animatorListener.onAnimationEnd(null);
            }
            return;
        }

        switch (mode) {
            case 1:
                // Preceding items slide by the full width of this item. Example: a 48px item being
                // shown moves them from 48 to 0, being hidden from 0 to 48.
                int menuWidth = menuSize[0];
                float[] translationXValues = new float[2];
                if (showAnimation) {
                    translationXValues[0] = menuWidth;
                    translationXValues[1] = 0;
                }else {
                    translationXValues[0] = 0;
                    translationXValues[1] = menuWidth;
                }

                float[] valuesHolder;
                if (showAnimation) {
                    // Alpha and both scales share one value range, so the item fades and grows in
                    // on show and reverses on hide.
                    valuesHolder = new float[]{0, 1};
                }else {
                    valuesHolder = new float[]{1, 0};
                }
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(menuView, "alpha", valuesHolder);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(menuView, "scaleX", valuesHolder);
                ObjectAnimator anim3 = ObjectAnimator.ofFloat(menuView, "scaleY", valuesHolder);
                AnimatorSet animSetXY = new AnimatorSet();
                animSetXY.setDuration(300);
                animSetXY.setInterpolator(
                        new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                animSetXY.playTogether(anim1, anim3, anim2);
                final List<VMenuItemImpl> menuItemArrayList = VToolbarUtils.collectPrecedingMenuItems(this, itemImpl);
                for (VMenuItemImpl precedingMenuItem : menuItemArrayList) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(precedingMenuItem.getMenuViewMergeActionView(), "translationX",
                            translationXValues);
                    // Each call adds to the same set, so the sliding animators run alongside the
                    // fade and scale ones with the same 300 ms duration and curve.
                    animSetXY.playTogether(animator);
                }
                animSetXY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animator) {
                        if (animatorListener != null) {
                            animatorListener.onAnimationStart(animator);
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animator) {
                        // Translation is reset to 0 after the slide, because once the item is
                        // hidden or shown layout has already placed the preceding items where they
                        // belong.
                        for (int i = 0; i < menuItemArrayList.size(); i++) {
                            VMenuItemImpl item = ArrayUtils.getOrNull(menuItemArrayList, i);
                            if (item != null) {
                                View view = item.getMenuViewMergeActionView();
                                if (view != null) {
                                    VViewUtils.setTranslationXIfChanged(view, 0);
                                }
                            }
                        }
                        if (animatorListener != null) {
                            animatorListener.onAnimationEnd(animator);
                        }
                    }

                    // Cancel does not reset translationX; only the end callback does.
                    @Override
                    public void onAnimationCancel(@NonNull Animator animator) {
                        if (animatorListener != null) {
                            animatorListener.onAnimationCancel(animator);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animator) {
                        if (animatorListener != null) {
                            animatorListener.onAnimationRepeat(animator);
                        }
                    }
                });
                animSetXY.start();
                break;
            // Modes other than 1 do not animate but still finish the listener.
            default:
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(null);
                }
                break;
        }
    }
}
