/*
 * Builds a one-off popup message: a padded, round-cornered TextView in a PopupWindow. It is shown
 * centred near the bottom of the parent's window and closes after durationMs, or on a click when a
 * listener is given.
 */
package com.vivo.hiboard.ui.widget.toast;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Shows a short message over the bottom of a view; a click on it runs the given listener. */
public class ToastHelper {
    public static class Toaster {
        public static void show(View parent, CharSequence text, View.OnClickListener listener, int durationMs, boolean night) {
            // A view not attached to a window has no token to show a popup against, so the call
            // does nothing.
            if (parent == null || parent.getWindowToken() == null) {
                return;
            }
            float density = parent.getResources().getDisplayMetrics().density;
            TextView textView = new TextView(parent.getContext());
            textView.setText(text);
            // 12dp in pixels, e.g. 36 px at density 3. The sides get twice that, and the corner
            // radius is 24dp too.
            int pad = Math.round(12 * density);
            textView.setPadding(pad * 2, pad, pad * 2, pad);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(pad * 2);
            // The night style uses a white background, the day style a translucent dark one.
            background.setColor(night ? Color.WHITE : Color.parseColor("#CC000000"));
            textView.setBackground(background);
            PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (listener != null) {
                textView.setOnClickListener(v -> {
                    listener.onClick(v);
                    popup.dismiss();
                });
            }
            popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Math.round(64 * density));
            // The timed dismiss is posted on the text view; a click only closes the popup sooner.
            textView.postDelayed(popup::dismiss, durationMs);
        }
    }
}
