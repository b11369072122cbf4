/*
 * Describes one browser exposure event through public fields. The boxed Long and Integer fields
 * may be null, while ctype defaults to 0.
 */
package com.quadedor.vv.small.browserexpose;

import android.text.TextUtils;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

@Keep
public class BrowserExposeEvent {
    public String docId;
    public String url;
    public String scene;
    public String fromId;
    public String channelFromId;
    public String fromGid;
    public String position;
    public String source;
    public String channelName;
    public Long duration;
    public Long maxDuration;
    public int ctype;
    public Integer categoryType;
    public Integer place;
    public String backup;

    /**
     * Two events are equal when their docIds match, including when both are null, whatever their
     * other fields hold. An instance of a subclass is never equal to one of this class.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BrowserExposeEvent that = (BrowserExposeEvent) obj;
        return TextUtils.equals(docId, that.docId);
    }
}
