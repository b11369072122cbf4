package com.quadedor.vv.player.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.quadedor.vv.export.R;

/**
 * Hint that the video is about to play over mobile data, offering only the button to go on
 * playing (no "don't remind me" choice).
 */
public class MobileNetWorkNotifyViewWithoutChoice extends FrameLayout {

    public MobileNetWorkNotifyViewWithoutChoice(Context context) {
        super(context);
        View.inflate(context, R.layout.kxk_sdk_player_video_mobile_network_hint, this);
    }
}
