package event;

/**
 * A search tag was tapped; tag is the text searched for it.
 */
public class TagClickEvent {
    public final String tag;

    public TagClickEvent(String tag) {
        this.tag = tag;
    }
}
