/*
 * A Connector whose createSlot returns a Dispatcher2 and whose createGroup returns a Group2, plus
 * emit for a text chunk; each body is throw null, raising NullPointerException.
 */
package app.render2;

import alvevo.FieldRef;
import alvevo.MethodRef;

public class Slot implements Connector {
    public Dispatcher2 createSlot(int i, FieldRef field, Object value) {
        throw null;
    }

    public Group2 createGroup(int i, MethodRef method) {
        throw null;
    }

    public void emit(String chunk) {
        throw null;
    }
}
