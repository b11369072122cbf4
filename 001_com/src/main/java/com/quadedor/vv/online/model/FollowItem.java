/*
 * Follow entry type that adds no members to BaseVideo.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;

@Keep
public class FollowItem extends BaseVideo {
}
