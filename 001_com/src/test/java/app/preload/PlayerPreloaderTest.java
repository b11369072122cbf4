/*
 * Sets the play engine's application context and builds a KNPlayerBean with an id and a loopback
 * video URI. It then passes the bean to PlayerPreloader.preload; the cache control of the bean's
 * own play context must then report a wantSize of 1 in its hit-rate figures.
 */
package app.preload;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.quadedor.news.player.model.KNPlayerBean;
import com.vivo.playengine.model.PlayContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video card leaving the screen queues its video for preloading. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPreloaderTest {

    @Test
    public void preloadQueuesTheVideo() {
        PlayContext.setAppCtx(RuntimeEnvironment.getApplication());
        KNPlayerBean bean = new KNPlayerBean();
        bean.videoId = "v1";
        bean.videoUri = Uri.parse("http://127.0.0.1:9/v1.mp4");

        PlayerPreloader.preload(bean);

        assertEquals(1, bean.ctx().getCacheControl().calHitRate().wantSize);
    }
}
