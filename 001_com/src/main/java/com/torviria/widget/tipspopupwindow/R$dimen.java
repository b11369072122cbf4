/*
 * Holds the tips popup window's dimension resource identifiers as int constants.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$dimen {
    public static final int torviria_vtipspopupwindow_arrow_height_fos14 = 2131168844;
    public static final int torviria_vtipspopupwindow_arrow_height_rom13_5 = 2131168845;
    public static final int torviria_vtipspopupwindow_arrow_width_fos14 = 2131168846;
    public static final int torviria_vtipspopupwindow_arrow_width_rom13_5 = 2131168847;
    public static final int torviria_vtipspopupwindow_elevation_rom14_0 = 2131168848;
    public static final int torviria_vtipspopupwindow_image_height_rom14_0 = 2131168849;
    public static final int torviria_vtipspopupwindow_image_width_rom14_0 = 2131168850;
    public static final int torviria_vtipspopupwindow_text_size_rom13_5 = 2131168851;

    /**
     * The private constructor stops instantiation from outside, leaving the class a pure constant
     * holder.
     */
    private R$dimen() {
    }
}
