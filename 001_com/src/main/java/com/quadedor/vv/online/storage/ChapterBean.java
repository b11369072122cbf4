/*
 * Chapter entry that pairs an episode id with its order; toString prints both fields.
 */
package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

/**
 * 章节
 */
@Keep
public class ChapterBean {
	public String episodeId;
	public int order;

	@Override
	public String toString() {
		return "ChapterBean{" +
				"episodeId='" + episodeId + '\'' +
				", order=" + order +
				'}';
	}
}
