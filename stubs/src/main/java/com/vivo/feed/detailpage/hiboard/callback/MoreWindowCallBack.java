// Stand-in for com.vivo.feed.detailpage.hiboard.callback.MoreWindowCallBack of the vivo feed SDK (not served by any registry):
// the host's answers to the "more" window of a detail page.
package com.vivo.feed.detailpage.hiboard.callback;

import com.vivo.feed.entity.TitleBarInfo;

public interface MoreWindowCallBack {
    TitleBarInfo getCurrentTitleBarInfo();

    void onItemClick(int itemType);

    void onMoreWindowShow();

    void onMoreWindowDismiss();
}
