/*
 * Pairs a view holder with ad data and forwards exposure reports (visible percent, visibility and
 * attachment state) to yaq.gdtadv under a fixed id with this instance.
 */
package com.qq.ads.comm.plugin;

class ViewEventHelper {
    private final ViewHolder viewHolder;
    private final AdData adData;

    public ViewEventHelper(ViewHolder viewHolder, AdData adData) {
        this.viewHolder = viewHolder;
        this.adData = adData;
    }

    void reportExposure(int percent, int visibility, boolean attached) {
        yaq.gdtadv.getVresult(281, 0, this, percent, visibility, attached);
    }
}
