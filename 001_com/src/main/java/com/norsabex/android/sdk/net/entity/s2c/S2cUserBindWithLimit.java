/*
 * Binding outcome that also carries limit info, converted to S2cUserBind for code that works with
 * the plain type.
 */
package com.norsabex.android.sdk.net.entity.s2c;

/**
 * 执行用户号码绑定时返回的信息（带限制条件参数）
 *
 */
public class S2cUserBindWithLimit {
	private String bindMsg;
	private boolean bindResult;
	private LimitInfo limitInfo;
	private long resultCode;

	/**
	 * Copies code, flag and message into a new S2cUserBind exactly as they are; limit info is
	 * dropped and a null message stays null.
	 */
	public S2cUserBind convertToS2cUserBind() {
		S2cUserBind sub = new S2cUserBind();
		sub.setResultCode(resultCode);
		sub.setBindResult(bindResult);
		sub.setBindMsg(bindMsg);
		return sub;
	}

	public String getBindMsg() {
		return bindMsg;
	}

	public LimitInfo getLimitInfo() {
		return limitInfo;
	}

	public long getResultCode() {
		return resultCode;
	}

	public boolean isBindResult() {
		return bindResult;
	}

	public void setBindMsg(String bindMsg) {
		this.bindMsg = bindMsg;
	}

	public void setBindResult(boolean bindResult) {
		this.bindResult = bindResult;
	}

	public void setLimitInfo(LimitInfo limitInfo) {
		this.limitInfo = limitInfo;
	}

	public void setResultCode(long resultCode) {
		this.resultCode = resultCode;
	}
}
