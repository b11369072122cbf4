/*
 * Copies short-drama fields into like and unlike request inputs. Both methods act only on videos
 * of type 9 that have playlet details, and otherwise return the input untouched. They set the
 * material type, playlet id, total count and the video's id as the original film id. The same
 * input object is modified and returned.
 */
package com.quadedor.news.utils;

import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.data.PlayletDetailBean;
import com.quadedor.news.like.LikeCancelInput;
import com.quadedor.news.like.LikeSetInput;

public class LikeInputFiller {
    public static LikeCancelInput fillCancelInput(KNVideo video, LikeCancelInput input) {
        if (video == null) {
            return input;
        }

        if (video.type != 9) {
            return input;
        }

        if (video.playletDetail == null) {
            return input;
        }

        // originalFilmId comes from the video's own id, while playletId and totalNum come from the
        // playlet details.
        PlayletDetailBean playletDetail = video.playletDetail;
        input.materialType = playletDetail.materialType;
        input.originalFilmId = video.videoId;
        input.playletId = playletDetail.playletId;
        input.totalNum = playletDetail.totalNum;

        return input;
    }

    public static LikeSetInput fillSetInput(KNVideo video, LikeSetInput input) {
        if (video == null) {
            return input;
        }

        if (video.type != 9) {
            return input;
        }

        if (video.playletDetail == null) {
            return input;
        }

        // Same checks and field mapping as fillCancelInput, applied to the set-like input type.
        PlayletDetailBean playletDetail = video.playletDetail;
        input.materialType = playletDetail.materialType;
        input.originalFilmId = video.videoId;
        input.playletId = playletDetail.playletId;
        input.totalNum = playletDetail.totalNum;

        return input;
    }
}
