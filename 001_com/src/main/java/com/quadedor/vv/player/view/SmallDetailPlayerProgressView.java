/*
 * A progress view that inflates its own volume-progress layout into itself and passes each
 * setProgress value straight to the ProgressBar found in that layout.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.quadedor.vv.export.R;

public class SmallDetailPlayerProgressView extends PlayerProgressView {

    private ProgressBar mVolumeProgressBar;

    public SmallDetailPlayerProgressView(@NonNull Context context) {
        // Passes a null attribute set, so both constructors reach the superclass the same way.
        this(context, null);
    }

    public SmallDetailPlayerProgressView(@NonNull Context context,
            @NonNull AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected int getLayoutId() {
        return R.layout.ugc_player_volume_progress_view;
    }

    @Override
    public void init() {
        View.inflate(getContext(), getLayoutId(), this);
        // setProgress depends on init having run, because the bar is only assigned here.
        mVolumeProgressBar = findViewById(R.id.volume_progressbar_view);
    }

    @Override
    public void setProgress(int progress) {
        mVolumeProgressBar.setProgress(progress);
    }
}
