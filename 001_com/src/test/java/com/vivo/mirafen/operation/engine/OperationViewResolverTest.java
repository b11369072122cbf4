/*
 * Each test hands createCardAsync a one-node JSON layout and polls up to 200 rounds, sleeping 10
 * ms and then running the main looper's queued work, until the listener has fired. The first gives
 * a node without properties and records on which thread onFail runs; the second gives six-digit
 * hex colours and checks they come out with full alpha.
 */
package com.vivo.mirafen.operation.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import operation.view.ViewLoadListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A card built from the server's layout. */
@RunWith(RobolectricTestRunner.class)
public class OperationViewResolverTest {
    @Test
    public void aCardThatCannotBeBuiltIsReportedOnTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Holds one entry per onFail call; expecting exactly a list of true means one call, made
        // on the main thread.
        List<Boolean> onMain = new ArrayList<>();
        // a layout node without its properties
        JSONObject layout = new JSONObject().put("widget", "FrameLayout");
        OperationViewResolver.getInstance().createCardAsync(app, layout, new FrameLayout(app), new ViewLoadListener() {
            @Override
            public void onSuccess(View view) {
            }

            @Override
            public void onFail(String msg) {
                onMain.add(Looper.getMainLooper().isCurrentThread());
            }
        });
        // The sleep gives background work time; idle then runs whatever it posted to the main
        // looper, where the callback is expected.
        for (int i = 0; i < 200 && onMain.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(true), onMain);
    }

    @Test
    public void aSixDigitColourIsOpaque() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<View> built = new ArrayList<>();
        // Both colours have six hex digits and no alpha byte; the expected value 0xFF0099CC adds
        // an opaque alpha.
        JSONObject layout = new JSONObject().put("widget", "TextView").put("properties",
                new JSONObject().put("textColor", "0x0099CC").put("background", "0x0099CC"));
        OperationViewResolver.getInstance().createCardAsync(app, layout, new FrameLayout(app), new ViewLoadListener() {
            @Override
            public void onSuccess(View view) {
                built.add(view);
            }

            @Override
            public void onFail(String msg) {
            }
        });
        for (int i = 0; i < 200 && built.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If onSuccess never came the list is empty and get(0) throws, failing the test.
        TextView text = (TextView) built.get(0);
        assertEquals(0xFF0099CC, text.getCurrentTextColor());
        assertEquals(0xFF0099CC, ((ColorDrawable) text.getBackground()).getColor());
    }
}
