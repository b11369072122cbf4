package playcontrol;

import android.text.TextUtils;

import com.quadedor.vv.share.base.model.ShareData;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Auto scroll (move on to the next video when one ends) as switched per video from its long-click
 * menu: off for every video until switched on there.
 */
public class SeekBarDragHelper {

    private static final SeekBarDragHelper INSTANCE = new SeekBarDragHelper();

    private final Set<String> autoScrollVideos = Collections.synchronizedSet(new HashSet<>());

    public static SeekBarDragHelper getInstance() {
        return INSTANCE;
    }

    /** Whether auto scroll is on for the video of the menu. */
    public boolean isAutoScrollEnabled(ShareData shareData) {
        return shareData != null && !TextUtils.isEmpty(shareData.id) && autoScrollVideos.contains(shareData.id);
    }

    /** Switches auto scroll of the video over (on becomes off and off on). */
    public void toggleAutoScroll(ShareData shareData) {
        if (shareData == null || TextUtils.isEmpty(shareData.id)) {
            return;
        }
        if (!autoScrollVideos.remove(shareData.id)) {
            autoScrollVideos.add(shareData.id);
        }
    }
}
