package commonevent;

/**
 * Posted when a video list is refreshed by pull or by a tab click. pageType is the page that
 * refreshes (the follow page 0, others 1, or the tab index of the channel pager); pageTag and
 * tabType are the report tags ("1" follow, "2" other).
 */
public class PullRefreshEvent {
    public int pageType;
    public String pageTag;
    public String tabType;
    public String tabName;
    public boolean refreshByTab;
    public boolean manual;
    public boolean fromUser;
    public boolean shouldAnimate;
    public boolean showLoading;

    public PullRefreshEvent() {
    }

    public PullRefreshEvent(int pageType) {
        this.pageType = pageType;
    }
}
