package com.vivo.v5.interfaces.extension;

import androidx.annotation.Keep;

/**
 * Resources packed in the web view core.
 */
@Keep
public interface ICoreResources {
}
