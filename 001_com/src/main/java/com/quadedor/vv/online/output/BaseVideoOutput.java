package com.quadedor.vv.online.output;

import androidx.annotation.Keep;

/**
 * Common base of the video list responses; the second-page data loaders accept any of them.
 */
@Keep
public class BaseVideoOutput {
}
