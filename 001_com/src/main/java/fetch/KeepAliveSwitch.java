/*
 * Gates how long a keep-alive wait may last for one key. touch() records newer activity times and
 * wakes any waiter through a BooleanSignal. keepAlive() blocks on that signal, with or without a
 * timeout, until it is woken. The source's status value sets how many keepAlive attempts are
 * allowed before the switch closes itself. close() sets the closed flag and signals, so a blocked
 * waiter returns at once.
 */
package fetch;

import app.proxycache.ResourceInfo;
import concurrent.signal.BooleanSignal;
import player.log.ProxyLog;

public class KeepAliveSwitch {
    private BooleanSignal keepAliveTimer;
    private long lastTime;
    private boolean closed;
    private ResourceInfo source;
    private String key;
    private String label;
    private int failCount;

    public KeepAliveSwitch(String key, String label) {
        this.label = label;
        this.key = key;
        lastTime = 0;
        keepAliveTimer = new BooleanSignal();
    }

    public KeepAliveSwitch touch(long time) {
        // Only strictly newer times advance lastTime and wake waiters. Times that are older or
        // equal are ignored.
        if (time > lastTime) {
            lastTime = time;
            keepAliveTimer.signal();
        }
        return this;
    }

    public KeepAliveSwitch setSource(ResourceInfo source) {
        this.source = source;
        return this;
    }

    public void close() {
        closed = true;
        keepAliveTimer.signal();
    }

    public boolean keepAlive(long time, boolean interval) {
        // Refuses when no source is set, when the switch is closed, or when the caller's time is
        // earlier than the last touch.
        if (source == null || closed || time < lastTime) {
            return false;
        }
        int status = source.getStatus();
        // getStatus() works as the cap on attempts. With status 3, the fourth call finds failCount
        // at 3, closes the switch and returns false.
        if (failCount >= status) {
            close();
            return false;
        }
        try {
            // Clears any earlier signal first, so only a touch or close after this point ends the
            // wait.
            keepAliveTimer.consume();
            if (interval) {
                // getContentLength() is passed as the timeout, and the result of awaitTimeout is
                // inverted.
                return !keepAliveTimer.awaitTimeout(source.getContentLength());
            }
            keepAliveTimer.await();
            return keepAliveTimer.isSignaled();
        } catch (Exception e) {
            ProxyLog.warnWithException("KeepAliveSwitch", e.getMessage(), e);
        } finally {
            // Runs on every attempt that reaches the try block, whether it succeeds or not, so
            // failCount counts attempts.
            failCount++;
        }
        return false;
    }

    public String getLabel() {
        return label;
    }

    public boolean canKeepAlive(long time) {
        if (source == null || closed || time < lastTime) {
            return false;
        }
        // Checks the same conditions as keepAlive without waiting and without counting an attempt.
        return failCount < source.getStatus();
    }
}
