/*
 * A singly linked chain of preload tiers, each giving how many items to preload, from which offset
 * in the window, and at what rate.
 */
package com.vivo.playengine.preload.v2;

public class TaskInfo {
    private int count;
    private long duration;
    private int offset;
    private float preLoadRate;
    private int concurrentCount;
    private TaskInfo next;

    public TaskInfo(int count, int offset, float preLoadRate) {
        this.count = count;
        this.offset = offset;
        this.preLoadRate = preLoadRate;
    }

    /**
     * This form sets no preload rate, so the rate stays 0, and its size argument is not stored.
     */
    public TaskInfo(int count, long duration, int offset, long size, int concurrentCount) {
        this.count = count;
        this.duration = duration;
        this.offset = offset;
        this.concurrentCount = concurrentCount;
    }

    public int getConcurrentCount() {
        return concurrentCount;
    }

    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }

    public TaskInfo getNext() {
        return next;
    }

    public int getOffset() {
        return offset;
    }

    public float getPreLoadRate() { return preLoadRate; }

    public void setConcurrentCount(int concurrentCount) {
        this.concurrentCount = concurrentCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNext(TaskInfo next) {
        this.next = next;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        // Includes the next node, so printing the head prints the whole chain.
        return "TaskInfo{" +
                "count=" + count +
                ", duration=" + duration +
                ", offset=" + offset +
                ", rate=" + preLoadRate +
                ", concurrentCount=" + concurrentCount +
                ", next=" + next +
                '}';
    }
}
