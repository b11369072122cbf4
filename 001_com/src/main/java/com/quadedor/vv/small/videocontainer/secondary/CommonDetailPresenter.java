package com.quadedor.vv.small.videocontainer.secondary;

import android.content.Intent;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.videocontainer.ContainerView;

/**
 * The common detail list (the page sources that share one host page): the video of the intent,
 * into which mix-ad and ad videos are inserted at the positions the ad helpers work out.
 */
public class CommonDetailPresenter extends VideoDetailListPresenter implements SecondaryListPresenter {

    public CommonDetailPresenter(ContainerView view, Intent intent) {
        super(view, intent);
    }

    @Override
    public int getTotalCount() {
        return items.size();
    }

    /** A mix-ad video goes into the list at the position (the end when past it). */
    public void insertVideo(OnlineVideo video, int position) {
        if (video == null) {
            return;
        }
        int index = Math.max(0, Math.min(position, items.size()));
        items.add(index, PlayerBeanFactory.createPageItem(video, index));
        renumberFrom(index);
        notifyDataChanged();
    }

    /** An ad video takes the loading placeholder at the position, or is inserted there. */
    public void insertAdVideo(OnlineVideo video, int position) {
        if (video == null) {
            return;
        }
        if (position >= 0 && position < items.size()) {
            SmallVideoDetailPageItem item = items.get(position);
            OnlineVideo current = item == null ? null : item.getOnlineVideo();
            if (current != null && current.isLoadingVideo) {
                items.set(position, PlayerBeanFactory.createPageItem(video, position));
                notifyDataChanged();
                return;
            }
        }
        insertVideo(video, position);
    }

    private void renumberFrom(int index) {
        for (int i = index; i < items.size(); i++) {
            SmallVideoDetailPageItem item = items.get(i);
            if (item != null) {
                item.position = i;
            }
        }
    }
}
