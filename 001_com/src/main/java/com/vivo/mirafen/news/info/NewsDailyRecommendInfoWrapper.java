/*
 * Groups daily-recommend items into one entry, keeps a current position set from outside, and
 * builds its id by joining the items' article numbers.
 */
package com.vivo.mirafen.news.info;

import java.util.ArrayList;

/**
 * 每日推荐信息的数据类
 */
public class NewsDailyRecommendInfoWrapper extends NewsInfo {
    public ArrayList<NewsDailyRecommendInfo> dataList = new ArrayList<>();
    private int mCurrentPos;
    private String id;

    public int getCurrentPos() {
        return mCurrentPos;
    }

    @Override
    public String getObjectId() {
        // The id is built on the first call and cached, so items added afterwards do not change
        // it; articles "a1" and "b2" give "a1b2".
        if (id == null && dataList != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for(NewsDailyRecommendInfo obj : dataList) {
                stringBuilder.append(obj.getNewsArticlrNo());
            }

            id = stringBuilder.toString();
        }
        return id;
    }

    public void setCurrentPos(int currentPos) {
        mCurrentPos = currentPos;
    }
}
