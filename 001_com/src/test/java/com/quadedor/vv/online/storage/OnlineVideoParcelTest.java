/*
 * Fills a set of OnlineVideo fields, writes the video to a Parcel, rewinds, and reads a copy back
 * through CREATOR. It checks each value and also that the read consumed every byte the write
 * produced. The parcel is recycled in finally, so it goes back to the pool even when an assertion
 * fails.
 */
package com.quadedor.vv.online.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video passed through a Parcel comes back with the values it was written with. */
@RunWith(RobolectricTestRunner.class)
public class OnlineVideoParcelTest {

    @Test
    public void parcelRoundTripKeepsFields() {
        OnlineVideo video = new OnlineVideo();
        video.videoId = "v1";
        video.uniqueVideoId = "u1";
        video.pageFrom = 2;
        video.sharedCount = 7;
        video.forbidComment = 1;
        video.operatePosition = 3;
        video.commentStrategy = "strategy";
        video.realCpSource = "cp";

        Parcel parcel = Parcel.obtain();
        try {
            video.writeToParcel(parcel, 0);
            // Reads start at the current position, so the position must go back to 0 after
            // writing.
            parcel.setDataPosition(0);
            OnlineVideo copy = OnlineVideo.CREATOR.createFromParcel(parcel);

            assertEquals("v1", copy.videoId);
            assertEquals("u1", copy.uniqueVideoId);
            assertEquals(2, copy.pageFrom);
            assertEquals(7, copy.sharedCount);
            assertEquals(1, copy.forbidComment);
            // operatePosition is compared as a boxed Integer.
            assertEquals(Integer.valueOf(3), copy.operatePosition);
            // operateChildType was never set, so it must come back null and not as a default
            // value.
            assertNull(copy.operateChildType);
            assertEquals("strategy", copy.commentStrategy);
            assertEquals("cp", copy.realCpSource);
            // An equal size and position mean the reader took exactly as much as the writer put
            // in; a field left unread would leave the position short of the size.
            assertEquals(parcel.dataSize(), parcel.dataPosition());
        } finally {
            parcel.recycle();
        }
    }
}
