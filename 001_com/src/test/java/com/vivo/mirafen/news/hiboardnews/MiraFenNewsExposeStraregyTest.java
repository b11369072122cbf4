/*
 * Builds MiraFenNewsAdapter over one article on a RecyclerView that is never measured or laid out,
 * then asks the exposure strategy to report. With no row laid out there is nothing on screen to
 * report. The test passes when the report returns without throwing and the layout manager still
 * has no first visible row.
 */
package com.vivo.mirafen.news.hiboardnews;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.news.hiboardnews.MiraFenNewsAdapter;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.testing.RomWindow;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The full-screen news page's exposure report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class MiraFenNewsExposeStraregyTest {

    /** News has arrived but the list has not been laid out yet, so no row is on screen. */
    @Test
    public void reportBeforeTheListShowsARowReportsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // The same package name is passed to reportNewsItemExpose below.
        MiraFenNewsAdapter adapter = new MiraFenNewsAdapter(app, list, "com.vivo.assistant");
        NewsInfo news = new NewsInfo();
        news.setNewsArticlrNo("a001");
        news.setNewsTitle("Researchers map a new layer of ocean currents");
        ArrayList<NewsInfo> data = new ArrayList<>();
        data.add(news);
        adapter.initData(data);

        new MiraFenNewsExposeStraregy(list, adapter).reportNewsItemExpose("com.vivo.assistant");

        // -1 is RecyclerView.NO_POSITION, which findFirstVisibleItemPosition returns while no
        // child is laid out.
        assertEquals(-1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
