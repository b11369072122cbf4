/*
 * Outcome of a number-binding call: a message, a success flag and a numeric result code.
 */
package com.norsabex.android.sdk.net.entity.s2c;

/**
 * 执行用户号码绑定时返回的信息
 *
 */
public class S2cUserBind {
	private String bindMsg;
	private boolean bindResult;
	private long resultCode;

	/**
	 * Builds a new failure each call with code -1, bindResult false and a message asking the
	 * caller to invoke the authorization interface first.
	 */
	public static S2cUserBind bindFailed() {
		S2cUserBind sub = new S2cUserBind();
		sub.setResultCode(-1L);
		sub.setBindMsg("请先调授权接口。");
		sub.setBindResult(false);
		return sub;
	}

	public String getBindMsg() {
		return bindMsg;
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

	public void setResultCode(long resultCode) {
		this.resultCode = resultCode;
	}

}
