package com.vivo.video.vp.episodeselect;

/**
 * 选集item点击监听。
 */

public interface OnEpisodeItemClickListener {

}
