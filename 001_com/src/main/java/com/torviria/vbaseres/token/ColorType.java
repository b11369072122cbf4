package com.torviria.vbaseres.token;

/** Colour grade of an icon on the library's scale (G2 strong, G5 and G6 faint). */
public enum ColorType {
    ICON_G2,
    ICON_G5,
    ICON_G6
}
