/*
 * Holds the settings for one request and is filled through chained setters that each return this.
 * The constructor rewrites /api/ to /api/sdk/ for two known hosts. build() must run before
 * getUrl(), because it fixes the final URL from HttpGlobalConfig's host and the stored path.
 * Several setters also switch POST on as a side effect. The config travels as the OkHttp request
 * tag, where RetryAndModifyInterceptor reads its URL and sign flag and writes mReqId.
 */
package com.quadedor.vv.netlibrary;

import android.text.TextUtils;

import com.quadedor.vv.netlibrary.internal.Header;

import java.util.ArrayList;
import java.util.List;

public class UrlConfig {
    private Object mTag;
    private MultipartFormData mMultipartData;
    private MultipartFormData.Builder mMultipartDataBuilder;
    private Class<? extends IServerResponse> mResponseType;
    protected String mUrl;
    private String mPath;
    private String mKey;
    private int mTimeout;
    private int mRetryCount;
    private boolean mIsPost = false;
    private boolean mIsGet = false;
    private boolean mIsUpload = false;
    private boolean mIsSign = false;
    private boolean mIsCommonParamsInPostBody = true; // common params post body
    private boolean mHasHostPrefix = true;
    private boolean mHasCommonParams = true;
    private boolean mNeedCookie = false;
    private boolean mIsMultipartForm = false;
    private boolean mIsMonitor;
    /**
     * 可以针对某一接口添加/sdk/前缀
     */
    private boolean mHasPrefix;

    /**
     * 接口参数是否拼接到URL后面
     */
    private boolean mIsAppendParams = true;
    private boolean mIsPb = false;
    private String mRealReqId;
    private boolean mIgnoreBlock;
    private boolean mDisableAutoRetry;
    private boolean mExecuted;
    private boolean mIsNeedCloudDiskCookie = false;
    private boolean mIsCloudDiskSpecialEnable = false;
    private boolean mIsCloudDiskJsonEnable = false;
    /**
     * Public and overwritten by RetryAndModifyInterceptor with each new reqId it generates.
     */
    public String mReqId;
    public long requestStartTS;
    /**
     * Starts at -1.
     */
    public int httpCode = -1;
    /**
     * Returned live by getHeaders and shared, not copied, by the copy constructor.
     */
    private List<Header> mHeaders = new ArrayList<>();
    private boolean mHttpdnsFirstEnable = false;
    private boolean mUseStreamParsing;

    /**
     * When the URL contains either of these host strings, the constructor inserts sdk after /api/.
     */
    public static final String HOST_UGC_VIDEO = "ugc-video.example";
    public static final String HOST_CONFIG = "app-config.example";

    public UrlConfig(String url) {
        // The url must be non-null, since contains() is called on it.
        mPath = preHandlerForUgc(url);
    }

    private String preHandlerForUgc(String url) {
        if (url.contains(HOST_UGC_VIDEO) || url.contains(HOST_CONFIG)) {
            if (!url.contains("/api/")) {
                return url;
            }
            String replaceStr = "/api/";
            String appendStr = "/api/sdk/";
            return url.replace(replaceStr, appendStr);
        }
        return url;
    }

    /**
     * Shallow copy: the multipart objects, tag and header list are the same instances as in the
     * source. mExecuted, mReqId, requestStartTS and httpCode are not copied and keep their
     * defaults.
     */
    public UrlConfig(UrlConfig config) {
        mTag = config.mTag;
        mMultipartData = config.mMultipartData;
        mMultipartDataBuilder = config.mMultipartDataBuilder;
        mResponseType = config.mResponseType;
        mUrl = config.mUrl;
        mPath = config.mPath;
        mKey = config.mKey;
        mTimeout = config.mTimeout;
        mRetryCount = config.mRetryCount;
        mIsPost = config.mIsPost;
        mIsGet = config.mIsGet;
        mIsUpload = config.mIsUpload;
        mIsSign = config.mIsSign;
        mIsCommonParamsInPostBody = config.mIsCommonParamsInPostBody;
        mHasHostPrefix = config.mHasHostPrefix;
        mHasCommonParams = config.mHasCommonParams;
        mNeedCookie = config.mNeedCookie;
        mIsMultipartForm = config.mIsMultipartForm;
        mIsMonitor = config.mIsMonitor;
        mHasPrefix = config.mHasPrefix;
        mIsAppendParams = config.mIsAppendParams;
        mIsPb = config.mIsPb;
        mRealReqId = config.mRealReqId;
        mIgnoreBlock = config.mIgnoreBlock;
        mDisableAutoRetry = config.mDisableAutoRetry;
        mHttpdnsFirstEnable = config.mHttpdnsFirstEnable;
        mIsNeedCloudDiskCookie = config.mIsNeedCloudDiskCookie;
        mIsCloudDiskSpecialEnable = config.mIsCloudDiskSpecialEnable;
        mIsCloudDiskJsonEnable = config.mIsCloudDiskJsonEnable;
        mHeaders = config.mHeaders;
        mUseStreamParsing = config.mUseStreamParsing;
    }

    /**
     * Strips one leading slash before prefixing, so '/a/b' and 'a/b' both give '/sdk/a/b'.
     */
    public static String appendPrefix(String path) {
        if (path.startsWith("/")) {
            return "/sdk/" + path.substring(1);
        }
        return "/sdk/" + path;
    }

    public void addHeader(Header header) {
        mHeaders.add(header);
    }

    public UrlConfig build() {
        if (mPath.startsWith("http://") || mPath.startsWith("https://")) {
            mHasHostPrefix = false;
        }
        // mUrl stays null until this runs, so getUrl() and the interceptor's sign rebuild depend
        // on build() having been called.
        mUrl = (mHasHostPrefix ? getFinalHost() : "") + getFinalPath();
        return this;
    }

    public List<Header> getHeaders() {
        return mHeaders;
    }

    public String getKey() {
        return mKey;
    }

    public MultipartFormData.Builder getMultipartDataBuilder() {
        return mMultipartDataBuilder;
    }

    public MultipartFormData getMultipartFormData() {
        return mMultipartData;
    }

    public String getRealReqId() {
        return mRealReqId;
    }

    public Class<? extends IServerResponse> getResponseType() {
        return mResponseType;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public Object getTag() {
        return mTag;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean hasCommonParams() {
        return mHasCommonParams;
    }

    public boolean hasCookie() {
        return mNeedCookie;
    }

    public boolean isAppendParams() {
        return mIsAppendParams;
    }

    public boolean isCloudDiskJsonEnable() {
        return mIsCloudDiskJsonEnable;
    }

    public boolean isCloudDiskSpecialEnable() {
        return mIsCloudDiskSpecialEnable;
    }

    public boolean isCommonParamsInPostBody() {
        return mIsCommonParamsInPostBody;
    }

    public boolean isDisableAutoRetry() {
        return mDisableAutoRetry;
    }

    public boolean isExecuted() {
        return mExecuted;
    }

    public boolean isGet() {
        return mIsGet;
    }


    public boolean isHttpdnsFirstEnable() {
        return mHttpdnsFirstEnable;
    }

    public boolean isIgnoreBlock() {
        return mIgnoreBlock;
    }

    public boolean isMonitor() {
        return mIsMonitor;
    }

    public boolean isMultipartForm() {
        return mIsMultipartForm;
    }

    public boolean isNeedCloudDiskCookie() {
        return mIsNeedCloudDiskCookie;
    }

    public boolean isPb() {
        return mIsPb;
    }

    public boolean isPost() {
        return mIsPost;
    }

    public boolean isSign() {
        return mIsSign;
    }

    public boolean isUpload() {
        return mIsUpload;
    }

    public boolean isUseStreamParsing() {
        return mUseStreamParsing;
    }

    public UrlConfig key(String key) {
        mKey = key;
        return this;
    }

    public UrlConfig needCookie() {
        mNeedCookie = true;
        return this;
    }

    public UrlConfig removeCommonParams() {
        mHasCommonParams = false;
        return this;
    }

    public UrlConfig removeHost() {
        mHasHostPrefix = false;
        return this;
    }

    public UrlConfig retry(int count) {
        mRetryCount = count;
        return this;
    }

    /**
     * Turning URL params off forces POST; passing true does not clear mIsPost.
     */
    public UrlConfig setAppendParams(boolean isAppendParams) {
        mIsAppendParams = isAppendParams;
        if (!isAppendParams) {
            mIsPost = true;
        }
        return this;
    }

    public UrlConfig setCloudDiskJsonEnable(boolean isCloudDiskJsonEnable) {
        mIsCloudDiskJsonEnable = isCloudDiskJsonEnable;
        return this;
    }

    public UrlConfig setCloudDiskSpecialEnable(boolean isCloudDiskSpecialEnable) {
        mIsCloudDiskSpecialEnable = isCloudDiskSpecialEnable;
        return this;
    }

    public UrlConfig setCommonParamsInPostBody(boolean isCommonParamsInPostBody) {
        mIsCommonParamsInPostBody = isCommonParamsInPostBody;
        return this;
    }

    public UrlConfig setDisableAutoRetry() {
        mDisableAutoRetry = true;
        return this;
    }

    public void setExecuted(boolean executed) {
        mExecuted = executed;
    }

    public UrlConfig setHttpdnsFirstEnable() {
        mHttpdnsFirstEnable = true;
        return this;
    }

    public UrlConfig setIgnoreBlock() {
        mIgnoreBlock = true;
        return this;
    }

    public UrlConfig setIsNeedCloudDiskCookie(boolean isNeedCloudDiskCookie) {
        mIsNeedCloudDiskCookie = isNeedCloudDiskCookie;
        return this;
    }

    public UrlConfig setMonitor() {
        mIsMonitor = true;
        return this;
    }

    public void setMultipartDataBuilder(MultipartFormData.Builder builder) {
        mMultipartDataBuilder = builder;
    }

    public UrlConfig setMultipartFormData(MultipartFormData formData) {
        mMultipartData = formData;
        return this;
    }

    public UrlConfig setPb() {
        mIsPb = true;
        return this;
    }

    public UrlConfig setPrefix() {
        mHasPrefix = true;
        return this;
    }

    public void setRealReqId(String reqId) {
        mRealReqId = reqId;
    }

    public UrlConfig setResponseType(Class<? extends IServerResponse> responseType) {
        mResponseType = responseType;
        return this;
    }

    public UrlConfig setSign() {
        mIsSign = true;
        return this;
    }

    /**
     * Upload also marks the config as POST.
     */
    public UrlConfig setUpload() {
        mIsUpload = true;
        mIsPost = true;
        return this;
    }

    public UrlConfig setUseStreamParsing() {
        mUseStreamParsing = true;
        return this;
    }

    public UrlConfig tag(Object tag) {
        mTag = tag;
        return this;
    }

    public UrlConfig timeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    /**
     * Sets only mIsGet; it does not clear mIsPost, so both flags can be true.
     */
    public UrlConfig useGet() {
        mIsGet = true;
        return this;
    }

    /**
     * Multipart form also marks the config as POST.
     */
    public UrlConfig useMultipartForm() {
        mIsPost = true;
        mIsMultipartForm = true;
        return this;
    }

    public UrlConfig usePost() {
        mIsPost = true;
        return this;
    }

    private String getFinalHost() {
        String host = HttpGlobalConfig.getHost();
        if (TextUtils.isEmpty(host)) {
            return host;
        }
        host = mHasPrefix && host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        return host;
    }

    /**
     * Without a host prefix the path is used verbatim, so the /sdk/ prefix applies only to
     * host-relative paths.
     */
    private String getFinalPath() {
        if (!mHasHostPrefix) {
            return mPath;
        }
        return mHasPrefix ? appendPrefix(mPath) : mPath;
    }
}
