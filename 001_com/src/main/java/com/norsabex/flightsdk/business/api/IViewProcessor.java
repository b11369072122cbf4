/*
 * Takes the list of layout-type-to-view maps that generateView produces and processes them
 * further.
 */
package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.business.ui.NorsabexUiView;

import java.util.List;
import java.util.Map;

/**
 * 
 * 已生成视图根据类型进行优先级或者其他业务逻辑梳理
 *
 */
public interface IViewProcessor {
	
	public void processViews(List<Map<String, NorsabexUiView>> dataMapList);
}
