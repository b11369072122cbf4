// Stand-in for me.yokeyword:fragmentation (SupportFragmentDelegate, obfuscated as z20.d in the
// app): starts and pops fragments on the back stack of their FragmentManager and tracks whether
// the fragment is visible to the user.
package z20;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class d {
    private final ISupportFragment support;
    private final Fragment fragment;
    private FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;
    private boolean resumed;
    private boolean userVisibleHint = true;
    private boolean supportVisible;

    public d(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new IllegalArgumentException("must be a Fragment");
        }
        this.support = support;
        this.fragment = (Fragment) support;
    }

    /** onAttach. */
    public void y(Activity activity) {
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
    }

    /** The activity the fragment is attached to. */
    public FragmentActivity k() {
        return activity;
    }

    /** onCreate. */
    public void A(Bundle savedInstanceState) {
        fragmentAnimator = support.l();
    }

    /** onActivityCreated. */
    public void x(Bundle savedInstanceState) {
    }

    /** onCreateFragmentAnimator: the animator of the activity, if it has one. */
    public FragmentAnimator C() {
        if (activity instanceof b) {
            return ((b) activity).L();
        }
        return null;
    }

    /** onCreateAnimation: the enter/exit animation of the fragment's animator. */
    public Animation B(int transit, boolean enter, int nextAnim) {
        FragmentAnimator animator = fragmentAnimator;
        if (animator == null || activity == null) {
            return null;
        }
        int anim = enter ? animator.getEnter() : animator.getExit();
        return anim != 0 ? AnimationUtils.loadAnimation(activity, anim) : null;
    }

    /** onResume. */
    public void L() {
        resumed = true;
        updateVisible();
    }

    /** onPause. */
    public void K() {
        resumed = false;
        updateVisible();
    }

    /** onHiddenChanged. */
    public void H(boolean hidden) {
        updateVisible();
    }

    /** setUserVisibleHint. */
    public void R(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
        updateVisible();
    }

    /** onSaveInstanceState. */
    public void M(Bundle outState) {
    }

    /** onDestroyView. */
    public void E() {
        supportVisible = false;
    }

    /** onDestroy. */
    public void D() {
        resumed = false;
    }

    /** isSupportVisible. */
    public boolean v() {
        return supportVisible;
    }

    private void updateVisible() {
        boolean visible = resumed && userVisibleHint && !fragment.isHidden() && fragment.isAdded();
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            support.onSupportVisible();
        }
    }

    /** onBackPressedSupport: not handled unless the fragment says so. */
    public boolean z() {
        return false;
    }

    /** pop: takes this fragment off the back stack. */
    public void u() {
        if (fragment.isAdded()) {
            c.pop(fragment.getParentFragmentManager());
        }
    }

    /** startForResult: starts the fragment on top of this one; its result comes back in m1. */
    public void S(ISupportFragment to, int requestCode) {
        if (!fragment.isAdded()) {
            return;
        }
        Bundle args = c.arguments((Fragment) to);
        args.putInt(c.ARG_REQUEST_CODE, requestCode);
        args.putString(c.ARG_REQUEST_FROM, fragment.getTag());
        c.start(fragment.getParentFragmentManager(), support, to, ISupportFragment.STANDARD);
    }

    /** Hook: the fragment became visible; nothing more to do here. */
    public void P() {
    }

    /** Hook: the fragment became invisible. */
    public void N() {
    }

    /** Hook: first visible. */
    public void O() {
    }

    /** Hook: a new bundle for a fragment started again. */
    public void J(Bundle newBundle) {
    }

    /** Hook: the enter animation is over. */
    public void F(Bundle savedInstanceState) {
    }

    /** Hook: lazy init. */
    public void I(Bundle savedInstanceState) {
    }

    /** Hook: the result of a fragment started for a result. */
    public void G(int requestCode, int resultCode, Bundle data) {
    }
}
