/*
 * Event carrying one clear-screen flag set by the constructor; the FindBugs suppressions silence
 * unread and unused public-field warnings for it.
 */
package com.quadedor.vv.small.eventbus;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings({"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class ScaleClearScreenEvent {
    public boolean isClearScreen;

    public ScaleClearScreenEvent(boolean isClearScreen) {
        this.isClearScreen = isClearScreen;
    }
}
