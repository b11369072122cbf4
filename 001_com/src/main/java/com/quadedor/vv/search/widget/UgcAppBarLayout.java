/*
 * AppBarLayout whose layout pass does not throw: any Exception from the base layout is caught and
 * only its message is logged at debug level.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;

import log.Logger;

public class UgcAppBarLayout extends AppBarLayout {
    private static final String TAG = "UgcAppBarLayout";

    public UgcAppBarLayout(@NonNull Context context) {
        super(context);
    }

    public UgcAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // An Error is not caught; on an Exception the rest of the base layout pass is skipped and
        // nothing is rethrown.
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        }
    }
}
