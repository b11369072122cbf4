/*
 * Defines a chained image request. Each configuration call returns an ImageRequestBuilder so that
 * calls can follow one another, and the void into methods end the chain by naming where the image
 * goes: an ImageView, an ImageTarget, a Glide CustomViewTarget or a plain View. Glide's
 * RequestOptions and TransitionOptions appear directly next to this package's listener and target
 * types.
 */
package image.loader2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;

/**
 * 图片加载
 */
public interface ImageRequestBuilder {

    ImageRequestBuilder load (Object model);


    ImageRequestBuilder placeholder(@DrawableRes int resourceId);
    ImageRequestBuilder error(@DrawableRes int resourceId);
    ImageRequestBuilder listener(LoadResultListener requestListener);
    ImageRequestBuilder override(int size);

    ImageRequestBuilder apply(RequestOptions newOptions);

    //预加载
    ImageRequestBuilder preload();

    ImageRequestBuilder clear();


    ImageRequestBuilder transform(TransitionOptions option);


    void intoImageView(ImageView imageView);

    /** Same as intoImageView; callers use both names. */
    default void into(ImageView imageView) {
        intoImageView(imageView);
    }


    void intoImageTarget(ImageTarget imageTarget);

    void intoTarget(CustomViewTarget target);


    void intoView(View view);
}
