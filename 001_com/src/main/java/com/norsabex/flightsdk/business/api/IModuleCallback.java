package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;

import java.util.List;
import java.util.Map;

/**
 * 模块回调
 */
public interface IModuleCallback {
	/**
	 * 授权状态变更
	 * @param isAuth
	 */
    public void callbackAuthState(boolean isAuth);
    
    /**
     * 使能状态变更
     * @param isEnabled
     */
    public void callbackEnableState(boolean isEnabled);
    
    /**
     * 数据上报触发
     * @param reportBean
     */
    public void callbackDataReport(DataReportBean reportBean);
    
    /**
     * 视图变更
     * @param mapList 视图状态(优先级处理)
     */
    public void callbackViews(List<Map<String, NorsabexUiView>> mapList);
    
    /**
	 * 服务连接成功
	 */
	public void callbackServiceConnected();
	
	
	/**
	 * 服务连接失效
	 */
	public void callbackServiceDisconnect();
	/**
	 * 异常回调
	 * @param flag 
	 * @param e
	 */
	public void callbackException(int flag, Exception e);
	
	/**
	 * 连接中断回调
	 */
	public void callbackConnectDie();
}
