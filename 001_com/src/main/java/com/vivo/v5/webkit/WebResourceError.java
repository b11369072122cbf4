package com.vivo.v5.webkit;

import androidx.annotation.Keep;

/**
 * An error loading a resource.
 */
@Keep
public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
