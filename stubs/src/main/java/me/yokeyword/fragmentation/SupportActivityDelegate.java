// Stand-in for me.yokeyword:fragmentation (SupportActivityDelegate): keeps the activity's
// fragments as a back stack in its FragmentManager.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {
    static final String ARG_CONTAINER = "fragmentation_arg_container";
    static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    static final String ARG_REQUEST_FROM = "fragmentation_arg_request_from";
    static final String ARG_RESULT_CODE = "fragmentation_arg_result_code";
    static final String ARG_RESULT_DATA = "fragmentation_arg_result_data";

    private final ISupportActivity support;
    private final FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;

    public SupportActivityDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new IllegalArgumentException("must be a FragmentActivity");
        }
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    /** onCreate of the activity. */
    public void onCreate(Bundle savedInstanceState) {
        fragmentAnimator = support.onCreateFragmentAnimator();
    }

    /** onPostCreate of the activity. */
    public void onPostCreate(Bundle savedInstanceState) {
    }

    /** onDestroy of the activity. */
    public void onDestroy() {
    }

    /** The animator of the activity's fragments. */
    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = support.onCreateFragmentAnimator();
        }
        return fragmentAnimator;
    }

    /** Touches pass on to the activity; no transition blocks them. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Always false in this stub, so touches are never held back; in Fragmentation the delegate
        // returns true and swallows touches while a fragment transition is running.
        return false;
    }

    /** onBackPressed of the activity: the top fragment may handle it, else the activity does. */
    public void onBackPressed() {
        // Only the top fragment of the activity's own manager is asked; the library goes down to
        // the active child fragment and passes the back event up through its parents.
        ISupportFragment top = SupportHelper.getTopFragment(activity.getSupportFragmentManager());
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        support.onBackPressedSupport();
    }

    /** Default back handling: pops the back stack, or finishes the activity at its root. */
    public void onBackPressedSupport() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Pops while any entry is left, because loadRootFragment here does not put the root on the
        // back stack; the library adds the root there and pops only when more than one entry
        // remains.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }

    /** loadRootFragment: puts the fragment as the root of the container. */
    public void loadRootFragment(int containerId, ISupportFragment fragment) {
        Fragment target = (Fragment) fragment;
        arguments(target).putInt(ARG_CONTAINER, containerId);
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, target, target.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** start: puts the fragment on top of the current one. */
    public void start(ISupportFragment fragment, int launchMode) {
        start(activity.getSupportFragmentManager(), SupportHelper.getTopFragment(activity.getSupportFragmentManager()), fragment,
                launchMode);
    }

    /** pop: takes the top fragment off the back stack. */
    public void pop() {
        pop(activity.getSupportFragmentManager());
    }

    /** popTo: pops back to the fragment of that class, it too when inclusive. */
    public void popTo(Class<?> fragmentClass, boolean includeTarget) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        dispatchResult(fragmentManager);
        fragmentManager.popBackStack(fragmentClass.getName(),
                includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    static Bundle arguments(Fragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        return args;
    }

    static void start(FragmentManager fragmentManager, ISupportFragment from, ISupportFragment to, int launchMode) {
        Fragment target = (Fragment) to;
        String tag = target.getClass().getName();
        if (launchMode == ISupportFragment.SINGLETOP || launchMode == ISupportFragment.SINGLETASK) {
            ISupportFragment existing = SupportHelper.findFragment(fragmentManager, to.getClass());
            if (existing != null) {
                if (launchMode == ISupportFragment.SINGLETASK) {
                    fragmentManager.popBackStackImmediate(tag, 0);
                }
                if (launchMode == ISupportFragment.SINGLETASK || existing == from) {
                    existing.onNewBundle(target.getArguments());
                    return;
                }
            }
        }
        Fragment fromFragment = (Fragment) from;
        int containerId = fromFragment != null ? arguments(fromFragment).getInt(ARG_CONTAINER) : 0;
        if (containerId == 0 && fromFragment != null && fromFragment.getView() != null
                && fromFragment.getView().getParent() instanceof android.view.View) {
            containerId = ((android.view.View) fromFragment.getView().getParent()).getId();
        }
        arguments(target).putInt(ARG_CONTAINER, containerId);
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(containerId, target, tag);
        if (fromFragment != null) {
            transaction.hide(fromFragment);
        }
        transaction.addToBackStack(tag).commitAllowingStateLoss();
    }

    static void pop(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return;
        }
        dispatchResult(fragmentManager);
        fragmentManager.popBackStack();
    }

    /** Gives the launcher of the top fragment its result, if it was started for one. */
    private static void dispatchResult(FragmentManager fragmentManager) {
        ISupportFragment top = SupportHelper.getTopFragment(fragmentManager);
        if (!(top instanceof Fragment)) {
            return;
        }
        Bundle args = ((Fragment) top).getArguments();
        if (args == null || !args.containsKey(ARG_REQUEST_CODE)) {
            return;
        }
        Fragment launcher = fragmentManager.findFragmentByTag(args.getString(ARG_REQUEST_FROM));
        int requestCode = args.getInt(ARG_REQUEST_CODE);
        args.remove(ARG_REQUEST_CODE);
        if (launcher instanceof ISupportFragment) {
            ((ISupportFragment) launcher).onFragmentResult(requestCode,
                    args.getInt(ARG_RESULT_CODE, ISupportFragment.RESULT_CANCELED), args.getBundle(ARG_RESULT_DATA));
        }
    }
}
