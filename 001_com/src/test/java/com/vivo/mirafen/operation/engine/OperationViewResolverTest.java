package com.vivo.mirafen.operation.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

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
        for (int i = 0; i < 200 && onMain.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(true), onMain);
    }
}
