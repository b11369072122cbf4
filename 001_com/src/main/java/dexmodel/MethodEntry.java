package dexmodel;

import alvevo.MethodRef;

/**
 * One method read from a dex class.
 */
public class MethodEntry {
    public MethodRef ref;

    public MethodEntry(MethodRef ref) {
        this.ref = ref;
    }
}
