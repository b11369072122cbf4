package com.torviria.core.blur;

/** Told whether a requested blur effect could be applied. */
public interface BlurCallback {
    void isBlurSuccess(boolean isSuccess);
}
