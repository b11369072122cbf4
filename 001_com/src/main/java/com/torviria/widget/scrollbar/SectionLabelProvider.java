package com.torviria.widget.scrollbar;

/**
 * Supplies the text shown in the fast scroller's popup for an adapter position.
 */
public interface SectionLabelProvider {
    CharSequence getSectionLabel(int position);
}
