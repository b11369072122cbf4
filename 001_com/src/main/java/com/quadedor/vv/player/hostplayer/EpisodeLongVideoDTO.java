/*
 * Builds a long-video episode payload from a JSON string. The type is fixed at LONG_VIDEO_EPISODE
 * (5), dramaId is read from the JSON, channelId is always "1", and the whole JSON is decoded into
 * a generic object held in episode.
 */
package com.quadedor.vv.player.hostplayer;

import androidx.annotation.Keep;

import com.quadedor.vv.netlibrary.JsonUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
public class EpisodeLongVideoDTO {

    public static final int LONG_VIDEO_EPISODE = 5;
    /**
     * @see  LONG_VIDEO_EPISODE
     */
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public int videoType = LONG_VIDEO_EPISODE;

    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public String dramaId;

    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public String channelId;

    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public Object episode;

    /**
     * A null videoJson leaves dramaId, channelId and episode null, while videoType keeps its
     * default of 5.
     */
    public EpisodeLongVideoDTO(String videoJson) {
        if (videoJson != null) {
            String dramaId = JsonUtils.getJsonObjectString(videoJson, "dramaId");
            String channelId = "1";
            this.dramaId = dramaId;
            this.channelId = channelId;
            this.episode = JsonUtils.decode(videoJson, Object.class);
        }
    }
}
