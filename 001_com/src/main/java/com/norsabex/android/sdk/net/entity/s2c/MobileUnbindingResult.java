/*
 * Holds an unbinding outcome as an error code, a message and an integer result.
 */
package com.norsabex.android.sdk.net.entity.s2c;

/**
 * 手机号解绑结果
 *
 */
public class MobileUnbindingResult {
	private long errCode;
	private String errMsg;

	private int result;

	public long getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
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

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Marks the user as never bound: result becomes 2 with a fixed message, and errCode keeps
	 * whatever it held.
	 */
	public void unBind() {
		errMsg = "用户未绑定，无需解绑";
		result = 2;
	}
}
