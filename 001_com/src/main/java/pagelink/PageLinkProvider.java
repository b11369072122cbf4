package pagelink;

/**
 * A page (activity or fragment) that can name the link it was opened by, for requests and
 * reports made from it.
 */
public interface PageLinkProvider {
    String getPageLink();
}
