package com.quadedor.vv.small.manager;

import android.text.TextUtils;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.small.utils.PlayerBeanFactory;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps which page item each detail page's player plays. When a page's item is replaced by
 * another video, the player is given that video's bean.
 */
public class SmallPlayerManager {

    private static final SmallPlayerManager INSTANCE = new SmallPlayerManager();

    private final Map<PlayerController, SmallVideoDetailPageItem> mItems = new WeakHashMap<>();

    public static SmallPlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void bindPlayer(PlayerController controller, PlayerBean playerBean,
            SmallVideoDetailPageItem pageItem) {
        if (controller == null) {
            return;
        }
        mItems.put(controller, pageItem);
    }

    /**
     * The page of the player now shows the item; a different video than the player's is loaded
     * into it. canAutoPlayNext is the page's auto-play-next setting, kept by the page itself.
     */
    public synchronized void onPageItemChanged(PlayerController controller, SmallVideoDetailPageItem pageItem,
            boolean canAutoPlayNext) {
        if (controller == null || pageItem == null) {
            return;
        }
        mItems.put(controller, pageItem);
        PlayerBean current = controller.getBean();
        if (pageItem.onlineVideo != null
                && (current == null || !TextUtils.equals(current.videoId, pageItem.onlineVideo.getVideoId()))) {
            PlayerBean bean = PlayerBeanFactory.createPlayerBean(pageItem.onlineVideo);
            if (bean != null) {
                controller.updateBean(bean);
            }
        }
    }

    public synchronized SmallVideoDetailPageItem getPageItem(PlayerController controller) {
        return mItems.get(controller);
    }
}
