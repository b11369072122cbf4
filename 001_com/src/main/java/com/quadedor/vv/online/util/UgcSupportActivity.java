/*
 * Base activity that routes its creation, post-creation, destroy, touch and back events to one
 * Fragmentation SupportActivityDelegate. It also exposes that delegate's fragment stack operations
 * to subclasses: load a root, start, pop, pop to a class and find fragments. Fragment transitions
 * use no animation unless a subclass overrides onCreateFragmentAnimator. onBackPressed is final,
 * so back handling always goes through the delegate.
 */
package com.quadedor.vv.online.util;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import log.Logger;

@ReportClassDescription(classType = ClassType.ACTIVITY, description = "ugc fragmentation 框架支持类")
public abstract class UgcSupportActivity extends BaseActivity implements ISupportActivity {
    /**
     * Created by the field initializer, so the delegate exists before onCreate forwards the saved
     * state to it.
     */
    final SupportActivityDelegate fragmentHelper  = new SupportActivityDelegate(this);

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return fragmentHelper.getFragmentAnimator();
    }

    public <T extends ISupportFragment> T findFragment(Class<T> paramClass) {
        return SupportHelper.findFragment(getSupportFragmentManager(), paramClass);
    }

    public ISupportFragment getTopFragment() {
        return SupportHelper.getTopFragment(getSupportFragmentManager());
    }

    /**
     * paramInt is the id of the container view that receives the root fragment.
     */
    public void loadRootFragment(int paramInt, @NonNull ISupportFragment paramISupportFragment) {
        fragmentHelper.loadRootFragment(paramInt, paramISupportFragment);
    }

    public void popTopFragment() {
        fragmentHelper.pop();
    }

    public void popTo(Class<?> paramClass, boolean paramBoolean) {
        fragmentHelper.popTo(paramClass, paramBoolean);
    }

    /**
     * paramInt is passed to the delegate unchanged as the start mode.
     */
    public void startFragment(ISupportFragment paramISupportFragment, int paramInt) {
        fragmentHelper.start(paramISupportFragment, paramInt);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {

        // The delegate sees each event first; if it consumes the event, the activity's normal
        // dispatch is skipped.
        try {
            // the fragmentation helper gets the event first
            if (this.fragmentHelper.dispatchTouchEvent(paramMotionEvent)) {
                return true;
            }
            // Otherwise the result of the normal dispatch is returned as is.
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
    public FragmentAnimator onCreateFragmentAnimator() {
        // Transitions get no animation by default.
        return new DefaultNoAnimator();
    }

    @Override
    public final void onBackPressed() {
        // Final, so subclasses cannot bypass the delegate's back handling.
        fragmentHelper.onBackPressed();


    }

    @Override
    protected void onCreate(@Nullable Bundle paramBundle) {
        // The delegate receives the saved bundle before the base activity's own creation runs.
        fragmentHelper.onCreate(paramBundle);
        super.onCreate(paramBundle);
    }


    @Override
    protected void onDestroy() {
        this.fragmentHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle paramBundle) {
        super.onPostCreate(paramBundle);
        // The delegate's post-create step runs only after the base class has finished its own.
        this.fragmentHelper.onPostCreate(paramBundle);
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return fragmentHelper;
    }

    @Override
    public void onBackPressedSupport() {
        fragmentHelper.onBackPressedSupport();
    }
}
