package autoplay;

/** The page that moves its pager on to the next video when the playing one asks it to. */
public interface AutoScrollHost {

    /** Moves on to the next video when auto scroll is allowed now. */
    void autoScrollUp();

    /** Moves on to the next video whatever the page's state. */
    void forceAutoScrollUp();
}
