/*
 * Holds one cache tuning bundle: a cache count, a preload duration, a cache rate and two raw Range
 * values for buffer level and buffer range, with getters, setters and a readable toString. The
 * three constructors differ in whether they take the preload duration, the cache rate or both.
 * Whichever value a constructor does not take is set to 0.
 */
package com.vivo.playengine.ai;

import android.util.Range;

import androidx.annotation.NonNull;

public class CacheStrategy {

    private static final int DEFAULT_PRELOAD_DURATION = 0;
    /**
     * Both ranges are stored raw. StrategyManager casts their bounds to Integer, so a range
     * holding another type fails with a ClassCastException there, which it catches and logs.
     */
    private Range bufferLevel;
    private Range bufferRange;
    private int cacheCount;
    private int preloadDuration;
    private float cacheRate;

    public CacheStrategy(int cacheCount, int preloadDuration, float cacheRate, Range bufferLevel, Range bufferRange) {
        this.cacheCount = cacheCount;
        this.preloadDuration = preloadDuration;
        this.bufferLevel = bufferLevel;
        this.bufferRange = bufferRange;
        this.cacheRate = cacheRate;
    }

    public CacheStrategy(int cacheCount, int preloadDuration, Range bufferLevel, Range bufferRange) {
        this.cacheCount = cacheCount;
        this.preloadDuration = preloadDuration;
        this.bufferLevel = bufferLevel;
        this.bufferRange = bufferRange;
        this.cacheRate = 0f;
    }

    public CacheStrategy(int cacheCount, float cacheRate, Range bufferLevel, Range bufferRange) {
        this.cacheCount = cacheCount;
        this.preloadDuration = DEFAULT_PRELOAD_DURATION;
        this.bufferLevel = bufferLevel;
        this.bufferRange = bufferRange;
        this.cacheRate = cacheRate;
    }

    /**
     * This is an unchecked conversion from the raw field to Range<Integer>, so a wrong element
     * type only shows up where a bound is read.
     */
    public Range<Integer> getBufferLevel() {
        return bufferLevel;
    }

    public Range<Integer> getBufferRange() {
        return bufferRange;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public float getCacheRate() {
        return cacheRate;
    }

    public int getPreloadDuration() {
        return preloadDuration;
    }

    public void setBufferLevel(Range bufferLevel) {
        this.bufferLevel = bufferLevel;
    }

    public void setBufferRange(Range bufferRange) {
        this.bufferRange = bufferRange;
    }

    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    public void setCacheRate(float cacheRate) {
        this.cacheRate = cacheRate;
    }

    public void setPreloadDuration(int preloadDuration) {
        this.preloadDuration = preloadDuration;
    }

    @NonNull
    @Override
    public String toString() {
        // A null range prints as "null". This string is what StrategyManager logs on each update.
        return "Cache Strategy , cache count : " + cacheCount + " , preload duration : " + preloadDuration + " , cacheRate : " + cacheRate + " , buffer level : " + bufferLevel + " , buffer range : " + bufferRange;
    }
}
