// Stand-in for me.yokeyword:fragmentation (DefaultNoAnimator): no fragment animations at all.
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
    public DefaultNoAnimator() {
        super(0, 0, 0, 0);
    }
}
