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
    VSEARCHVIEW_ICON;

    /** Glyph size in dp: toolbar icons 24, tab and search icons 20, list heading icon 16, arrows 12. */
    public float getSize() {
        switch (this) {
            case VTABLAYOUT_TITLE_ICON:
            case VSEARCHVIEW_ICON:
                return 20f;
            case VLISTHEADING_ICON:
                return 16f;
            case VLISTHEADING_ARROW:
            case VLISTITEM_ARROW:
                return 12f;
            default:
                return 24f;
        }
    }

    /** Font weight of the glyph: 400 (regular) for every widget. */
    public float getWght() {
        return 400f;
    }
}
