/*
 * Contract for applying a loaded resource to a target that exposes its current drawable, a setter
 * and its view.
 */
package image.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public interface Transition<R> {

	boolean onResourceReady(R data, TransitionTarget target);

	interface TransitionTarget {
		@Nullable Drawable getCurrentDrawable();
		void setDrawable(Drawable drawable);
		View getView();
	}
}
