/*
 * Adapts a drawable transition factory to resources of another type. Each built transition turns
 * the resource into a Bitmap through the subclass's toBitmap, wraps it in a BitmapDrawable using
 * the target view's resources, and passes it to the delegate transition.
 */
package image.transition;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public abstract class BitmapAwareTransitionFactory<R> implements TransitionFactory<R> {

    private final TransitionFactory<Drawable> delegate;

    protected abstract Bitmap toBitmap(R data);

    public BitmapAwareTransitionFactory(TransitionFactory<Drawable> factory) {
        delegate = factory;
    }

    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
        Transition<Drawable> delegateTransition =
                delegate.build(dataSource, isFirstResource);
        return new WrappedTransition(delegateTransition);
    }

    private final class WrappedTransition implements Transition<R> {
        private final Transition<Drawable> delegate;

        WrappedTransition(Transition<Drawable> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean onResourceReady(R data, TransitionTarget target) {
            // The target view's Resources set the drawable's density, and the delegate's boolean
            // result is returned unchanged.
            Resources res = target.getView().getResources();
            BitmapDrawable drawable = new BitmapDrawable(res, toBitmap(data));
            return delegate.onResourceReady(drawable, target);
        }
    }
}
