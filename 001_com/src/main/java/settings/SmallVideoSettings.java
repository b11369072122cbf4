package settings;

/** A detail-page presenter that knows how many videos its list holds in total. */
public interface SmallVideoSettings {

    /** The total number of videos in the list (not only the pages loaded so far). */
    int getTotalCount();
}
