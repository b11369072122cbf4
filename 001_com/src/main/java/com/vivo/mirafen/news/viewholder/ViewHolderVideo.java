/*
 * Holds the views of a video news item: the background image, the play button, the info text and
 * the NewsVideoView that plays the clip. setVideoPlayStatusMonitor installs an accessibility
 * callback that composes the spoken description each time it runs. The description therefore
 * reflects the playing state VideoPlayerManager reports at that moment, not the state when the
 * callback was installed.
 */
package com.vivo.mirafen.news.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.video.widget.NewsVideoView;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

public class ViewHolderVideo extends ViewHolderCommon {

    //视频背景图
    public ImageView backgroundIv;

    //启动视频图标
    public ImageView startPlayBtn;

    //视频播放区域
    public NewsVideoView videoPlayerView;

    //视频播放信息
    public TextView newsInfoIv;
    public ViewHolderVideo(View itemView) {
        super(itemView);
        backgroundIv = itemView.findViewById(R.id.news_item_video_default_image);
        startPlayBtn = itemView.findViewById(R.id.news_item_video_play_image);
        newsInfoIv = itemView.findViewById(R.id.news_item_video_info);
        videoPlayerView = itemView.findViewById(R.id.video_view_layout);
    }

    /**
     * Callers pass the title, an action word, the duration and the video id, and the id is what
     * VideoPlayerManager is asked about. For a video that is not playing, the result reads title,
     * action and formatted duration, then source and time, all separated by single spaces.
     */
    public void setVideoPlayStatusMonitor(final Context context, final CharSequence title,
            final String action, final int duration, final String id) {
        AccessibilityUtils.INSTANCE.setAccessibilityContentDesc(itemView, accessibilityNodeInfoCompat -> {
            StringBuilder contentDescription = new StringBuilder();
            // While the video is playing, the title is placed inside the
            // news_video_playing_talkback string and the action is left out.
            if (VideoPlayerManager.getInstance().isPlayingByAccessibility(id)) {
                contentDescription.append(context.getString(R.string.news_video_playing_talkback, title));
                contentDescription.append(" ");
                contentDescription.append(TimeUtils.formatDurationTalkback(context, duration));
            } else {
                contentDescription.append(title);
                contentDescription.append(" ");
                contentDescription.append(action);
                contentDescription.append(" ");
                contentDescription.append(TimeUtils.formatDurationTalkback(context, duration));
            }
            // newsFrom and newsTime come from the superclass. Each is appended only if it exists,
            // is visible and has text, so a hidden or empty label adds no stray space.
            if (newsFrom != null && newsFrom.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(newsFrom.getText())) {
                contentDescription.append(" ").append(newsFrom.getText());
            }
            if (newsTime != null && newsTime.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(newsTime.getText())) {
                contentDescription.append(" ").append(newsTime.getText());
            }
            accessibilityNodeInfoCompat.setContentDescription(contentDescription.toString());
            return null;
        });
    }

    public ViewHolderVideo(View itemView, String tag) {
        super(itemView, tag);
        backgroundIv = itemView.findViewById(R.id.news_item_video_default_image);
        startPlayBtn = itemView.findViewById(R.id.news_item_video_play_image);
        newsInfoIv = itemView.findViewById(R.id.news_item_video_info);
        videoPlayerView = itemView.findViewById(R.id.video_view_layout);
    }
}
