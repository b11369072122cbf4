/*
 * Callbacks for item, survey and ad clicks, ad and related exposure reports, image load completion
 * and intent interception, plus queries for the ad session id and full-screen state.
 * onDebugIconClick has an empty default, so implementers may skip it.
 */
package news.callback;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;

public interface AdExposureReporter {

    void onItemClick(int position);

    void onSurveyItemClick(int position);

    void onAdClick(int mAdapterPosition, RecyclerView.ViewHolder holder, KNVideo mVideoData);

    void adExposureReportV2(int position, Object object);

    void evneRelExposureReport(int position, Object object);

    void onImgLoadingComplete();


    Intent onInterceptIntent(Intent intent);

    String getAdSessionId();

    boolean isInFullScreen();

    default void onDebugIconClick(KNNewsBaseViewInfo info, int tabType) {

    }
}
