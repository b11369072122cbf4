/*
 * Wraps the single video returned by a short video detail request.
 */
package com.quadedor.vv.small.network.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

@Keep
public class SmallVideoDetailOutput {

	public Videos currentVideo;
}
