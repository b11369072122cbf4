package prefetch;

/** Switch for prefetching the next videos of the detail pages. */
public final class PrefetchSwitch {

    private static volatile boolean enabled = true;

    private PrefetchSwitch() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
