package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

/** What one page of an uploader list brought beside its videos: the videos the server dropped as invalid. */
public class DataLoadResult {
    public final List<OnlineVideo> videos = new ArrayList<>();
}
