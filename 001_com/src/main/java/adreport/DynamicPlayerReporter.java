package adreport;

import com.quadedor.news.autoplay.dynamicpicture.DoubleColumnDynamicReportHelper;
import com.quadedor.news.player.model.KNPlayerEntity;

import autoplay.PlayerError;
import config.AdManager;
import player.PlayerEffect;

/**
 * Play reports of the dynamic cover of a double-column ad item. Like the feed's own dynamic
 * covers it reports when playback starts and when it fails, under the page's session id;
 * progress and completion are not reported.
 */
public class DynamicPlayerReporter extends PlayerEffect {

    private final int pageHashCode;

    public DynamicPlayerReporter(KNPlayerEntity entity, int pageHashCode) {
        super(entity);
        this.pageHashCode = pageHashCode;
    }

    /** Playback started. */
    @Override
    public void release() {
        DoubleColumnDynamicReportHelper.reportStartPlay(entity, AdManager.getInstance().getSessionId(pageHashCode));
    }

    /** Playback failed. */
    @Override
    public void setCallback(PlayerError error) {
        DoubleColumnDynamicReportHelper.reportPlayError(entity, error == null ? "" : error.message,
                error == null ? "" : error.mainCode, AdManager.getInstance().getSessionId(pageHashCode));
    }

    /** Position updates are not reported. */
    @Override
    public void seekTo(long time) {
    }

    /** Completion is not reported. */
    @Override
    public void setSizeRatio(float layoutRatio, float videoRatio) {
    }

    /** Progress is not reported. */
    @Override
    public void updateProgress(float ratio, long duration) {
    }
}
