/*
 * Holds home-tab state in a lazily created singleton and sends two network requests through
 * EasyNet. Tab indices, app ids, source and partnerSource are public fields that callers write
 * directly. reset sets both indices to -1 and clears source. fetchBrowserGray builds its request
 * from the stored appId and videoAppId, and a successful response can change ReportFacade's static
 * content source.
 */
package com.quadedor.vv.small.hometab;

import android.text.TextUtils;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.interest.FollowStatusManager;
import com.quadedor.vv.online.net.input.BrowserRecRequest;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoManager;

import api.ApiUrls;

public class TabChannelManager {

    /**
     * Index of the last selected tab: 0 until the first reset and -1 after it. getLastIndex and
     * getCurrentTab both return this field.
     */
    public int lastIndex;
    public int pendingIndex;
    public String videoAppId;
    public String appId;

    private static TabChannelManager sInstance;

    public int partnerSource;
    public String source;


    private TabChannelManager() {
    }

    /**
     * Creates the instance on the first call; the class lock and the second null check stop two
     * racing threads from each constructing one.
     */
    public static TabChannelManager getInstance() {
        if (sInstance == null) {
            synchronized (TabChannelManager.class) {
                if (sInstance == null) {
                    sInstance = new TabChannelManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Leaves videoAppId, appId and partnerSource as they are; only the two indices and source
     * change.
     */
    public void reset() {
        lastIndex = -1;
        pendingIndex = -1;
        source = "";
    }

    /** The number of uploaders the user is known to follow. */
    public int getFollowCount() {
        return FollowStatusManager.getInstance().getFollowedCount();
    }

    public int getLastIndex() {
        return lastIndex;
    }

    /** The index of the tab on screen now (the last one selected), -1 for none. */
    public int getCurrentTab() {
        return lastIndex;
    }

    /**
     * Prefers this manager's own partnerSource and falls back to SmallVideoManager when it is zero
     * or negative: 0 returns the SmallVideoManager value, 7 returns 7.
     */
    public int getPartnerSource2() {
        if (partnerSource <= 0) {
            return SmallVideoManager.getInstance().getPartnerSource();
        }
        return partnerSource;
    }

    public String getSource() {
        return source;
    }


    /**
     * Reads appId and videoAppId when it builds the request, so set them first. They go with the
     * SmallVideoManager DMP tags as a JSON string inside BrowserGrayInput.
     */
    public void fetchBrowserGray(BrowserGrayCallback callback) {
        BrowserGrayInput input = new BrowserGrayInput();
        BrowserRecRequest request = new BrowserRecRequest(1);
        request.appId = appId;
        request.videoAppId = videoAppId;
        request.dmpTags = SmallVideoManager.getInstance().getDmpTags();
        input.browserRequestString = JsonUtils.encode(request);
        EasyNet.startRequest(ApiUrls.BROWSER_GRAY, input, new INetCallback<BrowserGrayOutput>() {
            @Override
            public void onSuccess(NetResponse<BrowserGrayOutput> netResponse) {
                BrowserGrayOutput data = netResponse.getData();
                if (data != null) {
                    // tabPartner is compared as text: 1 sets the content source to "202" and 5
                    // sets it to "203". Any other value, or a null body, leaves the current source
                    // unchanged.
                    if (TextUtils.equals(String.valueOf(data.tabPartner), "1")) {
                        ReportFacade.sContentSource = "202";
                    }
                    if (TextUtils.equals(String.valueOf(data.tabPartner), "5")) {
                        ReportFacade.sContentSource = "203";
                    }
                }
            }

            @Override
            public void onFailure(NetException e) {
            }
        });
    }

    /**
     * Posts the caller-built TipsInput to the tips endpoint and types the response as TipsOutput.
     */
    public void fetchTips(TipsInput input, TipsCallback callback) {
        EasyNet.startRequest(ApiUrls.TIPS, input, new INetCallback<TipsOutput>() {
            @Override
            public void onSuccess(NetResponse<TipsOutput> netResponse) {
            }

            @Override
            public void onFailure(NetException e) {
            }
        });
    }

    public interface BrowserGrayCallback {
    }

    public interface TipsCallback {
    }

    public void setVideoAppId(String videoAppId) {
        this.videoAppId = videoAppId;
    }
}
