/*
 * Binds the news_video_empty_layout tree, a LinearLayout root with one TextView, source, exposed
 * as a field. Both inflate overloads end in bind, which does the single lookup and either returns
 * the holder or throws naming the missing view.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsVideoEmptyLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView source;

    private NewsVideoEmptyLayoutBinding(LinearLayout rootView, TextView source) {
        this.rootView = rootView;
        this.source = source;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static NewsVideoEmptyLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsVideoEmptyLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attach is false so the inflater does not add the view; parent must be non-null when
        // attachToParent is true because addView is called on it.
        View root = inflater.inflate(R.layout.news_video_empty_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsVideoEmptyLayoutBinding bind(View rootView) {
        String missingId;
        missingId: {
            // A null result sends control past the return to the throw, with "source" as the
            // reported field name.
            TextView source = rootView.findViewById(R.id.source);
            if (source == null) {
                missingId = "source";
                break missingId;
            }

            // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
            return new NewsVideoEmptyLayoutBinding((LinearLayout) rootView, source);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
