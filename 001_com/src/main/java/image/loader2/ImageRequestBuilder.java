package image.loader2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.l_2;
import com.bumptech.glide.request.h_2;
import com.bumptech.glide.request.target.d_2;

/**
 * 图片加载
 */
public interface ImageRequestBuilder {

    /**
     * Each builder call returns the builder so the options can be chained before one of the into
     * calls.
     */
    ImageRequestBuilder load (Object model);


    ImageRequestBuilder placeholder(@DrawableRes int resourceId);
    ImageRequestBuilder error(@DrawableRes int resourceId);
    ImageRequestBuilder listener(LoadResultListener requestListener);
    ImageRequestBuilder override(int size);

    ImageRequestBuilder apply(h_2 newOptions);

    //预加载
    ImageRequestBuilder preload();

    ImageRequestBuilder clear();


    ImageRequestBuilder transform(l_2 option);


    /**
     * intoImageView, intoImageTarget, intoTarget and intoView end the chain and return nothing.
     */
    void intoImageView(ImageView imageView);


    void intoImageTarget(ImageTarget imageTarget);

    void intoTarget(d_2 target);


    void intoView(View view);
}
