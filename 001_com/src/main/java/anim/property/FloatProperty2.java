package anim.property;

import android.util.Property;

/**
 * A {@link Property} holding {@link Float} values; subclasses supply {@link #set(Object, Float)}.
 *
 * @param <T> The class on which the Property is declared.
 */
public abstract class FloatProperty2<T> extends Property<T, Float> {

    public FloatProperty2(String name) {
        // Fixes the value type to Float, so only the name differs between subclasses.
        super(Float.class, name);
    }

    @Override
    public abstract void set(T object, Float value);
}
