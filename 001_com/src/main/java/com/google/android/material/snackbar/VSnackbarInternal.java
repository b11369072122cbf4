package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A message bar with an optional action, shown at the bottom of the nearest CoordinatorLayout
 * (or the content view) above the given view.
 */
public class VSnackbarInternal extends VBaseTransientBottomBarInternal<VSnackbarInternal> {

    /** The bar's own view; its first child is the {@link VSnackbarContentLayoutInternal}. */
    public static class SnackbarLayout extends FrameLayout {
        public SnackbarLayout(Context context) {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    private final VSnackbarContentLayoutInternal mContent;

    private VSnackbarInternal(@NonNull ViewGroup parent, @NonNull SnackbarLayout view, @NonNull VSnackbarContentLayoutInternal content) {
        super(parent, view);
        mContent = content;
    }

    @NonNull
    public static VSnackbarInternal make(@NonNull View view, @NonNull CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        Context context = parent.getContext();
        VSnackbarContentLayoutInternal content = new VSnackbarContentLayoutInternal(context);
        SnackbarLayout layout = new SnackbarLayout(context);
        layout.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        content.getMessageView().setText(text);
        VSnackbarInternal snackbar = new VSnackbarInternal(parent, layout, content);
        snackbar.setDuration(duration);
        return snackbar;
    }

    /** Nearest CoordinatorLayout up the tree, else the content view, else the top-most FrameLayout. */
    @Nullable
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);
        return fallback;
    }

    /** Shows the action button; a click runs the listener and dismisses the bar. An empty text or null listener hides it. */
    @NonNull
    public VSnackbarInternal setAction(@Nullable CharSequence text, @Nullable final View.OnClickListener listener) {
        Button actionView = mContent.getActionView();
        if (TextUtils.isEmpty(text) || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismissWithReason(DISMISS_EVENT_ACTION);
                }
            });
        }
        return this;
    }

    /** Rounds the bar's corners by {@code radius} pixels and clips it to them. */
    public void setBackgroundCorner(final float radius) {
        mView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        mView.setClipToOutline(true);
    }
}
