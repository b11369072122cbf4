package com.norsabex.flightsdk.business.api;

/**
 * 通信服务
 * 需要自己保证业务数据正确性
 */
public interface INorsabexNetService extends INorsabexBaseService {
	
	/**
	 * 查询绑定状态
	 * @param userId
	 * @param callback
	 * @param srcId
	 */
	public void queryBindStatus(String userId, IBindCallback callback, String srcId);
	
	/**
	 * 返回离柵部分所有航班基础数据,不包括细节
	 * 	==>用于业务计算离柵
	 * @param userId
	 * @param callback
	 * @param srcId
	 */
    public void queryAllFlightInfo(String userId, INorsabexNetCallBack callback, String srcId);

}
