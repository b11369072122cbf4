/*
 * readIntentData takes the uploader from the arguments, and setEnabled(true), onVisible or
 * handleActivityResult start initData while no detail has arrived and no load is running. A
 * successful detail load, handled on the main thread, stores the detail, ends loading, relayouts
 * and only then requests the first works page. Both answers of that request lead to showTabs,
 * which builds the works tab once and puts it in the pager. The released flag makes every late
 * answer return once release has run.
 */
package uploaderpresenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UgcUploaderVideoNetDataSource;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UgcVideoSmallVideoListInput;
import com.quadedor.vv.uploader.ugcuploader.bean.PersonalDetailBean;
import com.quadedor.vv.uploader.ugcuploader.bean.UserDetailBean;
import com.quadedor.vv.uploader.ugcuploader.fragment.UgcUploaderFragment;
import com.quadedor.vv.uploader.ugcuploader.net.UserDetailInput;
import com.quadedor.vv.uploader.ugcuploader.net.UserDetailNetSource;
import com.quadedor.vv.uploader.uploaderdetail.adapter.UgcUploaderAdapter;
import com.quadedor.vv.uploader.uploaderdetail.view.UploaderSmallVideoFragment;

import java.util.ArrayList;
import java.util.List;

import interest.FollowChangedEvent;

/**
 * The uploader page of UgcUploaderFragment: reads the uploader from the arguments, loads the
 * uploader's detail through UserDetailNetSource, keeps the page state (tab, visibility, loading,
 * follow state) and applies user info and follow changes to it. Once the detail is in, the page's
 * pager shows the uploader's works tab (UploaderSmallVideoFragment, video type 3: another user's
 * works), which opens with the first page of the works list the page loads for it.
 */
public class UgcUploaderPresenter {

    private final Context context;
    private final UgcUploaderFragment fragment;
    /**
     * Comes from the arguments or is created by setUserId; its mUploaderId is the id that requests
     * and event filters match.
     */
    private UserDetailBean userDetailBean;
    /**
     * Null until a detail load succeeds; while null, the load triggers may start another load.
     */
    private PersonalDetailBean personalDetail;
    private View rootView;
    private int tabIndex;
    private int tabType = -1;
    private boolean enabled;
    private boolean userVisible;
    /**
     * True from the start of initData until its answer, so the triggers do not start a second
     * request meanwhile.
     */
    private boolean loading;
    private boolean paused;
    private boolean followed;
    /**
     * Set only by release; checked in the main-thread callbacks so answers arriving afterwards
     * leave the page alone.
     */
    private boolean released;
    /**
     * Created once by showTabs; while set, later calls to showTabs do nothing.
     */
    private UploaderSmallVideoFragment worksTab;

    public UgcUploaderPresenter(Context context, UgcUploaderFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void readIntentData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Object bean = bundle.getSerializable("userDetailBean");
        // A missing or differently typed value keeps the current bean, such as one made by
        // setUserId.
        if (bean instanceof UserDetailBean) {
            userDetailBean = (UserDetailBean) bean;
        }
    }

    public void initContentView(View rootView) {
        this.rootView = rootView;
    }

    /** Loads the uploader's detail (while enabled). */
    public void initData() {
        // Returns without setting loading, so a later trigger can still load.
        if (!enabled || userDetailBean == null || TextUtils.isEmpty(userDetailBean.mUploaderId)) {
            return;
        }
        UserDetailInput input = new UserDetailInput();
        input.setUploaderId(userDetailBean.mUploaderId);
        input.setSource(userDetailBean.mSource);
        input.setSourceVideoId(userDetailBean.mPlayingVideoId);
        // Same TRUE-or-null rule as UploaderSourceUtils.supportShortVideo.
        input.setMergeAuthorSupportShort(userDetailBean.mIsMixPlayMergeUploader ? Boolean.TRUE : null);
        // Set before the request so triggers that come while it is running do nothing.
        setLoading(true);
        // The net source answers on its executor; the page is updated on the main thread.
        UserDetailNetSource.getInstance().loadData(new BaseDataSource2.ResultCallbackListener<PersonalDetailBean>() {
            @Override
            public void onSuccess(PersonalDetailBean data) {
                ThreadUtils2.runOnUiThread(() -> {
                    if (released) {
                        return;
                    }
                    personalDetail = data;
                    setLoading(false);
                    updateLayout();
                    loadWorks();
                });
            }

            @Override
            public void onFailure(NetException exception) {
                ThreadUtils2.runOnUiThread(() -> {
                    if (released) {
                        return;
                    }
                    // The detail stays null, so the next onVisible, rising setEnabled or activity
                    // result tries again.
                    setLoading(false);
                });
            }
        }, input);
    }

    /** The first page of the uploader's works (the publish list, from the playing video on). */
    private void loadWorks() {
        UgcVideoSmallVideoListInput input = new UgcVideoSmallVideoListInput(userDetailBean.mUploaderId,
                userDetailBean.mSource, 1, 15, null);
        input.mSourceVideoId = userDetailBean.mPlayingVideoId;
        // Type 3 is the same value showTabs gives the works tab as user_ugc_video_type.
        new UgcUploaderVideoNetDataSource(3).loadData(new BaseDataSource2.ResultCallbackListener<UgcUploaderDetailVideoListOutput>() {
            @Override
            public void onSuccess(UgcUploaderDetailVideoListOutput data) {
                ThreadUtils2.runOnUiThread(() -> showTabs(data));
            }

            @Override
            public void onFailure(NetException exception) {
                // A failure still shows the tab, with null as its first page.
                ThreadUtils2.runOnUiThread(() -> showTabs(null));
            }
        }, input);
    }

    /** The works tab in the pager; without a first page (the request failed) it stays empty. */
    private void showTabs(UgcUploaderDetailVideoListOutput firstPage) {
        // No pager when released, when the view is dropped or when it lacks the view pager id.
        ViewPager2 pager = released || rootView == null ? null : rootView.findViewById(R.id.uploader_view_pager);
        if (pager == null || worksTab != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("user_ugc_video_type", 3);
        args.putString("userId", userDetailBean.mUploaderId);
        args.putString("source", userDetailBean.mSource);
        args.putString("playingVideoId", userDetailBean.mPlayingVideoId);
        worksTab = new UploaderSmallVideoFragment();
        worksTab.setArguments(args);
        worksTab.setPageStateCallback(new UploaderSmallVideoFragment.PageStateCallback() {
        });
        worksTab.setVideoListOutput(firstPage);
        List<Fragment> tabs = new ArrayList<>();
        tabs.add(worksTab);
        pager.setAdapter(new UgcUploaderAdapter(fragment, tabs, null));
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /** Turning the page on loads it when it has no detail yet. */
    public void setEnabled(boolean enabled) {
        boolean wasEnabled = this.enabled;
        this.enabled = enabled;
        // Loads only when enabled goes from false to true; a second setEnabled(true) loads
        // nothing.
        if (enabled && !wasEnabled && personalDetail == null && !loading && userDetailBean != null) {
            initData();
        }
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    public void setUserId(String userId) {
        if (userDetailBean == null) {
            userDetailBean = new UserDetailBean();
        }
        // Only the id is changed; other fields of an existing bean stay.
        userDetailBean.mUploaderId = userId;
    }

    /** uuid, avatar, name, mark: the uploader's id, avatar, nickname and signature. */
    public void updateUserInfo(String uuid, String avatar, String name, String mark, boolean fromOwnEvent) {
        // Info for another uploader is ignored, while an empty uuid counts as a match: uuid "a"
        // against mUploaderId "b" returns here.
        if (userDetailBean != null && !TextUtils.isEmpty(uuid) && !TextUtils.equals(uuid, userDetailBean.mUploaderId)) {
            return;
        }
        if (userDetailBean != null) {
            userDetailBean.mAvatar = avatar;
            userDetailBean.mNickname = name;
        }
        if (personalDetail != null) {
            personalDetail.mSmallAvatar = avatar;
            personalDetail.mNickname = name;
            personalDetail.mDescription = mark;
            // The empty flag follows mark, so a null or empty signature sets it.
            personalDetail.mDescriptionEmpty = TextUtils.isEmpty(mark);
        }
        updateLayout();
    }

    public void onFollowChanged(FollowChangedEvent event) {
        if (event == null || !event.success || userDetailBean == null
                || !TextUtils.equals(event.userId, userDetailBean.mUploaderId)) {
            return;
        }
        // The count moves only when the follow state flips and never goes below 0: with followed
        // false and mFollowNum 10, a followed event gives 11, and a repeat of it leaves 11.
        if (followed != event.followed && personalDetail != null) {
            personalDetail.mFollowNum = Math.max(0, personalDetail.mFollowNum + (event.followed ? 1 : -1));
        }
        // Kept even when no detail has arrived, so the first count change after the load is
        // measured from this state.
        followed = event.followed;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-negative request code retries the load when no detail is in yet.
        if (requestCode >= 0 && personalDetail == null && enabled && !loading) {
            initData();
        }
    }

    /** The page itself keeps no back step. */
    public boolean onBackPressed() {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        updateLayout();
    }

    public void updateLayout() {
        if (rootView != null) {
            rootView.requestLayout();
        }
    }

    public void refreshTabs() {
        if (rootView != null) {
            rootView.invalidate();
        }
    }

    public void onVisible() {
        userVisible = true;
        // The same load conditions as handleActivityResult, after the page is marked visible.
        if (personalDetail == null && enabled && !loading) {
            initData();
        }
    }

    /** Back to the playing video's place: the top of the page. */
    public void locateVideo() {
        scrollToTop();
    }

    public void scrollToTop() {
        if (rootView != null) {
            rootView.scrollTo(0, 0);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void releaseView() {
        // Only the view is dropped; answers still update the data because released stays false,
        // and showTabs then finds no pager.
        rootView = null;
    }

    public void release() {
        // After this, both load callbacks return before touching any state.
        released = true;
        rootView = null;
    }

    public PersonalDetailBean getPersonalDetail() {
        return personalDetail;
    }

    public UserDetailBean getUserDetailBean() {
        return userDetailBean;
    }
}
