package morenews;

/**
 * Marker interface with no members, letting the presenter be handed to the fragment as a loader.
 */
public interface MoreNewsContract {

}
