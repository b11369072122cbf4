/*
 * Turns a two-value height animation spec into a PropertyValuesHolder for a ViewItem. Dimensions
 * without size flags animate the height directly in resolved units. Dimensions with flags are
 * treated as percentages of a size measured from the item on the first animated set. A spec that
 * is not exactly two values, or that mixes incompatible flags, yields null.
 */
package com.qq.ads.comm.plugin;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

class HeightAnimator extends AnimatorParser.HolderFactory {

    /**
     * get reads the view's current height, or 0 without a view. set truncates the float to an int.
     */
    private final Property<ViewItem, Float> heightProperty = new Property<ViewItem, Float>(Float.class, "height") {
        @Override
        public Float get(ViewItem viewItem) {
            View view = viewItem.getView();
            return view == null ? 0 : (float) view.getHeight();
        }

        @Override
        public void set(ViewItem viewItem, Float value) {
            if (value != null) {
                viewItem.setHeight(value.intValue());
            }
        }
    };

    @Override
    PropertyValuesHolder[] createHolders(AnimationItem animation) {
        final JSONArray array = animation.values;
        if (array.length() != 2) {
            return null;
        }
        final PropertyValuesHolder heightPropertyValuesHolder =
                buildHolder(array);
        if (heightPropertyValuesHolder == null) {
            return null;
        }
        return new PropertyValuesHolder[]{heightPropertyValuesHolder};
    }

    private PropertyValuesHolder buildHolder(JSONArray array) {
        final DimensionValue startDim = ValueParser.parse(array.opt(0))
                .toDimension(new JSONObject[0]);
        final DimensionValue endDim = ValueParser.parse(array.opt(1))
                .toDimension(new JSONObject[0]);
        SizeMeasurers.SizeFlags startFlags =
                SizeMeasurers.resolveSizeFlags(startDim);
        SizeMeasurers.SizeFlags endFlags =
                SizeMeasurers.resolveSizeFlags(endDim);
        if (startFlags == null && endFlags == null) {
            return PropertyValuesHolder
                    .ofFloat(heightProperty, startDim.resolveDefault(),
                            endDim.resolveDefault());
        } else if (startFlags == null) {
            // A flagless start is allowed only at 0 and borrows the end's flags. For example, 0 to
            // 50 with flags animates from 0% to 50% of the measured size.
            if (startDim.getValue() != 0f) {
                return null;
            }
            startFlags = endFlags;
        } else {
            if (endFlags == null) {
                // This is the mirror case: a flagless end must also be 0, and the start's flags
                // are used.
                if (endDim.getValue() != 0f) {
                    return null;
                }
            } else {
                //flag值不一致，无法动画
                if (!startFlags.matches(endFlags)) {
                    return null;
                }
            }
        }

        final SizeMeasurers.SizeMeasurer scaleCalc =
                SizeMeasurers.pickMeasurer(startFlags);
        // Values are divided by 100, so 50 becomes 0.5 times the measured size.
        return PropertyValuesHolder
                .ofFloat(new HeightProperty(startFlags.fromParent, scaleCalc),
                        startDim.getValue() / 100f, endDim.getValue() / 100f);
    }


    /**
     * Height as a fraction of a measured size. get returns null, and the only holder built from it
     * is given explicit start and end values.
     */
    private static final class HeightProperty extends Property<ViewItem, Float> {

        private final boolean useCache;
        private final SizeMeasurers.SizeMeasurer scaleCalc;
        private int cachedScale;

        HeightProperty(boolean useCache, SizeMeasurers.SizeMeasurer scaleCalc) {
            super(Float.class, "heightP");
            this.useCache = useCache;
            this.scaleCalc = scaleCalc;

        }

        @Override
        public Float get(ViewItem viewItem) {
            return null;
        }

        @Override
        public void set(ViewItem viewItem, Float value) {
            // The size is measured on the first set and measured again while it is 0 or negative;
            // after that it stays fixed. Example: a measured 400 and a value of 0.5 set the height
            // to 200.
            if (cachedScale <= 0) {
                cachedScale = scaleCalc.measure(viewItem, useCache);
                if (cachedScale <= 0) {
                    return;
                }
            }
            viewItem.setHeight((int) (value * cachedScale));
        }
    }

}
