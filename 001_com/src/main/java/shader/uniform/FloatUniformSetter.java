package shader.uniform;

/**
 * Passes a single float uniform value to the drag item by name.
 */
public final class FloatUniformSetter {
    public static void set(DragItemInfo dragItemInfo, String uniformName, float value) {
        dragItemInfo.setFloatUniform(uniformName, value);
    }
}
