/*
 * Keeps one shared instance holding a list of search hint strings and a current index.
 * getCurrentText returns the entry at that index, or an empty string when the index is at or past
 * the list's end.
 */
package com.vivo.hiboard.news.search;

import java.util.ArrayList;

public class NewsSearchCircleTextData {
    private static final String TAG = "NewsSearchCircleTextData";
    private int index = 0;
    private ArrayList<String> list = new ArrayList<>();
    private static NewsSearchCircleTextData mInstance = null;

    private NewsSearchCircleTextData() {
    }

    public static NewsSearchCircleTextData getInstance() {
        if (mInstance == null) {
            // The second null check inside the class lock stops a thread that waited on the lock
            // from creating another instance.
            synchronized (NewsSearchCircleTextData.class) {
                if (mInstance == null) {
                    mInstance = new NewsSearchCircleTextData();
                }
            }
        }
        return mInstance;
    }

    public ArrayList<String> getList() {
        return this.list;
    }

    public void setList(ArrayList<String> arrayList) {
        // Copies the given list, so later changes to the caller's list don't show here; a null
        // argument throws.
        this.list = new ArrayList<>(arrayList);
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public String getCurrentText() {
        // setIndex does no bounds check, so this check covers it: with 3 items and index 3 the
        // result is an empty string.
        if (this.list == null || this.list.size() <= this.index) {
            return "";
        }
        return this.list.get(this.index);
    }
}
