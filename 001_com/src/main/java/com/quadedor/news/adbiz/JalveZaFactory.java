/*
 * Picks which ad cache helper and which insert controller the news module gets, based on whether
 * the double column layout manager enables the ad cache pool.
 */
package com.quadedor.news.adbiz;

import android.content.Context;

import com.quadedor.news.adapter.KNNewsAdapter;

import app.ad.config.DoubleColumnLayoutManager;

/**
 * Title: JalveZaFactory
 * Description: 新闻模块和广告模块交互工厂
 */
public class JalveZaFactory {
  public static AdDoubleLineCallback createDoubleLineCallback(IKNJalveZaRequestCallback callback, int channelId,
                                                              Context appContext, KNNewsAdapter newsAdapter) {
    if (DoubleColumnLayoutManager.getInstance().isAdCachePoolEnabled()) {
      return new JalveZaHelper(callback, channelId, appContext, newsAdapter);
    }
    else {
      return new DoubleColumnAdHelper(callback, channelId, appContext, newsAdapter);
    }
  }

  /**
   * Reads the same flag as createDoubleLineCallback, so while it is unchanged JalveZaHelper is
   * paired with AdInsertControllerV2 and DoubleColumnAdHelper with AdInsertController.
   */
  public static AdMixCallback createInsertController(int mChannelId, AdFeedHost feedPageInfo,
                                                     AdDoubleLineCallback adHelper) {
    if (DoubleColumnLayoutManager.getInstance().isAdCachePoolEnabled()) {
      return new AdInsertControllerV2(mChannelId, feedPageInfo, adHelper);
    }
    else {
      return new AdInsertController(mChannelId, feedPageInfo, adHelper);
    }
  }
}
