package com.quadedor.vv.baselibrary.ui.fragment;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.quadedor.vv.export.R;

/**
 * A lifecycle source that also knows whether it is visible to the user, and along which path of
 * pages that visibility last changed. Children that follow it read both.
 */
public interface VisibleHintOwner {
    /** View tag key of the Lifecycle that nested pages in the view follow. */
    int TAG_LIFECYCLE = R.id.vv_tag_visible_lifecycle;
    /** View tag key of the class name of the page that owns the view. */
    int TAG_CLASS_NAME = R.id.vv_tag_visible_class_name;

    /** Separator of the page names in a change path. */
    String PATH_SEPARATOR = "/";

    boolean getUserVisibleHint();

    /** The pages the last visibility change came through; "" when unknown. */
    default String getUserVisibleChangePath() {
        return "";
    }

    /**
     * Only resume and pause (and the stop/destroy after a pause) decide visibility; create, start
     * and ANY change nothing, since the source was not visible before them either.
     */
    static boolean shouldIgnoreEvent(Lifecycle.Event event) {
        return event == null || event == Lifecycle.Event.ON_CREATE || event == Lifecycle.Event.ON_START
                || event == Lifecycle.Event.ON_ANY;
    }

    /** The change path extended by one page, e.g. ("Main", "Detail") gives "Main/Detail". */
    static String concatChangePath(String path, String name) {
        if (TextUtils.isEmpty(path)) {
            return name == null ? "" : name;
        }
        if (TextUtils.isEmpty(name)) {
            return path;
        }
        return path + PATH_SEPARATOR + name;
    }
}
