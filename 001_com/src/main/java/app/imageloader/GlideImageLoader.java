/*
 * Wraps one Glide bitmap request behind the ImageRequestBuilder interface. Callers chain load,
 * then options such as placeholder, error, apply and listener, and finish with intoImageView,
 * intoTarget, intoImageTarget or preload. load must come first: it sets requestType and builds the
 * request, and most option methods go through getActiveRequest, which throws until then. When no
 * usable context was found, load still sets the type but leaves the request null, so the later
 * calls do nothing. Added listeners are kept in one list: Glide callbacks fan out to them, and
 * LoadingStartedListeners are told when a load is started.
 */
package app.imageloader;

import android.annotation.Nullable;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vivo.mirafen.imageloader.exception.BitmapTypeException;

import java.util.ArrayList;
import java.util.List;

import image.loader2.ImageLoadListener;
import image.loader2.ImageRequestBuilder;
import image.loader2.ImageTarget;
import image.loader2.LoadResultListener;
import image.loader2.LoadingStartedListener;

final class GlideImageLoader implements ImageRequestBuilder {

    private Context context;
    /**
     * Listeners added through listener(). The Glide callbacks and the into methods walk this list
     * in insertion order.
     */
    private List<LoadResultListener> listeners;
    /**
     * -1 until load runs. load sets 3, which makes getActiveRequest pick bitmapRequest.
     */
    private int requestType = -1;
    private RequestBuilder<Drawable> drawableRequest;
    private RequestBuilder<GifDrawable> gifRequest;
    private RequestBuilder<Bitmap> bitmapRequest;
    /**
     * The object passed to load. It is given to LoadingStartedListeners and, as a string ("" when
     * null), to ImageTarget.onBitmapReady.
     */
    private Object tag;

    /**
     * Chooses the context Glide binds to. It is null when none is given or the given one has no
     * application context. It is the application context for any class whose canonical name
     * contains Launcher or launcher. Otherwise it is the given context, except that a destroyed
     * Activity, for which Glide would refuse to start a load, falls back to its application
     * context.
     */
    public GlideImageLoader(Context applicationContext) {
        if (applicationContext != null) {
            if (applicationContext.getApplicationContext() == null) {
                context = null;
            } else if (applicationContext.getClass().getCanonicalName().contains("Launcher")
                    || applicationContext.getClass().getCanonicalName().contains("launcher")) {
                context = applicationContext.getApplicationContext();
            } else {
                context = applicationContext;
                if (applicationContext instanceof Activity) {
                    Activity activity = (Activity) applicationContext;
                    if (activity.isDestroyed()) {
                        context = activity.getApplicationContext();
                    }
                }
            }
        } else {
            context = null;
        }
        listeners = new ArrayList<>();
    }

    /**
     * Maps requestType to its request: 1 drawable, 2 gif, 3 bitmap, null for anything else. It
     * also returns null when the chosen request was never built. A type of -1 throws a
     * RuntimeException, so an option applied before load fails at once.
     */
    private RequestBuilder getActiveRequest() {
        if (requestType == -1) {
            throw new RuntimeException("请先调用asBitmap load asGife中的一个");
        }
        if (requestType == 1) {
            return drawableRequest;
        } else if (requestType == 2) {
            return gifRequest;
        } else if (requestType == 3) {
            return bitmapRequest;
        }

        return null;
    }

    /**
     * Adds a CircleCrop transformation to the active request, so the image is cropped to a circle.
     */
    @Override
    public ImageRequestBuilder clear() {
        if (getActiveRequest() != null) {
            getActiveRequest().transform(new CircleCrop());
        }

        return this;
    }

    /**
     * Sets the given TransitionOptions as the request's transition when the image appears. A null
     * argument or a missing request leaves the chain unchanged.
     */
    @Override
    public ImageRequestBuilder transform(TransitionOptions transformation) {
        if (transformation == null) {
            return this;
        }
        if (getActiveRequest() == null) {
            return this;
        }

        getActiveRequest().transition(transformation);

        return this;
    }

    /**
     * Starts the load into the view target, then notifies each LoadingStartedListener with the
     * tag. Listeners are notified even when there is no request to start.
     */
    @Override
    public void intoTarget(CustomViewTarget target) {
        Log.d("glide_qiang", "onLoadingStated into");
        if (getActiveRequest() != null) {
            getActiveRequest().into(target);
        }
        for (LoadResultListener listener : listeners) {
            if (listener instanceof LoadingStartedListener) {
                ((LoadingStartedListener) listener).onLoadingStated(tag);
                Log.d("glide_qiang", "start listener: " + listener);
            }
        }
    }

    /**
     * Needs a bitmap request: any requestType other than 3 throws BitmapTypeException, and a null
     * request or target returns quietly. The wrapper leaves setResource empty, so the bitmap is
     * not put into the ImageView. It reaches the caller only through onBitmapReady, keyed by the
     * tag's string, or "" when the tag is null.
     */
    @Override
    public void intoImageTarget(ImageTarget target) {
        if (requestType != 3) {
            throw new BitmapTypeException();
        }
        if (bitmapRequest == null) {
            return;
        }
        if (target == null) {
            return;
        }

        bitmapRequest.into(new ImageViewTarget<Bitmap>(target.getImageView()) {
            @Override
            protected void setResource(@Nullable final Bitmap resource) {

            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                target.onBitmapReady(tag == null ? "" : tag.toString(), resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });
    }

    /**
     * Sets the drawable resource Glide shows while the load runs.
     */
    @Override
    public ImageRequestBuilder placeholder(int resId) {
        if (getActiveRequest() != null) {
            getActiveRequest().placeholder(resId);
        }

        return this;
    }

    /**
     * Cancels any Glide request bound to the view and frees its resources. A null context skips
     * the call, and exceptions from Glide are swallowed.
     */
    @Override
    public void intoView(View view) {
        try {
            if (context != null) {
                Glide.with(context).clear(view);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each call replaces the earlier request, so options set before it are lost. requestType is
     * set even when context is null, so later option calls find a null request and do nothing
     * instead of throwing.
     */
    @Override
    public ImageRequestBuilder load(Object data) {
        this.tag = data;
        requestType = 3;
        if (context != null) {
            bitmapRequest = Glide.with(context).asBitmap().load(data);
        }
        return this;
    }

    /**
     * Null options return before getActiveRequest is reached, so they are ignored even before
     * load.
     */
    @Override
    public ImageRequestBuilder apply(RequestOptions requestOptions) {
        if (requestOptions == null) {
            return this;
        }
        if (getActiveRequest() == null) {
            return this;
        }

        getActiveRequest().apply(requestOptions);

        return this;
    }

    /**
     * Stores the listener, then attaches a Glide RequestListener that forwards to every stored
     * listener. On failure, ImageLoadListeners get Glide's own arguments and others get
     * onLoadingFailed with the model's string ("" for null). The first true result stops the loop
     * and is returned, so Glide treats the failure as handled. On success every listener gets
     * onLoadingSuccess and false is returned, so Glide still delivers the resource to the target.
     */
    @SuppressLint("CheckResult")
    @Override
    public ImageRequestBuilder listener(LoadResultListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        if (getActiveRequest() != null) {
            getActiveRequest().addListener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    boolean result = false;
                    for (LoadResultListener loadListener : listeners) {
                        Log.d("glide_qiang", "onLoadFailed：" + loadListener);
                        if (loadListener instanceof ImageLoadListener) {
                            result = ((ImageLoadListener) loadListener).onLoadFailed(e, model, target, isFirstResource);
                            if (result) {
                                return result;
                            }
                        } else {
                            result = loadListener.onLoadingFailed(model == null ? "" : model.toString(), e);
                            if (result) {
                                return result;
                            }
                        }
                    }
                    return result;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    for (LoadResultListener loadListener : listeners) {
                        loadListener.onLoadingSuccess(model == null ? "" : model.toString(), resource);
                        Log.d("glide_qiang", "onLoadingSuccess：" + loadListener);
                    }

                    return false;
                }
            });
        }
        return this;
    }

    /**
     * Sets the drawable resource Glide shows when the load fails.
     */
    @Override
    public ImageRequestBuilder error(int resId) {
        if (getActiveRequest() != null) {
            getActiveRequest().error(resId);
        }
        return this;
    }

    /**
     * Adds rounded corners with the given radius in pixels; for example, 16 rounds each corner by
     * 16 px.
     */
    @Override
    public ImageRequestBuilder override(int radius) {
        if (getActiveRequest() != null) {
            getActiveRequest().transform(new RoundedCorners(radius));
        }
        return this;
    }

    /**
     * Same order as intoTarget, but Glide loads straight into the ImageView.
     */
    @Override
    public void intoImageView(ImageView imageView) {
        Log.d("glide_qiang", "onLoadingStated into");
        if (getActiveRequest() != null) {
            getActiveRequest().into(imageView);
        }

        for (LoadResultListener listener : listeners) {
            if (listener instanceof LoadingStartedListener) {
                ((LoadingStartedListener) listener).onLoadingStated(tag);
                Log.d("glide_qiang", "start listener : " + listener);
            }
        }
    }

    /**
     * Loads the image into Glide's caches without showing it in any view.
     */
    @Override
    public ImageRequestBuilder preload() {
        if (getActiveRequest() != null) {
            getActiveRequest().preload();
        }
        return this;
    }
}
