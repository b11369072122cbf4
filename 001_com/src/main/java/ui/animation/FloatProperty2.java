/*
 * Abstract android.util.Property fixed to Float values; subclasses supply get and set.
 */
package ui.animation;

import android.util.Property;

public abstract class FloatProperty2<T> extends Property<T, Float> {
   public FloatProperty2(String name) {
      super(Float.class, name);
   }

   @Override
   public abstract void set(T object, Float value);
}
