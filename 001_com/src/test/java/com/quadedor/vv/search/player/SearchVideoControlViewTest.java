/*
 * Builds a dynamic proxy player that counts release calls and hands it to a PlayerController with
 * keepPlayer set. The controller is put into a SearchVideoControlView by reflection, and
 * onDetachedFromWindow is called directly. The test checks that release never ran and that the
 * controller still returns the same player.
 */
package com.quadedor.vv.search.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.model.PlayContext;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A search result's view leaving the window keeps a player its controller holds for reuse. */
@RunWith(RobolectricTestRunner.class)
public class SearchVideoControlViewTest {

    @Test
    public void detachKeepsPlayerHeldForReuse() {
        // A one-element array, so the lambda can change the count even though captured locals must
        // be effectively final.
        int[] releases = {0};
        IRealPlayer player = (IRealPlayer) Proxy.newProxyInstance(IRealPlayer.class.getClassLoader(),
                new Class<?>[]{IRealPlayer.class}, (p, m, args) -> {
                    if (m.getName().equals("release")) {
                        releases[0]++;
                    }
                    Class<?> t = m.getReturnType();
                    // Primitive return types get their zero value from a fresh one-element array
                    // (0, false, 0.0); void and object types get null, which keeps callers that
                    // unbox results from throwing.
                    return t.isPrimitive() && t != void.class ? Array.get(Array.newInstance(t, 1), 0) : null;
                });
        PlayerBean bean = new PlayerBean();
        PlayerController controller = new PlayerController() {
            @Override
            public PlayerBean getBean() {
                // Hands back the local bean, so the controller works without any other setup.
                return bean;
            }
        };
        // The flag the detach path is expected to honour.
        controller.keepPlayer = true;
        controller.setPlayer(player);
        // PlayContext gets the application context before the view is built.
        PlayContext.setAppCtx(RuntimeEnvironment.getApplication());
        SearchVideoControlView view = new SearchVideoControlView(RuntimeEnvironment.getApplication());
        // mPlayController is set by reflection, replacing whatever controller the view built for
        // itself.
        ReflectionHelpers.setField(view, "mPlayController", controller);

        // Called directly on a view that was never attached.
        view.onDetachedFromWindow();

        assertEquals(0, releases[0]);
        assertSame(player, controller.getRealPlayer());
    }
}
