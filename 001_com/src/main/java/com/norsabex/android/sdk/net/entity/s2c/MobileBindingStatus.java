/*
 * Holds an error code, an error message, a result flag and limit info, and can copy itself into a
 * fresh instance.
 */
package com.norsabex.android.sdk.net.entity.s2c;

/**
 * 手机绑定状态
 *
 */
public class MobileBindingStatus {

	private long errCode;
	private String errMsg;
	private LimitInfo limitInfo;
	private boolean result;

	/**
	 * The copy gets the code, the raw message field and the result, but not limitInfo, so its
	 * getLimitInfo returns null and a null message stays null.
	 */
	public MobileBindingStatus convertToMobileBindingStatus() {
		MobileBindingStatus mobielRecord = new MobileBindingStatus();
		mobielRecord.setErrCode(errCode);
		mobielRecord.setErrMsg(errMsg);
		mobielRecord.setResult(result);
		return mobielRecord;
	}

	public long getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		// A null message comes back as an empty string, so callers need no null check.
		return errMsg == null ? "" : errMsg;
	}

	public boolean isResult() {
		return result;
	}

	public void setErrCode(long errCode) {
		this.errCode = errCode;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public LimitInfo getLimitInfo() {
		return limitInfo;
	}

	public void setLimitInfo(LimitInfo limitInfo) {
		this.limitInfo = limitInfo;
	}
}
