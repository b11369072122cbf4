// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// a task to run once in a daily hour window [startHour, endHour) (at a random minute of it when asked), built by
// Builder; ids are unique per process.
package com.vivo.vcodeimpl.job;

import java.util.concurrent.atomic.AtomicInteger;

public final class Job {
    public enum CallbackPolicy { BuiltInAsyncThread, MainThread }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id;
    private final Runnable task;
    private final String tag;
    private final int type;
    private final boolean requiresBatteryNotLow;
    private final boolean persisted;
    private final CallbackPolicy callbackPolicy;
    private final int startHour;
    private final int endHour;
    private final boolean randomInWindow;

    private Job(Builder b) {
        id = NEXT_ID.getAndIncrement();
        task = b.task;
        tag = b.tag;
        type = b.type;
        requiresBatteryNotLow = b.requiresBatteryNotLow;
        persisted = b.persisted;
        callbackPolicy = b.callbackPolicy;
        startHour = b.startHour;
        endHour = b.endHour;
        randomInWindow = b.randomInWindow;
    }

    public int getId() { return id; }
    public Runnable getTask() { return task; }
    public String getTag() { return tag; }
    public int getType() { return type; }
    public boolean isRequiresBatteryNotLow() { return requiresBatteryNotLow; }
    public boolean isPersisted() { return persisted; }
    public CallbackPolicy getCallbackPolicy() { return callbackPolicy; }
    public int getStartHour() { return startHour; }
    public int getEndHour() { return endHour; }
    public boolean isRandomInWindow() { return randomInWindow; }

    public static final class Builder {
        private final Runnable task;
        private String tag;
        private int type;
        private boolean requiresBatteryNotLow;
        private boolean persisted;
        private CallbackPolicy callbackPolicy = CallbackPolicy.BuiltInAsyncThread;
        private int startHour = 0;
        private int endHour = 24;
        private boolean randomInWindow;

        public Builder(Runnable task) { this.task = task; }

        public Builder setTag(String tag) { this.tag = tag; return this; }
        public Builder setType(int type) { this.type = type; return this; }
        public Builder setRequiresBatteryNotLow(boolean v) { this.requiresBatteryNotLow = v; return this; }
        public Builder setPersisted(boolean v) { this.persisted = v; return this; }
        public Builder setCallbackPolicy(CallbackPolicy policy) { if (policy != null) this.callbackPolicy = policy; return this; }

        public Builder setDuration(int startHour, int endHour, boolean random) {
            this.startHour = Math.max(0, Math.min(23, startHour));
            this.endHour = Math.max(this.startHour + 1, Math.min(24, endHour));
            this.randomInWindow = random;
            return this;
        }

        public Job build() { return new Job(this); }
    }
}
