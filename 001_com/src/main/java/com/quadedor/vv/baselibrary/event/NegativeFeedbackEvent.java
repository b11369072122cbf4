/*
 * Serializable event describing feedback about a video. The constructor sets the video id, type,
 * database id and feed-delete flag. The scene flags, label, extra info and hash are public fields
 * that are filled in afterwards.
 */
package com.quadedor.vv.baselibrary.event;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

@Keep
@SuppressFBWarnings(value = { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD" })
public class NegativeFeedbackEvent implements Serializable {
    // A fixed serialization version, so serialized instances only deserialize while this number
    // stays unchanged.
    private static final long serialVersionUID = 20250328L;
    public String mVideoId;
    public int mType;
    public boolean mFeedsDelete;
    public long mDbId;
    public boolean isAccusation = false;
    public boolean isOtherScene;
    public boolean isFullScene;
    public int sceneTypeFrom;
    public String uniqueLabel;
    public String extraInfo;
    public int hash;

    public NegativeFeedbackEvent(String videoId, int type, long dbId, boolean feedsDelete) {
        this.mVideoId = videoId;
        this.mType = type;
        this.mDbId = dbId;
        this.mFeedsDelete = feedsDelete;
    }
}
