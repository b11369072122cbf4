package utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Null-safe view setters that touch the view only when the value changes.
 */
public class ViewUtils2 {

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null && view.getAlpha() != alpha) {
            view.setAlpha(alpha);
        }
    }

    /** Adds the child to the parent, first taking it off any parent it still has. */
    public static void addView(ViewGroup parent, View child) {
        if (parent == null || child == null) {
            return;
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        parent.addView(child);
    }

    public static void removeAllViews(ViewGroup parent) {
        if (parent != null) {
            parent.removeAllViews();
        }
    }

    /** Whether the point lies in the rectangle; a null rectangle holds no point. */
    public static boolean isPointInRect(float x, float y, Rect rect) {
        return rect != null && rect.contains((int) x, (int) y);
    }

    /** Gives a button and the mantle view laid over it the same click listener. */
    public static void setClickWithMantle(View button, View mantle, View.OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(listener);
        }
        if (mantle != null) {
            mantle.setOnClickListener(listener);
        }
    }

    /** As setClickWithMantle. */
    public static void setMantleClickListener(View button, View mantle, View.OnClickListener listener) {
        setClickWithMantle(button, mantle, listener);
    }

    /** Whether the view is shown and some part of it lies on the screen. */
    public static boolean isVisibleOnScreen(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * The share of the view's height on the screen, in percent (0 to 100). A view showing less
     * than minVisiblePx of its height (or none, or not shown) gives 0.
     */
    public static float getVisibleRatio(View view, int minVisiblePx) {
        if (view == null || !view.isShown() || view.getHeight() <= 0) {
            return 0f;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || rect.height() < minVisiblePx) {
            return 0f;
        }
        return Math.min(100f, rect.height() * 100f / view.getHeight());
    }

    /** Whether the view exists and is VISIBLE. */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** The activity behind the context, unwrapping context wrappers; null when there is none. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
    /**
     * Shows the divider under a list's title only while the list is scrolled away from its top.
     */
    public static void bindTitleDivider(RecyclerView recyclerView, LinearLayoutManager layoutManager, View divider) {
        if (recyclerView == null || layoutManager == null || divider == null) {
            return;
        }
        divider.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                boolean atTop = layoutManager.findFirstVisibleItemPosition() <= 0 && !rv.canScrollVertically(-1);
                divider.setVisibility(atTop ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** Shows the view by fading it in from transparent over the given milliseconds. */
    public static void fadeIn(View view, int durationMs) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(durationMs).start();
    }

    /** A long press on a view, with the touch that started it and the view's root. */
    public interface LongClickListener {
        void onLongClick(android.view.MotionEvent event, android.view.View rootView);
    }

    /** Fades the view from one alpha to another over duration ms. */
    public static void animateAlpha(View view, float from, float to, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(from);
        view.animate().alpha(to).setDuration(duration).start();
    }

    /** Shows the divider under the list's header once the list is scrolled off its top. */
    public static void setupDivider(androidx.recyclerview.widget.RecyclerView recyclerView,
            androidx.recyclerview.widget.LinearLayoutManager layoutManager, View divider) {
        if (recyclerView == null || layoutManager == null || divider == null) {
            return;
        }
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView rv, int dx, int dy) {
                boolean atTop = layoutManager.findFirstCompletelyVisibleItemPosition() <= 0;
                divider.setVisibility(atTop ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Whether the view is attached to a window. */
    public static boolean isAttached(View view) {
        return view != null && view.isAttachedToWindow();
    }

    /** As removeFromParent: takes the view out of its parent, if it has one. */
    public static void removeView(View view) {
        removeFromParent(view);
    }

    /** Whether the view is attached and shown (it and all its parents visible). */
    public static boolean isShowing(View view) {
        return view != null && view.isAttachedToWindow() && view.isShown();
    }

    /** Detaches the view from the window: takes it out of its parent. */
    public static void detachView(View view) {
        removeFromParent(view);
    }

    /** Told of a long press on a view set up by setPressAnimation. */
    public interface LongPressListener {
        void onLongPress();
    }

    /**
     * Press feedback of a text inside a row: a touch fades the row's background from the start to
     * the end colour and back on release; a tap goes to the click listener, a long press to the
     * long-press listener.
     */
    public static void setPressAnimation(Context context, View view, View parent, int startColorRes, int endColorRes,
            View.OnClickListener clickListener, LongPressListener longPressListener) {
        if (view == null) {
            return;
        }
        final View target = parent != null ? parent : view;
        final int start = ResourceUtils.getColor(startColorRes);
        final int end = ResourceUtils.getColor(endColorRes);
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(v -> {
            if (longPressListener != null) {
                longPressListener.onLongPress();
            }
            return longPressListener != null;
        });
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == android.view.MotionEvent.ACTION_DOWN) {
                animateBackground(target, start, end);
            } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                animateBackground(target, end, start);
            }
            return false;
        });
    }

    /** As setPressAnimation, for the whole row. */
    public static void setItemPressAnimation(Context context, View view, View parent, int startColorRes, int endColorRes,
            View.OnClickListener clickListener, LongPressListener longPressListener) {
        setPressAnimation(context, view, parent, startColorRes, endColorRes, clickListener, longPressListener);
    }

    private static void animateBackground(View view, int from, int to) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofArgb(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(a -> view.setBackgroundColor((Integer) a.getAnimatedValue()));
        animator.start();
    }

    /** As setClickWithMantle. */
    public static void setClickListener(View view, View mantle, View.OnClickListener listener) {
        setClickWithMantle(view, mantle, listener);
    }

    /** As bindTitleDivider. */
    public static void bindDivideLine(RecyclerView recyclerView, LinearLayoutManager layoutManager, View divider) {
        bindTitleDivider(recyclerView, layoutManager, divider);
    }

    /** As bindTitleDivider. */
    public static void bindScrollDivider(RecyclerView recyclerView, LinearLayoutManager layoutManager, View divider) {
        bindTitleDivider(recyclerView, layoutManager, divider);
    }

    /** As bindTitleDivider. */
    public static void attachScrollDivider(RecyclerView recyclerView, LinearLayoutManager layoutManager, View divider) {
        bindTitleDivider(recyclerView, layoutManager, divider);
    }
}
