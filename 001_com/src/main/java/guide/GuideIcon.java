package guide;

/** The download-guide icon shown on a video detail page. */
public class GuideIcon {
}
