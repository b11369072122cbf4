/*
 * Plain mutable holder pairing an ad item with enabled flag, label, count.
 */
package app.store;

import com.quadedor.news.base.ad.KNAdsItem;

public class AdItemHolder {
    public boolean enabled;
    public String label;
    public int count;
    public KNAdsItem adItem;
}
