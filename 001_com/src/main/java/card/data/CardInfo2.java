/*
 * Mutable holder for one card's content: texts, links, icon URL, timestamps, sort order, and lists
 * of RemoteViews or plain Views, plus two display flags. Setters store values as given, with no
 * checks. Only some fields have getters here. showEnabled and visible both start true, so a card
 * counts as shown until a caller clears them.
 */
package card.data;

import android.view.View;
import android.widget.RemoteViews;

import java.util.List;

public class CardInfo2 {
    private List<RemoteViews> remoteViews;
    private List<View> views;
    private String deepLink;

    private String iconUrl;
    /**
     * Package-visible, so code in card.data can read or write it without the accessors.
     */
    String title;
    private String subtitle;
    private String desc;
    private String text;
    private String actionUrl;
    private String tag;
    /**
     * The three timestamps and sortOrder default to 0 until set. Their units are not fixed by this
     * class.
     */
    private long createTime;
    private long expireTime;
    private long updateTime;
    private long sortOrder;

    public CardInfo2() {
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getText() {
        return text;
    }

    public List<View> getViews() {
        return views;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through here.
     */
    public void setRemoteViews(List<RemoteViews> remoteViews) {
        this.remoteViews = remoteViews;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    private boolean showEnabled = true;
    /**
     * Kept separate from showEnabled; both flags are plain booleans with no link between them.
     */
    private boolean visible = true;

    /** Whether the page holding the card lets it show now. */
    public void setShowEnabled(boolean showEnabled) {
        this.showEnabled = showEnabled;
    }

    public boolean isShowEnabled() {
        return showEnabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
