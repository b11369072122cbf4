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
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import z20.d;

@ReportClassDescription(classType = ClassType.FRAGMENT, description = "ugc fragmentation 框架支持类")
public abstract class UgcSupportFragment extends BaseFragment implements ISupportFragment {
    final d supportDelegate = new d(this);

    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    protected FragmentActivity mActivity;


    @Override
    public void A0() {
        this.supportDelegate.N();
    }

    @Override
    public final boolean C() {
        return this.supportDelegate.v();
    }

    public void hideSoftInput(Context paramContext, View paramView) {
        InputMethodManager localInputMethodManager = (InputMethodManager) paramContext.getSystemService("input_method");
        if (localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0)) {
            localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 2);
        }
    }

    protected void popSelf() {
        this.supportDelegate.u();
    }

    @Override
    public void E(Bundle paramBundle) {
        this.supportDelegate.J(paramBundle);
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
        this.supportDelegate.P();
    }

    public void startFragmentForResult(ISupportFragment paramISupportFragment, int paramInt) {
        this.supportDelegate.S(paramISupportFragment, paramInt);
    }

    @Override
    public void S0(Bundle paramBundle) {
        this.supportDelegate.F(paramBundle);
    }

    @Override
    public void c1() {
        this.supportDelegate.O();
    }

    @Override
    public void g0(@Nullable Bundle paramBundle) {
        this.supportDelegate.I(paramBundle);
    }

    @Override
    public FragmentAnimator l() {
        return this.supportDelegate.C();
    }

    @Override
    public void m1(int paramInt1, int paramInt2, Bundle paramBundle) {
        this.supportDelegate.G(paramInt1, paramInt2, paramBundle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        this.supportDelegate.x(paramBundle);
    }

    @Override
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        this.supportDelegate.y(paramActivity);
        this.mActivity = this.supportDelegate.k();
    }

    @Override
    public void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.supportDelegate.A(paramBundle);
    }

    @Override
    public Animation onCreateAnimation(int paramInt1, boolean paramBoolean, int paramInt2) {
        return this.supportDelegate.B(paramInt1, paramBoolean, paramInt2);
    }

    @Override
    public void onDestroy() {
        this.supportDelegate.D();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        onSupportDestroyView();
        this.supportDelegate.E();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean paramBoolean) {
        super.onHiddenChanged(paramBoolean);
        if (this.isAdded()) {
            this.supportDelegate.H(paramBoolean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.supportDelegate.K();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.supportDelegate.L();
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        this.supportDelegate.M(paramBundle);
    }

    @Override
    public d s() {
        return this.supportDelegate;

    }

    @Override
    public boolean onBackPressedSupport() {
        return this.supportDelegate.z();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.supportDelegate.R(isVisibleToUser);
    }
}
