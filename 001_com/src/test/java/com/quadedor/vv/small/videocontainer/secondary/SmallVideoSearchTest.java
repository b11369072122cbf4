/*
 * Checks that the detail page's search button leads to the search page, and that a query submitted
 * there fills its result lists from the local server. The test opens the feed's video page through
 * the detail-activity test's helpers and clicks the search icon. It then builds the search
 * activity from the intent Robolectric recorded, types a query and fires the keyboard's search
 * action. Finally it polls the nested result fragments until their rows yield video ids. Rows are
 * read from each list's data rather than from its laid-out views.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.activity.UgcSearchActivity;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.fragment.MultipleFragment;
import com.torviria.widget.search.VSearchView2;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The detail page's search icon opens the search page, whose search key shows the local server's results. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoSearchTest {
    private LocalServer server;

    @After
    public void tearDown() {
        // Clears the server-address system property so the next test starts without it, then stops
        // this test's server.
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void searchIconSearchesServer() throws Exception {
        server = LocalServer.start(0);
        SecondaryVideoContainerFragment page = SmallVideoDetailUgcActivityTest.openFeedVideo(server);
        SmallVideoDetailUgcActivityTest.idsWhenLoaded(page, 4);
        page.getView().findViewById(R.id.img_btn_search).performClick();
        // Runs the work the click posted to the main looper, so the start request is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        // Robolectric records started activities instead of launching them, so the next recorded
        // intent is the one the click produced.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UgcSearchActivity.class.getName(), intent.getComponent().getClassName());
        // Host part: the device's font link; Robolectric's readlink answers null where a phone answers its font file.
        ReflectionHelpers.setStaticField(FontTypeFaceUtils.class, "bbkFontCache", false);
        // Building the activity from the recorded intent stands in for the launch; setup drives it
        // through create, start and resume.
        UgcSearchActivity search = Robolectric.buildActivity(UgcSearchActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        EditText edit = ((VSearchView2) search.findViewById(R.id.search_view)).getSearchEdit();
        edit.setText("paper");
        // Calling onEditorAction with the search action does what the keyboard's search key does,
        // without an input method.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> ids = new ArrayList<>();
        // Polls up to 300 times at 30 ms, about 9 s in all, and stops after the first pass that
        // collects any id.
        for (int i = 0; i < 300 && ids.isEmpty(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            // The result lists sit two levels down: each top-level fragment's child fragments are
            // the tabs, and only MultipleFragment tabs are read.
            for (Fragment f : search.getSupportFragmentManager().getFragments()) {
                for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                    RecyclerView list = tab instanceof MultipleFragment ? tab.getView().findViewById(R.id.recycler) : null;
                    if (list != null && list.getAdapter() != null) {
                        // The list's adapter is a load-more wrapper; its inner adapter holds the
                        // data list, so rows count even if they are not laid out. Any other
                        // adapter type would fail this cast.
                        MultiItemTypeAdapter<?> rows = ((DefaultLoadMoreWrapper) list.getAdapter()).getInnerAdapter();
                        for (Object row : rows.getDataList()) {
                            ids.add(((UgcSearchResultBean) row).videos.videoId);
                        }
                    }
                }
            }
        }
        // "paper" is in v102's title and in the name of its uploader, who also posted v107.
        assertEquals("[v102, v107]", ids.toString());
    }
}
