package com.quadedor.vv.online.accusation.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A step button that follows the fields of its form: each registered view is filled or not, and
 * the button is enabled only while every registered view is filled.
 */
public class CheckStateObserverTextView extends AppCompatTextView {
    private final Map<View, Boolean> observed = new LinkedHashMap<>();

    public CheckStateObserverTextView(Context context) {
        this(context, null);
    }

    public CheckStateObserverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    /** Registers a view that is not filled yet. */
    public void registerObserver(View view) {
        registerObserver(view, false);
    }

    public void registerObserver(View view, boolean filled) {
        if (view != null) {
            observed.put(view, filled);
            refresh();
        }
    }

    /** A registered view became filled or empty; views not registered are ignored. */
    public void updateObserver(View view, boolean filled) {
        if (view != null && observed.containsKey(view)) {
            observed.put(view, filled);
            refresh();
        }
    }

    public void removeObserver(View view) {
        if (observed.remove(view) != null) {
            refresh();
        }
    }

    private void refresh() {
        boolean allFilled = observed != null && !observed.containsValue(Boolean.FALSE);
        setEnabled(allFilled);
        setAlpha(allFilled ? 1f : 0.3f);
    }
}
