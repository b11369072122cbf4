/*
 * Registers page config 7, whose RequestOptions skip the memory cache, then creates and binds a
 * carousel card for page 7. It reads the static defaultRequestOptions of CarouselCardBinder by
 * reflection. Those defaults must still allow memory caching, so the page's options stayed with
 * that card and were not merged into the shared object.
 */
package com.quadedor.news.adapter.autocard;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.quadedor.news.base.data.CarouselInfoBO;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;

import java.lang.reflect.Field;

import app.log4.AppContextHolder;
import config.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One page's image options stay with that page's card and do not reach the shared defaults. */
@RunWith(RobolectricTestRunner.class)
public class CarouselCardBinderTest {

    @Test
    public void pageOptionsDoNotReachSharedDefaults() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        // No system font link under Robolectric: mark the font check as done.
        Field fontChecked = KNFontTypeFaceUtils.class.getDeclaredField("vivoFontChecked");
        fontChecked.setAccessible(true);
        fontChecked.set(null, Boolean.FALSE);
        AdManager.PageConfig config = new AdManager.PageConfig();
        // skipMemoryCache(true) is the marker: if these options leaked into the defaults,
        // isMemoryCacheable would turn false.
        config.imageRequestOptions = new RequestOptions().skipMemoryCache(true);
        AdManager.getInstance().putPageConfig(7, config);
        CarouselInfoBO info = new CarouselInfoBO();
        info.type = 1;
        View card = CarouselCardBinder.createCardView(context, info);

        // The 7 here matches the page id given to putPageConfig, so the binder finds that config;
        // the touch handler is a lambda that always returns false.
        CarouselCardBinder.bindCarouselCard(card, context, info, 7, null, 1, 1,
                (v, x, y) -> false, 0f, false);

        Field field = CarouselCardBinder.class.getDeclaredField("defaultRequestOptions");
        field.setAccessible(true);
        // The static field is read with a null target because it belongs to the class, not to a
        // card.
        assertTrue(((RequestOptions) field.get(null)).isMemoryCacheable());
    }
}
