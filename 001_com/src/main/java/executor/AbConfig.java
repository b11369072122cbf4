package executor;

/** A piece of background work handed to PlayerTracker. */
public abstract class AbConfig implements Runnable {
}
