package com.vivo.browser.lightweb;

public final class R {
    private R() {}

    public static final class anim {
        public static final int right_sheet_slide_from_right = 2130772187;
        public static final int right_sheet_slide_to_right = 2130772188;

        private anim() {}
    }
}
