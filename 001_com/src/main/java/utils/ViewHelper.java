package utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Null-safe view helpers of the video pages: each call does nothing for a null view, and visibility,
 * text and layer type are only written when they change.
 */
public class ViewHelper {

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Sets the listener on {@code view}, and on {@code otherView} too when that is another view. */
    public static void setClickListener(View view, View otherView, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        if (otherView != null && otherView != view) {
            otherView.setOnClickListener(listener);
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        CharSequence current = textView.getText();
        if (current == null ? text != null : !current.toString().equals(text == null ? null : text.toString())) {
            textView.setText(text);
        }
    }

    public static void removeAllChildren(ViewGroup viewGroup) {
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
    }

    public static void setLayerType(View view, int layerType) {
        if (view != null && view.getLayerType() != layerType) {
            view.setLayerType(layerType, null);
        }
    }
}
