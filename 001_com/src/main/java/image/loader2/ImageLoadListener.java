package image.loader2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Adds a Glide-typed failure callback, with the Glide exception and target, on top of the start
 * and generic result callbacks.
 */
public interface ImageLoadListener<R> extends LoadingStartedListener {

  /**
   * Called when a load fails.
   *
   * @param e         The GlideException that caused the load to fail, or null.
   * @param model     The model we were trying to load when the load failed.
   * @param target      The {@link com.bumptech.glide.request.target.Target} that wraps the view we were going to load the
   *                  resource into.
   * @param isFirstResource whether this is the first resource.
   */
  boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<R> target,
                       boolean isFirstResource);

}
