package com.vivo.mirafen.news.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import com.vivo.jovi.remoteservice.launcherclient.LauncherHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The security centre's data-usage warning, which the main view registers for: it ends the app's process, but not while the board is shown. */
@RunWith(RobolectricTestRunner.class)
public class FlowWarningReceiverTest {

    @Test
    public void theWarningEndsTheProcessOnlyWhileTheBoardIsHidden() throws Exception {
        LauncherHost host = LauncherHost.open();
        Application app = RuntimeEnvironment.getApplication();
        // more than 50 MB used; the sender holds the warning permission
        shadowOf(app).grantPermissions("com.cymerio.secure.permission.DATA_USAGE_EXCESS_WARNING");
        Intent warning = new Intent("com.cymerio.secure.action.DATA_USAGE_EXCESS").putExtra("cur_usage", 60L << 20);
        // kills made during the start are not this job's
        LauncherHost.run(30);
        ShadowProcess.clearKilledProcesses();
        app.sendBroadcast(warning);
        LauncherHost.run(30);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        host.overlay.closeOverlay(0);
        LauncherHost.run(10);
        app.sendBroadcast(warning);
        for (int i = 0; i < 200 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            LauncherHost.run(1);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
