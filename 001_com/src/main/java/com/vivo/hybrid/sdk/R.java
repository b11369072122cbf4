package com.vivo.hybrid.sdk;

public final class R {
    private R() {
    }

    /**
     * Style 类型
     */
    public static final class style {
        private style() {
        }

        /**
         * 透明主题
         */
        public static final int channelsdk_Theme_Transparent = 2131887539;
    }
}
