package com.sp.sdk;

import com.sp.sdk.scene.observer.ISpSystemStateObserver;

import java.util.List;

/** Tells observers about system states (a major code and a minor code each). */
public abstract class SpSystemStateManager {

    /** Registers the observer for the given states; false when the service did not take it. */
    public abstract boolean registerObserver(ISpSystemStateObserver observer, List<SystemStateRecord> records);

    public static class SystemStateRecord {
        public final int major;
        public final int minor;

        public SystemStateRecord(int major, int minor) {
            this.major = major;
            this.minor = minor;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SystemStateRecord)) {
                return false;
            }
            SystemStateRecord other = (SystemStateRecord) o;
            return major == other.major && minor == other.minor;
        }

        @Override
        public int hashCode() {
            return 31 * major + minor;
        }

        @Override
        public String toString() {
            return "SystemStateRecord{major=" + major + ", minor=" + minor + "}";
        }
    }
}
