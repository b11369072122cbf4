/*
 * Decides which key the preload and cache stores use for a feed request. With the V3 strategy on,
 * a request whose secondary type is not in the comma-separated list from strategy config is moved
 * to one shared common key, so unlisted types share a single entry. With V3 off, the key passes
 * through unchanged.
 */
package com.quadedor.news.preload;

import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.base.utils.StringUtils2;

import app.log4.LogUtil2;
import com.quadedor.news.base.config.StrategyConfigManager;

public class EnterVideoKeyResolver {

  public static EnterVideoKeyResolver getInstance() {
    return InstanceHolder.INSTANCE;
  }


  public String getEnterVideoKey(String enterVideoKey, int imgDescriptSecondType) {
    LogUtil2.debug("UgcSdkDoubleColumnPreloadManagerOptV3",
      "getEnterVideoKey enterVideoKey： " + enterVideoKey + " imgDescriptSecondType " + imgDescriptSecondType);

    // Example: with config "3,7", type 7 keeps its own key, while type 5 or -1 is mapped to the
    // common key.
    if (StrategyConfigManager.getInstance().isMagazineOptV3Enabled()) {
      boolean imgDescriptSecondTypeValid = getInstance().isImgDescriptSecondTypeAssociated(imgDescriptSecondType);
      LogUtil2.debug("UgcSdkDoubleColumnPreloadManagerOptV3", "getEnterVideoKey imgDescriptSecondTypeValid： "
        + imgDescriptSecondTypeValid);
      if (!imgDescriptSecondTypeValid) {
        enterVideoKey = "ugc_common_enter_video_key";
      }
    }
    return enterVideoKey;
  }

  public boolean isImgDescriptSecondTypeAssociated(int imgDescriptSecondType) {
    LogUtil2.debug("UgcSdkDoubleColumnPreloadManagerOptV3",
      "imgDescriptSecondTypeAssociated imgDescriptSecondType： " + imgDescriptSecondType);
    // -1 is never matched, even if the config list contains it.
    if (imgDescriptSecondType == -1) {
      return false;
    }

    String imgDescriptSecondTypeListString = StrategyConfigManager.getInstance().getImgDescriptSecondTypeList();
    LogUtil2.debug("UgcSdkDoubleColumnPreloadManagerOptV3",
      "imgDescriptSecondTypeAssociated imgDescriptSecondTypeList： " + imgDescriptSecondTypeListString);
    if (StringUtils2.isEmpty(imgDescriptSecondTypeListString)) {
      return false;
    }
    // Each comma-separated part goes through NumberUtils2.parseInt, and the first match returns
    // true. An empty config string matches nothing.
    String[] typeList = imgDescriptSecondTypeListString.split(",");
    for (String type : typeList) {
      if (imgDescriptSecondType == NumberUtils2.parseInt(type)) {
        LogUtil2.debug("UgcSdkDoubleColumnPreloadManagerOptV3",
          "imgDescriptSecondTypeAssociated imgDescriptSecondTypeAssociated");
        return true;
      }
    }
    LogUtil2.debug("UgcSdkDoubleColumnPreloadManagerOptV3",
      "imgDescriptSecondTypeAssociated not imgDescriptSecondTypeAssociated");
    return false;
  }


  private static final class InstanceHolder {
    static final EnterVideoKeyResolver INSTANCE = new EnterVideoKeyResolver();
  }
}
