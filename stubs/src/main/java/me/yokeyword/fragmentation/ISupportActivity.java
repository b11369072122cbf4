// Stand-in for me.yokeyword:fragmentation (ISupportActivity).
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {
    /** The animator the activity's fragments use. */
    FragmentAnimator getFragmentAnimator();

    /** Creates the animator the activity's fragments use. */
    FragmentAnimator onCreateFragmentAnimator();

    /** The delegate that keeps the activity's fragment back stack. */
    SupportActivityDelegate getSupportDelegate();

    /** Called for the back key when no fragment handled it. */
    void onBackPressedSupport();
}
