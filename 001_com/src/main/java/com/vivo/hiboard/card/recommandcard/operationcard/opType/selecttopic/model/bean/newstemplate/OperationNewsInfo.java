/*
 * Holds one news article as public mutable fields: ids, titles, image links, timestamps, status
 * and type flags, and tag and image lists. It declares no methods, so equality is whatever
 * BaseBean provides.
 */
package com.vivo.hiboard.card.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate;

import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.List;

public class OperationNewsInfo extends BaseBean {
    private final String TAG = "OperationNewsInfo";
    public String label;
    public String source;

    public String articleNo;

    public String id;
    public String title;
    public String newBigImage;
    public String newSmallImage;

    public long createTime;

    public long updateTime;

    public long postTime;

    public int status;
    public String originalSubject;

    public String originalUrl;
    public String subject;

    public String text;

    /**
     * No field has an initializer, so unset lists such as tags and images stay null.
     */
    public List<String> tags;

    public int isManual;
    public int textImgCount;

    public int invalid;

    public int type;

    public String thumbsupCount;

    public int video;

    public int duration;

    public int showType;

    public String cardImg;

    public List<String> images;

    public int successStatus;

    public String from;
}
