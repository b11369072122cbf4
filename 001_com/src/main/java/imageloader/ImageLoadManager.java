package imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import provider.ContextProvider;

/**
 * Loads images of the video pages into their views through Glide. With a {@link ContextProvider}
 * the load follows the lifecycle of that page; otherwise that of the context.
 */
public class ImageLoadManager {
    private static volatile ImageLoadManager sInstance;

    private ImageLoadManager() {
    }

    public static ImageLoadManager getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoadManager.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoadManager();
                }
            }
        }
        return sInstance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, null, url, imageView, null);
    }

    public void loadImage(Context context, String url, ImageView imageView, ImageOptions options) {
        loadImage(context, null, url, imageView, options);
    }

    public void loadImage(Context context, ContextProvider provider, String url, ImageView imageView) {
        loadImage(context, provider, url, imageView, null);
    }

    public void loadImage(Context context, ContextProvider provider, String url, ImageView imageView,
                          ImageOptions options) {
        if (imageView == null) {
            return;
        }
        RequestManager manager = requestManager(context, provider);
        if (manager == null) {
            return;
        }
        RequestBuilder<?> request = manager.load(url);
        if (options != null) {
            request = request.apply(toRequestOptions(options));
        }
        request.into(imageView);
    }

    /** Cancels the pending load of the view and clears its image. */
    public void clearImage(Context context, ContextProvider provider, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RequestManager manager = requestManager(context, provider);
        if (manager != null) {
            manager.clear(imageView);
        }
    }

    private static RequestOptions toRequestOptions(ImageOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        if (options.placeholder != 0) {
            requestOptions = requestOptions.placeholder(options.placeholder);
        }
        if (options.errorImage != 0) {
            requestOptions = requestOptions.error(options.errorImage);
        }
        requestOptions = requestOptions.skipMemoryCache(!options.cacheInMemory)
                .diskCacheStrategy(options.cacheOnDisk ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        if (options.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions = requestOptions.centerCrop();
        } else if (options.scaleType == ImageView.ScaleType.FIT_CENTER) {
            requestOptions = requestOptions.fitCenter();
        } else if (options.scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            requestOptions = requestOptions.centerInside();
        }
        if (options.roundCorner && options.cornerRadius > 0) {
            requestOptions = requestOptions.transform(new RoundedCorners(Math.round(options.cornerRadius)));
        }
        return requestOptions;
    }

    /** The Glide request manager of the page, or null once the page is gone. */
    private static RequestManager requestManager(Context context, ContextProvider provider) {
        Context target = provider != null && provider.getContext() != null ? provider.getContext() : context;
        if (target == null) {
            return null;
        }
        Activity activity = findActivity(target);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return null;
        }
        return Glide.with(target);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
