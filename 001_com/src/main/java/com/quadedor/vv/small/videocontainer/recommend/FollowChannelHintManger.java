/*
 * Static wrappers over a follow-guide status number that SmallVideoManager keeps for each
 * activity. The hint may show while the status is below 1, and the popup while it is below 2. Any
 * value above 0 counts as already shown, and setting the status passes the value through
 * unchanged.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import android.app.Activity;

import com.quadedor.vv.small.SmallVideoManager;

/**
 * @Description: 关注引导管理
 */
public class FollowChannelHintManger {


    public static boolean canShowFollowPop(Activity activity) {
         return SmallVideoManager.getInstance().getFollowPopViewStatue(activity) < 2;
    }

    public static boolean canShowFollowHint(Activity activity) {
        return SmallVideoManager.getInstance().getFollowPopViewStatue(activity) < 1;
    }

    public static void setFollowPopStatus(Activity activity,@FollowChannelHintStatus int status){
        SmallVideoManager.getInstance().changeFollowPopViewStatue(activity,status);
    }

    public static boolean hasFollowPopShown(Activity activity){
        return SmallVideoManager.getInstance().getFollowPopViewStatue(activity)>0;

    }

    /**
     * Marks status parameters; it declares no allowed values itself.
     */
    public @interface FollowChannelHintStatus {
    }

}
