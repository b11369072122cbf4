package com.vivo.content.common.webapi;

public interface IWebSetting {

    public enum LayoutAlgorithm {
        NORMAL,
		SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING,
    }

    /**
     * Specifies the mode for text zooming.
     */
    enum TextSize {
        /**
         * 50% text size.
         */
        SMALLEST(50),
        /**
         * 75% text size.
         */
        SMALLER(75),
        /**
         * 100% text size.
         */
        NORMAL(100),
        /**
         * 170% text size.
         */
        LARGER(170),
        /**
         * 200% text size.
         */
        LARGEST(200),
 
        ;

        /**
         * Each constant carries its percentage, so NORMAL is 100 and LARGEST is 200, double the
         * normal size.
         */
        TextSize(int size) {
            value = size;
        }
        /**
         * Returns the textsize in integer.
         */
        public int getValue() {
            return value;
        }

        final int value;
    }

    /**
     * Specifies the zoom density of the web page.
     */
    enum ZoomDensity {
        /**
         * FAR is 150 and CLOSE is 75, so the value rises as the page is viewed from farther away.
         */
        FAR(150),
        MEDIUM(100),
        CLOSE(75);

        ZoomDensity(int density) {
            value = density;
        }

        /**
         * Returns the density value in integer.
         */
        public int getValue() {
            return value;
        }

        final int value;
    }

    /**
     * 视频功能，各值为可组合的位标志。
     */
    enum VideoFunc {
        /**
         * 视频影视热词功能。
         */
        HOT_WORDS_FUNC(1 << 0),
        /**
         * 额外功能。
         */
        EXTRA_FUNC(1 << 1),
        /**
         * Each flag is one bit, so values combine by OR: HOT_WORDS_FUNC | SCREEN_CAST_FUNC gives 1
         * | 4 = 5.
         */
        SCREEN_CAST_FUNC(1 << 2);

        final int func;

        VideoFunc(int func) {
            this.func = func;
        }

        public int getFuncValue() {
            return func;
        }
    }

	enum ReaderModePageState {
		READER_MODE_NONE,// 阅读模式未生效
		READER_MODE_NEXT_PAGE,
		READER_MODE_LIST_PAGE,
		READER_MODE_DISPLAY_PAGE,// 正在进行阅读模式的显示页面
	}

	/**
	 * Controls whether the page loads images.
	 */
	public void setLoadImages(boolean loadImages);

	enum PluginState {
		ON,
        ON_DEMAND,
        OFF
    }

}
