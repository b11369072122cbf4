/*
 * Exposes two adapter values to detail views: the number of page items, read as zero when the list
 * is null, and the index last selected in the pager.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

class AdapterPositionProvider implements SmallVideoDetailViewAdapter.PositionProvider {

    final SmallVideoDetailViewAdapter adapter;

    AdapterPositionProvider(SmallVideoDetailViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
        return adapter.pageItems == null ? 0 : adapter.pageItems.size();
    }

    @Override
    public int getCurrentIndex() {
        return adapter.currentIndex;
    }
}
