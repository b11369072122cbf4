/*
 * Groups the toolbar behaviour of a note page around one context and the note's video. It sets up
 * accessibility labels, hit-tests touches against the uploader icon, navigates to the uploader
 * page, shares and plays the video, and loads the uploader avatar at most once unless forced.
 * preloadVideoDetail requests the note detail over the network, converts the result to an
 * OnlineVideo and carries selected fields over from an earlier video object before handing it to a
 * listener. The helper's context is used for image loading, navigation, sharing and failure
 * reporting.
 */
package com.quadedor.vv.note.ui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.note.domain.model.NoteDetailInput;
import com.quadedor.vv.note.domain.model.NoteDetailOutput;
import com.quadedor.vv.note.ui.view.NoteRootView;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.trace.PageTracer;

import com.quadedor.news.base.utils.AccessibilityUtils2;
import utils.MainThreadRunner;
import utils.ResourceUtils;
import utils.ToastUtils2;
import utils.ViewUtils;

import provider.ContextProvider;
import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

import logging.Logger;

import config.AbConfig;

import router.Router;

import helper.AppBarHelper;

import netapi.NoteUrls;

import touch.TouchListener;

public class UgcNoteToolbarHelper {

    /**
     * Used by loadUploaderIcon only when it is a FragmentActivity. The failure callback of
     * preloadVideoDetail dereferences it, so it must be non-null there.
     */
    private Context context;
    private static final ImageOptions defaultIconOptions;
    private static final ImageOptions whiteIconOptions;
    private OnlineVideo onlineVideo;
    /**
     * Records the last avatar URL that was loaded. Once set, loadUploaderIcon skips reloading
     * unless forceLoad is true.
     */
    private String uploaderIconUrl;

    private void loadAvatar(ContextProvider contextProvider, String url, ImageView imageView,
                            String s) {
        // Night mode uses the white placeholder set. Both option sets are otherwise identical.
        ImageOptions options = !ViewUtils.isNightMode() ? defaultIconOptions : whiteIconOptions;
        ImageLoadManager.getInstance().loadImage(context, contextProvider, url, imageView, options);
    }

    static {
        defaultIconOptions = new ImageOptions.Builder()
                .roundCorner(true)
                .cornerRadius(45)
                .placeholder(R.drawable.ugc_video_default_user_icon)// 加载图片时的图片
                .errorImage(R.drawable.ugc_video_default_user_icon)// 加载出错时显示的图片
                .cacheOnDisk(false)//跳过本地SD卡存储
                .build();
        whiteIconOptions = new ImageOptions.Builder()
                .roundCorner(true)
                .cornerRadius(45)
                .placeholder(R.drawable.ugc_video_default_user_white_icon)// 加载图片时的图片
                .errorImage(R.drawable.ugc_video_default_user_white_icon)// 加载出错时显示的图片
                .cacheOnDisk(false)//跳过本地SD卡存储
                .build();
    }

    public void initAccessibility(NoteRootView view) {
        View fallBackIb = view.findViewById(R.id.fl_back_box);
        View shareIb = view.findViewById(R.id.title_share_area);
        View uploaderIcon = view.findViewById(R.id.title_uploader_icon);
        View uploaderName = view.findViewById(R.id.collapse_uploader_name);
        AccessibilityUtils2.setDescription(fallBackIb, R.string.kxk_note_talk_back_icon);
        AccessibilityUtils2.setAccessibilityAction(fallBackIb, AccessibilityActionCompat.ACTION_CLICK);
        AccessibilityUtils2.setDescription(shareIb, R.string.kxk_note_talk_more_icon);
        AccessibilityUtils2.setAccessibilityAction(shareIb, AccessibilityActionCompat.ACTION_CLICK);
        AccessibilityUtils2.setDescription(uploaderIcon, R.string.kxk_note_talk_uploader_icon);
        AccessibilityUtils2.setAccessibilityAction(uploaderIcon, AccessibilityActionCompat.ACTION_CLICK);
        // The nickname label needs the video. The back, share and icon labels are set either way.
        if (onlineVideo != null) {
            AccessibilityUtils2.setDescription(uploaderName, ResourceUtils.getString(R.string.kxk_note_talk_nickname_icon, onlineVideo.nickname));
            AccessibilityUtils2.setAccessibilityAction(uploaderName, AccessibilityActionCompat.ACTION_CLICK);
        }
    }

    /**
     * Compares against the view's on-screen position, so x and y must be raw screen coordinates,
     * not view-local ones. Edges count as inside: a 50x50 view at (100, 200) accepts x from 100 to
     * 150 and y from 200 to 250.
     */
    public boolean isTouchInside(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //获取view相对于屏幕左上角的x、y坐标
        int viewX = location[0];
        int viewY = location[1];
        //获取view的宽高
        int width = view.getWidth();
        int height = view.getHeight();
        //判断x、y坐标是否在view的范围内
        return (x >= viewX && x <= (viewX + width)) && (y >= viewY && y <= (viewY + height));
    }

    public void jumpToUploaderDetail(Context context, OnlineVideo video) {
        Logger.d("UgcNoteToolbarHelper", "jumpToUploaderDetail");
        if (video == null) {
            return;
        }
        // The two blocked cases show a toast before the context checks, so the user sees the
        // message even when navigation would be impossible.
        if (video.forbidHomePage == 1) {
            ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_author_home_page_cannot_be_viewed));
            return;
        }
        // UGC 广告不支持查看作者主页
        if (video.isUgcNativeAd) {
            ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_author_home_page_cannot_be_viewed));
            return;
        }

        if (context == null) {
            return;
        }
        // Navigation needs an Activity context. Other contexts return silently, without recording
        // the jump.
        if (!(context instanceof Activity)) {
            return;
        }

        // The jump is recorded only after every check has passed, just before navigating.
        AbConfig.getInstance().recordUploaderJump(video.videoId);

        Bundle bundle = new Bundle();
        bundle.putString("uploader_id", video.userId);
        bundle.putString("playingVideoId", video.videoId);
        bundle.putString("source", video.upSource);
        Router.navigate(context, "kxksdkvideo://ugc_uploader_activity", bundle);
    }

    public interface OnVideoLoadedListener {
        void onVideoLoaded(OnlineVideo video);
    }

    public UgcNoteToolbarHelper(Context context, OnlineVideo onlineVideo) {
        this.context = context;
        this.onlineVideo = onlineVideo;
    }

    public void preloadVideoDetail(String articleCode, int scene,int queryScene,
                                   OnlineVideo oldOnlineVideo,boolean isFromHost,OnVideoLoadedListener listener) {
        // An empty code returns without calling the listener.
        if (TextUtils.isEmpty(articleCode)) {
            return;
        }
        // Sets queryScene separately because the constructor does not take it.
        NoteDetailInput input = new NoteDetailInput(articleCode,null,scene,10);
        input.queryScene = queryScene;
        EasyNet.startRequest(NoteUrls.NOTE_DETAIL, input,
                new INetCallback<NoteDetailOutput>() {
                    @Override
                    public void onSuccess(NetResponse<NoteDetailOutput> response) {
                        Logger.info("UgcNoteToolbarHelper",
                                "query pre load video detail success ");
                        // Each null step below only logs and returns, so the listener is called
                        // only when a converted video exists.
                        if (response == null) {
                            Logger.d("UgcNoteToolbarHelper",
                                    "query pre load video detail return for response is null ");
                            return;
                        }
                        NoteDetailOutput output = response.getData();
                        if (output == null) {
                            Logger.d("UgcNoteToolbarHelper",
                                    "query pre load video detail return for output is null ");
                            return;
                        }
                        Videos video =
                                output.currentVideo;
                        if (video == null) {
                            Logger.d("UgcNoteToolbarHelper",
                                    "query pre load video detail return for video is null ");
                            return;
                        }
                        VideoRequestInfo requestInfo = new VideoRequestInfo();
                        // Marks the converted video as coming from this detail request, stamped
                        // with the current time.
                        requestInfo.requestTime = String.valueOf(System.currentTimeMillis());
                        requestInfo.refreshType = 0;
                        requestInfo.requestType = 2;
                        OnlineVideo onlineVideo =
                                VideoConverter.convert(video, requestInfo);
                        if (onlineVideo == null) {
                            Logger.d("UgcNoteToolbarHelper",
                                    "query pre load video detail return for onlineVideo is null ");
                            return;
                        }
                        // Keeps session, source and tracking fields from the earlier video object
                        // so the fetched copy can replace it without losing them.
                        if (oldOnlineVideo != null) {
                            onlineVideo.videoFrom = oldOnlineVideo.videoFrom;
                            onlineVideo.sceneType = oldOnlineVideo.sceneType;
                            onlineVideo.topicPageNum = oldOnlineVideo.topicPageNum;
                            // The old like count wins unless the call comes from the host with a
                            // count of 0. Example: isFromHost true and old count 0 keeps the
                            // server count, while isFromHost false and old count 0 copies 0.
                            if(!isFromHost ||oldOnlineVideo.likedCount!=0){
                                onlineVideo.likedCount = oldOnlineVideo.likedCount;
                            }
                            onlineVideo.extData = oldOnlineVideo.extData;
                            onlineVideo.hostEntrance = oldOnlineVideo.hostEntrance;
                            onlineVideo.etraOne = oldOnlineVideo.etraOne;
                            onlineVideo.setServerReturnTime(oldOnlineVideo.getServerReturnTime());
                            onlineVideo.ugcSessionId = oldOnlineVideo.ugcSessionId;
                            onlineVideo.ugcReqId = oldOnlineVideo.ugcReqId;
                        }
                        // The listener is dereferenced without a null check and is called only on
                        // this success path.
                        listener.onVideoLoaded(onlineVideo);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        Logger.info("UgcNoteToolbarHelper",
                                "query pre load video detail failed ");

                        // Failure reports a page-load failure tagged with the context's class name
                        // and never calls the listener.
                        String name = context.getClass().getName();
                        PageTracer.getInstance().reportPageLoadFail(name, "note_data");
                    }
                });
    }

    public <T extends View> void bindTouchListener(NoteRootView view, View uploaderIcon, OnlineVideo onlineVideo) {
        view.setTouchListener(new TouchListener() {
            @Override
            public boolean onTouch(float x, float y) {
                // The uploader page opens when the touch falls outside the icon's screen bounds.
                if (!isTouchInside(uploaderIcon, x, y)) {
                    jumpToUploaderDetail(context, onlineVideo);
                }
                // The return value comes from the interface default, not from whether a jump
                // happened.
                return TouchListener.super.isConsumed();
            }
        });
    }

    /** Shares the note's title and link through the system share sheet. */
    public void shareVideo(OnlineVideo video) {
        if (video == null || context == null || TextUtils.isEmpty(video.shareUrl)) {
            return;
        }
        // Adds a space after a non-empty title so it is separated from the link, and omits it when
        // there is no title.
        String title = TextUtils.isEmpty(video.title) ? "" : video.title + " ";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, title + video.shareUrl);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * The video must be non-null because its id is recorded after opening it.
     */
    public void playVideo(OnlineVideo video) {
        AppBarHelper.openVideo(context, video, true);
        AbConfig.getInstance().recordVideoPlay(video.videoId);
    }

    public void loadUploaderIcon(ImageView uploaderIcon,String uploaderIconStr,boolean forceLoad) {
        if (uploaderIcon == null) {
            return;
        }

        if (!(context instanceof FragmentActivity)) {
            return;
        }

        boolean isDark = ViewUtils.isNightMode();
        // An empty URL shows the day or night default icon and leaves uploaderIconUrl unchanged,
        // so a real URL passed later still loads.
        if (TextUtils.isEmpty(uploaderIconStr)) {
            uploaderIcon.setImageResource(isDark ?
                    R.drawable.ugc_video_default_user_white_icon :
                    R.drawable.ugc_video_default_user_icon);
            return;
        }

        // Example: after a first load of URL A, a call with URL B and forceLoad false does
        // nothing, while forceLoad true loads B and records it.
        if (uploaderIconUrl != null && !forceLoad) {
            return;
        }

        uploaderIconUrl = uploaderIconStr;

        ContextProvider contextProvider =
                new ContextProvider((FragmentActivity) context);

        // The avatar load is queued with zero delay rather than run inline.
        MainThreadRunner.postDelayed(s -> loadAvatar(contextProvider, uploaderIconStr, uploaderIcon,
                (String) s), 0);
    }
}
