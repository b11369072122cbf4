/*
 * Builds a request with Integer data, action, request time and extra, and writes it into a Parcel.
 * It rewinds the parcel, reads the request back through CREATOR, and compares the time and extra.
 */
package com.vivo.assistant.baseapp.entity;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request crosses a parcel with its later fields intact, whatever its data is. */
@RunWith(RobolectricTestRunner.class)
public class RequestDTOTest {

    @Test
    public void numberDataKeepsTimeAndExtra() {
        RequestDTO<Integer> request = new RequestDTO.Builder<Integer>()
                .setAction("query").setData(7).setRequestTime(1234L).setExtra("extra").build();
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed because writing leaves the position at the end of the
        // data, where reading would start.
        parcel.setDataPosition(0);
        RequestDTO<?> read = RequestDTO.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(1234L, read.getRequestTime());
        assertEquals("extra", read.getExtra());
    }
}
