/*
 * Binding status that also carries limit info, and converts to the plain MobileBindingStatus,
 * filling in a default failure when the server gave no message.
 */
package com.norsabex.android.sdk.net.entity.s2c;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 手机绑定状态(带限制条件参数)
 *
 */
public class S2cMobileBindingStatusWithLimit implements Serializable {

	private static final long serialVersionUID = 6749474603560735332L;

	private long errCode;
	private String errMsg;
	private LimitInfo limitInfo;
	private boolean result;

	/**
	 * Limit info is dropped in the result. Example: result false and errMsg null or empty gives
	 * the fixed not-bound message with errCode -4; the defaults are written into this object's own
	 * fields, so later getters here return them too. If result is true or a message exists, all
	 * values pass through unchanged.
	 */
	public MobileBindingStatus convertToMobileBindingStatus() {
		MobileBindingStatus mobielRecord = new MobileBindingStatus();
		if (!result && TextUtils.isEmpty(errMsg)) {
			errMsg = "用户未绑定";
			errCode=-4;
		}
		mobielRecord.setErrCode(errCode);
		mobielRecord.setErrMsg(errMsg);
		mobielRecord.setResult(result);
		return mobielRecord;
	}

	public long getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public LimitInfo getLimitInfo() {
		return limitInfo;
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

	public void setLimitInfo(LimitInfo limitInfo) {
		this.limitInfo = limitInfo;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
