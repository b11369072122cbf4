package com.quadedor.vv.online.util;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import log.Logger;
import z20.b;
import z20.c;
import z20.e;

@ReportClassDescription(classType = ClassType.ACTIVITY, description = "ugc fragmentation 框架支持类")
public abstract class UgcSupportActivity extends BaseActivity implements b {
    final c fragmentHelper  = new c(this);

    @Override
    public FragmentAnimator L() {
        return fragmentHelper.f();
    }

    public <T extends ISupportFragment> T findFragment(Class<T> paramClass) {
        return e.b(getSupportFragmentManager(), paramClass);
    }

    public ISupportFragment getTopFragment() {
        return e.i(getSupportFragmentManager());
    }

    public void loadRootFragment(int paramInt, @NonNull ISupportFragment paramISupportFragment) {
        fragmentHelper.j(paramInt, paramISupportFragment);
    }

    public void popTopFragment() {
        fragmentHelper.r();
    }

    public void popTo(Class<?> paramClass, boolean paramBoolean) {
        fragmentHelper.s(paramClass, paramBoolean);
    }

    public void startFragment(ISupportFragment paramISupportFragment, int paramInt) {
        fragmentHelper.v(paramISupportFragment, paramInt);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {

        try {
            // the fragmentation helper gets the event first
            if (this.fragmentHelper.d(paramMotionEvent)) {
                return true;
            }
            if (!super.dispatchTouchEvent(paramMotionEvent)) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            Logger.exception(ex);
        }

        return false;
    }

    @Override
    public FragmentAnimator l() {
        return new DefaultNoAnimator();
    }

    @Override
    public final void onBackPressed() {
        fragmentHelper.l();


    }

    @Override
    protected void onCreate(@Nullable Bundle paramBundle) {
        fragmentHelper.n(paramBundle);
        super.onCreate(paramBundle);
    }


    @Override
    protected void onDestroy() {
        this.fragmentHelper.p();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle paramBundle) {
        super.onPostCreate(paramBundle);
        this.fragmentHelper.q(paramBundle);
    }

    @Override
    public c s() {
        return fragmentHelper;
    }

    @Override
    public void onBackPressedSupport() {
        fragmentHelper.m();
    }
}
