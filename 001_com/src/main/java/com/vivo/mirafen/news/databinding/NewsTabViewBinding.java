/*
 * Binds a single tab item: a LinearLayout root with a Lottie animation view, an inner LinearLayout
 * and a text label. inflate inflates the layout and passes its root to bind, which finds the three
 * children by id and returns the binding or throws naming the first absent one.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.mirafen.R;

public final class NewsTabViewBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LottieAnimationView lottieImg;

    /**
     * Uses the same id news_tab_layout as NewsTabLayoutBinding; each bind searches only the
     * subtree under the root it is given.
     */
    public final LinearLayout newsTabLayout;

    public final TextView newsTabText;

    private NewsTabViewBinding(LinearLayout rootView, LottieAnimationView lottieImg,
            LinearLayout newsTabLayout, TextView newsTabText) {
        this.rootView = rootView;
        this.lottieImg = lottieImg;
        this.newsTabLayout = newsTabLayout;
        this.newsTabText = newsTabText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NewsTabViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsTabViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflation uses the parent only for layout params; attachment, if asked for, goes through
        // addView, which fails with NullPointerException on a null parent.
        View root = inflater.inflate(R.layout.news_tab_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsTabViewBinding bind(View rootView) {
        String missingId;
        // lottie_img is checked first, so a layout missing both it and news_tab_text reports
        // "Missing required view with ID: lottieImg".
        missingId: {
            LottieAnimationView lottieImg = (LottieAnimationView) rootView.findViewById(R.id.lottie_img);
            if (lottieImg == null) {
                missingId = "lottieImg";
                break missingId;
            }

            LinearLayout newsTabLayout = (LinearLayout) rootView.findViewById(R.id.news_tab_layout);
            if (newsTabLayout == null) {
                missingId = "newsTabLayout";
                break missingId;
            }

            TextView newsTabText = (TextView) rootView.findViewById(R.id.news_tab_text);
            if (newsTabText == null) {
                missingId = "newsTabText";
                break missingId;
            }

            // The root cast throws ClassCastException if the supplied view is not a LinearLayout.
            return new NewsTabViewBinding((LinearLayout) rootView, lottieImg, newsTabLayout,
                    newsTabText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
