package com.quadedor.news.base.ad;

import com.quadedor.vv.ad.model.AdsItem;

/**
 * The ad bean of the news feed. The feed SDK core is shared with the video side, whose
 * com.quadedor.vv.ad.model.AdsItem holds the same fields and nested types (AppInfo, Video,
 * Materials, PermissionItem, ExtMapInfo...); this is that bean under the news feed's name.
 */
public class KNAdsItem extends AdsItem {

    /**
     * JSON of this ad kept after the first bind, so later binds reuse it instead of encoding
     * again; transient, so it never goes into that JSON itself.
     */
    public transient String videoAdInfoStr;

    public KNAdsItem() {
        super();
    }
}
