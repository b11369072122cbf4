package event;

/**
 * Asks the video page of source (its context) to switch between the video and the author page;
 * targetPage 0 means the author page is wanted.
 */
public class FragmentUploaderEvent {
    public Object source;
    public int targetPage;

    public FragmentUploaderEvent(Object source, int targetPage) {
        this.source = source;
        this.targetPage = targetPage;
    }
}
