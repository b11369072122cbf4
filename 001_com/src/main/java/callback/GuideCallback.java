package callback;

/** What the download guide of a detail page is told while its download runs; every step is optional. */
public interface GuideCallback {
}
