/*
 * A mutable holder for one queued log line: time, level, tag and message. Records are reused
 * through LogRecordPool. A record whose finished flag is set is the marker that tells
 * LogWriterThread to stop.
 */
package app.trafficlog;

class LogRecord {
    private String level;
    private String message;
    private String tag;
    private long timeMillis;
    /**
     * Pooled records keep false, because only the stop marker sets this.
     */
    private boolean finished = false;

    public String getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
