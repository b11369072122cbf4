package com.sp.sdk.protect;

import android.os.SystemClock;

/**
 * One process to keep alive: its name, the kind of protection and for how long (ms). The end
 * time is fixed when the record is made; {@link #getReTime()} is what is left of it.
 */
public class SpProtectRecord {
    public String processName;
    public int type;
    public int timeout;
    private final long expireAt;

    public SpProtectRecord(String processName, int type, int timeout) {
        this.processName = processName;
        this.type = type;
        this.timeout = timeout;
        this.expireAt = SystemClock.elapsedRealtime() + timeout;
    }

    /** Milliseconds left until the protection ends; 0 or less when it has ended. */
    public int getReTime() {
        return (int) (expireAt - SystemClock.elapsedRealtime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SpProtectRecord)) {
            return false;
        }
        SpProtectRecord other = (SpProtectRecord) o;
        return type == other.type && (processName == null ? other.processName == null : processName.equals(other.processName));
    }

    @Override
    public int hashCode() {
        return 31 * (processName == null ? 0 : processName.hashCode()) + type;
    }

    @Override
    public String toString() {
        return "SpProtectRecord{processName=" + processName + ", type=" + type + ", timeout=" + timeout + "}";
    }
}
