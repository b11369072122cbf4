package tracker;

/** Keeps the image an image set was last opened on in the detail page. */
public final class ImageSetTracker {

    private static volatile int shownIndex = -1;

    private ImageSetTracker() {
    }

    public static void onImageSetShown(int startIndex) {
        shownIndex = startIndex;
    }
}
