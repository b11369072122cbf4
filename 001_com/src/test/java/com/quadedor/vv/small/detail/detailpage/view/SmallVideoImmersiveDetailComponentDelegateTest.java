/*
 * Checks under Robolectric that attaching a play control view to the immersive detail delegate
 * sets the view's video width and height to zero when the current item has list indices but no
 * play size. The test builds a host delegate holding the item and a detail page that answers only
 * a context and visibility. It also builds a control view whose size setters record their
 * arguments, and the assertions read those recorded values.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.BaseBundle;
import android.view.View;

import app.log4.AppContextHolder;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.vivo.playengine.model.PlayContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video with no known play size gets an unknown (0 x 0) player size, not the item's list indices. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoImmersiveDetailComponentDelegateTest {

    @Test
    public void unknownPlaySizeLeavesPlayerSizeUnknown() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PlayContext.setAppCtx(context);
        CommonVerticalVideoDetailComponentDelegate host = new CommonVerticalVideoDetailComponentDelegate(null);
        host.currentItem = new SmallVideoDetailPageItem();
        // Non-zero, distinct indices (7 and 2) make a wrong mapping visible: a scroll or tab index
        // passed on as a size would show up as 7 or 2 instead of 0.
        host.currentItem.scrollIndex = 7;
        host.currentItem.tabIndex = 2;
        // Page stub with no arguments bundle, no views found by id and always visible to the user,
        // so the delegate runs with little more than a context.
        DetailFragment page = new DetailFragment() {
            public Context getContext() { return context; }
            public BaseBundle getArgumentsApi() { return null; }
            public <T extends View> T findViewByIdInternal(int id) { return null; }
            public boolean getUserVisibleHint() { return true; }
        };
        SmallVideoImmersiveDetailComponentDelegate delegate = new SmallVideoImmersiveDetailComponentDelegate(
                "key", page, new SmallVideoDetailDelegate("key", null, host, null, null), host);
        // Starting at -1 means a recorded 0 proves each setter was called; the array lets the
        // anonymous view write to it.
        final float[] size = {-1, -1};
        SmallPlayControlView view = new SmallPlayControlView(context) {
            @Override
            public void setVideoWidth(float width) { size[0] = width; }

            @Override
            public void setVideoHeight(float height) { size[1] = height; }
        };

        delegate.attachPlayControlView(view);

        // A delta of 0 demands exactly zero for both width and height.
        assertEquals(0f, size[0], 0f);
        assertEquals(0f, size[1], 0f);
    }
}
