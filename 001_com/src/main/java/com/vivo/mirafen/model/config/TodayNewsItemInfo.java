/*
 * Builds one news item from a JSON object in its constructor and then exposes it through getters
 * and setters. Missing keys fall back to optString's empty string and optInt's zero, the first
 * entry of an images array becomes the image URL, and a nested report object supplies one report
 * URL, with post preferred over get. A JSONException stops the parse partway and is only logged,
 * so the fields after the failing step keep their defaults.
 */
package com.vivo.mirafen.model.config;

import android.text.TextUtils;

import com.vivo.mirafen.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayNewsItemInfo {
    private static final String TAG = "TodayNewsItemInfo";

    /**
     * 新闻标题
     */
    private String newsTitle;

    /**
     * 新闻来源类别
     */
    private int newsSource;

    /**
     * 新闻docId
     */
    private String newsDocId;
    /**
     * 新闻链接
     */
    private String newsUrl;

    /**
     * 发布时间
     */
    private int newsPublishHours;

    /**
     * 新闻类别
     */
    private String newsType;

    /**
     * 新闻图片链接
     */
    private String newsImageUrl;

    /**
     * 新闻上报的请求类型
     * post, get
     */
    private String newsReportType;

    /**
     * 新闻上报链接
     */
    private String newsReportUrl;

    /**
     * 新闻简介
     */
    private String newsIntroduce;

    /**
     * 新闻顺序
     */
    private int newsOrder;

    /**
     * jsonObject must be non-null: a null argument raises NullPointerException, which the catch
     * below does not handle. newsOrder is never read from JSON and stays 0 until setNewsOrder is
     * called.
     */
    public TodayNewsItemInfo(JSONObject jsonObject) {

        try {
            newsTitle = jsonObject.optString("title");
            newsUrl = jsonObject.optString("url");
            // An absent publishedHours, or one that cannot be read as a number, yields 0.
            newsPublishHours = jsonObject.optInt("publishedHours");
            newsType = jsonObject.optString("type");
            // A missing "images" array leaves the image URL unset; an empty array throws
            // JSONException and stops the parse.
            if (jsonObject.optJSONArray("images") != null) {
                newsImageUrl = (String) jsonObject.optJSONArray("images").get(0);
            }
            // The report is parsed after the images step, so a throw there leaves the report
            // fields, docId, introduce and source all unset.
            parseJsonMap(jsonObject.optJSONObject("report"));
            newsDocId = jsonObject.optString("docId");
            newsIntroduce = jsonObject.optString("introduce");
            newsSource = jsonObject.optInt("source");
        } catch (JSONException e) {
            // Fields assigned before the failing step keep their parsed values and the object is
            // still constructed, so callers can receive a partly filled item.
            LogUtils.d(TAG, "TodayNewsItemInfo parse json error", e);
        }
    }

    /**
     * Sets the report type and URL together from the first non-empty value of post and get. For
     * {"post": "", "get": "u"} the result is type get with URL u; when both are empty or absent,
     * both fields stay null.
     */
    private void parseJsonMap(JSONObject mapJson) {
        if (mapJson == null) {
            return ;
        }
        if (!TextUtils.isEmpty(mapJson.optString("post"))) {
            newsReportType = "post";
            newsReportUrl = mapJson.optString("post");
        } else if (!TextUtils.isEmpty(mapJson.optString("get"))) {
            newsReportType = "get";
            newsReportUrl = mapJson.optString("get");
        }
    }

    public String getNewsDocId() {
        return newsDocId;
    }

    public String getNewsImageUrl() {
        return newsImageUrl;
    }

    public String getNewsIntroduce() {
        return newsIntroduce;
    }

    public int getNewsOrder() {
        return newsOrder;
    }

    public int getNewsPublishHours() {
        return newsPublishHours;
    }

    public String getNewsReportType() {
        return newsReportType;
    }

    public String getNewsReportUrl() {
        return newsReportUrl;
    }

    public int getNewsSource() {
        return newsSource;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsDocId(String newsDocId) {
        this.newsDocId = newsDocId;
    }

    public void setNewsImageUrl(String newsImageUrl) {
        this.newsImageUrl = newsImageUrl;
    }

    public void setNewsIntroduce(String newsIntroduce) {
        this.newsIntroduce = newsIntroduce;
    }

    public void setNewsOrder(int newsOrder) {
        this.newsOrder = newsOrder;
    }

    public void setNewsPublishHours(int newsPublishHours) {
        this.newsPublishHours = newsPublishHours;
    }

    public void setNewsReportType(String newsReportType) {
        this.newsReportType = newsReportType;
    }

    public void setNewsReportUrl(String newsReportUrl) {
        this.newsReportUrl = newsReportUrl;
    }

    public void setNewsSource(int newsSource) {
        this.newsSource = newsSource;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    @Override
    public String toString() {
        // The publish hours are labelled newsPublishDate here, and newsSource and newsOrder are
        // left out.
        return "TodayNewsItemInfo{"
                +"; newsDocId: " + getNewsDocId()
                +"; newsTitle: " + getNewsTitle()
                +"; newsUrl: " + getNewsUrl()
                +"; newsPublishDate: " + getNewsPublishHours()
                +"; newsType: " + getNewsType()
                +"; newsImageUrl: " + getNewsImageUrl()
                +"; newsReportType: " + getNewsReportType()
                +"; newsReportUrl: " + getNewsReportUrl()
                +": newsIntroduce: " + getNewsIntroduce();
    }
}
