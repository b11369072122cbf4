package com.vivo.jovi.remoteservice.launcherclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's scroll calls move the board's workspace as the launcher sends them. */
@RunWith(RobolectricTestRunner.class)
public class LauncherOverlayScrollTest {

    @Test
    public void theLauncherScrollsTheBoardInAndClosesIt() throws Exception {
        LauncherHost host = LauncherHost.open();
        View workspace = MiraFenWorkspaceManager.getInstance().getMirafenWorkSpace();
        int width = workspace.getWidth();
        assertEquals("open", 0, workspace.getScrollX());

        host.overlay.closeOverlay(0);
        LauncherHost.run(10);
        assertEquals("closed at once", width, workspace.getScrollX());

        // The user drags from the home screen: the board follows the launcher's progress.
        host.overlay.startScroll(0, 0);
        host.overlay.onScrollEvent(0, 0f, 0f);
        host.overlay.onScroll(0f);
        host.overlay.onScroll(width / 4f);
        LauncherHost.run(2);
        assertEquals(width * 3 / 4, workspace.getScrollX());
        host.overlay.onScroll(width / 2f);
        LauncherHost.run(2);
        assertEquals(width / 2, workspace.getScrollX());
        // the progress goes to the launcher from the board's launcher thread
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && !host.calls.contains("overlayScrollChanged[" + width / 2 + "]"); ) {
            Thread.sleep(10);
        }
        assertTrue(host.calls.toString(), host.calls.contains("overlayScrollChanged[" + width / 2 + "]"));
        // ... and lets go with a fling: the board snaps in.
        host.overlay.onScrollEvent(2, width / 2f, 3000f);
        host.overlay.endScroll();
        LauncherHost.run(60);
        assertEquals(0, workspace.getScrollX());

        host.overlay.closeOverlay(1);
        LauncherHost.run(60);
        assertEquals("closed with the animation", width, workspace.getScrollX());

        // Every later release towards the board springs it in, to its edge.
        for (int release = 2; release <= 3; release++) {
            host.overlay.startScroll(0, 0);
            host.overlay.onScrollEvent(0, 0f, 0f);
            host.overlay.onScroll(0f);
            host.overlay.onScroll(width / 4f);
            LauncherHost.run(2);
            host.overlay.onScrollEvent(2, width / 4f, 2000f);
            host.overlay.endScroll();
            for (long end = System.currentTimeMillis() + 20_000;
                    workspace.getScrollX() != 0 && System.currentTimeMillis() < end; ) {
                LauncherHost.run(1);
            }
            assertEquals("release " + release, 0, workspace.getScrollX());
            host.overlay.closeOverlay(0);
            LauncherHost.run(10);
        }
    }
}
