/*
 * Hosts a screen whose logic lives in UgcUploaderPresenter: lifecycle callbacks, activity results,
 * back presses and configuration changes are forwarded to the presenter. Settings that callers may
 * push before onCreate are buffered in fields and applied once the presenter exists. The fragment
 * also receives bus events on the main thread, filtering user-info updates by tabType and location
 * clicks by the owning activity before passing them on. onDestroy releases the presenter and
 * unregisters from the bus and LifecycleNotifier.
 */
package com.quadedor.vv.uploader.ugcuploader.fragment;

import uploaderback.UploaderBackEvent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.uploader.ugcuploader.bean.UserDetailBean;
import com.quadedor.vv.uploader.uploaderdetail.view.VideoLocationClickEvent;

import interest.FollowChangedEvent;

import eventbus.EventBus;

import uploaderpresenter.UgcUploaderPresenter;

import lifecycle.LifecycleNotifier;

import userinfo.UserInfoUpdateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcUploaderFragment extends BaseFragment {
    private UgcUploaderPresenter presenter;
    /**
     * This stays -1 until setTabType is called; onUpdateUserInfoEvent drops events whose tabType
     * differs, so before that only events tagged -1 get through.
     */
    private int tabType = -1;
    /**
     * This is kept only here: it gates the base onConfigurationChanged and reaches the presenter
     * only if one already exists when setUserVisible is called.
     */
    private boolean userVisible;
    /**
     * These buffer setTabIndex and setEnabled calls made before onCreate. onCreate always applies
     * them, so with no earlier call the presenter gets tab index 0 and enabled false.
     */
    private int pendingTabIndex;
    private boolean pendingEnabled;

    @Override
    protected boolean shouldReapplyOnConfigChange() {
        return true;
    }

    public void hideLoading() {
        if (presenter != null) {
            presenter.setLoading(false);
        }
    }

    public void setTabIndex(int tabIndex) {
        if (presenter != null) {
            presenter.setTabIndex(tabIndex);
        } else {
            pendingTabIndex = tabIndex;
        }
    }

    public void setEnabled(boolean enabled) {
        if (presenter != null) {
            presenter.setEnabled(enabled);
        } else {
            pendingEnabled = enabled;
        }
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
        if (presenter != null) {
            presenter.setTabType(tabType);
        }
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
        if (presenter != null) {
            presenter.setUserVisible(userVisible);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_uploader_ugc;
    }

    /**
     * This writes mEnterStyle = 1 and mIsUploaderActivity = false into the caller's bean before
     * storing it, so the object passed in is changed too.
     */
    public static UgcUploaderFragment newInstance(UserDetailBean userDetailBean) {

        UgcUploaderFragment fragment = new UgcUploaderFragment();

        Bundle bundle = new Bundle();
        userDetailBean.mEnterStyle = 1;
        userDetailBean.mIsUploaderActivity = false;
        bundle.putSerializable("userDetailBean", userDetailBean);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * This always passes fromOwnEvent = false; use updateUserInfoWithFlag to pass true.
     */
    public void updateUserInfo(String uuid, String avatar, String name, String mark) {
        updateUserInfoWithFlag(uuid, avatar, name, mark, false);
    }

    public void updateUserInfoWithFlag(String uuid, String avatar, String name, String mark, boolean fromOwnEvent) {
        if (presenter != null) {
            presenter.updateUserInfo(uuid, avatar, name, mark, fromOwnEvent);
        }
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle bundle = getArguments();
        // With no arguments the presenter never receives readIntentData.
        if (bundle == null) {
            return;
        }

        presenter.readIntentData(bundle);
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void initContentView() {
        super.initContentView();
        presenter.initContentView(delegate.rootView);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // The presenter gets the back press first; the base class handles it only when the
        // presenter returns false.
        if (presenter.onBackPressed()) {
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The base handling runs only while the fragment is marked user-visible, but the presenter
        // is updated either way: configuration first, then layout, then tabs.
        if (userVisible) {
            super.onConfigurationChanged(newConfig);
        }

        if (presenter != null) {
            presenter.onConfigurationChanged(newConfig);
            presenter.updateLayout();
            presenter.refreshTabs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is made before the base onCreate, which already reads the arguments into
        // it (readIntentData); callbacks that dereference it without a null check must not run
        // before onCreate.
        presenter = new UgcUploaderPresenter(getContext(), this);
        super.onCreate(savedInstanceState);
        // register for events once
        if (!EventBus.c().j(this)) {
            EventBus.c().q(this);
        }
        // This runs after the base onCreate, so the presenter already holds the argument data.
        // tabType is sent again even if setTabType already forwarded it, and setTabIndex and
        // setEnabled now take the presenter path.
        presenter.setTabType(tabType);
        setTabIndex(pendingTabIndex);
        setEnabled(pendingEnabled);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.release();
        if (EventBus.c().j(this)) {
            EventBus.c().s(this);
        }

        LifecycleNotifier.getInstance().unregister("upload_fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only view-bound resources are released here, because a fragment can rebuild its view;
        // the presenter object lives on until onDestroy.
        presenter.releaseView();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpInterestEvent(FollowChangedEvent event) {
        if (event == null) {
            return;
        }

        presenter.onFollowChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(final UserInfoUpdateEvent event) {
        // Events for another tab are dropped first, on both the immediate and the deferred path.
        if (event.tabType != tabType) {
            return;
        }

        // An immediate event updates at once; otherwise the same update waits until the main
        // looper's message queue is idle.
        if (event.immediate) {
            if (presenter != null && event.needUpdateLocal) {
                presenter.setUserId(event.userId);
            }
            updateUserInfo(event.userId, event.nickname, event.avatarUrl, event.signature);
            return;
        }

        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (presenter != null && event.needUpdateLocal) {
                    presenter.setUserId(event.userId);
                }
                updateUserInfo(event.userId, event.nickname, event.avatarUrl, event.signature);
                // Returning false removes this IdleHandler after its first run, so each event
                // triggers one update.
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploaderFragmentBackEvent(UploaderBackEvent event) {
        // When the fragment is detached from an activity, the event is ignored.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLocationClickEvent(VideoLocationClickEvent event) {
        if (event == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Only the fragment in the activity whose hash code the event carries reacts; fragments in
        // other activities return here.
        if (event.activityHashCode != activity.hashCode()) {
            return;
        }

        presenter.locateVideo();
    }

    @Override
    public void onFragmentVisibleLog() {
        super.onFragmentVisibleLog();

        if (presenter != null) {
            presenter.onVisible();
            presenter.updateLayout();
        }
    }

    public void scrollToTop() {
        if (presenter != null) {
            presenter.scrollToTop();
        }
    }
}
