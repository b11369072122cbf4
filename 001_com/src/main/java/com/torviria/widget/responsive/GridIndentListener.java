package com.torviria.widget.responsive;

/** Told when a grid container is about to refresh its indent. */
public interface GridIndentListener {
    /**
     * @param gridIndent   the container's grid indent in pixels
     * @param isGridIndent whether the container indents by the grid
     * @return true to let the container apply its own indent, false to skip the refresh
     */
    boolean onGridIndentChanged(int gridIndent, boolean isGridIndent);
}
