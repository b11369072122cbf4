package ugc;

/** A video detail page is finishing; the pages below it refresh their data for the return. */
public class UgcFinishEvent {
}
