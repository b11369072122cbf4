package com.vivo.hiboard.fastwebview.preload;

/** Keeps the url of the page now shown, so preloading skips the page already open. */
public class FastWebViewController {
    private static volatile String sPreloadPage;

    public static void updatePreloadPage(String url) {
        sPreloadPage = url;
    }

    public static String getPreloadPage() {
        return sPreloadPage;
    }
}
