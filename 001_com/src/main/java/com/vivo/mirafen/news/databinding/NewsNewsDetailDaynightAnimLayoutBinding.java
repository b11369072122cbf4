/*
 * Wraps the day/night animation layout in a binding: a FrameLayout, a ConstraintLayout container
 * and a LottieAnimationView from the Lottie library. inflate builds the view tree from the layout
 * resource and passes it to bind. bind resolves the three children by id and constructs the
 * binding, or throws on the first id it cannot find.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.mirafen.R;

public final class NewsNewsDetailDaynightAnimLayoutBinding implements ViewBinding {
    public final FrameLayout newsNewsDetailDaynightAlphaView;
    public final ConstraintLayout newsNewsDetailDaynightAnimContainer;
    public final LottieAnimationView newsNewsDetailDaynightAnimView;
    /**
     * Returned by getRoot. It is filled from bind's argument, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    private NewsNewsDetailDaynightAnimLayoutBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, ConstraintLayout constraintLayout2, LottieAnimationView lottieAnimationView) {
        this.rootView = constraintLayout;
        this.newsNewsDetailDaynightAlphaView = frameLayout;
        this.newsNewsDetailDaynightAnimContainer = constraintLayout2;
        this.newsNewsDetailDaynightAnimView = lottieAnimationView;
    }

    @Override // androidx.g.a_2
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static NewsNewsDetailDaynightAnimLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent, if any, only supplies layout params during inflation. Attaching is a separate
     * addView call when z is true.
     */
    public static NewsNewsDetailDaynightAnimLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_news_detail_daynight_anim_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsNewsDetailDaynightAnimLayoutBinding bind(View view) {
        String str;
        // Nested checks stop at the first missing id. For example, if the alpha view and container
        // are found but the animation view is absent, the message ends in
        // "newsNewsDetailDaynightAnimView". A null view fails at this first call.
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.news_news_detail_daynight_alpha_view);
        if (frameLayout != null) {
            // If the root itself carries this id, this field and rootView are the same object,
            // because findViewById includes the view it is called on.
            ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.news_news_detail_daynight_anim_container);
            if (constraintLayout != null) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.news_news_detail_daynight_anim_view);
                if (lottieAnimationView != null) {
                    // The cast throws ClassCastException if the layout's top view is not a
                    // ConstraintLayout.
                    return new NewsNewsDetailDaynightAnimLayoutBinding((ConstraintLayout) view, frameLayout, constraintLayout, lottieAnimationView);
                }
                str = "newsNewsDetailDaynightAnimView";
            } else {
                str = "newsNewsDetailDaynightAnimContainer";
            }
        } else {
            str = "newsNewsDetailDaynightAlphaView";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
