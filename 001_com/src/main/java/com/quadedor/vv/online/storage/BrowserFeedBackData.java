/*
 * Data for a dislike feedback action on a news item: news type and category, dislike type, article
 * URL, first- and second-level reason lists and callback parameters from Videos. All fields are
 * public and default to 0 or null until filled.
 */
package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class BrowserFeedBackData {

	//新闻资讯类型
	public int newsType;
	//新闻类型
	public int newsCategory;
	//不喜欢类型
	public int dislikeType;
	//二级页面url
	public String articleUrl;
	//一级反馈文案
	public List<Videos.DislikeReason> dislikeReasons;
	//二级反馈文案
	public List<Videos.DislikeReasonCategory> dislikeReasonCategories;
	public Videos.DislikeCallbackParamsVO dislikeCallbackParams;
}
