/*
 * Describes an operation slot: display limits, tag, position id, title, and its video, picture,
 * web and deeplink targets.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

@Keep
public class KNOperation {
    public int maxShowCount;
    public int maxShowCountEveryDay;
    public String operateTag; // 运营tag
    public String posId;
    public String title;
    public int urlType;
    public String videoUrl;
    public String picUrl;
    public String h5Url;
    public String deeplink;
    public int type;
}
