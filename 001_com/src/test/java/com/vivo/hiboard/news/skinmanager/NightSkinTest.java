package com.vivo.hiboard.news.skinmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.landingpage.helper.NewsDetailDayNightHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Night mode on the news detail page: its colours come from the night-skin package, and back from the app by day. */
@RunWith(RobolectricTestRunner.class)
public class NightSkinTest {

    @Test
    public void nightModeTakesTheSkinPackageAndDayModeTheAppResources() {
        Application app = RuntimeEnvironment.getApplication();
        int titleColor = R.color.news_news_detail_ac_title_text_color;
        int commentBg = R.drawable.news_detail_navigation_bottom_comment_bg;

        NewsDetailDayNightHelper.INSTANCE.changeDayNightMode(NewsDetailDayNightHelper.NIGHT_MODE);
        assertEquals(0xb3ffffff, (int) SkinManager.INSTANCE.getColor(app, titleColor));
        // the skin's drawables are images, the app's own one is a shape
        assertTrue(SkinManager.INSTANCE.getDrawable(app, commentBg) instanceof BitmapDrawable);

        NewsDetailDayNightHelper.INSTANCE.changeDayNightMode(NewsDetailDayNightHelper.DAY_MODE);
        assertEquals(app.getColor(titleColor), (int) SkinManager.INSTANCE.getColor(app, titleColor));
        assertFalse(SkinManager.INSTANCE.getDrawable(app, commentBg) instanceof BitmapDrawable);
    }
}
