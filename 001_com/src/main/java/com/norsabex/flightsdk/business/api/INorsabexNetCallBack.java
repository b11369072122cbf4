/*
 * Reports the outcome of a network request as a request type and a message.
 */
package com.norsabex.flightsdk.business.api;

/**
 * 定制网络通信回调
 */
public interface INorsabexNetCallBack {
	
	public void onSuccess(int type, String msg);
	
	
	public void onFailed(int type, String msg);

}
