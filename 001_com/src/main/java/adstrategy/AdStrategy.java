package adstrategy;

import android.content.Context;

import com.quadedor.vv.share.base.model.ShareData;

/** Ad handling of the share sheet for a scene. */
public interface AdStrategy {
    /** Whether the scene is an ad scene. */
    boolean isAdScene(int sceneType);

    /** Action type of the scene; 0 is the plain one. */
    int getActionType(int sceneType);

    /** Shows the ad's own dislike UI. */
    void showDislike(ShareData shareData, Context context);
}
