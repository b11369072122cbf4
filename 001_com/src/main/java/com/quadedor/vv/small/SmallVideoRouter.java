/*
 * Maps seven route strings to activity class names in RouterRegistry. A route string resolved
 * before init has run gets no entry from this class.
 */
package com.quadedor.vv.small;

import androidx.annotation.Keep;

import com.quadedor.vv.aggregation.activity.AggregationDetailActivity;
import com.quadedor.vv.small.aggregate.activity.AggregateActivity;
import com.quadedor.vv.small.topic.OperationTopicActivity;
import com.quadedor.vv.small.ugcsdk.UgcSdkSmallMainDetailActivity;
import com.quadedor.vv.small.videocontainer.secondary.IVideoPushSmallVideoDetailUgcActivity;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.small.videocontainer.secondary.UgcLightSmallVideoDetailActivity;

import router.RouterRegistry;

@Keep
public class SmallVideoRouter {

    /**
     * Class names come from getName, so renaming one of these activities updates its entry without
     * touching the route string.
     */
    public static void init() {
        RouterRegistry.getInstance()
                .register(
                        "kxksdkvideo://small_video_detail_contain_activity",
                        SmallVideoDetailUgcActivity.class.getName());

        RouterRegistry.getInstance()
                .register(
                        "kxksdkvideo://ugc_aggregate_activity",
                        AggregateActivity.class.getName());

        RouterRegistry.getInstance()
                .register(
                        "ugcvideo://ugc_aggregation_detail",
                        AggregationDetailActivity.class.getName());

        RouterRegistry.getInstance()
                .register(
                        "kxksdkvideo://ugc_sdk_small_main_detail_activity",
                        UgcSdkSmallMainDetailActivity.class.getName());

        RouterRegistry.getInstance()
                .register(
                        "ugcvideo://ugc_operation_topic_activity",
                        OperationTopicActivity.class.getName());
        RouterRegistry.getInstance()
                .register(
                        "kxksdkvideo://i_push_small_video_detail_contain_activity",
                        IVideoPushSmallVideoDetailUgcActivity.class.getName());

        RouterRegistry.getInstance()
                .register(
                        "kxksdkvideo://light_small_video_detail_contain_activity",
                        UgcLightSmallVideoDetailActivity.class.getName());
    }
}
