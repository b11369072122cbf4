package containers;

/**
 * Mutable holder for a float value.
 */
public final class MutableFloat {
    /** Value */
    private float value = 0;

    /**
     * Returns 0 until setValue is called. No synchronization is done.
     */
    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
