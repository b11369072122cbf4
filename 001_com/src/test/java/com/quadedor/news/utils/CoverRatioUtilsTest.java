package com.quadedor.news.utils;

import static org.junit.Assert.assertEquals;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An ad whose dimensions lack the height gets the ratio of an ad of unknown size. */
@RunWith(RobolectricTestRunner.class)
public class CoverRatioUtilsTest {

    @Test
    public void adDimensionsWithoutHeightGiveTheUnknownSizeRatio() {
        KNVideo video = new KNVideo();
        video.type = 3;
        video.ad = new KNAdsItem();
        video.ad.materials = new KNAdsItem.Materials();
        video.ad.materials.dimensions = "720*";
        assertEquals(1.65F, CoverRatioUtils.getVideoAspectRatio(video), 0.0001F);
    }
}
