/*
 * Follow and unfollow each build a new ControlInterest, set the caller's callback on it (null from
 * the short overloads) and then send one request, so a callback belongs to that single request
 * only. The request data comes from buildUpData, which carries the uploader id, the follow flag,
 * the video id and the trace id. The live-icon json is a plain field that stays null until the
 * host sets it. The two open methods pass straight through to VExport.
 */
package ugcbridge;

import android.content.Context;

import androidx.core.app.ActivityOptionsCompat;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.export.VExport;
import com.quadedor.vv.online.interest.ControlInterest;
import com.quadedor.vv.online.interest.InterestUpData;

/**
 * Host-side bridge used by VExport: follows/unfollows an uploader through ControlInterest,
 * keeps the live-icon animation json and opens the small-video detail page.
 */
public class SeekBarControlManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile SeekBarControlManager sInstance;

    private String mLiveIconJson;

    public static SeekBarControlManager getInstance() {
        if (sInstance == null) {
            synchronized (SeekBarControlManager.class) {
                // Checked again under the lock so two threads that both passed the first check
                // still create only one instance.
                if (sInstance == null) {
                    sInstance = new SeekBarControlManager();
                }
            }
        }
        return sInstance;
    }

    // url and backupUrl are the uploader's page links; the follow request carries no link.
    public void addInterest(Context context, String videoId, String userId, String traceId, String url, String backupUrl) {
        addInterestWithCallback(context, videoId, userId, traceId, url, backupUrl, null);
    }

    public void addInterestWithCallback(Context context, String videoId, String userId, String traceId, String url,
                                        String backupUrl, ControlInterest.AddCallback callback) {
        // A fresh ControlInterest for every call, so callbacks of earlier requests are never
        // reused.
        ControlInterest control = new ControlInterest(context, null);
        // Set before follow so this request's result can reach the callback.
        control.setAddCallback(callback);
        control.follow(buildUpData(videoId, userId, traceId, true), true);
    }

    public void deleteInterest(Context context, String videoId, String userId, String traceId, String url, String backupUrl) {
        deleteInterestWithCallback(context, videoId, userId, traceId, url, backupUrl, null);
    }

    public void deleteInterestWithCallback(Context context, String videoId, String userId, String traceId, String url,
                                           String backupUrl, ControlInterest.DeleteCallback callback) {
        ControlInterest control = new ControlInterest(context, null);
        control.setDeleteCallback(callback);
        control.unfollow(buildUpData(videoId, userId, traceId, false), true);
    }

    /**
     * followed is true from addInterestWithCallback and false from deleteInterestWithCallback; the
     * trace id travels as extra.
     */
    private InterestUpData buildUpData(String videoId, String userId, String traceId, boolean followed) {
        InterestUpData upData = new InterestUpData(userId, followed, null);
        upData.videoId = videoId;
        upData.extra = traceId;
        return upData;
    }

    public void setLiveIconJson(String json) {
        mLiveIconJson = json;
    }

    public String getLiveIconJson() {
        return mLiveIconJson;
    }

    public void jump(Context context, FragmentParam data) {
        VExport.getInstance().jumpUgcSmallDetailActivity(context, data);
    }

    /**
     * Opens the detail page for a list request SmallVideoManager has just taken (id names that
     * list; the page reads it from SmallVideoManager).
     */
    public void openVideoByList(Context context, String id, FragmentParam fragmentParam, ActivityOptionsCompat options) {
        // Uses the four-argument overload so the activity options reach the jump; the id argument
        // is not passed on.
        VExport.getInstance().jumpUgcSmallDetailActivity(context, fragmentParam, null, options);
    }
}
