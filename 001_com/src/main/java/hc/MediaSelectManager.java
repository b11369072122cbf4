package hc;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import logging.Logger;

/**
 * Opens the media picker of the feedback page for a result: at most maxImages pictures and
 * maxVideos videos. The picker page that uploads the chosen files and answers with their upload
 * beans is not part of this build: the system picker is asked instead, and a page that reads only
 * uploaded beans takes nothing from its answer.
 */
public class MediaSelectManager {
    private static final MediaSelectManager INSTANCE = new MediaSelectManager();

    public static MediaSelectManager getInstance() {
        return INSTANCE;
    }

    public void startMediaSelectForResult(Fragment fragment, int maxImages, int maxVideos, int requestCode) {
        if (fragment == null || maxImages + maxVideos <= 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(maxVideos > 0 ? "*/*" : "image/*");
        if (maxVideos > 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxImages + maxVideos > 1);
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.e("MediaSelectManager", "no media picker: " + e.getMessage());
        }
    }
}
