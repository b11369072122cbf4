/*
 * Picks a note video's picture list by resolution: the 540p list if non-empty, else the 720p list,
 * else the cover10800p list, which may itself be empty or null. Null is returned when the video,
 * its note data or its picture map is missing.
 */
package com.quadedor.news.utils;

import com.quadedor.news.base.data.KNCover;
import com.quadedor.news.base.data.KNNoteBO;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;

import java.util.List;

public class NoteCoverUtils {

    public static List<KNCover> getNoteCovers(KNVideo onlineVideo) {
        if (onlineVideo == null) {
            return null;
        }
        if (onlineVideo.noteBO == null) {
            return null;
        }
        if (onlineVideo.noteBO.notePictureMap == null) {
            return null;
        }
        KNNoteBO.NotePictureMap notePictureMap = onlineVideo.noteBO.notePictureMap;
        List<KNCover> notePictures = notePictureMap.cover540p;
        if (!CollectionUtils.isCollectionEmpty(notePictures)) {
            return notePictures;
        }
        notePictures = notePictureMap.cover720p;
        if (!CollectionUtils.isCollectionEmpty(notePictures)) {
            return notePictures;
        }
        notePictures = notePictureMap.cover10800p;
        return notePictures;
    }
}
