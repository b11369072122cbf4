/*
 * Caps a string-keyed bitmap map at 30 entries by removing the eldest entry after any insertion
 * beyond that.
 */
package com.quadedor.news.utils;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

class BitmapLruCache extends LinkedHashMap<String, Bitmap> {
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        return size() > 30;
    }
}
