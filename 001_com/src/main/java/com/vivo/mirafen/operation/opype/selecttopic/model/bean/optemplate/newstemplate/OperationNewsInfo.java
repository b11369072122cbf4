/*
 * Plain field holder for one news article's metadata: ids, source and titles, URLs and images,
 * tags, counters, status flags and timestamps, with no methods of its own.
 */
package com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.newstemplate;

import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.List;

public class OperationNewsInfo extends BaseBean {

    /**
     * An instance field, not a static one, so each object carries its own copy.
     */
    private final String TAG="OperationNewsInfo";
    //新闻id
    public String id;
    public int type;
    //信息来源名称
    public String source;
    //帖子标题
    public String title;
    public int video;
    public int textImgCount;
    //跳转的url
    public String originalUrl;
    public String subject;
    public String from;
    //标签
    public String label;
    public String originalSubject;
    public int isManual;
    public int invalid;
    public int showType;
    public String articleNo;
    public String thumbsupCount;
    public int status;
    public String newBigImage;
    public String newSmallImage;
    public long postTime;
    /**
     * Lists stay null until set, since no field here is initialized.
     */
    public List<String> images;
    public List<String> tags;
    public String text;
    public long createTime;
    public int successStatus;
    public int duration;
    public long updateTime;
    public String cardImg;
}
