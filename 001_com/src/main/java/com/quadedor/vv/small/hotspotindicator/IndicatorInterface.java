/*
 * Marks an indicator view that receives ViewPager page-change events.
 */
package com.quadedor.vv.small.hotspotindicator;

import androidx.viewpager.widget.ViewPager;

public interface IndicatorInterface extends ViewPager.OnPageChangeListener {
}
