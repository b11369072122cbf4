/*
 * Request body carrying watch history already serialized as a JSON string.
 */
package com.quadedor.vv.small.playbackhistory;

import androidx.annotation.Keep;

@Keep
public class PlaybackHistoryReportInput {

	public String watchHistoryJsonString;
}
