/*
 * Plain holder for a limit: a flag, a maximum call count and a time interval, each stored and
 * returned as given with no checks.
 */
package com.norsabex.android.sdk.net.entity.s2c;

/**
 * 限制信息
 *
 */
public class LimitInfo {
	private boolean limitFlag;

	// 最大调用次数，默认1次
	private long maxInterviewTimes = 1;

	/**
	 * No unit is fixed here; the value is kept exactly as set.
	 */
	private long timeInterval;

	public long getMaxInterviewTimes() {
		return maxInterviewTimes;
	}

	public long getTimeInterval() {
		return timeInterval;
	}

	public boolean isLimitFlag() {
		return limitFlag;
	}

	public void setLimitFlag(boolean limitFlag) {
		this.limitFlag = limitFlag;
	}

	public void setMaxInterviewTimes(long maxInterviewTimes) {
		this.maxInterviewTimes = maxInterviewTimes;
	}

	public void setTimeInterval(long timeInterval) {
		this.timeInterval = timeInterval;
	}

}
