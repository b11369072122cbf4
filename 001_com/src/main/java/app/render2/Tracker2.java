/*
 * Label operations keyed by an int index (bind, bindWith, bindAt, bindOrder, setLabel), plus
 * unbind and clear by Label; Renderer2.getLayer is declared to return this type. Each body is
 * throw null, raising NullPointerException.
 */
package app.render2;

import alvevo.Label;

public class Tracker2 {
    public void bind(int i, Label label) {
        throw null;
    }

    public void bindWith(int i, Label label, String str, String str2, String str3) {
        throw null;
    }

    public void setLabel(int i, String str) {
        throw null;
    }

    public void unbind(Label label) {
        throw null;
    }

    public void bindAt(int i, Label label) {
        throw null;
    }

    public void clear(Label label) {
        throw null;
    }

    public void bindOrder(int i, Label label) {
        throw null;
    }
}
