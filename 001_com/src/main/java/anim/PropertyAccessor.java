package anim;

/**
 * 提供对象属性的访问
 */
public abstract class PropertyAccessor<T> {
    /**
     * Only stored here; neither accessor method reads it, so subclasses decide how the name is
     * used.
     */
    final String name;

    /**
     * Create a new {@link PropertyAccessor}.
     *
     * @param name a user-readable name for this property
     */
    public PropertyAccessor(String name) {
        this.name = name;
    }

    /**
     * Get the object's current value of this property.
     *
     * @param object the object whose property you want to measure. The type is
     * generified to match the type of the {@link PropertyAccessor}.
     * @return the object's current value of this property
     */
    public abstract float getValue(T object);

    /**
     * Set the object's value of this property.
     *
     * @param object the object whose property you want to set. The type is
     * generified to match the type of the {@link PropertyAccessor}.
     * @param value the object's new value of this property
     */
    public abstract void setValue(T object, float value);
}
