package smallevent;

/**
 * Posted when the tab of the video list was clicked again (or the host asks for a refresh of the
 * recommend list): the receiving list refreshes. The isFrom* flags name the page kind the refresh
 * is meant for; tabName/fromUser tell which tab was clicked and whether by the user.
 */
public class HomeTabReClickEvent {
    public boolean sort;
    public boolean ignoreAlgVideoId;
    public boolean autoPlayNext;
    public boolean isOther;
    public boolean isMirafenChannelRecommend;
    public int currentTab;
    public boolean shouldLocate;
    public boolean isFromFollow;
    public boolean isFromChannel;
    public boolean isFromPendant;
    public boolean isFromDiscover;
    public boolean showLoading;
    public String tabName;
    public boolean fromUser;
}
