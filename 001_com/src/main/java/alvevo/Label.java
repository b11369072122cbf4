/*
 * Bytecode label printed from an explicit id or, without one, from its hash code.
 */
package alvevo;

/**
 * Refers to a label in the bytecode.
 */
public class Label {

    private int labelId;

    public Label() {
        this.labelId = -1;
    }

    public Label(int labelId) {
        this.labelId = labelId;
    }

    @Override
    public String toString() {
        // Id 26 prints as L001a; the default id of -1 prints eight hex digits of hashCode().
        return labelId >= 0 ? String.format("L%04x", labelId) : String.format("L%08x", hashCode());
    }
}
