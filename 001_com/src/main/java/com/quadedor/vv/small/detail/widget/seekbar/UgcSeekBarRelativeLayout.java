package com.quadedor.vv.small.detail.widget.seekbar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.report.bean.SeekbarDragReportBean;

/**
 * Seek bar layout of the in-app video pages; the bar itself is UgcExportSeekBarRelativeLayout.
 */
public class UgcSeekBarRelativeLayout extends UgcExportSeekBarRelativeLayout {

    /** Asked on every touch of the progress area; true hands the whole gesture to another view. */
    public interface SeekBarDragInterceptor {
        boolean shouldInterceptDrag();
    }

    /** Event of a drag of the bar that moved the play position (left or right). */
    private static final String EVENT_SEEK_BAR_DRAG = "004|076|113|203";

    /** The video the bar shows the progress of. */
    private String mVideoId;
    /** An episode was picked on the aggregation card while this bar showed. */
    private boolean mSelectAggregationCard;

    public UgcSeekBarRelativeLayout(Context context) {
        super(context);
    }

    public UgcSeekBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcSeekBarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives the bar the play control view (told where a drag lets go) and its video: its id,
     * whether the bar shows for it, its scene and its duration (ms). Ignored while the user drags
     * the bar.
     */
    public void setPlayerData(PlayControlListener controlView, String videoId, boolean showProgress, int sceneType, int duration) {
        if (isTouching() || isFullDrag()) {
            return;
        }
        mVideoId = videoId;
        initSeekBarData(duration, showProgress, controlView);
    }

    public SeekBar getUgcSeekBar() {
        return getSeekBarView();
    }

    public SmallSeekBarFrameLayout getUgcSeekBarFrameLayout() {
        return getProgressLayoutView();
    }

    public View getSeekBarRootView() {
        return getRootContentView();
    }

    /** The handler of the bar's delayed hide/reset messages. */
    public Handler getUgcSeekBarHandler() {
        return getHideHandler();
    }

    /** Whether a finger is on the progress area. */
    public boolean isTouching() {
        return isTouchingProgress();
    }

    /** Whether the user drags the progress from anywhere on the page (seek by hand). */
    public boolean isFullDrag() {
        return isSeekByHand();
    }

    /** Moves the bar by the share of the screen the finger travelled since it went down. */
    public void updateProgressByScroll(float dis) {
        scrollProgress(dis);
    }

    /** The finger was lifted after a drag: the bar keeps the dragged position and hides later. */
    public void updateProgressByScrollEnd() {
        if (isFullDrag() || isTouching()) {
            onProgressCancel(null, false);
        }
    }

    /** The bar's progress now, on its 0..1000 scale. */
    public int updateCurrentProgress() {
        SeekBar seekBar = getSeekBarView();
        return seekBar != null ? seekBar.getProgress() : 0;
    }

    /** Shows (true) or hides (false) the time text shown while dragging. */
    public void showTimeTextAndHideUserArea(boolean show) {
        changeTimeTextVisibility(show);
    }

    /** The page item changed: the bar lays out again at its place. */
    public void updateContainerPosition() {
        requestLayout();
    }

    public void setSelectAggregationCard(boolean selected) {
        mSelectAggregationCard = selected;
    }

    /** Reports a drag of the bar that moved the play position: forward (right) or back (left). */
    public void reportSeekBarDrag(boolean forward) {
        SeekbarDragReportBean bean = new SeekbarDragReportBean();
        bean.contentId = mVideoId;
        bean.dragDirection = forward ? "2" : "1";
        ReportFacade.onTraceImmediateEvent(EVENT_SEEK_BAR_DRAG, bean);
    }
}
