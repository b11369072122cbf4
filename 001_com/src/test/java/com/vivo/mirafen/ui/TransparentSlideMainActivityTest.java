package com.vivo.mirafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import com.vivo.jovi.remoteservice.launcherclient.LauncherHost;
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A deep link back to the board (an ad's or a news page's back link) opens the board. */
@RunWith(RobolectricTestRunner.class)
public class TransparentSlideMainActivityTest {

    @Test
    public void theDeepLinkOpensTheBoard() throws Exception {
        LauncherHost host = LauncherHost.open();
        View workspace = MiraFenWorkspaceManager.getInstance().getMirafenWorkSpace();
        host.overlay.closeOverlay(0);
        LauncherHost.run(10);
        // A closed board shows as a horizontal scroll equal to the workspace width. An open board
        // shows as a scroll of 0.
        assertEquals(workspace.getWidth(), workspace.getScrollX());

        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mirafen://mainview/params?info=mainview"));
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(TransparentSlideMainActivity.class.getName(), target.activityInfo.name);
        // The call list is cleared just before the launch, so only calls made while the activity
        // runs are counted.
        host.calls.clear();
        ActivityController<TransparentSlideMainActivity> page =
                Robolectric.buildActivity(TransparentSlideMainActivity.class, link).setup();
        LauncherHost.run(5);
        assertTrue(page.get().isFinishing());
        // The board asks the launcher to snap to it, and the launcher opens the overlay.
        assertEquals(List.of("snapToMiraFen[1]"), host.calls);
        // The test opens the overlay itself, in answer to the snap call.
        host.overlay.openOverlay(0);
        LauncherHost.run(60);
        assertEquals(0, workspace.getScrollX());
    }
}
