/*
 * A bare holder of public fields with no behaviour. VideoConverter reads reqId, realReqId,
 * serverTraceId, url, requestTime, position, sourceType, categoryId, sceneType, videoType,
 * pageFrom, hostEntrance and ugcReferral. For the ints among these, 0 means not set there, and the
 * other fields are not read by the converter.
 */
package com.quadedor.vv.online.model;

/**
 * What a video list request was: filled in by the data sources from the request and its answer,
 * and copied onto every video that {@link VideoConverter} makes from the answer.
 */
public class VideoRequestInfo {
    public String reqId;
    public String realReqId;
    public String serverTraceId;
    public String url;
    public String sessionId;
    /**
     * Kept as text. The converter turns it into a video's dataGenerateTime only when it is all
     * digits.
     */
    public String requestTime;
    /**
     * The converter's list output numbers positions from here, one per converted item.
     */
    public int position;
    public int sourceType;
    public int requestType;
    public int sceneType;
    public int videoType;
    public int categoryId;
    public int pageFrom;
    public String hostEntrance;
    public String ugcReferral;
    public boolean isFromPush;
    public boolean isAdRequest;
    public boolean isPreload;
    public boolean isColdFirstRefresh;
    public boolean fromCache;
    public boolean fromNet;
    public boolean clientMix;
    public boolean enableAutoPlay;
    public boolean enableLoop;
    public Integer recType;
    public int type;
    public int listType;
    public int pageNo;
    public int pageType;
    public int pageNumExceptHistoryOrLocal;
    public int refreshType;
    public int loadType;
    public int actionType;
    public int channelType;
    public int scene;
    public int from;
    public int requestFrom;
    public int requestId;
    public int requestIndex;
    public int sourceCode;
    public int sourceId;
    public int algSourceId;
    public int subAlgSourceId;
    public int moduleId;
    public long autoLoadTime;
    public String moduleReportId;
    public String sceneReportInfo;
    public String commonReportInfo;
    public String hotCharName;
    public String fromVideoId;
    public String fromUgcReqId;
    public String fromUgcAlgId;
    public String fromContentId;
}
