package com.torviria.core.blur;

/** The scroll-blur callback under the name its implementers use (see {@link ScrollBlurCallback}). */
public interface ScrollBlurListener extends ScrollBlurCallback {
}
