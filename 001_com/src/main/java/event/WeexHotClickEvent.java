package event;

/**
 * A hot word of the hot list was tapped: word and its position in the list (negative when it does
 * not come from a list position).
 */
public class WeexHotClickEvent {
    public final String word;
    public final int position;

    public WeexHotClickEvent(String word, int position) {
        this.word = word;
        this.position = position;
    }
}
