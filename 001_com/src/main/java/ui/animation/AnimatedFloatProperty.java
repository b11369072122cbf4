/*
 * Float Property whose value lives in its own FloatValue instead of on a target. set and get
 * ignore the object argument, so every target shares one value, which the constructor seeds with
 * valueValue.
 */
package ui.animation;

import anim.FloatValue;

public class AnimatedFloatProperty extends FloatProperty2<Object> {
    private final FloatValue valueHolder;

    public AnimatedFloatProperty(float valueValue, String name) {
        super(name);
        valueHolder = new FloatValue(valueValue);
    }

    @Override
    public void set(Object object, Float value) {
        valueHolder.setValue(value);
    }

    @Override
    public Float get(Object object) {
        return valueHolder.getValue();
    }

    @Override
    public String getName() {
        return super.getName();
    }
}
