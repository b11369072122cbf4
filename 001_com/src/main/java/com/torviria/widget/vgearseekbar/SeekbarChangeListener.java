package com.torviria.widget.vgearseekbar;

/**
 * Receives progress changes and touch start and stop events, each with the SeekbarRange that
 * raised it.
 */
public interface SeekbarChangeListener {

    void onProgressChanged(SeekbarRange seekbarRange, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekbarRange seekbarRange);

    void onStopTrackingTouch(SeekbarRange seekbarRange);
}
