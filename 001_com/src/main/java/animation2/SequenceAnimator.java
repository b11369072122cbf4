/*
 * Concrete sequence animator that adds only constructors and a copy factory.
 */
package animation2;

import com.vivo.vanimation.base.BaseVAnimation;

public class SequenceAnimator<T> extends BaseSequenceAnimator<T> {
    public SequenceAnimator(T target) {
        super(target);
    }

    /**
     * The copy is built from the target alone, without the value consumer.
     */
    @Override
    protected BaseVAnimation<T> createCopy() {
        return new SequenceAnimator<>(target);
    }

    public SequenceAnimator(T target, ValueConsumer action) {
        super(target, action);
    }
}
