/*
 * Specializes the bitmap-aware factory for Bitmap resources, whose conversion is the identity, so
 * the delegate transition receives the same bitmap wrapped in a drawable.
 */
package image.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class DirectBitmapTransitionFactory
        extends BitmapAwareTransitionFactory<Bitmap> {

    public DirectBitmapTransitionFactory(
            @NonNull TransitionFactory<Drawable> factory) {
        super(factory);
    }

    @NonNull @Override protected Bitmap toBitmap(
            @NonNull Bitmap data) {
        return data;
    }
}
