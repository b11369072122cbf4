package com.quadedor.vv.baselibrary.config;

/**
 * The host's parameters for a browser's related search (SmallVideoCallback
 * #getBrowserRelateSearchParamsExport); the host here hands none.
 */
public class BrowserSearchParams {
}
