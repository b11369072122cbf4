/*
 * Gives typed access to the views of the news_item_mini_video_child layout, whose root is a
 * RoundedConstraintLayout. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up seven child views by resource ID and calls the private constructor only when every
 * lookup succeeds, so each public field is non-null once an instance exists. A missing child stops
 * binding with a NullPointerException that names the field, not the resource ID.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.viewgroup.RoundedConstraintLayout;

public final class NewsItemMiniVideoChildBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
     * RoundedConstraintLayout so callers need no cast.
     */
    private final RoundedConstraintLayout rootView;

    public final ConstraintLayout clMiniVideoContainer;

    public final ImageView ivMinivideoCount;

    public final ImageView ivMinivideoFreeIcon;

    public final ImageView ivMinivideoX;

    public final TextView tvMinivideoCount;

    public final TextView tvMinivideoTitle;

    public final TextView tvVideoDur;

    private NewsItemMiniVideoChildBinding(RoundedConstraintLayout rootView, ConstraintLayout clMiniVideoContainer,
            ImageView ivMinivideoCount, ImageView ivMinivideoFreeIcon, ImageView ivMinivideoX,
            TextView tvMinivideoCount, TextView tvMinivideoTitle, TextView tvVideoDur) {
        this.rootView = rootView;
        this.clMiniVideoContainer = clMiniVideoContainer;
        this.ivMinivideoCount = ivMinivideoCount;
        this.ivMinivideoFreeIcon = ivMinivideoFreeIcon;
        this.ivMinivideoX = ivMinivideoX;
        this.tvMinivideoCount = tvMinivideoCount;
        this.tvMinivideoTitle = tvMinivideoTitle;
        this.tvVideoDur = tvVideoDur;
    }

    @Override
    public RoundedConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, LayoutInflater does not resolve the root's layout_ attributes against
     * any container. Callers that know the parent should use the three-argument overload.
     */
    public static NewsItemMiniVideoChildBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsItemMiniVideoChildBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so LayoutInflater can build layout params of the right type.
        // attachToRoot stays false because inflating with true returns the parent instead of the
        // layout root, and bind needs the root. If attachToParent is true and parent is null, the
        // addView call below throws a NullPointerException.
        View root = inflater.inflate(R.layout.news_item_mini_video_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView is searched together with its descendants, so it works on any already-inflated tree
     * of this layout, for example a recycled row.
     */
    public static NewsItemMiniVideoChildBinding bind(View rootView) {
        // The first missing view breaks out of the block with its field name.
        String missingId;
        // Lookups run in field order and stop at the first null. For example, if iv_minivideo_x is
        // absent, missingId holds "ivMinivideoX" at the break and the message ends with that name.
        // Later views are not checked, so each call reports only one missing view.
        missingId: {
            missingId = "clMiniVideoContainer";
            ConstraintLayout clMiniVideoContainer = rootView.findViewById(R.id.cl_mini_video_container);
            if (clMiniVideoContainer == null) {
                break missingId;
            }

            missingId = "ivMinivideoCount";
            ImageView ivMinivideoCount = rootView.findViewById(R.id.iv_minivideo_count);
            if (ivMinivideoCount == null) {
                break missingId;
            }

            missingId = "ivMinivideoFreeIcon";
            ImageView ivMinivideoFreeIcon = rootView.findViewById(R.id.iv_minivideo_free_icon);
            if (ivMinivideoFreeIcon == null) {
                break missingId;
            }

            missingId = "ivMinivideoX";
            ImageView ivMinivideoX = rootView.findViewById(R.id.iv_minivideo_x);
            if (ivMinivideoX == null) {
                break missingId;
            }

            missingId = "tvMinivideoCount";
            TextView tvMinivideoCount = rootView.findViewById(R.id.tv_minivideo_count);
            if (tvMinivideoCount == null) {
                break missingId;
            }

            missingId = "tvMinivideoTitle";
            TextView tvMinivideoTitle = rootView.findViewById(R.id.tv_minivideo_title);
            if (tvMinivideoTitle == null) {
                break missingId;
            }

            missingId = "tvVideoDur";
            TextView tvVideoDur = rootView.findViewById(R.id.tv_video_dur);
            if (tvVideoDur == null) {
                break missingId;
            }

            // The cast runs only after all seven lookups succeed. A root that is not a
            // RoundedConstraintLayout throws ClassCastException here rather than the
            // NullPointerException below.
            return new NewsItemMiniVideoChildBinding((RoundedConstraintLayout) rootView, clMiniVideoContainer,
                    ivMinivideoCount, ivMinivideoFreeIcon, ivMinivideoX, tvMinivideoCount, tvMinivideoTitle,
                    tvVideoDur);
        }
        // Reached only through a break, because the block otherwise ends in a return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
