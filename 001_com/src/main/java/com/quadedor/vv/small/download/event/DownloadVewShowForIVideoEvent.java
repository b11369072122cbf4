/*
 * Event carrying a single flag saying whether the download view should be shown, set through the
 * constructor.
 */
package com.quadedor.vv.small.download.event;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class DownloadVewShowForIVideoEvent {
    public boolean isShow;

    public DownloadVewShowForIVideoEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
