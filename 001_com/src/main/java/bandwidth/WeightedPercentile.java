package bandwidth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WeightedPercentile {

    /**
     * Comparator to order Sample by value.
     */
    private static final Comparator<Sample> byValue = new Comparator<Sample>() {
        @Override
        public int compare(Sample a, Sample b) {
            return a.value < b.value ? -1 : (b.value < a.value ? 1 : 0);
        }
    };
    /**
     * Comparator to order Sample by index.
     */
    private static final Comparator<Sample> byIndex = new Comparator<Sample>() {
        @Override
        public int compare(Sample a, Sample b) {
            return a.index - b.index;
        }
    };

    private final int maxWeight;
    private final Sample[] pool;
    private final ArrayList<Sample> samples;

    private int totalWeight;
    private int poolSize;
    private int nextIndex;
    private int sortOrder;

    /**
     * Creates a weighted percentile calculator with a maximum total weight.
     *
     * @param maxWeight The maximum total weight.
     */
    public WeightedPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
        pool = new Sample[5];
        samples = new ArrayList<>();
        sortOrder = SORT_ORDER_NONE;
    }

    /**
     * Ensures Samples are sorted by index
     */
    private void sortByIndex() {
        if (sortOrder != SORT_ORDER_BY_INDEX) {
            Collections.sort(samples, byIndex);
            sortOrder = SORT_ORDER_BY_INDEX;
        }
    }

    /**
     * Ensures Samples are sorted by value
     */
    private void sortByValue() {
        if (sortOrder != SORT_ORDER_BY_VALUE) {
            Collections.sort(samples, byValue);
            sortOrder = SORT_ORDER_BY_VALUE;
        }
    }

    /**
     * Compute the percentile value based on already added samples and desired percentile
     *
     * @param percentile The requested percentile in [0.0, 1.0] range.
     * @return The value at the desired percentile or NaN if no Samples exist.
     */
    public float getPercentile(float percentile) {
        sortByValue();
        float desiredWeight = percentile * totalWeight;
        int accumulatedWeight = 0;
        for (int i = 0; i < samples.size(); i++) {
            Sample currentSample = samples.get(i);
            accumulatedWeight += currentSample.weight;
            if (accumulatedWeight >= desiredWeight) {
                return currentSample.value;
            }
        }
        // Clamp to maximum value (or NaN if no values)
        return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
    }

    /**
     * Add a new Sample into the WeightedPercentile percentile calculator
     *
     * @param weight The weight for this Sample.
     * @param value  The value of the Sample.
     */
    public void addSample(int weight, float value) {
        sortByIndex();
        Sample newSample = poolSize > 0 ? pool[--poolSize] : new Sample();
        newSample.index = nextIndex++;
        newSample.weight = weight;
        newSample.value = value;
        samples.add(newSample);
        totalWeight += weight;

        while (totalWeight > maxWeight) {
            int excessWeight = totalWeight - maxWeight;
            Sample firstSample = samples.get(0);
            if (firstSample.weight <= excessWeight) {
                totalWeight -= firstSample.weight;
                samples.remove(0);
                if (poolSize < 5) {
                    pool[poolSize++] = firstSample;
                }
            } else {
                firstSample.weight -= excessWeight;
                totalWeight -= excessWeight;
            }
        }
    }

    /**
     * A Sample of weight and value used to compute a percentile ranking.
     */
    private static class Sample {
        public int index;
        public int weight;
        public float value;
    }

    private static final int SORT_ORDER_NONE = -1;
    private static final int SORT_ORDER_BY_VALUE = 0;
    private static final int SORT_ORDER_BY_INDEX = 1;

}
