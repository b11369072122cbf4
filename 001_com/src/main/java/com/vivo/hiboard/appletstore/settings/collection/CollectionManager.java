package com.vivo.hiboard.appletstore.settings.collection;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mine.NewsMineUtils;

/** The user's collected news, kept in the mine tab's collection list. */
public class CollectionManager {
    public static boolean isCollected(NewsInfo info) {
        return info != null && NewsMineUtils.isNewsCollected(info);
    }

    /** wasCollected true removes the item from the collection, false adds it. */
    public static void updateCollection(NewsInfo info, boolean wasCollected) {
        if (info == null) {
            return;
        }
        if (wasCollected) {
            NewsMineUtils.removeNewsWithCurrentTime(BaseModuleApplication.getApplication(), TabType.COLLECTION, info);
        } else {
            NewsMineUtils.addNewsWithCurrentTime(BaseModuleApplication.getApplication(), TabType.COLLECTION, info);
        }
    }
}
