/*
 * Robolectric test that ClientHandler, given a message whose JSON names the showOrUpdate_12306
 * action but carries no trip, leaves the data of the MIRAFEN BusinessWrapper empty.
 */
package railway.handler;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Message;

import com.vivo.railwaysdk.common.BusinessType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;

/**
 * A show-or-update message from the railway service that carries no trip leaves the stored trips as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientHandlerTest {
    @Test
    public void showOrUpdateWithoutTripStoresNothing() {
        BusinessWrapper wrapper = BusinessWrapperFactory2.create(BusinessType.MIRAFEN, null,
                RuntimeEnvironment.getApplication(), null);
        ClientHandler handler = new ClientHandler(RuntimeEnvironment.getApplication(),
                BusinessType.MIRAFEN, null, Looper.getMainLooper());

        // handleMessage is called directly, so it runs at once on the test thread instead of
        // waiting for the main looper. The message has a what of 5 and the JSON string as obj.
        handler.handleMessage(Message.obtain(handler, 5, "{\"action\":\"showOrUpdate_12306\"}"));

        assertTrue(wrapper.getAllDatas().isEmpty());
    }
}
