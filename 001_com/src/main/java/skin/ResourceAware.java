package skin;

/**
 * A view that reloads its colours and drawables itself; the video pages call applyResource on
 * every such view when the skin or the day/night mode changes.
 */
public interface ResourceAware {

    void applyResource();
}
