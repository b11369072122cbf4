/*
 * Drama watch-history record holding the aggregation id and name, current episode number, a time
 * value, a play count, and cover width, height and URL. width, height and url are public yet also
 * have getters and setters; the other fields are private.
 */
package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

@Keep
public class DramaHistory {

	private String aggregationId;
	private String aggregationName;
	private int currentNum;
	private long time;
	private long playCount;
	public int width;
	public int height;
	public String url;

	/**
	 * playCount comes last, after url, even though it is declared before width. Passing arguments
	 * in field order would put the URL and size values in the wrong slots.
	 */
	public DramaHistory(String aggregationId, String aggregationName, int currentNum, long time, int width, int height, String url, long playCount) {
		this.aggregationId = aggregationId;
		this.aggregationName = aggregationName;
		this.currentNum = currentNum;
		this.time = time;
		this.width = width;
		this.height = height;
		this.url = url;
		this.playCount = playCount;
	}

	public String getAggregationId() {
		return this.aggregationId;
	}

	public String getAggregationName() {
		return this.aggregationName;
	}

	public int getCurrentNum() {
		return this.currentNum;
	}

	public int getHeight() {
		return this.height;
	}

	public long getPlayCount() {
		return this.playCount;
	}

	public long getTime() {
		return this.time;
	}

	public String getUrl() {
		return this.url;
	}

	public int getWidth() {
		return this.width;
	}

	public void setAggregationId(String aggregationId) {
		this.aggregationId = aggregationId;
	}

	public void setAggregationName(String aggregationName) {
		this.aggregationName = aggregationName;
	}

	public void setCurrentNum(int currentNum) {
		this.currentNum = currentNum;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setPlayCount(long playCount) {
		this.playCount = playCount;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Leaves the strings null and all numeric fields 0.
	 */
	public DramaHistory() {
	}
}
