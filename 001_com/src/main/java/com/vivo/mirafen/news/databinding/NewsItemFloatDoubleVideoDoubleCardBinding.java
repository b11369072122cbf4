/*
 * Gives typed access to the news_item_float_double_video_double_card layout, a LinearLayout that
 * holds a left and a right news group separated by a Space. inflate builds the tree and bind
 * collects the children. bind exposes the root twice, as the private rootView and as the public
 * doubleCardGroup, so both refer to the same LinearLayout. Construction fails with a
 * NullPointerException naming the first required id that is absent.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;

public final class NewsItemFloatDoubleVideoDoubleCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout doubleCardGroup;

    @NonNull
    public final View leftNewsGroup;

    @NonNull
    public final View rightNewsGroup;

    @NonNull
    public final Space space;

    private NewsItemFloatDoubleVideoDoubleCardBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout doubleCardGroup, @NonNull View leftNewsGroup,
            @NonNull View rightNewsGroup, @NonNull Space space) {
        this.rootView = rootView;
        this.doubleCardGroup = doubleCardGroup;
        this.leftNewsGroup = leftNewsGroup;
        this.rightNewsGroup = rightNewsGroup;
        this.space = space;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsItemFloatDoubleVideoDoubleCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsItemFloatDoubleVideoDoubleCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.news_item_float_double_video_double_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsItemFloatDoubleVideoDoubleCardBinding bind(@NonNull View rootView) {
        // Leaving the block means the view with the current id was not found.
        int id;
        missingId: {
            // No lookup is needed here: doubleCardGroup is the root view cast to LinearLayout, so
            // a root of another type fails with ClassCastException before any child is checked.
            LinearLayout doubleCardGroup = (LinearLayout) rootView;

            id = R.id.left_news_group;
            // leftNewsGroup and rightNewsGroup are typed as plain View, so any view class under
            // these ids is accepted.
            View leftNewsGroup = ViewBindings.findChildViewById(rootView, id);
            if (leftNewsGroup == null) {
                break missingId;
            }

            id = R.id.right_news_group;
            View rightNewsGroup = ViewBindings.findChildViewById(rootView, id);
            if (rightNewsGroup == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            return new NewsItemFloatDoubleVideoDoubleCardBinding((LinearLayout) rootView,
                    doubleCardGroup, leftNewsGroup, rightNewsGroup, space);
        }
        // Reached only through a break, with id still set to the lookup that returned null; for
        // example, a layout missing only space reports the space id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
