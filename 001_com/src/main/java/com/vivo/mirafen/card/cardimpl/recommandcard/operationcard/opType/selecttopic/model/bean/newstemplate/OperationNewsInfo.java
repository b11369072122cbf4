/*
 * Plain field holder for one article's attributes: ids, status, titles, source, type and display
 * codes, counts, timestamps, video flag and duration, image URLs and tags. It declares no methods
 * of its own.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate;

import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.List;

public class OperationNewsInfo extends BaseBean {
    /**
     * An instance field rather than static, so each object carries its own copy of the string.
     */
    private final String TAG = "OperationNewsInfo";
    public String id;

    public int status;

    public String label;

    public String articleNo;

    public String title;

    public String originalSubject;

    public String source;

    public int type;

    public int showType;

    public int textImgCount;

    public String from;

    public String text;

    public long createTime;

    public int invalid;

    public long updateTime;

    public long postTime;

    public int video;

    public int duration;

    public String subject;

    /**
     * Held as a String, unlike the other counts in this class, which are ints.
     */
    public String thumbsupCount;

    public int successStatus;

    public String cardImg;

    public String newBigImage;

    public String newSmallImage;

    public int isManual;

    public String originalUrl;

    /**
     * Both lists stay null unless they are assigned; nothing here sets a default empty list.
     */
    public List<String> images;

    public List<String> tags;
}
