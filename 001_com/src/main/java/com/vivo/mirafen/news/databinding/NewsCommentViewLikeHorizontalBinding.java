/*
 * Binds the inflated news_comment_view_like_horizontal layout, holding its LinearLayout root and
 * the one LottieAnimationView it requires. Callers get an instance through inflate, which inflates
 * and optionally attaches the layout, or through bind on a view that is already inflated. Both
 * paths end in bind, which looks up the child and throws if it is absent.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.mirafen.news.R;

public final class NewsCommentViewLikeHorizontalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView viewLottieLikePlaying;

    private NewsCommentViewLikeHorizontalBinding(@NonNull LinearLayout rootView,
            @NonNull LottieAnimationView viewLottieLikePlaying) {
        this.rootView = rootView;
        this.viewLottieLikePlaying = viewLottieLikePlaying;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsCommentViewLikeHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsCommentViewLikeHorizontalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and the layout is attached explicitly below, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.news_comment_view_like_horizontal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsCommentViewLikeHorizontalBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup skip the constructor and fall through to the
        // error path, with id still holding the view that was not found.
        missingId: {
            id = R.id.view_lottie_like_playing;
            LottieAnimationView viewLottieLikePlaying = ViewBindings.findChildViewById(rootView, id);
            if (viewLottieLikePlaying == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so bind expects the root view of this layout and
            // not some other view.
            return new NewsCommentViewLikeHorizontalBinding((LinearLayout) rootView,
                    viewLottieLikePlaying);
        }
        // Resolving the resource name makes the exception message name the view the layout lacks,
        // instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
