/*
 * Checks that InstallServerImpl.init drops a live service binding. The shadow application answers
 * a bind for the store's assist intent with a plain Binder, and connect binds with a null
 * listener. Idling the main looper delivers the connection, so isConnected turns true; init is
 * then expected to turn it false.
 */
package app.install;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Unbinding the store's install service leaves the client disconnected. */
@RunWith(RobolectricTestRunner.class)
public class InstallServerImplTest {

    @Test
    public void initUnbindsAndReportsDisconnected() {
        Application app = RuntimeEnvironment.getApplication();
        // Action and package must equal the intent connect sends, or the shadow hands out no
        // binder and the first assertion fails.
        Intent intent = new Intent("com.evmerel.appstore.assist.IAssistAidlInterface").setPackage("com.evmerel.appstore");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.evmerel.appstore", "com.evmerel.appstore.AssistService"), new Binder());
        InstallServerImpl server = new InstallServerImpl(app);
        server.connect(app, null);
        // Without this idle, the connection callback stays queued and isConnected is still false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.isConnected());

        server.init(app);

        assertFalse(server.isConnected());
    }
}
