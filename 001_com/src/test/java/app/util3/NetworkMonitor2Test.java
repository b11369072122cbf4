package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webview.OperationWebView;

/** The page's network query answers before the operation web view exists. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitor2Test {

    @Test
    public void answersBeforeWebViewExists() {
        assertNull(OperationWebView.getInstanceOrNull());

        assertEquals(0, NetworkMonitor2.getInstance().getNetworkType());
    }
}
