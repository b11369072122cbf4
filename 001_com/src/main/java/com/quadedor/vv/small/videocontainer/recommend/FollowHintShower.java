package com.quadedor.vv.small.videocontainer.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadedor.vv.export.R;

/**
 * Points the user at the follow tab once: a small hint under the tab strip that goes away after a
 * few seconds; afterwards the hint counts as shown (FollowChannelHintManger status 1).
 */
public class FollowHintShower {

    static final long SHOW_DURATION_MS = 3000L;

    public static void show(final Activity activity, final View anchor) {
        if (activity == null || anchor == null || activity.isFinishing()) {
            return;
        }
        anchor.post(() -> {
            if (activity.isFinishing() || anchor.getWindowToken() == null) {
                return;
            }
            TextView hint = new TextView(activity);
            hint.setText(R.string.home_tab_title_follow);
            int padding = Math.round(8 * activity.getResources().getDisplayMetrics().density);
            hint.setPadding(padding, padding / 2, padding, padding / 2);
            final PopupWindow popup = new PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(anchor);
            FollowChannelHintManger.setFollowPopStatus(activity, 1);
            anchor.postDelayed(() -> {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }, SHOW_DURATION_MS);
        });
    }
}
