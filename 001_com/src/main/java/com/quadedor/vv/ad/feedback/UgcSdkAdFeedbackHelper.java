/*
 * Builds and sends ad feedback for the UGC SDK feed. The report methods fill a fresh
 * UgcSdkAdFeedbackReportBean with the ad id, ad type and chosen option and hand it to
 * ReportFacade, with shield reports under one event code and dislike reports under another. The
 * Jump variants also carry requestId and hostSource and go through onTraceJumpImmediateEvent.
 * requestDislikeUrl turns the selected shield items into an id:type list, puts it and a timestamp
 * into a URL template, signs the result and starts a request through EasyNet. All methods are
 * static and share no state.
 */
package com.quadedor.vv.ad.feedback;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.report.ReportFacade;

import utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import sign.UrlSigner;

public class UgcSdkAdFeedbackHelper {

    /**
     * 立即上报屏蔽选项事件
     *
     * @param adUuid      广告 id
     * @param adVideoType 广告 类型
     */
    public static void reportShieldFeedback(String adUuid, String adVideoType,
                                     String shieldOption) {
        UgcSdkAdFeedbackReportBean reportBean = new UgcSdkAdFeedbackReportBean();
        // String.valueOf turns a null adUuid into the text "null" rather than leaving the field
        // null; the same holds for the type.
        reportBean.contentId = String.valueOf(adUuid);// 广告 id
        reportBean.type = String.valueOf(adVideoType);// 广告 类型
        reportBean.shieldOption = shieldOption; // 屏蔽选项
        ReportFacade.onTraceImmediateEvent("320|006|01|203", reportBean);
    }

    /**
     * 立即上报不感兴趣事件
     *
     * @param adUuid      广告 id
     * @param adVideoType 广告 类型
     */
    public static void reportDislikeFeedback(String adUuid, String adVideoType,
                                      String shieldOption) {
        UgcSdkAdFeedbackReportBean reportBean = new UgcSdkAdFeedbackReportBean();
        reportBean.contentId = String.valueOf(adUuid);// 广告 id
        reportBean.type = String.valueOf(adVideoType);// 广告 类型
        // Unlike the shield methods, the option goes through String.valueOf, so the null passed by
        // UgcSdkAdImmersiveMoreDialog arrives as the text "null".
        reportBean.dislikeType = String.valueOf(shieldOption); // 不感兴趣类型
        ReportFacade.onTraceImmediateEvent("320|005|01|203", reportBean);
    }

    /**
     * 以跳转事件上报不感兴趣
     *
     * @param adUuid      广告 id
     * @param adVideoType 广告 类型
     */
    public static void reportDislikeJump(String adUuid, String adVideoType,
                                  String dislikeOption, String requestId, String hostSource) {
        UgcSdkAdFeedbackReportBean reportBean = new UgcSdkAdFeedbackReportBean();
        reportBean.contentId = String.valueOf(adUuid);// 广告 id
        reportBean.type = String.valueOf(adVideoType);// 广告 类型
        reportBean.dislikeType = String.valueOf(dislikeOption); // 不感兴趣类型
        reportBean.requestId = requestId;
        reportBean.hostSource = hostSource;
        // Same event code as reportDislikeFeedback, but sent through the jump variant of
        // ReportFacade together with requestId and hostSource.
        ReportFacade.onTraceJumpImmediateEvent("320|005|01|203", reportBean);
    }

    /**
     * 以跳转事件上报屏蔽选项
     *
     * @param adUuid      广告 id
     * @param adVideoType 广告 类型
     */
    public static void reportShieldJump(String adUuid, String adVideoType,
                                          String shieldOption, String requestId, String hostSource) {
        UgcSdkAdFeedbackReportBean reportBean = new UgcSdkAdFeedbackReportBean();
        reportBean.contentId = String.valueOf(adUuid);// 广告 id
        reportBean.type = String.valueOf(adVideoType);// 广告 类型
        reportBean.shieldOption = shieldOption; // 屏蔽选项
        reportBean.requestId = requestId;
        reportBean.hostSource = hostSource;
        // UgcSdkAdFeedbackWebViewActivity.finishAfterFeedback calls this with the video id as
        // content id, type "4" and a null option.
        ReportFacade.onTraceJumpImmediateEvent("320|006|01|203", reportBean);
    }

    /**
     * 以跳转事件上报屏蔽选项
     *
     * @param adUuid      广告 id
     * @param adVideoType 广告 类型
     */
    public static void reportShieldJumpWithExtra(String adUuid, String adVideoType,
                                        String shieldOption, String requestId, String extra, String hostSource) {
        UgcSdkAdFeedbackReportBean reportBean = new UgcSdkAdFeedbackReportBean();
        reportBean.contentId = String.valueOf(adUuid);// 广告 id
        reportBean.type = String.valueOf(adVideoType);// 广告 类型
        reportBean.shieldOption = shieldOption; // 屏蔽选项
        reportBean.requestId = requestId;
        reportBean.hostSource = hostSource;
        ReportFacade.onTraceJumpImmediateEvent("320|006|01|203", reportBean);
    }

    /**
     * Decodes each item's jsonMessage into an AdFeedbackBean and skips null items and messages
     * that decode to null, so the result can be shorter than the input or empty, but is never
     * null.
     */
    private static List<AdFeedbackBean> parseFeedbackBeans(List<UgcSdkAdShieldItemBean> shieldItems) {
        List<AdFeedbackBean> resultBeans = new ArrayList<>();
        if (ListUtils.isEmpty(shieldItems)) {
            return resultBeans;
        }
        for (UgcSdkAdShieldItemBean item : shieldItems) {
            if (item == null) {
                continue;
            }
            AdFeedbackBean bean = JsonUtils.decode(item.jsonMessage, AdFeedbackBean.class);
            if (bean != null) {
                resultBeans.add(bean);
            }
        }
        return resultBeans;
    }

    /**
     * Sends the dislike callback for an ad, and returns after a warning when the URL is empty or
     * no items were chosen.
     */
    public static void requestDislikeUrl(List<UgcSdkAdShieldItemBean> shieldItems, String dislikeUrl) {
        if (TextUtils.isEmpty(dislikeUrl) || ListUtils.isEmpty(shieldItems)) {
            Logger.w("UgcAdFeedbackHelper", "AD dislikeUrl is null !");
            return;
        }
        try {
            // Builds "id:type" pairs joined by commas, with no trailing comma. For example, items
            // decoding to ids 3 and 5 with types 1 and 2 give "3:1,5:2". If every item fails to
            // decode, the string stays empty and __DISLIKE__ is replaced by nothing.
            StringBuilder dislikes = new StringBuilder();
            List<AdFeedbackBean> feedbackBeans = parseFeedbackBeans(shieldItems);
            if (!ListUtils.isEmpty(feedbackBeans)) {
                int size = feedbackBeans.size();
                for (int i = 0; i < size; i++) {
                    dislikes.append(feedbackBeans.get(i).getId());
                    dislikes.append(":");
                    dislikes.append(feedbackBeans.get(i).getType());
                    if (i != size - 1) {
                        dislikes.append(",");
                    }
                }
            }
            // Both placeholders are filled before signing, so the signature covers the final
            // values; __TS__ gets the current time in milliseconds.
            String finalUrl = dislikeUrl.replace("__DISLIKE__", dislikes.toString())
                    .replace("__TS__", String.valueOf(System.currentTimeMillis()));
            Logger.i("UgcAdFeedbackHelper", "finalUrl", finalUrl);
            // The signature is appended with "&" after signing, which presumes the template
            // already has a query part.
            String url = finalUrl + "&s=" + UrlSigner.sign(finalUrl);
            Logger.i("UgcAdFeedbackHelper", "ad url = " ,url);
            // removeCommonParams is applied to the config before build; the two null arguments
            // mean no result or error is handled here.
            EasyNet.startRequest(new UrlConfig(url).removeCommonParams().build(), null, null);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Keep
    private static class AdFeedbackBean {
        public int id;
        public String name;
        public int type;

        public AdFeedbackBean(int id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
