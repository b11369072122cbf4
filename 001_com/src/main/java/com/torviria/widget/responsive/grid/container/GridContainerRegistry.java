package com.torviria.widget.responsive.grid.container;

import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.responsive.GridContainer;
import com.torviria.widget.responsive.GridDelegate;

import java.util.Map;
import java.util.WeakHashMap;

import gridrule.GridRule;

/**
 * Keeps one GridDelegate per view, so views that cannot extend a grid base class still get grid
 * rules, break points and indent. Views are held weakly.
 */
public class GridContainerRegistry {
    private static final GridContainerRegistry INSTANCE = new GridContainerRegistry();
    private final Map<View, GridContainer> containers = new WeakHashMap<>();

    private GridContainerRegistry() {
    }

    public static GridContainerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The view's container, created with no attributes on first use.
     */
    public synchronized GridContainer getGridContainer(View view) {
        GridContainer container = containers.get(view);
        if (container == null) {
            container = new GridDelegate(view);
            containers.put(view, container);
        }
        return container;
    }

    /**
     * Creates the view's container from its XML attributes, replacing any earlier one.
     */
    public synchronized void parseGridAttrs(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        containers.put(view, new GridDelegate(view, view.getContext(), attrs, defStyleAttr, defStyleRes));
    }

    /**
     * Binds the rule to the view's container; with create false nothing happens for a view that
     * has no container yet.
     */
    public void bindGridRule(View view, GridRule gridRule, boolean create) {
        GridContainer container;
        synchronized (this) {
            container = create ? getGridContainer(view) : containers.get(view);
        }
        if (container != null) {
            container.bindGridRule(gridRule);
        }
    }

    public synchronized GridRule getGridRule(View view) {
        GridContainer container = containers.get(view);
        return container != null ? container.getGridRule() : null;
    }
}
