/*
 * Turns raw data text into NorsabexFlightBean lists and keeps a collection of them: sort, add or
 * update one, replace all, delete by card id, clear.
 */
package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;

import java.util.List;

/**
 * 数据解析
 */
public interface IDataParser {
	
	public List<NorsabexFlightBean> parserData(String data);
	
	public void sortData(List<NorsabexFlightBean> datas);
	
	public void addOrUpdateData(NorsabexFlightBean data);
	
	public void updateAllDatas(List<NorsabexFlightBean> datas);
	
	public void deleteData(String cardId);
	
	public void clearData();
}
