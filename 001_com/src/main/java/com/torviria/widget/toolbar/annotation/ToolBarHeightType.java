package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ToolBarHeightType {
    class HeightValidator {

        // Returns the height if it is one of the supported toolbar heights, otherwise -1.
        public static int validHeight(int height) {
            if (height == 84 ||
                    height == 60 ||
                    height == 56 ||
                    height == 49 ||
                    height == 45) {
                return height;
            }
            return -1;
        }
    }
}
