/*
 * Binds the adapter's inner page-scroll listener to the given adapter instance through the
 * qualified super call.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

class ScrollListenerProxy extends SmallVideoDetailViewAdapter.PageScrollListener {

    ScrollListenerProxy(SmallVideoDetailViewAdapter adapter) {
        adapter.super();
    }
}
