package utils;

import android.view.View;
import android.view.ViewGroup;

import skin.ResourceAware;

/** Binds a built page view: every view in it that reloads its own resources is registered. */
public class ViewBindUtils {

    public static void bindView(View view) {
        if (view instanceof ResourceAware) {
            ViewUtils.register((ResourceAware) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindView(group.getChildAt(i));
            }
        }
    }
}
