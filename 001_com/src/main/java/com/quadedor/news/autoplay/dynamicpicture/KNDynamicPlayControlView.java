/*
 * Control view for the dynamic cover player. After the first frame it turns looping off when the
 * configured play count is 1, so the clip plays only once. Larger counts are counted down on
 * completion in KNNewsDoubleColumnVideoItemView.
 */
package com.quadedor.news.autoplay.dynamicpicture;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.player.model.KNPlayerBean;
import com.quadedor.news.player.view.KNPlayerAutoPlayBasePlayControlView;
import com.vivo.playengine.model.FirstFrameInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import app.log4.LogUtil2;

@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class KNDynamicPlayControlView extends KNPlayerAutoPlayBasePlayControlView {
    private static final String TAG = "KNDynamicPlayControlView";

    public KNDynamicPlayControlView(@NonNull Context context) {
        this(context, null);
    }

    public KNDynamicPlayControlView(@NonNull Context context, KNPlayerBean playerBean) {
        this(context, null, playerBean);
    }

    public KNDynamicPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs, KNPlayerBean playerBean) {
        super(context, attrs, playerBean);

    }

    @Override
    public void onFirstFrame(FirstFrameInfo info) {
        super.onFirstFrame(info);

        // The check runs after super.onFirstFrame and only when a player bean exists. Counts other
        // than 1 leave looping as it is. Without this, a count of 1 would keep looping, because
        // the item view turns looping off only after a completion.
        if (mPlayerBean != null) {
            int loopNum = StrategyConfigManager.getInstance().getDynamicPlayCount();
            if (loopNum == 1) {
                if (controller() != null) {
                    controller().setLooping(false);
                    LogUtil2.debug(TAG, "onFirstFrame:, set loop is false");
                }
            }
        }
    }
}
