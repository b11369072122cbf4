/*
 * Shows a playback-option panel (speed, or another function type chosen by number) that slides in
 * from the right over a full-screen player and closes on a selection, on a tap outside the
 * options, or on a DismissEvent. The caller builds it with a function type and a PlayerBean, then
 * sets the current value and speed listener before the content is built, because initPopupContent
 * reads both at that moment. While attached, the view is registered on the default EventBus and
 * the static sIsActive flag is true; detaching reverses both.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.guide.GuideManager;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupAnimator;
import com.quadedor.vv.baselibrary.ui.view.popupview.Status.PopupAnimation;
import com.quadedor.vv.baselibrary.ui.view.popupview.TranslateAnimator;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.SmallVideoManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import event.DismissEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.OnViewClickListener;

@SuppressLint("ViewConstructor")
public class FullScreenFunctionView extends BottomPopupView implements View.OnClickListener {

    /**
     * Function type codes passed to the constructor; only FUNCTION_TYPE_SPEED is built locally,
     * and any other value is handed to SmallVideoManager.
     */
    public static final int FUNCTION_TYPE_SPEED = 0;
    public static final int FUNCTION_TYPE_CLARITY = 1;
    public static final int FUNCTION_TYPE_EPISODE = 2;

    private Context mContext;
    private FullScreenFunctionBaseView mFunctionView;
    private SpeedListener mFunctionListener;
    private int mFunctionType;
    private String mCurrentParam;
    private PlayerBean mPlayerBean;

    /**
     * Static, so it is shared by all instances: it is set on attach and cleared on detach, so it
     * reflects whichever instance attached or detached last.
     */
    @SuppressFBWarnings(value = "MS_CANNOT_BE_FINAL")
    public static boolean sIsActive;

    public FullScreenFunctionView(@NonNull Context context, int functionType, PlayerBean playerBean) {
        super(context);
        mContext = context;
        mFunctionType = functionType;
        mPlayerBean = playerBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.full_screen_player_function_layout;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupContentView(),
                PopupAnimation.TranslateFromRight);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // mPlayerBean is dereferenced here, so it must be non-null; mCurrentParam and
        // mFunctionListener are read now, so setter calls made after this point do not reach the
        // inner view.
        mFunctionView = getFunctionView(mContext, mFunctionType, mCurrentParam, mPlayerBean.sceneId, mPlayerBean.videoId);
        if (mFunctionView != null) {
            // Picking an option inside the inner view closes the whole popup.
            mFunctionView.setOnClickListener(new FullScreenFunctionBaseView.ClickCallback2() {
                @Override
                public void onClicked() {
                    dismiss();
                }
            });
            mFunctionView.setControlSpeedListener(mFunctionListener);
        }

        // The spacer and the shadow container both close the popup on tap, so touching outside the
        // options dismisses it.
        View spaceView = findViewById(R.id.v_space_area);
        if (spaceView != null) {
            spaceView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                }
            });
        }
        RelativeLayout shadowArea = (RelativeLayout) findViewById(R.id.shadow_area);
        if (shadowArea != null) {
            shadowArea.setOnClickListener(new OnViewClickListener() {

                @Override
                public void onSingleClick(View v) {
                    dismiss();
                }
            });
            if (mFunctionView != null) {
                // The inner view fills the shadow container and is centred vertically; it is
                // attached only when a function view was produced.
                RelativeLayout.LayoutParams userParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                userParams.addRule(RelativeLayout.CENTER_VERTICAL);
                shadowArea.addView(mFunctionView, userParams);
            }
        }
    }

    @SuppressFBWarnings(value = "SIC_INNER_SHOULD_BE_STATIC_ANON")
    private FullScreenFunctionBaseView getFunctionView(Context context, int functionType, String currentParam, String sceneId, String videoId) {
        if (functionType == FUNCTION_TYPE_SPEED) {
            return new FullScreenSpeedView(context, currentParam);
        } else {
            // Non-speed types come from SmallVideoManager with an empty GuideManager, the literal
            // 1 and the type code itself; a null result is handled by the checks in
            // initPopupContent.
            return SmallVideoManager.getInstance().getFunctionView(context, new GuideManager() {
            }, sceneId, videoId, 1, functionType);
        }
    }

    public boolean isActive() {
        // Needs both attachment and visibility, so an attached but hidden panel ignores dismiss
        // events.
        return isAttachedToWindow() && getVisibility() == VISIBLE;
    }

    @SuppressFBWarnings(value = {"ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD"})
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sIsActive = true;
        // The isRegistered check prevents a second registration if the view is attached again
        // without a detach in between.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected boolean enableGesture() {
        // Returns false to turn off the base popup's gesture handling for this panel.
        return false;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @SuppressFBWarnings(value = {"ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD"})
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sIsActive = false;
        // Pairs with the registration in onAttachedToWindow, so a detached panel stops receiving
        // DismissEvent.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so dismiss runs where view changes are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        if (isActive()) {
            dismiss();
        }
    }

    public void setCurrentParam(String param) {
        mCurrentParam = param;
    }

    public void setControlSpeedListener(SpeedListener functionListener) {
        mFunctionListener = functionListener;
    }

    public interface SpeedListener {
        void onSpeedSelected(String speed);
    }
}
