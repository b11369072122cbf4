/*
 * Base fragment that forwards each lifecycle callback to one SupportFragmentDelegate. It also
 * exposes the delegate's stack operations, such as popping itself, starting a fragment for a
 * result and reporting visibility, and it offers empty hooks for subclasses. For attach, create,
 * activity-created, resume, pause and saving state, the delegate is called after the base class.
 * On destroy the delegate runs first. On destroy-view the order is the subclass hook, then the
 * delegate, then the base class. mActivity is filled from the delegate during onAttach.
 */
package com.quadedor.vv.online.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

@ReportClassDescription(classType = ClassType.FRAGMENT, description = "ugc fragmentation 框架支持类")
public abstract class UgcSupportFragment extends BaseFragment implements ISupportFragment {
    /**
     * One delegate per fragment instance, created before any lifecycle callback forwards to it.
     */
    final SupportFragmentDelegate supportDelegate = new SupportFragmentDelegate(this);

    /**
     * Stays null until onAttach runs.
     */
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    protected FragmentActivity mActivity;


    @Override
    public void onSupportInvisible() {
        this.supportDelegate.onSupportInvisible();
    }

    @Override
    public final boolean isSupportVisible() {
        return this.supportDelegate.isSupportVisible();
    }

    public void hideSoftInput(Context paramContext, View paramView) {
        InputMethodManager localInputMethodManager = (InputMethodManager) paramContext.getSystemService("input_method");
        // The keyboard is hidden with flag 0 first, and a second request with flag 2 is made only
        // when the first call reports that the window was hidden.
        if (localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0)) {
            localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 2);
        }
    }

    protected void popSelf() {
        this.supportDelegate.pop();
    }

    @Override
    public void onNewBundle(Bundle paramBundle) {
        this.supportDelegate.onNewBundle(paramBundle);
        // The delegate handles the new bundle first, and then restoreSupportState lets subclasses
        // read the same bundle.
        restoreSupportState(paramBundle);
    }

    /**
     * The page is started again while it is already in the stack (single-task start): bundle holds
     * the new arguments.
     */
    public void restoreSupportState(Bundle savedInstanceState) {
    }

    /** The page's enter animation finished; pages override it and call super. */
    public void onEnterAnimationEnd() {
    }

    /**
     * The back key reached the page before its own back handling; true when the page consumed
     * it. Not by default.
     */
    public boolean onBackPressedLazy() {
        return false;
    }

    /** The page's view was created for the support stack; pages override it and call super. */
    public void onSupportCreateView(@Nullable Bundle savedInstanceState) {
    }

    /** The page's view is going away. */
    public void onSupportDestroyView() {
    }

    public void onSupportVisible() {
        this.supportDelegate.onSupportVisible();
    }

    public void startFragmentForResult(ISupportFragment paramISupportFragment, int paramInt) {
        this.supportDelegate.startForResult(paramISupportFragment, paramInt);
    }

    @Override
    public void onEnterAnimationEnd(Bundle paramBundle) {
        this.supportDelegate.onEnterAnimationEnd(paramBundle);
    }

    @Override
    public void c1() {
        this.supportDelegate.O();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle paramBundle) {
        this.supportDelegate.onLazyInitView(paramBundle);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return this.supportDelegate.onCreateFragmentAnimator();
    }

    @Override
    public void onFragmentResult(int paramInt1, int paramInt2, Bundle paramBundle) {
        this.supportDelegate.onFragmentResult(paramInt1, paramInt2, paramBundle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        this.supportDelegate.onActivityCreated(paramBundle);
    }

    @Override
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        this.supportDelegate.onAttach(paramActivity);
        // Read after the delegate's onAttach, so it holds the activity the delegate recorded.
        this.mActivity = this.supportDelegate.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.supportDelegate.onCreate(paramBundle);
    }

    @Override
    public Animation onCreateAnimation(int paramInt1, boolean paramBoolean, int paramInt2) {
        return this.supportDelegate.onCreateAnimation(paramInt1, paramBoolean, paramInt2);
    }

    @Override
    public void onDestroy() {
        // The delegate tears down before the base fragment.
        this.supportDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The subclass hook runs first, while the view still exists and before the delegate and
        // base class release it.
        onSupportDestroyView();
        this.supportDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean paramBoolean) {
        super.onHiddenChanged(paramBoolean);
        // Hidden changes are forwarded only while the fragment is added to an activity.
        if (this.isAdded()) {
            this.supportDelegate.onHiddenChanged(paramBoolean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.supportDelegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.supportDelegate.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        // The delegate writes its own state into the same bundle after the base class has saved
        // its state.
        this.supportDelegate.onSaveInstanceState(paramBundle);
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return this.supportDelegate;

    }

    @Override
    public boolean onBackPressedSupport() {
        return this.supportDelegate.onBackPressedSupport();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint is forwarded so the delegate can track whether the page is visible
        // to the user.
        this.supportDelegate.setUserVisibleHint(isVisibleToUser);
    }
}
