/*
 * Serializable wrapper around a list of MobileCardInfo; the list reference is stored and returned
 * as given and is null until set.
 */
package com.norsabex.android.sdk.net.entity.s2c;

import com.norsabex.android.sdk.net.entity.MobileCardInfo;

import java.io.Serializable;
import java.util.List;

/**
 * S2C 卡片列表
 */
public class S2cCard implements Serializable {

	private List<MobileCardInfo> mobileCardInfoList;

	public List<MobileCardInfo> getMobileCardInfoList() {
		return mobileCardInfoList;
	}

	public void setMobileCardInfoList(List<MobileCardInfo> mobileCardInfoList) {
		this.mobileCardInfoList = mobileCardInfoList;
	}

}
