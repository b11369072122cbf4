package com.quadedor.vv.baselibrary.ui.fragment;

/**
 * A page built by a ComponentDelegate that is not a fragment (e.g. a view standing in for one):
 * what the delegate asks of it, plus its visibility, start time and content/error switching.
 */
public interface BaseFragment2 extends FragmentComponentApi {

    /** When the page's component was created (uptime ms). */
    long getStartTimeApi();

    boolean getUserVisibleHint();

    void showContentApi();

    /** Shows the error page; location is the visibility the content takes meanwhile. */
    void showErrorPageApi(int location);
}
