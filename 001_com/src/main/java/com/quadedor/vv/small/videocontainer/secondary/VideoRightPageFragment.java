/*
 * Hosts two child fragments, an upload fragment found by route lookup and an aggregation detail
 * fragment, and builds them lazily only once SmallVideoManager allows it and lazy loading is not
 * blocked. The children share one list that is handed to a ChildFragmentSwitcher for the content
 * container. The instance registers itself with SmallVideoManager in onCreate and unregisters in
 * onDestroy. Resume state and the user-visible hint are combined into one visible or hidden
 * signal, which is reported through setUploaderFragmentVisible.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quadedor.vv.aggregation.activity.AggregationDetailFragment;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.SmallVideoManager;

import logging.Logger;
import player.SeekBarDragHelper;
import router.Router;
import startup.StartupManager;
import utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoRightPageFragment extends BaseFragment implements SmallVideoManager.RightPageLoader {

    /**
     * Static, so every instance shares it; it holds the hint from the latest setUserVisibleHint
     * call on any instance.
     */
    public static boolean userVisibleHint;
    private List<Fragment> fragments = new ArrayList<>();

    private ChildFragmentSwitcher pagerAdapter;

    /**
     * Set in onViewCreated; onResume returns early until then, so no visibility is reported before
     * the view exists.
     */
    private boolean viewCreated4 = false;
    private boolean pendingResume = true;

    /**
     * Never reset, so tryLazyLoad builds the children at most once per instance.
     */
    private boolean lazyLoaded = false;
    /**
     * Blocks tryLazyLoad until forceLazyLoad clears it.
     */
    private boolean preventLazyLoad = false;

    private boolean resumed;
    private String sourceTag;
    private int position; // 视频的位置
    private String authorId;

    /**
     * Instantiates the routed class through its no-arg constructor and keeps it only if it is a
     * BaseFragment; otherwise null is returned and still added at index 0 by tryLazyLoad. The
     * current position is bound to the seek bar helper, so setPosition must run before the lazy
     * load.
     */
    private Fragment createUploadFragment() {
        BaseFragment fragment = null;
        try {
            // 用上传视频的fragment
            Class<?> c = Router.getInstance().findClass("ugcvideo://upload/upload/fragment");
            if (c != null) {
                Object object = c.newInstance();
                if (object instanceof BaseFragment) {
                    fragment = (BaseFragment) object;
                    SeekBarDragHelper.getInstance().bindFragment(fragment, position);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return fragment;
    }

    /**
     * Any case that is not both visible and resumed reports a pause. For example,
     * setUserVisibleHint(true) before onResume reports a pause because resumed is false, and the
     * later onResume then reports the resume.
     */
    private void updateVisibility() {
        if (getUserVisibleHint()) {
            pendingResume = true;
        }
        if (getUserVisibleHint() && pendingResume && resumed) {
            pendingResume = false;
            reallyResume();
        } else {
            reallyPause();
        }
    }

    /**
     * Arguments are an empty Bundle; author id and source tag stay null unless set before the lazy
     * load passes them on.
     */
    public static VideoRightPageFragment newInstance(int pos, boolean preventLazyLoad) {
        VideoRightPageFragment fragment = new VideoRightPageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setAuthorId(null);
        fragment.setSourceTag(null);
        fragment.setPosition(pos);
        fragment.setPreventLazyLoad(preventLazyLoad);
        return fragment;
    }


    private void reallyPause() {
        Logger.debug("VideoRightPageFragment", "onReallyPause: ");
        SmallVideoManager.getInstance().setUploaderFragmentVisible(this, false);
    }

    private void reallyResume() {
        Logger.debug("VideoRightPageFragment", "onReallyResume: ");
        SmallVideoManager.getInstance().setUploaderFragmentVisible(this, true);
    }

    public Fragment getCurrentFragment() {
        return getFragment(getCurrentPosition());
    }

    public int getCurrentPosition() {
        // Before the lazy load there is no switcher, so position 0 is reported, and
        // getCurrentFragment then yields null from the empty list.
        return pagerAdapter == null ? 0 : pagerAdapter.getCurrentPosition();
    }

    public Fragment getFragment(int position) {
        // Out-of-range or pre-load indexes return null instead of throwing.
        if (ListUtils.isEmpty(fragments) || (position >= fragments.size()) || position < 0) {
            Logger.warn("VideoRightPageFragment", "getSelectFragment failed return null in position " + position);
            return null;
        }
        return fragments.get(position);
    }

    /**
     * 尝试进行懒加载，当满足之前不满足而现在满足的情况下，才会返回true
     */
    @Override
    public boolean tryLazyLoad() {
        // The upload fragment goes to index 0 and the detail fragment to index 1; the switcher
        // receives this same list object and starts at index 0.
        if (!lazyLoaded && SmallVideoManager.getInstance().canLazyLoad(getContext())
                && !preventLazyLoad) {
            lazyLoaded = true;
            fragments.clear();
            fragments.add(createUploadFragment());
            fragments.add(AggregationDetailFragment.newInstanceWithExtra(-1, authorId, sourceTag));
            pagerAdapter = new ChildFragmentSwitcher(
                    this, R.id.video_right_content_container, fragments, 0);
            return true;
        }
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.video_right_fragment_container;
    }

    public boolean forceLazyLoad() {
        // Clears the block permanently; the call can still return false if the manager refuses or
        // the children already exist.
        preventLazyLoad = false;
        return tryLazyLoad();
    }

    public void setPreventLazyLoad(boolean preventLazyLoad) {
        this.preventLazyLoad = preventLazyLoad;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @Override
    protected void initData() {
        super.initData();
        // First point in the lifecycle where the lazy load is attempted.
        tryLazyLoad();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        StartupManager.getInstance().init();
        SmallVideoManager.getInstance().addRightPage(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SmallVideoManager.getInstance().removeRightPage(this);
        if (fragments != null) {
            // The switcher holds this same list, so clearing it empties the switcher's children
            // before release.
            fragments.clear();
        }
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingResume = true;
        boolean wasResumed = resumed;
        resumed = false;
        // A pause while hidden or not yet resumed reports nothing further.
        if (getUserVisibleHint() && wasResumed) {
            reallyPause();
        }
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        if (!viewCreated4) {
            return;
        }
        resumed = true;
        updateVisibility();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated4 = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs before the static field is updated, so during this call the field still holds the
        // previous hint.
        updateVisibility();
        userVisibleHint = isVisibleToUser;
    }
}
