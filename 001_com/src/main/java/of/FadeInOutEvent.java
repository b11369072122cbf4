package of;

/** The host fades the small-video page in (show) or out. */
public class FadeInOutEvent {
    public boolean show;
}
