// Stand-in for me.yokeyword:fragmentation (SupportFragmentDelegate): starts and pops fragments on
// the back stack of their FragmentManager and tracks whether the fragment is visible to the user.
// O() keeps the app's obfuscated name (called from ISupportFragment.c1): which hook of the library
// it is is not certain.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private final ISupportFragment support;
    private final Fragment fragment;
    private FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;
    private boolean resumed;
    private boolean userVisibleHint = true;
    private boolean supportVisible;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new IllegalArgumentException("must be a Fragment");
        }
        this.support = support;
        this.fragment = (Fragment) support;
    }

    /** onAttach. */
    public void onAttach(Activity activity) {
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
    }

    /** The activity the fragment is attached to. */
    public FragmentActivity getActivity() {
        return activity;
    }

    /** onCreate. */
    public void onCreate(Bundle savedInstanceState) {
        fragmentAnimator = support.onCreateFragmentAnimator();
    }

    /** onActivityCreated. */
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    /** onCreateFragmentAnimator: the animator of the activity, if it has one. */
    public FragmentAnimator onCreateFragmentAnimator() {
        if (activity instanceof ISupportActivity) {
            return ((ISupportActivity) activity).getFragmentAnimator();
        }
        return null;
    }

    /** onCreateAnimation: the enter/exit animation of the fragment's animator. */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        FragmentAnimator animator = fragmentAnimator;
        if (animator == null || activity == null) {
            return null;
        }
        int anim = enter ? animator.getEnter() : animator.getExit();
        return anim != 0 ? AnimationUtils.loadAnimation(activity, anim) : null;
    }

    /** onResume. */
    public void onResume() {
        resumed = true;
        updateVisible();
    }

    /** onPause. */
    public void onPause() {
        resumed = false;
        updateVisible();
    }

    /** onHiddenChanged. */
    public void onHiddenChanged(boolean hidden) {
        updateVisible();
    }

    /** setUserVisibleHint. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
        updateVisible();
    }

    /** onSaveInstanceState. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** onDestroyView. */
    public void onDestroyView() {
        supportVisible = false;
    }

    /** onDestroy. */
    public void onDestroy() {
        resumed = false;
    }

    /** isSupportVisible. */
    public boolean isSupportVisible() {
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
    public boolean onBackPressedSupport() {
        return false;
    }

    /** pop: takes this fragment off the back stack. */
    public void pop() {
        if (fragment.isAdded()) {
            SupportActivityDelegate.pop(fragment.getParentFragmentManager());
        }
    }

    /** startForResult: starts the fragment on top of this one; its result comes back in onFragmentResult. */
    public void startForResult(ISupportFragment to, int requestCode) {
        if (!fragment.isAdded()) {
            return;
        }
        Bundle args = SupportActivityDelegate.arguments((Fragment) to);
        args.putInt(SupportActivityDelegate.ARG_REQUEST_CODE, requestCode);
        args.putString(SupportActivityDelegate.ARG_REQUEST_FROM, fragment.getTag());
        SupportActivityDelegate.start(fragment.getParentFragmentManager(), support, to, ISupportFragment.STANDARD);
    }

    /** Hook: the fragment became visible; nothing more to do here. */
    public void onSupportVisible() {
    }

    /** Hook: the fragment became invisible. */
    public void onSupportInvisible() {
    }

    /** Hook: first visible. */
    public void O() {
    }

    /** Hook: a new bundle for a fragment started again. */
    public void onNewBundle(Bundle newBundle) {
    }

    /** Hook: the enter animation is over. */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /** Hook: lazy init. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Hook: the result of a fragment started for a result. */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }
}
