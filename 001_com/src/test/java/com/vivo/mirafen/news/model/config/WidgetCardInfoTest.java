package com.vivo.mirafen.news.model.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dragged widget card is copied for the stack; the copy keeps the card's preview size. */
@RunWith(RobolectricTestRunner.class)
public class WidgetCardInfoTest {

    @Test
    public void copyKeepsPreviewSize() {
        WidgetCardInfo info = new WidgetCardInfo();
        info.setPreviewWidth(200);
        info.setPreviewHeight(300);

        WidgetCardInfo copy = info.copy();

        assertEquals(info.getPreviewWidth(), copy.getPreviewWidth());
        assertEquals(info.getPreviewHeight(), copy.getPreviewHeight());
        assertEquals(info.getScale(), copy.getScale(), 0f);
    }
}
