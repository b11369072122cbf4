/*
 * A Fragment base class that can wrap its content in a SwipeBackLayoutForFg so the user can swipe
 * to leave. It does this only when a subclass makes needSwipeLayout return true: onCreate then
 * builds a transparent, full-size layout, and the subclass wraps its view by calling
 * attachSwipeLayout. In onActivityCreated, a content view without a background gets the theme's
 * window background, and the root is made clickable. When the host is a SwipeBackActivity,
 * enabling the fragment gesture switches the activity's own swipe-back off, and onDestroyView
 * restores the activity's default.
 */
package com.quadedor.vv.swipebacklayout.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quadedor.vv.export.R;
import com.quadedor.vv.swipebacklayout.activity.SwipeBackActivity;

import utils.ErrorReporter;

/**
 * 支持左滑退出效果的Fragment，左滑退出由{@link SwipeBackLayoutForFg}实现
 *
 * @see SwipeBackLayoutForFg
 */
public class SwipeBackFragment extends Fragment {

    /**
     * When true and noAnimation was loaded, every transition of this fragment uses that animation
     * instead of the default.
     */
    boolean useCustomAnim = false;
    private Animation noAnimation;

    @Nullable
    private SwipeBackLayoutForFg swipeLayout;

    protected Activity activity;

    /**
     * 宿主Activity为{@link SwipeBackActivity}时不为空，用于切换Activity自身的滑动返回。
     *
     * @see SwipeBackActivity
     */
    protected SwipeBackActivity swipeBackActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // For other hosts this stays null, so resetSwipeEnable does nothing and setSwipeEnabled
        // acts only on the fragment's layout.
        if (activity instanceof SwipeBackActivity) {
            swipeBackActivity = (SwipeBackActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Times the body of onCreate and logs the cost in milliseconds.
        long createFgTime = System.currentTimeMillis();
        // needSwipeLayout is called again in onActivityCreated, so it should return the same value
        // both times.
        if (needSwipeLayout()) {
            noAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.kxk_sdk_no_anim);
            createSwipeLayout();
        }
        ErrorReporter.e("SwipeBackFragment", "[AnrMonitor]onFragmentCreate cost ",
                System.currentTimeMillis() - createFgTime, "ms");
    }

    private void initSwipeTarget(View view) {
        if (view == null) {
            return;
        }
        // When the root is the swipe layout, the background goes on its first child, the wrapped
        // content. The layout itself stays transparent.
        if (view instanceof SwipeBackLayoutForFg) {
            setDefaultBackground(((SwipeBackLayoutForFg) view).getChildAt(0));
        } else {
            setDefaultBackground(view);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (useCustomAnim && noAnimation != null) {
            return noAnimation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing false restores the activity's default instead of leaving its swipe-back
        // disabled.
        resetSwipeEnable(false);
    }

    /**
     * Returning false makes setSwipeEnabled turn off the activity's swipe-back and ignore its
     * argument.
     */
    protected boolean isSwipeAllowed() {
        return true;
    }

    private void createSwipeLayout() {
        swipeLayout = new SwipeBackLayoutForFg(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        swipeLayout.setLayoutParams(params);
        swipeLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    private void resetSwipeEnable(boolean enableGesture) {
        if (swipeBackActivity == null) {
            return;
        }

        if (enableGesture) {
            // Fragment开启手势时，关闭Activity自身的滑动返回
            swipeBackActivity.setSwipeBackEnabled(false);
        } else {
            // 恢复Activity原有的滑动返回设置
            swipeBackActivity.setSwipeBackEnabled(swipeBackActivity.isSwipeBackDefaultEnabled());
        }
    }

    /**
     * With the default false, no swipe layout exists: getSwipeLayout returns null and the swipe
     * methods below do nothing.
     */
    protected boolean needSwipeLayout() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (needSwipeLayout()) {
            initSwipeTarget(view);
        }
        if (view != null) {
            // A clickable root consumes touches on empty areas, so they do not reach views drawn
            // beneath it.
            view.setClickable(true);
        }
    }

    protected int getWindowBackgroundResId() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }

        final TypedArray typedArray = activity.getTheme()
                .obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // The value is 0 when the theme sets no window background; setBackgroundResource(0) then
        // leaves the view without a background.
        final int fakeWindowBgResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return fakeWindowBgResId;
    }

    private void setDefaultBackground(View view) {
        if (view != null && view.getBackground() == null) {
            view.setBackgroundResource(getWindowBackgroundResId());
        }
    }

    /**
     * 详见{@link SwipeBackActivity#setSwipeBackEnabled(boolean)}
     */
    public void setSwipeEnabled(boolean enable) {
        // This branch runs even when enable is true, and it leaves the fragment's own layout
        // unchanged.
        if (swipeBackActivity != null && !isSwipeAllowed()) {
            swipeBackActivity.setSwipeBackEnabled(false);
            return;
        }
        if (swipeLayout == null) {
            return;
        }

        // The layout's gesture is set first, then the activity's swipe-back is switched to the
        // opposite state.
        swipeLayout.setEnableGesture(enable);
        resetSwipeEnable(enable);
    }

    protected View attachSwipeLayout(View view) {
        if (swipeLayout == null) {
            return null;
        }
        // Subclasses return this from view creation so the swipe layout becomes the fragment's
        // root view.
        swipeLayout.attachToFragment(this, view);
        return swipeLayout;
    }

    /**
     * 详见{@link SwipeBackLayoutForFg#setEdgeLevel(SwipeBackLayoutForFg.EdgeLevel)}
     */
    protected void setEdgeLevel(SwipeBackLayoutForFg.EdgeLevel edgeLevel) {
        if (swipeLayout == null) {
            return;
        }
        swipeLayout.setEdgeLevel(edgeLevel);
    }

    /**
     * 详见{@link SwipeBackLayoutForFg#addSwipeListener(SwipeBackLayoutForFg.SwipeListener)}
     */
    protected void addSwipeListener2(SwipeBackLayoutForFg.SwipeListener swipeListener) {
        // A null listener is ignored, as is any listener when no swipe layout exists.
        if (getSwipeLayout() == null || swipeListener == null) {
            return;
        }
        getSwipeLayout().addSwipeListener(swipeListener);
    }

    /**
     * 详见{@link SwipeBackLayoutForFg#removeSwipeListener(SwipeBackLayoutForFg.SwipeListener)}
     */
    protected void removeSwipeListener2(SwipeBackLayoutForFg.SwipeListener swipeListener) {
        if (getSwipeLayout() == null || swipeListener == null) {
            return;
        }
        getSwipeLayout().removeSwipeListener(swipeListener);
    }

    @Nullable
    public SwipeBackLayoutForFg getSwipeLayout() {
        return swipeLayout;
    }
}
