package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.ui.CommonEditActivity;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

import java.util.Map;

import account.CacheManager;
import localserver.LocalServer;
import utils.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A signed-in user long-presses the video, taps the panel's report item, picks a reason on the
 * report page and submits: the server has the report.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoReportTest {
    private LocalServer server;

    @After
    public void tearDown() {
        CacheManager.logout();
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void longPressReportsVideo() throws Exception {
        server = LocalServer.start(0);
        CommonEditActivity edit = openReportPage(server);
        RecyclerView reasons = edit.findViewById(R.id.content_items);
        String reason = ResourceUtils.getStringArray(R.array.kxk_ugc_video_accusation_parent_type)[0];
        reasons.getChildAt(0).performClick();
        // The chosen reason opens its description row under it; the commit reads that row.
        for (int i = 0; i < 200 && reasons.findViewById(R.id.edit_text) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        edit.findViewById(R.id.commit_btn).performClick();
        Map<?, ?> params = sentReport(server, 300);
        assertEquals("v102", params.get("videoId"));
        assertEquals(reason, params.get("reportCategories"));
    }

    /** The signed-in user's report page for the feed's second video, opened from its long-press panel. */
    static CommonEditActivity openReportPage(LocalServer server) throws Exception {
        // Sign-in is a service not rebuilt here: the test holds the account's token, as a signed-in user.
        CacheManager.getInstance().token = "token-u1";
        View decor = longPressPanel(server);
        View report = withText(decor, ResourceUtils.getString(R.string.kxk_sdk_accusation_tip));
        for (int i = 0; i < 20 && report == null; i++) {
            // The tools row scrolls sideways: the user swipes it to the report item.
            scrollRows(decor);
            ShadowLooper.idleMainLooper();
            report = withText(decor, ResourceUtils.getString(R.string.kxk_sdk_accusation_tip));
        }
        while (!report.isClickable()) {
            report = (View) report.getParent();
        }
        report.performClick();
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(CommonEditActivity.class.getName(), intent.getComponent().getClassName());

        // Host part: the device's font link; Robolectric's readlink answers null where a phone answers its font file.
        ReflectionHelpers.setStaticField(FontTypeFaceUtils.class, "bbkFontCache", false);
        CommonEditActivity edit = Robolectric.buildActivity(CommonEditActivity.class, intent).setup().get();
        RecyclerView reasons = edit.findViewById(R.id.content_items);
        for (int i = 0; i < 200 && reasons.getChildCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return edit;
    }

    /** The report the server has for the video, waiting up to the given count of 20 ms steps; null when none came. */
    static Map<?, ?> sentReport(LocalServer server, int steps) throws InterruptedException {
        Map<?, ?> params = null;
        for (int i = 0; i < steps && params == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            for (Map<String, Object> stored : server.reports()) {
                // The host plays the module's videos, so their reports go to the scene endpoint.
                if ("/api/scene/accusation".equals(stored.get("path"))) {
                    params = (Map<?, ?>) stored.get("params");
                }
            }
        }
        return params;
    }

    /** Opens the feed's second video (v102) and long-presses it: the long-press panel's window. */
    static View longPressPanel(LocalServer server) throws Exception {
        SecondaryVideoContainerFragment page = SmallVideoDetailUgcActivityTest.openFeedVideo(server);
        SmallVideoDetailUgcActivityTest.idsWhenLoaded(page, 4);
        page.getViewPager().setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        SmallPlayControlView control = null;
        for (int i = 0; i < page.getViewPager().getChildCount(); i++) {
            View child = page.getViewPager().getChildAt(i);
            if (child instanceof SmallVideoDetailView
                    && "v102".equals(((SmallVideoDetailView) child).mSmallVideoDetailDelegate.getCurrentOnlineVideo().videoId)) {
                control = ((SmallVideoDetailView) child).mSmallVideoDetailDelegate.getPlayController2().getControlView();
            }
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 500, 0);
        control.onTouchEvent(down);
        DialogFragment sheet = null;
        // A press counts as long once held more than 300 ms.
        for (int i = 0; i < 500 && (sheet == null || sheet.getDialog() == null); i++) {
            Thread.sleep(20);
            control.onLongClick(down);
            ShadowLooper.idleMainLooper();
            sheet = (DialogFragment) page.getActivity().getSupportFragmentManager().findFragmentByTag("LongClickDialogFragment");
        }
        return sheet.getDialog().getWindow().getDecorView();
    }

    static void scrollRows(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() != null
                && ((RecyclerView) view).getLayoutManager().canScrollHorizontally()) {
            view.scrollBy(view.getWidth() / 2, 0);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollRows(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
