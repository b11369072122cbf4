/*
 * Builds the immersive small-video detail page as a plain view on top of the parent detail view,
 * and hands most page, event and player work to a component delegate. newInstance packs the
 * arguments with createBundle and calls the four-argument constructor. That constructor passes
 * them to the parent, then builds the delegate from the parent's two delegates and gives it the
 * long-press listener. Lifecycle, EventBus and player callbacks mostly call the parent first where
 * needed, then forward to the delegate. The delegate is set only after the parent constructor
 * returns, so overrides that use it depend on being called after construction. performCreate runs
 * the fragment-style creation by hand and moves the inflated children into this view.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import pager.SecondarySizeProvider;

import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.baselibrary.view.SlideFrameLayout;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.LongClickController;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

import appevent.AppStatusChangeEvent;
import appevent.ContextDestroyEvent;
import appevent.PlayerPauseEvent;
import appevent.PlayerRestartEvent;

import events.SmallVideoDynamicEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import display.DisplayState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 沉浸式视频详情页 View层入口
 */
@ReportClassDescription(classType = ClassType.VIEW, description = "小视频沉浸式详情页")
public class SmallVideoImmersiveDetailView extends SmallVideoDetailView implements DetailFragment {
    // 沉浸式详情页 Component层代理，主要处理Component层逻辑
    public SmallVideoImmersiveDetailComponentDelegate mSmallVideoImmersiveDetailComponentDelegate;

    /**
     * This constructor does not create mSmallVideoImmersiveDetailComponentDelegate, so the methods
     * that forward to it need an instance built by newInstance or the four-argument constructor.
     */
    public SmallVideoImmersiveDetailView(Context context) {
        super(context);
    }

    /**
     * 组件化Component装载入口，使用newInstance的方式初始化
     */
    public static SmallVideoImmersiveDetailView newInstance(Context contextIn, String appPageNameIn,
            @NonNull SmallVideoDetailPageItem detailPageItemIn, boolean isAutoPopCommentIn,
            boolean isFromFollowIn, boolean isFromChannelViewIn, boolean isInFragmentIn,
            boolean isFromPendantIn, SecondarySizeProvider resultCallbackIn) {
        // The Bundle comes from createBundle, so the detail item and the five flags travel under
        // the fixed string keys set there.
        SmallVideoImmersiveDetailView view = new SmallVideoImmersiveDetailView(contextIn
                , createBundle(detailPageItemIn, isAutoPopCommentIn, isFromFollowIn
                , isFromChannelViewIn, isInFragmentIn, isFromPendantIn), appPageNameIn, resultCallbackIn);
        return view;
    }

    public SmallVideoImmersiveDetailView(Context context, Bundle args, String appPageNameIn
            , SecondarySizeProvider resultCallbackIn) {
        super(context, args, appPageNameIn, null, null, resultCallbackIn);
        // The tag joins the class name with this instance's hash code, so each instance gets its
        // own tag.
        setComponentTag("SmallVideoImmersiveDetailView_" + this.hashCode());
        // The delegate receives the parent's mSmallVideoDetailDelegate and
        // mCommonVerticalVideoDetailComponentDelegate, so the parent constructor must have set
        // both before this line.
        mSmallVideoImmersiveDetailComponentDelegate = new SmallVideoImmersiveDetailComponentDelegate(appPageNameIn
                , this, super.mSmallVideoDetailDelegate, mCommonVerticalVideoDetailComponentDelegate);
        // Field initializers run after super(...) and before this body, so
        // mLongClickDialogListener is already built when it is passed here.
        mCommonVerticalVideoDetailComponentDelegate.setLongClickListener(mLongClickDialogListener);
    }

    @Override
    public void onAppStatusChangeEvent(AppStatusChangeEvent statusEvent) {
        // Only status 1 hides the page through the delegate; every other status is ignored.
        if (1 == statusEvent.status) {
            mSmallVideoImmersiveDetailComponentDelegate.notifyPageHidden();
        }
    }

    /**
     * Activity 暂停事件
     *
     * @param event
     */
    @Subscribe
    public void onActivityPauseEvent(ContextDestroyEvent event) {
        // This handler takes a ContextDestroyEvent despite its name, and it has no thread mode, so
        // EventBus runs it on the posting thread.
        mSmallVideoImmersiveDetailComponentDelegate.onContextDestroyed(event);
    }

    /**
     * 播放器暂停事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSmallPauseEvent(PlayerPauseEvent event) {
        // Runs on the main thread, so the delegate may touch views while it handles the pause.
        mSmallVideoImmersiveDetailComponentDelegate.onPlayerPause(event);
    }

    /**
     * 播放器重启事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerRestartEvent(PlayerRestartEvent event) {
        // Runs on the main thread like the pause handler, so the delegate can restore player views
        // directly.
        mSmallVideoImmersiveDetailComponentDelegate.onPlayerRestart(event);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The delegate reads its arguments only after the parent has built the content view.
        mSmallVideoImmersiveDetailComponentDelegate.readArguments();
    }

    /**
     * {@inheritDoc}
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards the case where the parent calls this before the constructor body has assigned the
        // delegate.
        if (mSmallVideoImmersiveDetailComponentDelegate != null) {
            // Hides or shows the bottom view from the current activity's display state after each
            // configuration change.
            mSmallVideoImmersiveDetailComponentDelegate.setBottomViewHidden(
                    DisplayState.shouldHideBottomView(getActivity()));
        }
    }

    /**
     * 长按事件
     * @param motionEvent
     * @param shareData
     */
    @Override
    public void showLongClickView(final MotionEvent motionEvent, final ShareData shareData) {
        // The parent flag canShowLongClickView gates the long-press sheet; when it is false the
        // touch and share data are dropped.
        if (!canShowLongClickView) {
            return;
        }
        mSmallVideoImmersiveDetailComponentDelegate.handleShareTouch(motionEvent, shareData);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The delegate reads its flag from the saved state before super.onCreate, so the parent's
        // creation runs with that flag already known; performCreate passes null here.
        mSmallVideoImmersiveDetailComponentDelegate.readDestroyFlag(bundle);
        super.onCreate(bundle);
    }

    @Override
    protected DetailController injectionController(DetailPageView agrsBinder) {
        // The controller is stored in the parent's mController and also returned, so the parent
        // and the caller share the same instance.
        return super.mController = mSmallVideoImmersiveDetailComponentDelegate.createDetailController(agrsBinder);
    }

    /**
     * 设置起始小视频
     *
     * @param onlineVideo
     */
    @Override
    public void setTransformAdBean(OnlineVideo onlineVideo) {
        // Despite the method name, this only hands the starting online video to the delegate.
        mSmallVideoImmersiveDetailComponentDelegate.setOnlineVideo(onlineVideo);
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the delegate's saved last-play state after the parent reset, so a reused view
        // starts fresh.
        mSmallVideoImmersiveDetailComponentDelegate.resetLastPlaySaved();
    }

    /**
     * Tracks the long-press sheet: while it shows, the flag is set and the overlay is fully
     * transparent; on dismiss both are restored.
     */
    LongClickController.LongClickListener mLongClickDialogListener = new LongClickController.LongClickListener() {
        @Override
        public void onShow() {
            if (null == mSmallVideoDetailDelegate) {
                return;
            }
            mSmallVideoDetailDelegate.isLongClickShowing = true;
            // Alpha 0 hides the detail overlay for as long as the long-press UI is on screen.
            mSmallVideoDetailDelegate.applyOverlayAlpha(0.0f);
        }

        @Override
        public void dismiss() {
            if (null == mSmallVideoDetailDelegate) {
                return;
            }
            mSmallVideoDetailDelegate.isLongClickShowing = false;
            // On dismiss the overlay comes back and a SmallVideoDynamicEvent(1) marked as coming
            // from a long click is posted only when there is no feed card or the card is not
            // removed; a removed card just clears the showing flag.
            if(null == mSmallVideoDetailDelegate.feedCard|| !mSmallVideoDetailDelegate.feedCard.isRemoved) {
                mSmallVideoDetailDelegate.applyOverlayAlpha(1.0f);
                SmallVideoDynamicEvent event = new SmallVideoDynamicEvent(1);
                event.isFromLongClick = true;
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void onAdDismissRequested() {
            if (mSmallVideoDetailDelegate != null) {
                mSmallVideoDetailDelegate.handleAdDismissRequest();
            }
        }

        @Override
        public void onClearScreenToggled(boolean cleared) {
            if (mSmallVideoDetailDelegate != null) {
                mSmallVideoDetailDelegate.handleClearScreenToggle(cleared);
            }
        }
    };

    @Override
    public void closeLongClickView() {
        // Closing the long-press view is reported to the delegate as the page being visible again.
        mSmallVideoImmersiveDetailComponentDelegate.notifyPageVisible();
    }

    @Override
    public PlayControlHolder<? extends SmallPlayControlView> injectPlayerAware(PlayerBean video) {
        // The delegate both creates the play-control holder for this video and binds the control
        // view in bindPlayControlView.
        return mSmallVideoImmersiveDetailComponentDelegate.createPlayControlView(video);
    }

    @Override
    public void bindPlayControlView(SmallPlayControlView view) {
        mSmallVideoImmersiveDetailComponentDelegate.attachPlayControlView(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSmallVideoImmersiveDetailComponentDelegate.onPauseLog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSmallVideoImmersiveDetailComponentDelegate.onDetachHook();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSmallVideoImmersiveDetailComponentDelegate.onResumeLog();
    }

    @Override
    protected int getContentLayout() {
        // The layout resource comes from the delegate, so this runs after the constructor has
        // assigned it.
        return mSmallVideoImmersiveDetailComponentDelegate.getLayoutRes();
    }

    @Override
    public void performCreate(Context context) {
        // Calls onCreate with no saved state, so readDestroyFlag receives null on this path.
        onCreate(null);
        // Inflates the fragment-style content with this view as its container and no saved state.
        View rootView = onCreateView(
                (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE),
                this, null);

        // Children are moved only when the root is a SlideFrameLayout and mComponentDelegate
        // exists; otherwise the inflated root is left as it is.
        if (rootView instanceof SlideFrameLayout && mComponentDelegate != null) {
            SlideFrameLayout fragmentLayout = (SlideFrameLayout)rootView;
            //获取当前View包含的所有孩子
            int childsCount = fragmentLayout.getChildCount();
            // The children are copied to a list first, because removing them while walking by
            // index would shift the indices and skip every second child.
            List<View> childrenViews = new ArrayList<>(childsCount);
            for (int i = 0; i < childsCount; i++) {
                childrenViews.add(fragmentLayout.getChildAt(i));
            }
            //一个个将孩子移动到外层容器中
            for (View childView : childrenViews) {
                if (null != childView) {
                    fragmentLayout.removeView(childView);
                    addView(childView);
                }
            }
            // This view takes the root id and becomes the component delegate's content view,
            // replacing the now-empty SlideFrameLayout in that role.
            this.setId(R.id.root);
            mComponentDelegate.contentView = this;
        }
    }

    public static Bundle createBundle(@NonNull SmallVideoDetailPageItem detailPageItemIn, boolean isAutoPopCommentIn,
                                      boolean isFromFollowIn, boolean isFromChannelViewIn, boolean isInFragmentIn,
                                      boolean isFromPendantIn) {
        // Packs the detail item and five flags under fixed keys; newInstance passes the result to
        // the constructor.
        Bundle args = new Bundle();
        args.putParcelable("detail_args_key", detailPageItemIn);
        args.putBoolean("auto_pop_comment", isAutoPopCommentIn);
        args.putBoolean("from_follow", isFromFollowIn);
        args.putBoolean("from_channel", isFromChannelViewIn);
        args.putBoolean("extra_is_in_fragment", isInFragmentIn);
        args.putBoolean("from_pendant", isFromPendantIn);
        return args;
    }
}
