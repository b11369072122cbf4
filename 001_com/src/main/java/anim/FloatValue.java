/*
 * Mutable holder for a single float that starts at 0 unless a value is given, and is read and
 * written through its getter and setter.
 */
package anim;

/**
 * Object，封装了setValue(),getValue()的方法。用于访问float字段
 */
public final class FloatValue {
    private float value = 0;

    public FloatValue(float value) {
        this.setValue(value);
    }

    public FloatValue() {
        this(0);
    }
  
    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
