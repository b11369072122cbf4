package event;

/**
 * The page waiting on the given mark (its forbid-use-net mark) may resume its loading; posted by
 * the play control once the user allowed the network use. mark and tag hold the same value.
 */
public class EventBase {
    public String mark;
    public String tag;

    public EventBase(String mark) {
        this.mark = mark;
        this.tag = mark;
    }
}
