package videoconfig;

/** How a video list's cells draw their cover; null: the cell's own defaults. */
public class VideoItemOptions {
}
