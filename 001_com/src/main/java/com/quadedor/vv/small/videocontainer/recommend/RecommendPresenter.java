package com.quadedor.vv.small.videocontainer.recommend;

/** Presenter of a detail page opened from the recommend list (its videos start muted). */
public interface RecommendPresenter {
}
