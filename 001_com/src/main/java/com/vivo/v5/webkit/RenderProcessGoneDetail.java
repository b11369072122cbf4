package com.vivo.v5.webkit;

import androidx.annotation.Keep;

/**
 * Why the render process of a web view went away.
 */
@Keep
public abstract class RenderProcessGoneDetail {
    public abstract boolean didCrash();

    public abstract int rendererPriorityAtExit();
}
