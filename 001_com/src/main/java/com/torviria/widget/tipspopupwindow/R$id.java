/*
 * Holds view id resource identifiers for the tips popup window as int constants.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$id {
    public static final int button_layout = 2131296680;
    public static final int content_tip = 2131296951;
    public static final int iv_vimg = 2131297742;
    public static final int main_button = 2131298157;
    public static final int scroll_view = 2131299216;
    public static final int secondary_button = 2131299263;
    public static final int tips_content = 2131299577;
    public static final int tips_img = 2131299578;
    public static final int tips_root = 2131299579;
    public static final int tips_text = 2131299587;
    public static final int tv_vtip = 2131299965;
    public static final int tv_vtitle = 2131299966;

    /**
     * The private constructor keeps the class a pure constant holder.
     */
    private R$id() {
    }
}
