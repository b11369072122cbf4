/*
 * Implements a ViewPager page transformer that, for a page whose parent is a ViewPager, returns
 * early when the page offset is below -1 and otherwise only works out the offset's sign.
 */
package com.vivo.hiboard.news.pagetransformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NewsBannerPageTransformer implements ViewPager.PageTransformer {
    public NewsBannerPageTransformer() {
    }

    @Override
    public void transformPage(View view, float f) {
        if (view.getParent() instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) view.getParent();
            if (f < -1.0f) {
                return;
            }
            int i = (f < 0.0f ? -1 : (f == 0.0f ? 0 : 1));
        }
    }
}
