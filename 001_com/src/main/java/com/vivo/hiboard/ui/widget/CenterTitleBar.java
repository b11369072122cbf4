/*
 * Wraps a data-binding title-bar layout for an activity and passes title text, size, color, alpha
 * and click handlers on to the inflated title widget. The constructor calls createView() from the
 * base class, then sets the title. onCreateView stores the binding that every setter goes through.
 */
package com.vivo.hiboard.ui.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.hiboard.common.databinding.CommonActionModeBarLayoutBinding;

public class CenterTitleBar extends BaseActionView {
    public CommonActionModeBarLayoutBinding mBinding;

    /**
     * The title defaults to the activity's own title.
     */
    public CenterTitleBar(Activity activity) {
        this(activity, activity.getTitle());
    }

    public CenterTitleBar(Activity activity, CharSequence title) {
        super(activity);
        // createView must run before setCenterTitle, because setCenterTitle does nothing while
        // mBinding is still null.
        createView();
        setCenterTitle(title);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Inflates with attachToParent false, so the returned root is not added to parent here.
        mBinding = CommonActionModeBarLayoutBinding.inflate(inflater, parent, false);
        return mBinding.getRoot();
    }

    @Override
    protected void onViewCreated(View view) {
        if (mBinding != null) {
            mBinding.setTitlebar.setVisibility(View.VISIBLE);
            mBinding.setTitlebar.setNavigationIcon(3859);
            // By default the back action calls the hosting activity's onBackPressed.
            setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.onBackPressed();
                }
            });
        }
    }

    /**
     * Applies one alpha to both the title text and the highlight. Like setOnBackClickListener,
     * setOnTitleClick and showInCenter, it has no null check, so the view must already be created.
     */
    public void setAlpha(float alpha) {
        mBinding.setTitlebar.setTitleTextViewAplha(alpha);
        mBinding.setTitlebar.setHighlightAlpha(alpha);
    }

    public void setLeftTitleColor(int color) {
    }

    public void setCenterTitle(CharSequence s) {
        if (mBinding != null) {
            mBinding.setTitlebar.setTitle(s);
        }
    }

    public void setCenterTitleSize(int px) {
        if (mBinding != null) {
            // Size is taken in raw pixels, not sp, so callers must convert scaled sizes
            // themselves.
            mBinding.setTitlebar.setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        mBinding.setTitlebar.setNavigationOnClickListener(listener);
    }

    public void setOnTitleClick(View.OnClickListener listener){
        mBinding.setTitlebar.setOnTitleClickListener(listener);
    }

    public void setTitleColor(int color){
        if (mBinding != null) {
            mBinding.setTitlebar.setTitleTextColor(color);
        }
    }

    public void showInCenter(boolean inCenter){
        mBinding.setTitlebar.showInCenter(inCenter);
    }
}
