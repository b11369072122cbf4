package cover;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads a page's cover picture as the background of its head views.
 */
public class ImageLoaderHelper {

    private ImageLoaderHelper() {
    }

    /** Loads the picture at coverUrl and sets it as the background of both views once loaded. */
    public static void loadCoverBackground(String coverUrl, View headView, View contentView) {
        if (headView == null || coverUrl == null || coverUrl.isEmpty()) {
            return;
        }
        Glide.with(headView).load(coverUrl).into(new CustomViewTarget<View, Drawable>(headView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                headView.setBackground(resource);
                if (contentView != null) {
                    Drawable.ConstantState state = resource.getConstantState();
                    contentView.setBackground(state != null ? state.newDrawable().mutate() : resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
