/*
 * Writes a FeedbackInfo holding one select item to a Parcel, followed by a marker string. It reads
 * both back and checks the item's keyword and id as well as the marker.
 */
package com.quadedor.vv.share.base.model.dislike;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video's dislike reasons come back whole from a parcel, as when the video is handed to another page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackInfoTest {

    @Test
    public void reasonsSurviveParcel() {
        FeedbackSelectItem item = new FeedbackSelectItem();
        item.keyWord = "not interested";
        item.id = 7;
        FeedbackInfo info = new FeedbackInfo();
        info.feedbackSelectList = new ArrayList<>();
        info.feedbackSelectList.add(item);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(info, 0);
        // The trailing string shows the FeedbackInfo read consumed exactly what was written; a
        // misaligned read would not give back "after".
        parcel.writeString("after");
        parcel.setDataPosition(0);
        // The class loader comes from FeedbackInfo so readParcelable can find its CREATOR.
        FeedbackInfo back = parcel.readParcelable(FeedbackInfo.class.getClassLoader());
        String next = parcel.readString();
        // Recycled once both values are read; the assertions use only the objects already read.
        parcel.recycle();

        assertEquals(1, back.feedbackSelectList.size());
        assertEquals("not interested", back.feedbackSelectList.get(0).keyWord);
        assertEquals(7, back.feedbackSelectList.get(0).id);
        assertEquals("after", next);
    }
}
