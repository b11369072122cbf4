package com.torviria.vbaseres.token;

/** Which widget a symbol icon belongs to; the size and weight of the glyph follow from it. */
public enum SymbolType {
    VTOOLBAR_ICON,
    VTOOLBAR_ICON_SLIDE,
    VTOOLBAR_EMPHASIZE_ICON,
    VTABLAYOUT_TITLE_ICON,
    VLISTHEADING_ICON,
    VLISTHEADING_ARROW,
    VLISTITEM_ARROW,
    VSEARCHVIEW_ICON
}
