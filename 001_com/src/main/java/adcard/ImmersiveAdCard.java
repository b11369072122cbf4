package adcard;

/**
 * The ad card shown inside an immersive video page.
 */
public interface ImmersiveAdCard {
}
