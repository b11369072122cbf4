/*
 * Gives a RecyclerView a background that follows light or dark mode. XML construction reads a
 * background drawable for each mode and registers the view with ViewUtils. applyResource picks the
 * mode with ViewUtils.isNightMode, stores it in mLastIsDark and sets the matching drawable. Unlike
 * the layout classes, it has no generated fallback.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

import utils.ViewUtils;

import skin.ResourceAware;

public class KxkRecyclerView extends RecyclerView implements ResourceAware {
    private Drawable mLightResource;
    private Drawable mDarkResource;
    /**
     * Null until the first applyResource call, which onAttachedToWindow uses to force one apply.
     */
    protected Boolean mLastIsDark;

    public KxkRecyclerView(@NonNull Context context) {
        // No attributes are read and the view is not registered, so both drawables stay null until
        // setColorModeResource is called.
        super(context);
    }

    public KxkRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KxkRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    public void applyDarkResource() {
        if (mDarkResource != null) {
            // When no drawable exists for the mode, the background is left as it was, even if it
            // came from the other mode.
            setBackground(mDarkResource);
        }
    }

    public void applyLightResource() {
        if (mLightResource != null) {
            setBackground(mLightResource);
        }
    }

    @Override
    public void applyResource() {
        mLastIsDark = ViewUtils.isNightMode();
        if (mLastIsDark) {
            applyDarkResource();
        } else {
            applyLightResource();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ViewUtils.shouldRefreshOnAttach() || mLastIsDark == null) {
            applyResource();
        }
    }

    public void setColorModeResource(Drawable light, Drawable dark) {
        mLightResource = light;
        mDarkResource = dark;
        // Applies right away. If the new drawable for the current mode is null, the old background
        // stays.
        applyResource();
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KxkRecyclerView);
            mLightResource = a.getDrawable(R.styleable.KxkRecyclerView_kxk_recycler_light_background);
            mDarkResource = a.getDrawable(R.styleable.KxkRecyclerView_kxk_recycler_dark_background);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        // Runs only when reading attributes completed without throwing.
        ViewUtils.registerResourceView(this);
    }
}
