package com.quadedor.vv.swipebacklayout.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that closes by a swipe from the left edge, through a {@link SwipeBackLayout}
 * around its content.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The window must be see-through for the page below to show while this one slides away.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeBackLayout.attachToActivity(this);
        swipeBackLayout.setEnableGesture(isSwipeBackDefaultEnabled());
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** Turns the swipe-back gesture of this activity on or off. */
    public void setSwipeBackEnabled(boolean enable) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enable);
        }
    }

    /** Whether the gesture is on when the activity starts; subclasses may say no. */
    public boolean isSwipeBackDefaultEnabled() {
        return true;
    }

    /** Slides the page out and finishes the activity. */
    public void scrollToFinishActivity() {
        if (swipeBackLayout != null) {
            swipeBackLayout.scrollToFinishActivity();
        } else {
            finish();
        }
    }
}
