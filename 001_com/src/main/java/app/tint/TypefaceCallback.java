/*
 * Abstract callback for typeface changes and for style-only changes.
 */
package app.tint;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class TypefaceCallback {

   public abstract void onTypefaceChanged(Typeface typeface, boolean style);

   public abstract void onStyleChanged(int style);

}
