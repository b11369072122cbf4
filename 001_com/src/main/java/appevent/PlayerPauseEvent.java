package appevent;

/**
 * Asks the short-video pages of one entrance (follow tab, channel, pendant) to pause their player.
 */
public class PlayerPauseEvent {
    public boolean fromFollow;
    public boolean fromChannel;
    public boolean fromPendant;
}
