/*
 * Replaces HostManager's delegate with one whose executor runs tasks inline and registers an
 * EventBus subscriber. It then builds a UgcVideoGuideSlideUpView with a page object and expects
 * exactly one GuideShowEvent whose tag is that object. The old delegate is read by reflection
 * first and put back in finally, and the subscriber is unregistered there too, so later code sees
 * the original host and bus state.
 */
package com.quadedor.vv.small.detail.detailpage.player;

import static org.junit.Assert.assertEquals;

import app.log4.AppContextHolder;
import app.log4.HostDelegate;
import app.log4.HostManager;

import guide.GuideShowEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The guide's show event names the page the guide was built for. */
@RunWith(RobolectricTestRunner.class)
public class UgcVideoGuideSlideUpViewTest {

    @Test
    public void showEventCarriesTag() {
        // The application context is set before the host manager is touched.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        HostManager host = HostManager.getInstance();
        // Saved so the finally block can put it back.
        HostDelegate old = ReflectionHelpers.getField(host, "delegate");
        // The worker pool runs each task as soon as it is handed over.
        host.setDelegate(new HostDelegate() {
            public boolean isAvailable() { return false; }
            public String getHostName() { return ""; }
            public String getHostKey() { return ""; }
            public boolean isHostProtocolAccess() { return false; }
            public void onSingleDelayEvent(String reportInfo, Object delayEvent) { }
            // Runnable::run executes each task on the calling thread, so any task handed over
            // finishes before the constructor returns and the events can be counted at once.
            public Executor getTaskThread() { return Runnable::run; }
        });
        Shows shows = new Shows();
        EventBus.getDefault().register(shows);
        try {
            Object page = new Object();
            // Built only for its side effect; the "0" string is passed as it stands.
            new UgcVideoGuideSlideUpView(RuntimeEnvironment.getApplication(), "0", page);
            assertEquals(1, shows.tags.size());
            // Both values are plain Objects, so equality here is identity with the page that was
            // passed in.
            assertEquals(page, shows.tags.get(0));
        } finally {
            EventBus.getDefault().unregister(shows);
            host.setDelegate(old);
        }
    }

    /**
     * EventBus calls only public subscriber methods, so the class and onShow are public.
     */
    public static class Shows {
        final List<Object> tags = new ArrayList<>();

        @Subscribe
        public void onShow(GuideShowEvent event) {
            // Records each event's tag in arrival order.
            tags.add(event.tag);
        }
    }
}
