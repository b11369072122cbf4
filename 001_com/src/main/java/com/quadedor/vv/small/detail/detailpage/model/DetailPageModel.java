package com.quadedor.vv.small.detail.detailpage.model;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Data of one detail page: the item it shows and where that item sits in the list.
 */
public class DetailPageModel {

    private SmallVideoDetailPageItem item;
    private int position = -1;

    public void setItem(SmallVideoDetailPageItem item, int position) {
        this.item = item;
        this.position = position;
    }

    public SmallVideoDetailPageItem getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }

    /** The video of the item, or null when there is no item or it carries no video. */
    public OnlineVideo getVideo() {
        return item != null ? item.onlineVideo : null;
    }

    /** The item's video id, falling back to the id of its video. */
    public String getVideoId() {
        if (item == null) {
            return null;
        }
        if (item.videoId != null) {
            return item.videoId;
        }
        return item.onlineVideo != null ? item.onlineVideo.videoId : null;
    }

    public boolean hasData() {
        return item != null;
    }

    public void clear() {
        item = null;
        position = -1;
    }
}
