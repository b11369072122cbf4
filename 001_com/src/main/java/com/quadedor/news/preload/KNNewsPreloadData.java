/*
 * Holds feed outputs keyed by an enter-video key, for DoubleColumnPreloadManager's preload store
 * and its cache store alike. The map keeps insertion order and evicts its oldest entry once it
 * grows past 50. Each method catches and logs its own exceptions. Blank keys and null outputs are
 * ignored. Freshness and the used flag are judged from the first item of an output's double-column
 * list.
 */
package com.quadedor.news.preload;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.net.KNNewsOutput;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.log4.LogUtil2;
import com.quadedor.news.base.config.StrategyConfigManager;

public class KNNewsPreloadData {

  /**
   * removeEldestEntry runs after each put. When size reaches 51, the earliest inserted key is
   * dropped. Re-putting an existing key keeps its place, because the map uses insertion order.
   */
  private final LinkedHashMap<String, KNNewsOutput> entries = new LinkedHashMap<String, KNNewsOutput>() {
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, KNNewsOutput> eldest) {
      return this.size() > 50;   // 最多只有50条
    }
  };

  public void removeExpired() {
    try {
      if (entries == null || entries.isEmpty()) {
        return;
      }
      Iterator<Map.Entry<String, KNNewsOutput>> it = entries.entrySet().iterator();
      long curTime = System.currentTimeMillis();
      long expireTime = StrategyConfigManager.getInstance().getCacheExpireTime();
      while (it.hasNext()) {
        KNNewsOutput output = it.next().getValue();
        if (output == null) {
          continue;
        }
        List<KNNewsBaseViewInfo> infoList = output.getUgcSdkDoubleColumnInfoList();
        if (CollectionUtils.isCollectionEmpty(infoList)) {
          continue;
        }
        KNNewsBaseViewInfo cached = infoList.get(0);
        if (cached == null) {
          continue;
        }
        // Strict comparison: an entry whose first item is exactly at preloadMills plus expiry is
        // kept. Entries with a null output, an empty list or a null first item are never removed
        // here.
        if (cached.preloadMills + expireTime < curTime) {
          it.remove();
        }
      }
    } catch (Exception e) {
      LogUtil2.warnThrowable(e);
    }
  }

  public KNNewsOutput getValidData(String enterVideoKey) {
    try {
      if (entries == null || StringUtils2.isEmpty(enterVideoKey)) {
        return null;
      }
      // Returns the stored object itself, not a copy, so changes the caller makes to it show in
      // the map.
      return entries.get(enterVideoKey);
    } catch (Exception e) {
      LogUtil2.warnThrowable(e);
      return null;
    }
  }

  public void removeData(String enterVideoKey) {
    try {
      if (entries == null || StringUtils2.isEmpty(enterVideoKey)) {
        return;
      }
      entries.remove(enterVideoKey);
    } catch (Exception e) {
      LogUtil2.warnThrowable(e);
    }
  }

  public void saveData(String enterVideoKey, KNNewsOutput output) {
    try {
      if (entries == null || output == null || StringUtils2.isEmpty(enterVideoKey)) {
        return;
      }
      // Replaces any entry already under this key; a new key may push out the oldest entry.
      entries.put(enterVideoKey, output);
      LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "savePreloadData");
    } catch (Exception e) {
      LogUtil2.warnThrowable(e);
    }
  }

  public void saveWithUsedStatus(KNNewsOutput output, String key, boolean used) {
    try {
      if (entries == null || StringUtils2.isEmpty(key) || output == null) {
        return;
      }
      List<KNNewsBaseViewInfo> infoList = output.getUgcSdkDoubleColumnInfoList();
      if (CollectionUtils.isCollectionEmpty(infoList)) {
        return;
      }
      // Every non-null item gets the same flag. An output with an empty list is not stored at all.
      for (KNNewsBaseViewInfo info : infoList) {
        if (info != null) {
          info.preLoadUsed = used;
        }
      }
      output.setUgcSdkDoubleColumnInfoList(infoList);
      entries.put(key, output);
    } catch (Exception e) {
      LogUtil2.warnThrowable(e);
    }
  }

}
