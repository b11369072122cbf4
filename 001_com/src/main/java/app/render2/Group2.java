/*
 * A Connector exposing childAt, which returns another Connector, and getRoot, which returns a
 * Renderer2; both bodies throw NullPointerException.
 */
package app.render2;

public class Group2 implements Connector {
    public Connector childAt(int i) {
        throw null;
    }

    public Renderer2 getRoot() {
        throw null;
    }
}
