/*
 * Generic response wrapper holding a list of channel entries of any type.
 */
package com.quadedor.vv.small.network.output;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ExploreCategoryListOutput<T> {

	/**
	 * 频道信息列表
	 */
	public List<T> channels;

}
