/*
 * Chains animations: when this animator finishes and has a parent, it pushes the pending value of
 * each of its property chains into the parent's chain for the same property, as that chain's first
 * target, and then starts the parent. The property map and the state machine come from
 * BaseVAnimation.
 */
package animation2;

import android.util.Property;

import com.vivo.vanimation.base.BaseVAnimation;

import anim.chain.AnimationChain;
import anim.chain.AnimNode;
import animation3.VAnimLog;

public abstract class BaseSequenceAnimator<T> extends BaseVAnimation<T> {
    /**
     * Animator that resumes after this one finishes; while it is null, finishing does nothing
     * extra.
     */
    private BaseSequenceAnimator<T> parent;
    public BaseSequenceAnimator(T target) {
        super(target);
    }

    public BaseSequenceAnimator(T target, ValueConsumer action) {
        super(target, action);
    }




    /**
     * Properties the parent does not animate, and chains with no pending node, are skipped.
     */
    private void applyValues() {
        if (parent != null) {
            for (Property key : propertyHolders.keySet()) {
                AnimationChain chain = propertyHolders.get(key);
                AnimationChain animation = parent.propertyHolders.get(key);
                if (animation != null) {
                    AnimNode first = chain.getPendingNode();
                    if (first != null) {
                        VAnimLog.debug("SequenceAnimation","setValue =" + first.getValue());
                        animation.setFirstTarget(first.getValue());
                    }
                }
            }
        }
    }

    @Override
    protected BaseSequenceAnimator<T> clone() {
        return (BaseSequenceAnimator<T>) super.clone();
    }

    @Override
    protected void onFinished() {
        if (stateMachine.isFinished() && parent != null) {
            VAnimLog.debug("SequenceAnimation","Finish = true");
            applyValues();
            parent.start2();
        }
    }
}
