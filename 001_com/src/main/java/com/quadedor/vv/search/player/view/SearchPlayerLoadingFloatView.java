/*
 * Loading overlay for the search player that inflates search_loading_view into itself and returns
 * false for both speed display and play progress, overriding the base loading view.
 */
package com.quadedor.vv.search.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.quadedor.vv.player.view.PlayerLoadingFloatView;

public class SearchPlayerLoadingFloatView extends PlayerLoadingFloatView {
    
    public SearchPlayerLoadingFloatView(@NonNull Context context) {
        super(context);
    }
    
    public SearchPlayerLoadingFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor calls initView in this class; the single-argument one
        // does not.
        initView();
    }
    
    @Override
    protected void initView() {
        View.inflate(getContext(), R.layout.search_loading_view, this);
    }
    
    @Override
    protected boolean shouldShowSpeed() {
        return false;
    }
    
    @Override
    protected boolean needPlayProgress() {
        return false;
    }
}
