package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.responsive.IndentCalculator;

/**
 * Side indent of a view. A view that supports indent implements this and returns its helper from
 * getIndentHelper(); the helper made by create() pads the view's start and end by the indent of
 * the window's layout grid and redoes it after each configuration change.
 */
public interface IndentHelper {

    IndentHelper getIndentHelper();

    default void afterConfigurationChanged(Configuration newConfig) {
    }

    static IndentHelper create(View view, Context context) {
        return new ViewIndent(view, context);
    }

    final class ViewIndent implements IndentHelper {
        private final View view;
        private final Context context;
        private final int baseStart;
        private final int baseEnd;

        ViewIndent(View view, Context context) {
            this.view = view;
            this.context = context;
            baseStart = view.getPaddingStart();
            baseEnd = view.getPaddingEnd();
            apply();
        }

        private void apply() {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int indent = DensityUtils2.dp2px(context,
                    new IndentCalculator(metrics.widthPixels, metrics.density).getIndentDp());
            view.setPaddingRelative(baseStart + indent, view.getPaddingTop(), baseEnd + indent, view.getPaddingBottom());
        }

        @Override
        public IndentHelper getIndentHelper() {
            return this;
        }

        @Override
        public void afterConfigurationChanged(Configuration newConfig) {
            apply();
        }

        void remove() {
            view.setPaddingRelative(baseStart, view.getPaddingTop(), baseEnd, view.getPaddingBottom());
        }
    }
}
