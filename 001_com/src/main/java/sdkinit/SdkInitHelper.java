package sdkinit;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Marks the SDK setup of the video detail pages as done; init runs its work once per process,
 * later calls return at once.
 */
public class SdkInitHelper {

    private static final SdkInitHelper INSTANCE = new SdkInitHelper();

    private final AtomicBoolean initialized = new AtomicBoolean(false);

    public static SdkInitHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized.compareAndSet(false, true);
    }
}
