package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;

import java.util.List;

/**
 * 定制闹钟类需要实现该接口
 * 	--设置航班闹钟
 * 	--取消航班闹钟
 */
public interface INorsabexAlarmService extends INorsabexBaseService {
	
	/**
	 * 设置航班闹钟
	 * @param data
	 * @param flag
	 */
	public void setSingleAlarm(NorsabexFlightBean data, int flag);
	
	
	/**
	 * Sets alarms for every bean in the list at once; see setSingleAlarm for a single flight.
	 */
	public void setMultiAlarm(List<NorsabexFlightBean> datas);

	
	/**
	 * 取消航班闹钟
	 * @param cardId
	 */
	public void cancelSingleAlarm(int cardId);
	
	
	/**
	 * Clears all flight alarms; it takes no ids, unlike cancelSingleAlarm.
	 */
	public void cancelMultiAlarm();

}
