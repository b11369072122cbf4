/*
 * Wraps Glide for the video pages' image loads. Every public loadImage overload funnels into one
 * private loader. That loader gets a request manager for the page (null when its activity is
 * finishing or destroyed), applies the optional ImageOptions, and wraps an optional listener.
 * clearImage resolves the page the same way before cancelling. loadCover needs no view: it
 * preloads into the cache on the application context and falls back to the context stored by init.
 * init should therefore run before covers are preloaded without a context.
 */
package imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.image.loader.ImageLoadCallback;
import provider.ContextProvider;

/**
 * Loads images of the video pages into their views through Glide. With a {@link ContextProvider}
 * the load follows the lifecycle of that page; otherwise that of the context.
 */
public class ImageLoadManager {
    private static volatile ImageLoadManager sInstance;

    private volatile Context mAppContext;
    private volatile ImageLoadCallback mHandler;

    private ImageLoadManager() {
    }

    /** Keeps the application context and the host's image load handler. */
    public void init(Context context, ImageLoadCallback handler) {
        // Only the application context is kept, so a singleton never holds an Activity alive.
        mAppContext = context == null ? null : context.getApplicationContext();
        mHandler = handler;
    }

    /** Loads a cover at the given size into the Glide cache; the returned target can be cleared. */
    public Target<Drawable> loadCover(Context context, String url, int width, int height,
                                      RequestListener<Drawable> listener) {
        // Without a passed context, the context from init is used; before init both may be null
        // and nothing loads.
        Context target = context != null ? context : mAppContext;
        if (target == null || url == null) {
            return null;
        }
        // A size of zero or below means the original size: width 0 and height 300 preload at
        // (SIZE_ORIGINAL, 300). The application context means the preload is not cancelled when a
        // page goes away.
        return Glide.with(target.getApplicationContext()).load(url).listener(listener)
                .preload(width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL);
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
        loadImage(context, provider, url, imageView, options, null);
    }

    /** Loads the image and tells the listener when the load starts, fails or succeeds. */
    public void loadImage(Context context, String url, ImageView imageView, ImageOptions options,
                          ImageLoadListener listener) {
        loadImage(context, null, url, imageView, options, listener);
    }

    private void loadImage(Context context, ContextProvider provider, String url, ImageView imageView,
                           ImageOptions options, ImageLoadListener listener) {
        // Without a view there is nothing to load into, so no request is made and the listener is
        // not told.
        if (imageView == null) {
            return;
        }
        RequestManager manager = requestManager(context, provider);
        // The page is finishing or gone, so the load is dropped without telling the listener.
        if (manager == null) {
            return;
        }
        RequestBuilder<Drawable> request = manager.load(url);
        if (options != null) {
            request = request.apply(toRequestOptions(options));
        }
        if (listener != null) {
            // Reported synchronously, before Glide starts the request.
            listener.onLoadStarted(url, imageView);
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                    // A failure may arrive without an exception, and the reason is then null.
                    listener.onLoadFailed(url, imageView, e == null ? null : e.getMessage());
                    // Returning false leaves Glide to finish as usual, showing the error image or
                    // setting the drawable into the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    listener.onLoadSuccess(url, imageView, resource);
                    return false;
                }
            });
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
        // Zero means no resource was given, so no placeholder or error image is set.
        if (options.placeholder != 0) {
            requestOptions = requestOptions.placeholder(options.placeholder);
        }
        if (options.errorImage != 0) {
            requestOptions = requestOptions.error(options.errorImage);
        }
        // Memory caching is skipped when cacheInMemory is false; cacheOnDisk false turns the disk
        // cache off.
        requestOptions = requestOptions.skipMemoryCache(!options.cacheInMemory)
                .diskCacheStrategy(options.cacheOnDisk ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        // Other scale types add no fit transformation here.
        if (options.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions = requestOptions.centerCrop();
        } else if (options.scaleType == ImageView.ScaleType.FIT_CENTER) {
            requestOptions = requestOptions.fitCenter();
        } else if (options.scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            requestOptions = requestOptions.centerInside();
        }
        // Circle takes precedence over round corners, and round corners need a radius above zero.
        // A radius of 7.5 is rounded to 8 pixels.
        if (options.circle) {
            requestOptions = requestOptions.circleCrop();
        } else if (options.roundCorner && options.cornerRadius > 0) {
            requestOptions = requestOptions.transform(new RoundedCorners(Math.round(options.cornerRadius)));
        }
        return requestOptions;
    }

    /** The Glide request manager of the page, or null once the page is gone. */
    private static RequestManager requestManager(Context context, ContextProvider provider) {
        // The provider's context wins when it has one, so the load follows that page instead of
        // the passed context.
        Context target = provider != null && provider.getContext() != null ? provider.getContext() : context;
        if (target == null) {
            return null;
        }
        Activity activity = findActivity(target);
        // Glide.with throws for a destroyed activity, so such pages get null and the caller skips
        // the load.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return null;
        }
        return Glide.with(target);
    }

    private static Activity findActivity(Context context) {
        // Unwraps context wrappers until an Activity appears. An application or service context
        // ends the loop and gives null, so no finishing check is done.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
