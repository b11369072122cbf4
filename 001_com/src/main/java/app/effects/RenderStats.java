/*
 * Read-only holder of render timing and sampling values: every field is private and has only a
 * getter. getSamples returns the internal array itself, so callers share and can modify it.
 */
package app.effects;

/**
 * 渲染状态统计信息
 */
public class RenderStats {
    private int colorCount;
    private long startTime;
    private long lastTime;
    private long duration;

    private int stepSize;
    private int bucketCount;
    private int[] samples;
    private int phase;

    public long getDuration() { return duration; }

    public int getStepSize() { return stepSize; }

    public int getColorCount() { return colorCount; }

    public long getStartTime() { return startTime; }

    public int getBucketCount() { return bucketCount; }

    public int[] getSamples() { return samples; }

    public int getPhase() { return phase; }

    public long getLastTime() { return lastTime; }
}
