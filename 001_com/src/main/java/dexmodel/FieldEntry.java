package dexmodel;

import alvevo.FieldRef;

/**
 * One field read from a dex class: its reference and its constant value, if the dex holds one.
 */
public class FieldEntry {
    public FieldRef ref;
    public Object constant;

    public FieldEntry(FieldRef ref, Object constant) {
        this.ref = ref;
        this.constant = constant;
    }
}
