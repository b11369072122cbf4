package com.norsabex.flightsdk.business.mirafen;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norsabex.flightsdk.common.ResTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A view id named like a string resource resolves to the view id, whichever was asked first. */
@RunWith(RobolectricTestRunner.class)
public class MiraFenUIUtilsTest {

    @Test
    public void viewIdAfterStringOfSameName() {
        Context context = RuntimeEnvironment.getApplication();
        MiraFenUIUtils utils = MiraFenUIUtils.getInstance(context);

        assertEquals(ResTool.getStringId(context, "close"), utils.getStringId("close"));
        assertEquals(ResTool.getId(context, "close"), utils.getViewId("close"));
    }
}
