/*
 * Maps eight integer resource names to ids whose type byte is 0x0a. Code passes each id to
 * Resources.getInteger to read the value; the id is not the number itself.
 */
package com.vivo.webviewsdk;

public final class R$integer {

    public static final int abc_config_activityDefaultDur = 0x7f0a0000;
    public static final int abc_config_activityShortDur = 0x7f0a0001;
    public static final int cancel_button_image_alpha = 0x7f0a0005;
    public static final int config_tooltipAnimTime = 0x7f0a0008;
    public static final int torviria_vtoolbar_menu_show_maxcount_rom13_5 = 0x7f0a004c;
    public static final int torviria_vtoolbar_subtitle_maxlines_rom13_5 = 0x7f0a004d;
    public static final int torviria_vtoolbar_title_maxlines_rom13_5 = 0x7f0a004e;
    public static final int status_bar_notification_info_maxnum = 0x7f0a0058;

    /**
     * Private, so no other class can create an instance of this holder.
     */
    private R$integer() {
    }
}
