package shader.uniform;

/**
 * Passes a single int uniform value to the drag item by name.
 */
public final class IntUniformSetter {
    public static void set(DragItemInfo dragItemInfo, String uniformName, int value) {
        dragItemInfo.setIntUniform(uniformName, value);
    }
}
