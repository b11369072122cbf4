package tabs;

/** A pager adapter that names its pages, for the tab strip drawn above the pager. */
public interface PageTitleProvider {

    String getPageTitle(int position);
}
