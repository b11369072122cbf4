/*
 * Overlay telling the user that playback is on mobile data, with a button that continues playback
 * through mContinuePlayListener. init replaces all children with a
 * MobileNetWorkNotifyViewWithoutChoice and wires the continue button found inside it; subclasses
 * override init to supply their own content. A static list of delayed runnables is shared by every
 * instance and emptied by releaseDelayCheckNetworkResource.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

import utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;

/**
 * @Description: 当前移动网络
 */
public class PlayerMobileNetworkFloatView extends FrameLayout {

    public interface NetworkCheckCallback {
    }

    /**
     * Read at click time, so it can be set after construction; subclasses forward their confirm
     * clicks to it.
     */
    protected View.OnClickListener mContinuePlayListener;

    private static List<Runnable> sDelayCheckNetworkRunnableList = new ArrayList<>();

    public PlayerMobileNetworkFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerMobileNetworkFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.kxk_sdk_player_video_mobile_network_hint;
    }

    /**
     * Runs from the constructor, so subclass overrides execute before subclass field initializers.
     * It falls back to the application context when none is available, and the continue button
     * must exist inside the added child because it is used without a null check.
     */
    protected void init() {
        Context context = getContext() == null ? AppContextHolder.getContext() : getContext();
        MobileNetWorkNotifyViewWithoutChoice mobileNotifyView = new MobileNetWorkNotifyViewWithoutChoice(context);
        ViewUtils2.removeAllViews(this);
        addView(mobileNotifyView);

        View flowTipsPlayBtn = findViewById(R.id.video_net_open_video);
        flowTipsPlayBtn.setOnClickListener((view) -> {
            if (mContinuePlayListener != null) {
                mContinuePlayListener.onClick(view);
            }
        });
    }

    public void delayToCheckNetwork(NetworkCheckCallback networkCheckCallback) {
        // do nothing
    }

    /**
     * removeCallbacks cancels only runnables posted through this view, yet the list shared by all
     * instances is cleared; null entries are skipped.
     */
    public void releaseDelayCheckNetworkResource() {
        for (Runnable delayCheckRunnable : sDelayCheckNetworkRunnableList) {
            if (delayCheckRunnable == null) {
                continue;
            }
            removeCallbacks(delayCheckRunnable);
        }
        sDelayCheckNetworkRunnableList.clear();
    }

    public void setContinuePlayListener(View.OnClickListener continuePlayListener) {
        this.mContinuePlayListener = continuePlayListener;
    }
}
