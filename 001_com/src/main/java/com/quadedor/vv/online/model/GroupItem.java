/*
 * Video list item that adds channel ids, names, an icon URL and an exposed flag to BaseVideo.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;

@Keep
public class GroupItem extends BaseVideo {
    public String subChannelId;
    public String channelId;
    public String name;
    public String subName;
    public String iconUrl;
    public boolean exposed;
}
