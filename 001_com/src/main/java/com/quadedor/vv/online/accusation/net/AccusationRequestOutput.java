package com.quadedor.vv.online.accusation.net;

import androidx.annotation.Keep;

/**
 * 投诉评论/视频/用户/外链返回
 */
@Keep
public class AccusationRequestOutput {
}
