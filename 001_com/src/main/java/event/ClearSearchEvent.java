package event;

/**
 * Posted when the search text is cleared or changed; contextHash is the hash code of the search
 * activity that sent it.
 */
public class ClearSearchEvent {
    public final int contextHash;

    public ClearSearchEvent(int contextHash) {
        this.contextHash = contextHash;
    }
}
