// Stand-in for me.yokeyword:fragmentation (ISupportActivity, obfuscated as z20.b in the app).
package z20;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface b {
    /** The animator the activity's fragments use. */
    FragmentAnimator L();

    /** Creates the animator the activity's fragments use. */
    FragmentAnimator l();

    /** The delegate that keeps the activity's fragment back stack. */
    c s();

    /** Called for the back key when no fragment handled it. */
    void onBackPressedSupport();
}
