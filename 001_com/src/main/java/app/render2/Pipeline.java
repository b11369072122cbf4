/*
 * Offers createConnector, returning a Slot, and select by index; both bodies are throw null,
 * raising NullPointerException.
 */
package app.render2;

public class Pipeline {
    public Slot createConnector(int i, String str, String str2, String[] strArr) {
        throw null;
    }

    public void select(int i) {
        throw null;
    }
}
