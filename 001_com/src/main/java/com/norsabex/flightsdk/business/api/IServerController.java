/*
 * Server-side controller: lists stored flight beans, reads bound and enabled state, deletes one
 * card, and binds or unbinds, reporting through IBindCallback.
 */
package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;

import java.util.List;

public interface IServerController {
	
	public void deleteSingle(String cardId, String jumpUrl);
	
	public List<NorsabexFlightBean> queryAllDatas();
	
	public boolean isNorsabexBound();

	public boolean isNorsabexEnabled();

	public void bindNorsabexByCallback(IBindCallback callback,String action);

	public void unbindNorsabex(IBindCallback callback, String action);

}
