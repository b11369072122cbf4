package helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.online.storage.OnlineVideo;

import router.Router;
import utils.StatusBarUtils;

/** The note page's collapsing header: its behavior, the inset it keeps, and what it opens. */
public class AppBarHelper {

    /** The room kept free at the top of the page: the status bar. */
    public static int getTopInset(Activity activity) {
        return StatusBarUtils.getStatusBarHeight();
    }

    /** The app bar's own scrolling behavior, null while it is not in a coordinator layout. */
    public static AppBarLayout.Behavior getBehavior(AppBarLayout appBar) {
        if (appBar == null) {
            return null;
        }
        ViewGroup.LayoutParams params = appBar.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                return (AppBarLayout.Behavior) behavior;
            }
        }
        return null;
    }

    /** The follow button fades in when it appears in the header. */
    public static void onFollowViewShown(View followView) {
        if (followView == null) {
            return;
        }
        followView.setAlpha(0f);
        followView.animate().alpha(1f).setDuration(200).start();
    }

    /** Opens the video's detail page; recommend also lets the page go on to recommended videos. */
    public static void openVideo(Context context, OnlineVideo video, boolean recommend) {
        if (context == null || video == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("videoId", video.videoId);
        bundle.putString("preload_video_id", video.videoId);
        bundle.putBoolean("open_ugc_recommend_video_page_key", recommend);
        Router.navigate(context, "kxksdkvideo://small_video_detail_contain_activity", bundle);
    }
}
