/*
 * Int codes for slide direction, 0 for up and 1 for down, matching AlgVideoData.slideType.
 */
package com.quadedor.vv.report.alg.type;

import androidx.annotation.Keep;

@Keep
public interface SlideType {

    int SLIDE_UP = 0;

    int SLIDE_DOWN = 1;
}
