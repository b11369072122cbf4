package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;

import java.util.Map;

/**
 * 视图分发
 */
public interface IViewGenerator {
	
	/**
	 * 各业务视图构建,返回布局类型到视图的映射
	 * 
	 * @param bean
	 */
	public Map<String, NorsabexUiView> generateView(NorsabexFlightBean bean);
}
