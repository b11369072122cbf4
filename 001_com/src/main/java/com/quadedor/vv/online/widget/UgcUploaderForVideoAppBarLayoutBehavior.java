package com.quadedor.vv.online.widget;

/**
 * The app bar behaviour of the uploader page opened from a video. Its static flag tells whether
 * the uploader header (background) is shown expanded; the play reports name the video's source
 * "uploader_bg_expand_video" when it is and "uploader_bg_fold_video" when it is folded.
 */
public class UgcUploaderForVideoAppBarLayoutBehavior {
    public static boolean debugCrashOnAnimationStart;
}
