/*
 * Unbinding result with attached limit info, converted to MobileUnbindingResult for code that
 * works with the plain type.
 */
package com.norsabex.android.sdk.net.entity.s2c;

import java.io.Serializable;

/**
 * 手机号解绑结果(带限制条件参数)
 *
 */
public class S2cMobileUnbindingResultWithLimit implements Serializable {

	private static final long serialVersionUID = 8635359345650336883L;

	private long errCode;
	private String errMsg;
	private LimitInfo limitInfo;

	private int result;

	/**
	 * Copies code, message and result unchanged into a new MobileUnbindingResult; limit info is
	 * not carried over, and unlike the binding status conversion no default message is filled in,
	 * so a null message stays null.
	 */
	public MobileUnbindingResult convertToMobileUnbindingResult() {
		MobileUnbindingResult mur = new MobileUnbindingResult();
		mur.setErrCode(errCode);
		mur.setErrMsg(errMsg);
		mur.setResult(result);
		return mur;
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

	public int getResult() {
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

	public void setResult(int result) {
		this.result = result;
	}
}
