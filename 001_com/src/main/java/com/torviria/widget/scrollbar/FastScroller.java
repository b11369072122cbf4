/*
 * Adds three views (track, thumb and popup) to the host's overlay and places them by hand in
 * updateLayout from the host's range, extent and offset. Scroll notifications from onScrollOffset,
 * onLayoutFinished, onScrollChanged and the view-tree scroll listener all go through show(), which
 * lays out, runs the animator's show animations and restarts the auto-hide timer. Touches arrive
 * through the host's touch listener into onTouch, which starts a drag only on a visible thumb,
 * turns finger movement back into a scroll offset, and on release collapses the thumb and
 * reschedules the hide. onDetached and onAttached remove and re-add the overlay views and the
 * listener.
 */
package com.torviria.widget.scrollbar;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroupOverlay;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Draws a thumb (and an optional section-text popup) in the host's overlay, keeps it in step with
 * the host's scroll position and lets the user drag it to scroll. Showing and hiding is delegated
 * to an Animator; the thumb hides again after Animator.getHideDelay() when auto hide is on.
 */
public class FastScroller {

    /**
     * Show/hide animations of the scroll bar.
     */
    public interface Animator {
        int getHideDelay();

        boolean isAutoHideEnabled();

        void showFadeIn(View fastScroll, View thumb);

        void hideFadeOut(View fastScroll, View thumb);

        void expandIn(View thumb);

        void collapse(View thumb);

        void showSlide(View thumb);

        void hideSlide(View thumb);
    }

    /**
     * The scrolling view as seen by the scroller.
     */
    public interface ScrollHost {
        int getScrollExtent();

        int getScrollRange();

        int getVerticalOffset();

        int getHorizontalRange();

        int getHorizontalExtent();

        int getHorizontalOffset();

        void flingFrom(int velocity);

        int getItemCount();

        void setScrollOffset(int horizontalOffset, int verticalOffset);

        CharSequence getSectionText();

        void setTouchListener(TouchConsumer<MotionEvent> touchListener);

        void postAction(Runnable runnable);

        ViewGroupOverlay getOverlay();
    }

    /**
     * Thumb width at rest; while dragging it widens to FAST_THUMB_WIDTH_DP, which also sets the
     * corner radius and the touch slop.
     */
    private static final int THUMB_WIDTH_DP = 4;
    private static final int FAST_THUMB_WIDTH_DP = 8;
    /**
     * updateLayout never makes the thumb shorter than this, even when over-scroll or a short track
     * would.
     */
    private static final int MIN_THUMB_LENGTH_DP = 36;
    /**
     * Thumb colours chosen in refreshColors from the night mode, unless setScrollBarColor has set
     * one.
     */
    private static final int DEFAULT_COLOR = 0x4D000000;
    private static final int NIGHT_COLOR = 0x4DFFFFFF;

    private final View view;
    private final ScrollHost host;
    /**
     * A private copy of the caller's Rect; setPadding and setScrollbarPadding change this copy in
     * place.
     */
    private final Rect padding;
    private final Animator animator;
    private final View trackView;
    private final View thumbView;
    private final TextView popupView;
    private final GradientDrawable thumbDrawable = new GradientDrawable();
    private final float density;
    /**
     * The Enabled and Show flags gate the same paths: show() needs scrollBarEnabled and
     * scrollBarShow, onTouch needs fastScrollBarEnabled and fastScrollBarShow.
     */
    private boolean scrollBarEnabled = true;
    private boolean fastScrollBarEnabled = true;
    private boolean scrollBarShow = true;
    private boolean fastScrollBarShow = true;
    private boolean textPopupEnabled = false;
    private boolean editingMode = false;
    private boolean customColor = false;
    /**
     * Set from an ACTION_DOWN on the thumb until UP, CANCEL or editing mode; while set the thumb
     * is wide, hide() does nothing and no auto hide is posted.
     */
    private boolean dragging = false;
    /**
     * False between onDetached and onAttached; updateLayout returns at once then, and it keeps the
     * overlay views from being added or removed twice.
     */
    private boolean attached = true;
    /**
     * Extra gap in pixels between the popup and the bar, on the content side.
     */
    private int popupAnimationDelta = 0;
    /**
     * Last value from onScrollOffset, cleared by onLayoutFinished; its absolute value shortens the
     * thumb.
     */
    private int overScroll = 0;
    private float dragStartY;
    private int dragStartThumbTop;
    /**
     * Thumb top relative to the view's top edge, without scrollY, as of the last updateLayout;
     * onTouch hit-tests and drags against it.
     */
    private int thumbTop;
    private int thumbLength;
    /**
     * scheduleHide removes this before each post and onDetached removes it, so at most one hide is
     * pending.
     */
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Starts at -1, so the first callback with any non-negative offset counts as a change.
     */
    private int lastOffset = -1;
    /**
     * Hosts that scroll without calling onScrollOffset/onLayoutFinished (RecyclerView) are followed
     * through the window's scroll-changed callback.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // The callback fires for scrolls anywhere in the view tree; comparing the offset keeps
            // unrelated scrolls from showing the bar.
            int offset = FastScroller.this.host.getVerticalOffset();
            if (offset != lastOffset) {
                lastOffset = offset;
                show();
            }
        }
    };

    public FastScroller(View view, ScrollHost host, Rect padding, Animator animator) {
        this.view = view;
        this.host = host;
        this.padding = new Rect(padding);
        this.animator = animator;
        density = view.getResources().getDisplayMetrics().density;
        trackView = new View(view.getContext());
        thumbView = new View(view.getContext());
        popupView = new TextView(view.getContext());
        refreshColors();
        // Half the wide thumb width gives fully rounded ends while dragging.
        thumbDrawable.setCornerRadius(FAST_THUMB_WIDTH_DP * density / 2);
        thumbView.setBackground(thumbDrawable);
        // All three views start transparent, so nothing is seen until the animator fades them in.
        trackView.setAlpha(0f);
        thumbView.setAlpha(0f);
        popupView.setAlpha(0f);
        // Overlay views are not laid out by any parent; updateLayout sets their bounds directly.
        host.getOverlay().add(trackView);
        host.getOverlay().add(thumbView);
        host.getOverlay().add(popupView);
        view.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        host.setTouchListener(new TouchConsumer<MotionEvent>() {
            @Override
            public boolean accept(MotionEvent event) {
                return onTouch(event);
            }
        });
    }

    /**
     * Rounds to the nearest pixel: 4 dp at density 2.75 gives 11 px.
     */
    private int dp(int value) {
        return Math.round(value * density);
    }

    private boolean isRtl() {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private int trackTop() {
        return padding.top;
    }

    /**
     * Clamped at 0 so padding taller than the view cannot give a negative track.
     */
    private int trackLength() {
        return Math.max(0, view.getHeight() - padding.top - padding.bottom);
    }

    /**
     * False when content fits the viewport or the extent is still zero, which keeps both the bar
     * and dragging off.
     */
    private boolean canScroll() {
        return host.getScrollRange() > host.getScrollExtent() && host.getScrollExtent() > 0;
    }

    private void updateLayout() {
        if (!attached) {
            return;
        }
        // Example: track 1000, extent 500, range 2000 gives a thumb of 250; scrollable 1500 and
        // travel 750, so offset 600 puts the thumb 750 * 600 / 1500 = 300 below the track top.
        int range = host.getScrollRange();
        int extent = host.getScrollExtent();
        int track = trackLength();
        int minLength = dp(MIN_THUMB_LENGTH_DP);
        // The thumb's share of the track equals the visible share of the content; long math keeps
        // track * extent from overflowing int. With no range the thumb fills the track.
        int length = range > 0 ? (int) ((long) track * extent / range) : track;
        // Over-scrolling shortens the thumb by the over-scrolled distance.
        length = Math.max(minLength, Math.min(track, length - Math.abs(overScroll)));
        // At least 1 so the division below never divides by zero when content fits.
        int scrollable = Math.max(1, range - extent);
        int travel = Math.max(0, track - length);
        // Offsets outside the scrollable range (over-scroll) are clamped so the thumb stays within
        // the track.
        int offset = Math.max(0, Math.min(scrollable, host.getVerticalOffset()));
        thumbLength = length;
        thumbTop = trackTop() + (int) ((long) travel * offset / scrollable);
        int width = dp(dragging ? FAST_THUMB_WIDTH_DP : THUMB_WIDTH_DP);
        // In RTL the bar sits just inside padding.left, otherwise just inside padding.right.
        int right = isRtl() ? padding.left + width : view.getWidth() - padding.right;
        int left = right - width;
        // Vertical positions add the view's own scrollY, so for a host that scrolls with scrollTo
        // the bar follows its scrolled coordinates.
        int scrollY = view.getScrollY();
        trackView.layout(left, scrollY + trackTop(), right, scrollY + trackTop() + track);
        thumbView.layout(left, scrollY + thumbTop, right, scrollY + thumbTop + length);
        if (textPopupEnabled && dragging) {
            CharSequence text = host.getSectionText();
            popupView.setText(text);
            // Measured without bounds so the popup takes its text's natural size.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int pw = popupView.getMeasuredWidth();
            int ph = popupView.getMeasuredHeight();
            // The popup goes on the side away from the edge: left of the bar in LTR, right of it
            // in RTL, centred on the thumb.
            int pl = isRtl() ? right + popupAnimationDelta : left - pw - popupAnimationDelta;
            int pt = scrollY + thumbTop + (length - ph) / 2;
            popupView.layout(pl, pt, pl + pw, pt + ph);
        }
    }

    /**
     * Each accepted call lays out, animates in and restarts the hide timer, so every scroll keeps
     * the bar up for another full delay.
     */
    private void show() {
        if (!scrollBarEnabled || !scrollBarShow || !canScroll()) {
            return;
        }
        updateLayout();
        animator.showFadeIn(trackView, thumbView);
        animator.showSlide(thumbView);
        scheduleHide();
    }

    /**
     * Skipped mid-drag so the timer or a setter cannot pull the thumb from under the finger; the
     * popup is cleared directly because the animator only gets the track and thumb.
     */
    private void hide() {
        if (dragging) {
            return;
        }
        animator.collapse(thumbView);
        animator.hideSlide(thumbView);
        animator.hideFadeOut(trackView, thumbView);
        popupView.setAlpha(0f);
    }

    private void scheduleHide() {
        // Any pending hide goes first; nothing is posted while dragging, since ACTION_UP schedules
        // it.
        view.removeCallbacks(autoHide);
        if (animator.isAutoHideEnabled() && !dragging) {
            view.postDelayed(autoHide, animator.getHideDelay());
        }
    }

    /**
     * Content scrolled past its bounds (or grew) by offset pixels.
     */
    public void onScrollOffset(int offset) {
        overScroll = offset;
        show();
    }

    /**
     * Layout or an in-range scroll finished: drop any over-scroll and follow the new position.
     */
    public void onLayoutFinished() {
        overScroll = 0;
        show();
    }

    public void onConfigurationChanged() {
        refreshColors();
        updateLayout();
    }

    /**
     * The timer and listener are removed on every call; the overlay views only on the first,
     * guarded by attached.
     */
    public void onDetached() {
        view.removeCallbacks(autoHide);
        view.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        if (attached) {
            attached = false;
            host.getOverlay().remove(trackView);
            host.getOverlay().remove(thumbView);
            host.getOverlay().remove(popupView);
        }
    }

    /** Undoes onDetached when the view is attached again. */
    public void onAttached() {
        if (!attached) {
            attached = true;
            host.getOverlay().add(trackView);
            host.getOverlay().add(thumbView);
            host.getOverlay().add(popupView);
            view.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
    }

    /**
     * Drags the thumb. Returns true while the event belongs to the scroller.
     */
    public boolean onTouch(MotionEvent event) {
        // Returning false leaves the event to the host's own scrolling.
        if (!fastScrollBarEnabled || !fastScrollBarShow || editingMode || !canScroll()) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit band is the wide thumb width plus the same again as slop: at density 3
                // that is 24 + 24, so the 48 px inside the padding count.
                int slop = dp(FAST_THUMB_WIDTH_DP);
                int x = (int) event.getX();
                boolean onBar = isRtl() ? x <= padding.left + dp(FAST_THUMB_WIDTH_DP) + slop
                        : x >= view.getWidth() - padding.right - dp(FAST_THUMB_WIDTH_DP) - slop;
                // Only a visible thumb (alpha not zero) can be grabbed, and only within its own
                // vertical span.
                if (!onBar || thumbView.getAlpha() == 0f || y < thumbTop || y > thumbTop + thumbLength) {
                    return false;
                }
                dragging = true;
                dragStartY = y;
                dragStartThumbTop = thumbTop;
                // Keeps ancestors from intercepting the rest of the gesture while the thumb is
                // held.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                animator.expandIn(thumbView);
                if (textPopupEnabled) {
                    popupView.setAlpha(1f);
                }
                updateLayout();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                // Thumb top is the start top plus finger travel, clamped to the track, then scaled
                // to the range: travel 750, scrollable 1500, a 100 px drag from 300 gives 1500 *
                // 400 / 750 = 800. Max(1) avoids dividing by zero.
                int travel = Math.max(1, trackLength() - thumbLength);
                int top = Math.max(0, Math.min(travel, dragStartThumbTop - trackTop() + (int) (y - dragStartY)));
                int scrollable = Math.max(0, host.getScrollRange() - host.getScrollExtent());
                host.setScrollOffset(host.getHorizontalOffset(), (int) ((long) scrollable * top / travel));
                updateLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                // The thumb narrows and slides back in, then the usual hide delay starts.
                dragging = false;
                popupView.setAlpha(0f);
                animator.collapse(thumbView);
                animator.showSlide(thumbView);
                updateLayout();
                scheduleHide();
                return true;
            default:
                // Other actions, such as extra pointers, are claimed only while a drag runs.
                return dragging;
        }
    }

    /**
     * The host's content moved by translationY (for example while it is pulled); the bar follows
     * the current position.
     */
    public void onScrollChanged(float translationY) {
        show();
    }

    /**
     * Turns both the bar and thumb dragging on or off.
     */
    public void setEnabled(boolean enabled) {
        setScrollBarEnabled(enabled);
        setFastScrollBarEnabled(enabled);
    }

    public void setPadding(Rect padding) {
        this.padding.set(padding);
        updateLayout();
    }

    public void setFastScrollBarShow(boolean isShow) {
        fastScrollBarShow = isShow;
    }

    /**
     * Hiding goes through hide(), which waits out a running drag.
     */
    public void setScrollBarShow(boolean isShow) {
        scrollBarShow = isShow;
        if (!isShow) {
            hide();
        }
    }

    public void setFastScrollBarEnabled(boolean enable) {
        fastScrollBarEnabled = enable;
    }

    public void setScrollBarEnabled(boolean enable) {
        scrollBarEnabled = enable;
        if (!enable) {
            hide();
        }
    }

    public void setPopupViewAnimationDelta(int delta) {
        popupAnimationDelta = delta;
    }

    public void setTextPopupViewEnabled(boolean isEnabled) {
        textPopupEnabled = isEnabled;
    }

    /**
     * Insets of the bar at the start and end of the scroll axis (top and bottom); callers pass the
     * content's top padding first.
     */
    public void setScrollbarPadding(int start, int end) {
        padding.top = start;
        padding.bottom = end;
        updateLayout();
    }

    /**
     * From now on refreshColors leaves the colour alone, including after night-mode changes.
     */
    public void setScrollBarColor(int scrollBarColor) {
        customColor = true;
        thumbDrawable.setColor(scrollBarColor);
    }

    /**
     * Re-reads the night mode and recolours the thumb, unless a colour was set explicitly.
     */
    public void refreshColors() {
        if (customColor) {
            return;
        }
        // Only the night bits of uiMode decide the colour; undefined or not-night both give the
        // day colour.
        int night = view.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        thumbDrawable.setColor(night == Configuration.UI_MODE_NIGHT_YES ? NIGHT_COLOR : DEFAULT_COLOR);
    }

    /**
     * While editing, dragging the thumb is off.
     */
    public void setEditingMode(boolean enable) {
        editingMode = enable;
        // A running drag ends at once and the next layout draws the thumb narrow; no hide is
        // scheduled here, the next show() does that.
        if (enable && dragging) {
            dragging = false;
            updateLayout();
        }
    }
}
