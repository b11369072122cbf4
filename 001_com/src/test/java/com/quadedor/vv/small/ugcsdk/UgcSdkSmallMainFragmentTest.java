/*
 * Checks that a drag on the second page that settles back onto it leaves the shared seek-bar drag
 * helper allowing drags again. The test hosts the main fragment in a plain activity and swaps its
 * first page for a minimal list-item page. It then drives the view pager's first page-change
 * listener by hand: select page 1 and go idle, then drag, settle and go idle. Reflection reaches
 * the fragment's page list, its pager and the pager's listener list.
 */
package com.quadedor.vv.small.ugcsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.log4.AppContextHolder;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import player.SeekBarDragHelper;

/** A drag on the right page that snaps back onto it leaves the seek bar draggable again. */
@RunWith(RobolectricTestRunner.class)
public class UgcSdkSmallMainFragmentTest {

    /** A plain page standing at the channel page's place. */
    public static class PlainPage extends BaseFragment {
        @Override
        protected int getContentLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void dragSnappingBackReturnsRightPageToIdle() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UgcSdkSmallMainFragment fragment = UgcSdkSmallMainFragment.newInstance(null);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        List<BaseFragment> pages = ReflectionHelpers.getField(fragment, "fragmentList");
        // The first page is replaced before the looper is drained below, so the queued work runs
        // with the plain page in the list.
        pages.set(0, new PlainPage());
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = ReflectionHelpers.getField(fragment, "viewPager");
        List<ViewPager.OnPageChangeListener> listeners = ReflectionHelpers.getField(pager, "mOnPageChangeListeners");
        // Index 0 is taken as the fragment's own listener; the calls below invoke it directly
        // instead of scrolling the pager.
        ViewPager.OnPageChangeListener listener = listeners.get(0);
        // Page 1 is selected and brought to idle first, so the drag sequence below starts from the
        // right page at rest.
        listener.onPageSelected(1);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);

        // drag on the right page, released so it snaps back onto it
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        // SETTLING then IDLE with no onPageSelected in between models a release that snaps back to
        // the same page.
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);

        // SeekBarDragHelper is a singleton, so this reads the state the listener left behind.
        assertTrue(SeekBarDragHelper.getInstance().canDragSeekBar());
    }
}
