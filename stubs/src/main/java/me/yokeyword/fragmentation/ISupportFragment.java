// Stand-in for me.yokeyword:fragmentation (ISupportFragment): a fragment kept by the back stack of
// SupportActivityDelegate / SupportFragmentDelegate. c1() keeps the app's obfuscated name: which
// hook of the library it is is not certain.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {
    /** Launch modes of start(fragment, mode). */
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    /** Result code of a fragment started for a result that pops without setting one. */
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    /** Hook: the fragment became invisible to the user. */
    void onSupportInvisible();

    /** Whether the fragment is visible to the user now. */
    boolean isSupportVisible();

    /** Hook: a new bundle arrived for a fragment started again in single-top/single-task mode. */
    void onNewBundle(Bundle newBundle);

    /** Hook: the enter animation is over. */
    void onEnterAnimationEnd(Bundle savedInstanceState);

    /** Hook: the fragment became visible for the first time. */
    void c1();

    /** Hook: lazy init, on the first time the fragment is visible. */
    void onLazyInitView(Bundle savedInstanceState);

    /** The animator the fragment's transitions use. */
    FragmentAnimator onCreateFragmentAnimator();

    /** The result of a fragment this one started for a result. */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** The delegate that keeps this fragment on the back stack. */
    SupportFragmentDelegate getSupportDelegate();

    /** Called for the back key; true when the fragment handled it. */
    boolean onBackPressedSupport();

    /** Called each time the fragment becomes visible to the user. */
    void onSupportVisible();
}
