package appevent;

/**
 * Asks the short-video pages of one entrance (follow tab, channel, pendant) to pause their player.
 */
public class PlayerPauseEvent {
    public boolean fromFollow;
    public boolean fromChannel;
    public boolean fromPendant;
    /** Status (page source) of the pages meant; see SmallVideoDetailPageItem#status. */
    public int status;
    /** Call path of the pause, for the logs. */
    public String stack;
}
