/*
 * Supplies one shared do-nothing transition and a factory that always returns it; the casts work
 * for any R because the instance ignores its data. Returning false signals that nothing was set on
 * the target.
 */
package image.transition;

import com.bumptech.glide.load.DataSource;

public class NoTransition<R> implements Transition<R> {
	
	static final NoTransition<?> NO_TRANSITION = new NoTransition<Object>();
	private static final TransitionFactory<?> NO_TRANSITION_FACTORY = new NoTransitionFactory<Object>();
	
	@SuppressWarnings("unchecked")
	public static <R> Transition<R> getTransition() {
		return (Transition<R>) NO_TRANSITION;
	}

	@SuppressWarnings("unchecked")
	public static <R> TransitionFactory<R> getTransitionFactory() {
		return (TransitionFactory<R>) NO_TRANSITION_FACTORY;
	}
		
	@Override
	public boolean onResourceReady(R data, TransitionTarget target) {
		return false;
	}
	
	public static class NoTransitionFactory<R> implements TransitionFactory<R> {

		@SuppressWarnings("unchecked")
		@Override
		public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
			return (Transition<R>) NO_TRANSITION;
		}
	}
}
