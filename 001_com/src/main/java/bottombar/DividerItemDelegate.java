package bottombar;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar of a second-level video page (the bottom_area view: the comment input and the
 * emoji icon). It keeps the page state the bar depends on (network, hidden, survey, rank data)
 * and hands its clicks to the page's BottomActionListener: on a page with a hot-rank bottom a
 * tap on the bar opens the rank at the current item, otherwise it opens the comment input.
 */
public class DividerItemDelegate {

    private final Context context;
    private final int pageFrom;
    private final BottomActionListener listener;
    private final View bottomView;
    private int position;
    private boolean hasHotBottom;
    private String rankId;
    private int rankType;
    private int sortType;
    private final List<HotRankItemBean> hotRankList = new ArrayList<>();
    private SmallVideoDetailPageItem currentItem;
    private SmallVideoDetailPageItem nextItem;
    private boolean connected = true;
    private boolean commentForbidden;
    private boolean hidden;
    private boolean surveyShowing;
    private boolean loadMoreEnabled = true;
    private int state;

    public DividerItemDelegate(Context context, int pageFrom, BottomActionListener listener, View bottomView, int position) {
        this.context = context;
        this.pageFrom = pageFrom;
        this.listener = listener;
        this.bottomView = bottomView;
        this.position = position;
    }

    public void init() {
        if (bottomView == null) {
            return;
        }
        View commentInput = bottomView.findViewById(R.id.video_detail_comment_tv);
        View emojiIcon = bottomView.findViewById(R.id.comment_emoji_icon);
        View.OnClickListener inputClick = v -> onBarClick(false);
        if (commentInput != null) {
            commentInput.setOnClickListener(inputClick);
        }
        if (emojiIcon != null) {
            emojiIcon.setOnClickListener(v -> onBarClick(true));
        }
        bottomView.setOnClickListener(inputClick);
        applyVisibility();
    }

    private void onBarClick(boolean emoji) {
        if (listener == null || listener.isIntercepted()) {
            return;
        }
        if (hasHotBottom && listener.isHotRankEnabled() && !emoji) {
            listener.onHotRankItemClick(position >= 0 && position < hotRankList.size() ? hotRankList.get(position) : null);
            return;
        }
        if (commentForbidden || !connected) {
            listener.onCommentClick();
            return;
        }
        listener.onCommentInputClick();
    }

    public void setHasHotBottom(boolean hasHotBottom) {
        this.hasHotBottom = hasHotBottom;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setHotRankList(List<HotRankItemBean> list) {
        hotRankList.clear();
        if (list != null) {
            hotRankList.addAll(list);
        }
    }

    public void updatePosition(int position) {
        this.position = position;
    }

    /** The network state: offline the bar only reports the comment click (the page shows why). */
    public void applyMode(boolean connected) {
        this.connected = connected;
    }

    public void setCommentForbidden(boolean forbidden) {
        this.commentForbidden = forbidden;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void refreshItem(SmallVideoDetailPageItem item) {
        this.currentItem = item;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        applyVisibility();
    }

    /** A survey card over the bottom hides the bar while it shows. */
    public void setSurveyShowing(boolean showing) {
        this.surveyShowing = showing;
        applyVisibility();
    }

    public void setAlpha(float alpha) {
        if (bottomView != null) {
            bottomView.setAlpha(alpha);
        }
    }

    public void setVisibility(int visibility) {
        if (bottomView != null) {
            bottomView.setVisibility(visibility);
        }
    }

    /** Back to the bar's own state after a panel covered it. */
    public void restore() {
        setAlpha(1f);
        applyVisibility();
    }

    /** The page moved to this item (autoNext: by playing on). */
    public void onItemSelected(SmallVideoDetailPageItem item, boolean autoNext) {
        refreshItem(item);
    }

    public void bindItem(SmallVideoDetailPageItem item) {
        refreshItem(item);
    }

    /** The item after the current one (null: none); autoNext and its position come with it. */
    public void setNextItem(SmallVideoDetailPageItem item, boolean autoNext, int position) {
        this.nextItem = item;
    }

    public void updateTitle(SmallVideoDetailPageItem item) {
        refreshItem(item);
    }

    public void updateTopic(SmallVideoDetailPageItem item) {
        refreshItem(item);
    }

    /** Number of videos in the current item's rank; 0 without rank info. */
    public int getVideoNum() {
        return currentItem == null || currentItem.getHotRankInfo() == null ? 0 : currentItem.getHotRankInfo().videoNum;
    }

    private void applyVisibility() {
        setVisibility(hidden || surveyShowing ? View.GONE : View.VISIBLE);
    }
}
