package shader.uniform;

/**
 * Passes a float array uniform to the drag item by name.
 */
public final class FloatArrayUniformSetter {
    public static void set(DragItemInfo dragItemInfo, String uniformName, float[] values) {
        dragItemInfo.setFloatUniform(uniformName, values);
    }
}
