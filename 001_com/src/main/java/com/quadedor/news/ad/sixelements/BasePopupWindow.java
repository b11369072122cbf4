/*
 * Abstract popup that is anchored at the bottom, fills the screen and takes focus, with its
 * content inflated in the constructor from the subclass layout id. show() ties the popup's life to
 * its anchor: it dismisses when parentView leaves its window, when the content is tapped, and when
 * a close-system-dialogs broadcast says the home or recent-apps key was pressed. The broadcast
 * receiver is registered while the content view is attached and unregistered on detach. dismiss()
 * removes the parent listener before closing.
 */
package com.quadedor.news.ad.sixelements;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quadedor.news.bundle.R;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;

import app.log4.LogUtil2;

public abstract class BasePopupWindow extends PopupWindow {
    protected final Context context;
    protected ViewGroup parentView;
    protected final View rootView;

    /**
     * getLayoutId() runs during construction, before subclass fields are set, so overrides must
     * return a constant.
     */
    @SuppressFBWarnings("MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
    public BasePopupWindow(Context context, ViewGroup parentView) {
        this.context = context;
        this.parentView = parentView;
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        setContentView(rootView);

        // 设置弹窗尺寸与基本属性
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.kn_ad_style_popup_window_anim);
    }

    /**
     * Provides a unique layout resource for each popup window type
     * @return Layout resource ID to be inflated as the popup content
     */
    protected abstract int getLayoutId();

    /**
     * Handles tap events on popup content area by dismissing the window
     * @param v The clicked view
     */
    private void onContentClick(View v) {
        // Only taps that reach the root content view close the popup; child views with their own
        // click listeners keep their clicks.
        dismiss(); 
    }

    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Closes the popup once its anchor leaves the window, so it doesn't stay open over a
            // detached anchor.
            dismiss();
        }
    };

    @Override
    public void dismiss() {
        if (parentView != null) {
            // Removing this same listener instance keeps repeated show/dismiss cycles from
            // stacking listeners on parentView.
            parentView.removeOnAttachStateChangeListener(attachStateListener);
        }
        super.dismiss();
    }

    @SuppressLint({"WrongConstant", "UnspecifiedRegisterReceiverFlag"})
    public void show() {
        // Without an anchor, nothing is shown and no listener or receiver is registered.
        if (parentView == null) {
            return;
        }
        parentView.addOnAttachStateChangeListener(attachStateListener);
        // 设置popupWindow在底部展示
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        View view = getContentView();
        if(view == null) return;
        view.setOnClickListener(this::onContentClick);

        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On Android 13 and later the overload that takes a flags value is used;
                    // earlier versions use the two-argument form.
                    context.registerReceiver(receiver, intentFilter, 2);
                } else {
                    context.registerReceiver(receiver, intentFilter);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                try {
                    // The receiver is nulled after unregistering so a second detach skips it. Any
                    // exception from unregistering is only logged.
                    if (receiver != null) {
                        context.unregisterReceiver(receiver);
                        receiver = null;
                    }
                } catch (Exception e) {
                    LogUtil2.warnThrowable(e);
                }
            }
        });

        try {
            // Lays the content out as if the navigation bar were hidden, with stable insets.
            // Failures are logged and the popup stays shown.
            getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Only the homekey and recentapps reasons dismiss; other reasons or a missing
                // extra are ignored.
                String reason = intent.getStringExtra("reason");
                if (reason != null &&
                        (reason.equals("homekey") || reason.equals("recentapps"))){
                    dismiss();
                }
            }
        }
    };
}
