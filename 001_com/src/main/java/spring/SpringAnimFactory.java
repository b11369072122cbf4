package spring;

import com.vivo.vanimation.google.SpringAnimator;

/**
 * Builds the multi-property spring animator that the drag and highlight helpers set their springs
 * on, one per animated target.
 */
public final class SpringAnimFactory {
    private SpringAnimFactory() {
    }

    public static <T> SpringAnimator<T> create(T target) {
        return new SpringAnimator<>(target);
    }
}
