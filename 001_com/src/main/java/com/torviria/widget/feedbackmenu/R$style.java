/*
 * Names six style resources in Domestic and Overseas pairs for the content layout, the item layout
 * and the second item layout. VFeedbackItemContentLayout picks one style from its pair by the
 * result of CanvasUtils.isOverseas().
 */
package com.torviria.widget.feedbackmenu;

public final class R$style {
    public static final int VFeedbackMenuContentLayoutDomestic;
    public static final int VFeedbackMenuContentLayoutOverseas;
    public static final int VFeedbackMenuItemLayoutDomestic;
    public static final int VFeedbackMenuItemLayoutOverseas;
    public static final int VFeedbackMenuSecondItemLayoutDomestic;
    public static final int VFeedbackMenuSecondItemLayoutOverseas;

    static {
        VFeedbackMenuContentLayoutDomestic = 2131886993;
        VFeedbackMenuContentLayoutOverseas = 2131886994;
        VFeedbackMenuItemLayoutDomestic = 2131886995;
        VFeedbackMenuItemLayoutOverseas = 2131886996;
        VFeedbackMenuSecondItemLayoutDomestic = 2131886997;
        VFeedbackMenuSecondItemLayoutOverseas = 2131886998;
    }

    /**
     * Private and empty so the holder is never instantiated; only its static constants are meant
     * to be read.
     */
    private R$style() {
    }
}
