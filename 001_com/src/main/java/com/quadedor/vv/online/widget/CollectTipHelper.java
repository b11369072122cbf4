package com.quadedor.vv.online.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.ToastUtils2;

/**
 * Tip shown after the collect state of an aggregate changed: once collected, a short tip at the
 * bottom of the page that opens the page's collect dialog when tapped; once no longer collected,
 * a toast.
 */
public class CollectTipHelper {

    private static final long TIP_DURATION_MS = 3000;

    private CollectTipHelper() {
    }

    public static void showCollectTip(Activity activity, View anchor, boolean collected, Runnable onTipClick) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        if (!collected) {
            ToastUtils2.showToast(R.string.cancel_collection);
            return;
        }
        TextView tip = new TextView(activity);
        tip.setText(R.string.collect_success);
        int padding = ResourceUtils.dp2px(12f);
        tip.setPadding(padding, padding, padding, padding);
        PopupWindow popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tip.setOnClickListener(v -> {
            popup.dismiss();
            if (onTipClick != null) {
                onTipClick.run();
            }
        });
        popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ResourceUtils.dp2px(48f));
        anchor.postDelayed(() -> {
            if (popup.isShowing() && !activity.isFinishing()) {
                popup.dismiss();
            }
        }, TIP_DURATION_MS);
    }

    /** As showCollectTip. */
    public static void showTip(Activity activity, View anchor, boolean collected, Runnable onTipClick) {
        showCollectTip(activity, anchor, collected, onTipClick);
    }
}
