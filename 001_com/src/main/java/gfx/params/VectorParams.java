/*
 * Mutable parameter holder whose x, y, z and w components are mirrored into a four-element vector
 * array, alongside a strength, a mode, a weights array and a scale.
 */
package gfx.params;

public class VectorParams {
    public float getScale() {
        return scale;
    }

    /**
     * Returns the internal array itself, so writing into it changes what later calls see but not
     * the separate x, y, z and w fields.
     */
    public float[] getVector() {
        return vector;
    }

    public float[] getWeights() {
        return weights;
    }

    public int getMode() {
        return mode;
    }

    public float getStrength() {
        return strength;
    }


    private float x;

    private float y;

    private float z;

    private float w;

    private float strength;

    private int mode;

    private float[] weights;

    private float scale;

    /**
     * Goes through the setters so the vector array stays in step; for example setValues(1, 2, 3,
     * 4, ...) leaves getVector() returning {1, 2, 3, 4}.
     */
    public void setValues(final float x,
                          final float y,
                          final float z,
                          final float w,
                          final float strength,
                          final int mode,
                          final float[] weights,
                          final float scale) {
        setX(x);
        setY(y);
        setZ(z);
        setW(w);
        setStrength(strength);
        setMode(mode);
        setWeights(weights);
        setScale(scale);
    }

    private final float[] vector = new float[4];

    public void setW(final float w) {
        this.w = w;
        vector[3] = this.w;
    }

    public void setScale(final float scale) {
        this.scale = scale;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through getWeights.
     */
    public void setWeights(final float[] weights) {
        this.weights = weights;
    }

    public void setMode(final int mode) {
        this.mode = mode;
    }

    public void setStrength(final float strength) {
        this.strength = strength;
    }

    public void setZ(final float z) {
        this.z = z;
        vector[2] = this.z;
    }

    public void setX(final float x) {
        this.x = x;
        vector[0] = this.x;
    }

    public void setY(final float y) {
        this.y = y;
        vector[1] = this.y;
    }
}
