package of;

/**
 * Shows or hides the header of the channel page whose recommend container has the target hash;
 * applyToChildren: only the header's children other than the tab strip change.
 */
public class SmallVideoHeaderEvent {
    public final int targetHash;
    public final boolean show;
    public boolean applyToChildren;

    public SmallVideoHeaderEvent(int targetHash, boolean show) {
        this.targetHash = targetHash;
        this.show = show;
    }
}
