package com.vivo.hiboard.news.videofeed.videoalbum;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

/**
 * Video album page: a video feed restricted to one album. It is launched with the album id in the
 * "self_topic_id" extra; the covers read it back through {@link #getAlbumID()} and the feed fragment
 * sets the page title through {@link #setLeftTitle(String)}.
 */
public class VideoAlbumActivity extends FragmentActivity {
    public static final String EXTRA_ALBUM_ID = "self_topic_id";

    private String mAlbumID;
    private String mLeftTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readAlbumId(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readAlbumId(intent);
    }

    private void readAlbumId(Intent intent) {
        if (intent == null) {
            return;
        }
        String id = intent.getStringExtra(EXTRA_ALBUM_ID);
        if (!TextUtils.isEmpty(id)) {
            mAlbumID = id;
        }
    }

    public String getAlbumID() {
        return mAlbumID;
    }

    public String getLeftTitle() {
        return mLeftTitle;
    }

    public void setLeftTitle(String title) {
        mLeftTitle = title;
        setTitle(title == null ? "" : title);
    }
}
