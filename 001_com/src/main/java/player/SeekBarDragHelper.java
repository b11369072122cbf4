package player;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Follows the pages beside the video pager for the seek bar: which page is selected, which video
 * position each uploader page belongs to, and whether the pager is still moving (a seek bar drag
 * is only taken while it is idle).
 */
public class SeekBarDragHelper {

    private static final SeekBarDragHelper INSTANCE = new SeekBarDragHelper();

    private final Map<Fragment, Integer> mPositions = new WeakHashMap<>();
    private WeakReference<Fragment> mSelected;
    private int mScrollState;

    public static SeekBarDragHelper getInstance() {
        return INSTANCE;
    }

    /** Ties a page to the position of the video it belongs to. */
    public synchronized void bindFragment(Fragment fragment, int position) {
        if (fragment != null) {
            mPositions.put(fragment, position);
        }
    }

    public synchronized int getBoundPosition(Fragment fragment) {
        Integer position = fragment == null ? null : mPositions.get(fragment);
        return position == null ? -1 : position;
    }

    public synchronized void onFragmentScrollState(Fragment fragment, int state) {
        mScrollState = state;
    }

    public synchronized void onFragmentSelected(Fragment fragment) {
        mSelected = fragment == null ? null : new WeakReference<>(fragment);
    }

    public synchronized Fragment getSelectedFragment() {
        return mSelected == null ? null : mSelected.get();
    }

    /** True while the pager is idle (ViewPager.SCROLL_STATE_IDLE is 0). */
    public synchronized boolean canDragSeekBar() {
        return mScrollState == 0;
    }
}
