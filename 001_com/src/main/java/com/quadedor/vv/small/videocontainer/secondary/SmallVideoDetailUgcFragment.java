/*
 * Hosts a secondary video container as a child fragment and hands it the caller's arguments by
 * copying them into the hosting activity's intent. readIntentData parses the arguments into fields
 * and merges a fixed set of keys into the activity intent; initContentView then prepares the cache
 * (unless a forbid mark is set) and adds a fresh SecondaryVideoContainerFragment. While registered
 * on EventHub (onCreate to onDestroy), main-thread subscribers route uploader taps to the uploader
 * page, run a one-time container refresh after playback reports state 1, and run the deferred
 * cache preparation once a matching mark arrives. The fields forbidUseNetMark, containerFragment
 * and floatShown are shared between these lifecycle steps and the subscribers.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadedor.vv.baselibrary.KxkSensorManager;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.DetailCallback;
import com.quadedor.vv.small.detail.widget.UgcGuideViewManager;
import com.quadedor.vv.small.videocontainer.recommend.DuplicateDataRemovalManager;

import cache.CacheManager;

import utils.FloatDisplayConfig;
import utils.ListUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import event.EventBase;
import event.VideoDetailFgResumeEvent;
import event.PlayerInfoEvent;
import ugc.UgcFinishEvent;
import event.UploaderEnterEvent;

import eventbus.EventHub;

import java.util.List;

import log.Logger;

import router.Router;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import preload.PreloadCleaner;

import record.PlayRecordManager;

import route.RouteManager;

@SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
public class SmallVideoDetailUgcFragment extends BaseFragment {
    // 来源
    private int pageFrom;
    /**
     * Read from the arguments and written back to the activity intent under the same key; defaults
     * to false.
     */
    private boolean lightLoadUi = false;
    /**
     * Set in initContentView; the subscribers and showFloat return early while it is still null.
     */
    private SecondaryVideoContainerFragment containerFragment;
    private int pageType;
    /**
     * Non-empty value postpones CacheManager.prepare until an event whose mark equals it; emptied
     * once that happens.
     */
    String forbidUseNetMark;
    /**
     * Latch set by showFloat so the after-play refresh runs once per instance.
     */
    private boolean floatShown;

    /**
     * The bundle becomes the fragment arguments and is parsed later by readIntentData.
     */
    public static SmallVideoDetailUgcFragment newInstance(Bundle bundle) {
        SmallVideoDetailUgcFragment fragment = new SmallVideoDetailUgcFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean shouldReapplyOnConfigChange() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_small_video_detail_contain_ugc;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle bundle = getArguments();
        if (bundle == null) return;
        String videoPageFrom = bundle.getString("video_detail_page_from");
        // Null or empty gives 0; any other text must be a decimal integer, so "3" gives 3 while
        // "abc" throws NumberFormatException.
        pageFrom = TextUtils.isEmpty(videoPageFrom) ? 0 : Integer.parseInt(videoPageFrom);
        lightLoadUi = bundle.getBoolean("light_load_second_fragment_ui_key", false);
        forbidUseNetMark = bundle.getString("forbid_use_net_mark", "");
        String userId = bundle.getString("user_id");
        String userSource = bundle.getString("user_source");
        // pageType is the key_source argument (-1 when absent); host entrance needs type 11 plus a
        // non-empty user id and source.
        pageType = bundle.getInt("key_source", -1);
        boolean isMixModuleClickUploader = pageType == 11;
        // All three conditions must hold, e.g. key_source 11 with user id "u1" but an empty
        // user_source leaves pageFrom as parsed.
        boolean isHostEntrance = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userSource) && isMixModuleClickUploader;
        if (isHostEntrance) {
            // This override is what gets written back under video_detail_page_from, so a host
            // entrance appears as "-1" in the activity intent.
            pageFrom = -1;
        }
        //刷新最新的intent数据
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            Bundle extras = intent.getExtras();
            // getExtras returns null for an intent without extras, so an empty bundle is filled
            // and merged instead.
            if (extras == null) extras = new Bundle();
            extras.putBoolean("light_load_second_fragment_ui_key", lightLoadUi);
            extras.putString("video_detail_page_from", String.valueOf(pageFrom));
            // Keys copied straight from the arguments keep their absent-value defaults: null for
            // strings and parcelables, 0 for ints, false for booleans, and those defaults
            // overwrite any earlier value in the intent.
            extras.putString("video_detail_page_from_flag", bundle.getString("video_detail_page_from_flag"));
            extras.putInt("deep_link_video_pos", bundle.getInt("deep_link_video_pos"));
            extras.putString("current_rank_seq", bundle.getString("current_rank_seq"));
            extras.putString("current_video_seq", bundle.getString("current_video_seq"));
            extras.putString("current_rank_version", bundle.getString("current_rank_version"));
            extras.putString("current_rising_rank_version", bundle.getString("current_rising_rank_version"));
            extras.putString("hot_list_type", bundle.getString("hot_list_type"));
            extras.putInt("single_need_last_episode", bundle.getInt("single_need_last_episode"));
            extras.putInt("single_current_num", bundle.getInt("single_current_num"));
            // Always true here, regardless of the arguments.
            extras.putBoolean("extra_is_in_fragment", true);
            extras.putBoolean("related_video_single", bundle.getBoolean("related_video_single"));
            extras.putString("forbid_use_net_mark", forbidUseNetMark);
            extras.putBoolean("uploader_fragment_aggregation_single", bundle.getBoolean("uploader_fragment_aggregation_single"));
            extras.putString("user_id", userId);
            extras.putString("user_source", userSource);
            extras.putString("deep_link_video_id", bundle.getString("deep_link_video_id"));
            extras.putLong("oxygen_fragment_add_time", bundle.getLong("oxygen_fragment_add_time"));
            extras.putString("preload_video_id", bundle.getString("preload_video_id"));
            extras.putString("video_id", bundle.getString("video_id"));
            extras.putString("cover", bundle.getString("cover"));
            extras.putString("related_videoId", bundle.getString("related_videoId"));
            extras.putString("similar_current_videoId", bundle.getString("similar_current_videoId"));
            extras.putString("current_rank_id", bundle.getString("current_rank_id"));
            extras.putString("current_video_id", bundle.getString("current_video_id"));
            extras.putString("single_aggregation_id", bundle.getString("single_aggregation_id"));
            extras.putString("single_aggregation_name", bundle.getString("single_aggregation_name"));
            extras.putString("single_video_id", bundle.getString("single_video_id"));
            extras.putString("aggregation_cover", bundle.getString("aggregation_cover"));
            extras.putString("key_channel_id", bundle.getString("key_channel_id"));
            extras.putString("key_channel_name", bundle.getString("key_channel_name"));
            extras.putString("online_video_list_json", bundle.getString("online_video_list_json"));
            extras.putString("key_video_uploader_position", bundle.getString("key_video_uploader_position"));
            extras.putString("key_video_uploader_size", bundle.getString("key_video_uploader_size"));
            extras.putString("key_image_text_push_id", bundle.getString("key_image_text_push_id"));
            // 将列表数据传到详情页
            extras.putParcelableArrayList("online_video_list", bundle.getParcelableArrayList("online_video_list"));
            // 创建初始的视频数据
            List<OnlineVideo> videoList = bundle.getParcelableArrayList("online_video_list");
            // The first list entry becomes the initial detail item; a null first entry still goes
            // in as detail_args_key but leaves top_view_id unset.
            if (!ListUtils.isEmpty(videoList)) {
                extras.putParcelable("detail_args_key", videoList.get(0));
                if (videoList.get(0) != null) {
                    extras.putString("top_view_id", videoList.get(0).getVideoId());
                }
            } else {
                // With a null or empty list the detail item is cleared explicitly, while any
                // top_view_id already in the intent is left as it was.
                extras.putParcelable("detail_args_key", null);
            }
            extras.putInt("online_video_list_current_pos", bundle.getInt("online_video_list_current_pos"));
            extras.putParcelable("browser_card_rec_param", bundle.getParcelable("browser_card_rec_param"));
            extras.putParcelable("browser_uploader_videos_param", bundle.getParcelable("browser_uploader_videos_param"));
            extras.putBoolean("browser_card_can_guide", bundle.getBoolean("browser_card_can_guide"));
            extras.putInt("browser_push_enter_detail_page_type", bundle.getInt("browser_push_enter_detail_page_type"));
            extras.putInt("browser_push_enter_level", bundle.getInt("browser_push_enter_level"));
            extras.putInt("browser_push_enter_scene", bundle.getInt("browser_push_enter_scene"));
            extras.putString("video_detail_host_entrance", bundle.getString("video_detail_host_entrance"));
            extras.putString("key_uploader_pcursor", bundle.getString("key_uploader_pcursor"));
            // 是否只预加载二级详情页
            extras.putString("key_push_pre_load_detail_only_mak", bundle.getString("key_push_pre_load_detail_only_mak"));
            //预加载的pagetype
            extras.putInt("key_push_pre_type", bundle.getInt("key_push_pre_type", 0));
            extras.putString("extra_video_app_id", bundle.getString("extra_video_app_id"));

            // putExtras merges, so intent keys not written above survive and written keys are
            // replaced.
            intent.putExtras(extras);
        }
    }

    @Override
    protected boolean hasErrorPage() {
        return true;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // With a forbid mark present, preparation waits for onReallyResumeEvent.
        if (TextUtils.isEmpty(forbidUseNetMark)) {
            CacheManager.prepare();
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A new container is created on every call, replacing the previous reference.
        containerFragment = SecondaryVideoContainerFragment.newInstance();
        // The callback is attached before the add so it is in place before the container can
        // start.
        containerFragment.setDetailCallback(new DetailCallback() {
            @Override
            public void onItemSelected(SmallVideoDetailPageItem pageItem) {
            }

            @Override
            public void onItemReleased(SmallVideoDetailPageItem pageItem) {

            }

            @Override
            public void onItemChanged(SmallVideoDetailPageItem pageItem) {

            }
        });
        // commit schedules the add asynchronously; containerFragment is usable as a reference at
        // once, but its view exists only after the transaction runs.
        transaction.add(R.id.second_fragment_container, containerFragment);

        transaction.commit();
        // Runs right after the commit is scheduled, before the container's transaction executes.
        PreloadCleaner.clean();
    }

    @Override
    public boolean onBackPressed() {
        // The finish event is posted before the base class decides whether the back press is
        // consumed.
        EventHub.getDefault().post(new UgcFinishEvent());
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a repeated onCreate on the same instance from registering it twice;
        // onDestroy mirrors it before unregistering.
        if (!EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().register(this);
        }
        // Paired with stopTimer in onDestroy; the duplicate-removal caches are also cleared for
        // each new detail page.
        KxkSensorManager.getInstance().init();
        DuplicateDataRemovalManager.clearCaches();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("SmallVideoDetailUgcFragment", "INTO_DETAIL onDestroy");
        // Teardown order: stop the sensor timer, leave the event bus so no subscriber runs on a
        // destroyed fragment, then clear the guide view, play records and ad cache.
        KxkSensorManager.getInstance().stopTimer();
        if (EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().unregister(this);
        }
        UgcGuideViewManager.removeGuideView();
        PlayRecordManager.getInstance().clear();
        SmallVideoManager.getInstance().notifyClearAdCache(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterActivityUploaderEvent(UploaderEnterEvent event) {
        // Each check drops the event silently, so only a visible fragment with a context and a
        // container holding the video routes it.
        if (!getUserVisibleHint())
            return;
        if (event == null)
            return;
        Context context = getContext();
        if (context == null)
            return;

        if (event.context == null)
            return;

        // Contexts are matched by hashCode, so an event raised under a context with a different
        // hash is ignored.
        if (context.hashCode() != event.context.hashCode())
            return;

        OnlineVideo onlineVideo = event.video;
        if (onlineVideo == null)
            return;

        SecondaryVideoContainerFragment fragment = containerFragment;
        if (fragment == null)
            return;
        // Limits routing to videos held by this fragment's container.
        if (!fragment.hasVideo(onlineVideo.videoId))
            return;

        // Uploader page arguments come from the tapped video plus the event's fragment hash and
        // page source.
        Bundle bundle = new Bundle();
        bundle.putString("alg_id", onlineVideo.traceId);
        bundle.putString("request_id", onlineVideo.ugcReqId);
        bundle.putString("request_time", onlineVideo.ugcRequestTime);
        bundle.putString("uploader_id", onlineVideo.userId);
        bundle.putString("source", onlineVideo.upSource);
        bundle.putString("from_channel_id", onlineVideo.channelId);
        bundle.putString("playingVideoId", onlineVideo.videoId);
        bundle.putBoolean("uploader_is_mix_play", onlineVideo.isMixPlay);
        bundle.putString("user_name", onlineVideo.getNickname());
        bundle.putInt("uploader_ugc_export_fragment_hash_code", event.fragmentHashCode);
        bundle.putInt("uploader_page_from", event.pageFrom);
        // An empty avatar falls back to getUserIconUrl.
        bundle.putString("user_avatar", TextUtils.isEmpty(onlineVideo.avatar) ? onlineVideo.getUserIconUrl() : onlineVideo.avatar);

        // The same URI and bundle go first through RouteManager with the event's route context,
        // then through Router with this fragment's context.
        RouteManager.getInstance().route(event.routeContext, "kxksdkvideo://ugc_uploader_activity", null, bundle);
        Router.navigate(getContext(), "kxksdkvideo://ugc_uploader_activity", bundle);
    }

    @Override
    public void onPause() {
        Logger.d("SmallVideoDetailUgcFragment", "INTO_DETAIL onPause");
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStatedOrError(PlayerInfoEvent event) {
        // Only state 1 passes; any other state returns at once.
        if (event.playState != 1)
            return;
        // floatShown turns true only when a container existed, so an event arriving before the
        // container is set leaves the latch open for the next one.
        if (floatShown)
            return;
        if (!FloatDisplayConfig.getInstance().shouldShowFloat())
            return;

        Logger.log("SmallVideoDetailUgcFragment", "show float after play");
        showFloat();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReallyResumeEvent(EventBase event) {
        // An empty mark never matches, and clearing the field makes this preparation happen at
        // most once.
        if (!TextUtils.isEmpty(forbidUseNetMark) && TextUtils.equals(forbidUseNetMark, event.mark)) {
            forbidUseNetMark = "";
            CacheManager.prepare();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event carries this instance's hashCode and is posted only while the fragment is
        // visible.
        if (isVisible()) {
            EventHub.getDefault().post(new VideoDetailFgResumeEvent(hashCode()));
        }
    }


    @Override
    public void onFragmentInvisible() {
        Logger.d("SmallVideoDetailUgcFragment", "INTO_DETAIL onFragmentPause");
        super.onFragmentInvisible();
    }

    @Override
    public void onFragmentVisibleLog() {
        super.onFragmentVisibleLog();
    }

    /**
     * Without a container nothing happens and the latch stays open; otherwise the latch is set
     * before onDetailRefresh is called.
     */
    private void showFloat() {
        if (containerFragment == null) {
            return;
        }
        floatShown = true;
        containerFragment.onDetailRefresh();
    }
}
