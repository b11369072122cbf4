package delegate;

/**
 * The data reporter the player service hands its reports to; NamedDelegate forwards to one set
 * at run time.
 */
public interface Delegate {
}
