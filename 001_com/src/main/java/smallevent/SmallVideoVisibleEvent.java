package smallevent;

/**
 * The host's short-video tab became visible (cur true) or hidden, with how playback should go on.
 */
public class SmallVideoVisibleEvent {
    public boolean cur;
    public boolean lastWithStartPlay;
    public boolean autoPlayForMobile;
    public boolean lastWithWindowHasFocus;
}
