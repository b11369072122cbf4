package containers;

import com.vivo.vanimation.google.SpringAnimator;

/**
 * Updates a property of a target object while an animation runs.
 *
 * @param <T> object type which will be updated by this class
 */
public interface TargetUpdater<T> {
    /**
     * Applies the animation's current state to the target.
     *
     * @param animator the {@link SpringAnimator} instance controlling the animation
     */
    void update(T target, SpringAnimator animator, boolean isRunning);

}
