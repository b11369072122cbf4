/*
 * Bottom popup that holds a caller-supplied detail view inside a container from its layout, with
 * its maximum height fixed by the constructor. While attached it subscribes to the EventBus and
 * sets a static flag. Any DismissEvent posted then dismisses it on the main thread. Detaching
 * unregisters it and clears the flag.
 */
package com.quadedor.vv.baselibrary.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.export.R;

import event.DismissEvent;

import utils.ViewUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import eventbus.EventBus;

import l9.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ViewConstructor")
public class GuideMoreDetailPopView extends BottomPopupView {
    @SuppressFBWarnings(value = { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
    private static boolean sIsActive = false;

    FrameLayout mGuideContainer;
    private int mPopHeightPix;

    public GuideMoreDetailPopView(@NonNull Context context, View detailView, int popHeightPix) {
        super(context);
        // A null container leaves the detail view unattached, and changeDetailView guards against
        // null the same way.
        mGuideContainer = findViewById(R.id.guide_more_detail_container);
        if (mGuideContainer != null) {
            ViewUtils2.addView(mGuideContainer, detailView);
        }
        mPopHeightPix = popHeightPix;
    }

    public static boolean isActive() {
        return sIsActive;
    }

    /**
     * Replaces whatever the container holds with the new view.
     */
    public void changeDetailView(View detailView) {
        if (mGuideContainer != null) {
            ViewUtils2.removeAllViews(mGuideContainer);
            ViewUtils2.addView(mGuideContainer, detailView);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.small_guide_more_detail_pop;
    }

    /**
     * Returns the pixel height passed to the constructor; the full-screen subclass passes 0 and
     * overrides this method.
     */
    @Override
    public int getMaxHeight() {
        return mPopHeightPix;
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a repeated attach from registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sIsActive = true;
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        sIsActive = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        // Checks the shared static flag, not this instance's own state; a failure in dismiss is
        // logged instead of being thrown back to the bus.
        if (isActive()) {
            try {
                dismiss();
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }
}
