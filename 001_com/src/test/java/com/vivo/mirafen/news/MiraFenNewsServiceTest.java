package com.vivo.mirafen.news;

import static org.junit.Assert.assertTrue;

import app.http.NetworkManager;

import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.api.INewsModuleService;
import com.vivo.mirafen.news.preload.PreloadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main process binds the news process's service by its action; the board's request to preload
 * an article reaches the service through INewsProcessInterface's messenger, which fetches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MiraFenNewsServiceTest {

    @Test
    public void theBoardsPreloadReachesTheNewsProcess() throws Exception {
        LocalServer server = LocalServer.start(0);
        try {
            String page = server.baseUrl() + "/localserver/article/n001.html";
            // On a phone the news process's own start (NewsProcessInitializer) reads the network state long
            // before the board's first preload reaches it, and the preload is dropped without a network.
            // Here the one process is the main one, whose start reads it in the background: wait for it.
            for (long end = System.currentTimeMillis() + 120_000;
                    !NetworkManager.getInstance().isNetworkAvailable() && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            ((INewsModuleService) ServiceManager2.getInstance().getService("newsService")).connectNewsService();
            MiraFenNewsDataManager.getInstance().notifyNewsProcessToInit(new ArrayList<>(Collections.singletonList(page)), "HoboardNews", false);
            for (long end = System.currentTimeMillis() + 120_000;
                    !preloaded().contains(page) && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(preloaded().contains(page));
        } finally {
            server.stop();
        }
    }

    /** The pages the news process has set out to preload. */
    private static List<String> preloaded() {
        return ReflectionHelpers.getStaticField(PreloadTask.class, "mNewsLists");
    }
}
