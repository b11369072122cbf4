package autoplay;

/** The auto-play side of the page a play control view shows in. */
public interface AutoPlayInfo extends AutoPlayController {
}
