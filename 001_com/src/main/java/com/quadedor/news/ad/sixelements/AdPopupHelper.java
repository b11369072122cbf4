/*
 * Opens the detail popups for an ad's app info: the app info list, the permission list and the
 * privacy policy page. Each entry point returns quietly when the ad or its appInfo is null,
 * reports a click with code 19 plus the scene and area id, and builds title/content rows as
 * KNAdPopItemBean. The rows go to ElementListPopup, or the URL goes to PrivacyPolicyPopup. Each
 * popup anchors to parentView, so a null parent means nothing is shown after the report.
 */
package com.quadedor.news.ad.sixelements;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import ad.report.AdReporter;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.bundle.R;

import java.util.ArrayList;
import java.util.List;

public class AdPopupHelper {
    public static void showAppInfoPopup(Context context,
                                        KNAdsItem adItem,
                                        ViewGroup parentView,
                                        String adScene,
                                        int adAreaId) {
        if (adItem == null || adItem.appInfo == null) {
            return;
        }

        // The click is reported before any rows are built, so it counts even when all three fields
        // are empty.
        AdReporter.reportAdClickEvent(19, adItem, adScene, adAreaId);
        KNAdsItem.AppInfo appInfo = adItem.appInfo;
        List<KNAdPopItemBean> list = new ArrayList<>();


        /**
         * 开发者名称
         */
        if (!TextUtils.isEmpty(appInfo.developer)) {
            // Each row is added only when its text is non-empty, so rows keep the developer,
            // version, function order but some may be missing. The popup below opens however many
            // rows were added.
            KNAdPopItemBean bean = new KNAdPopItemBean(
                    ResourceUtils.getStringSafe(R.string.kn_ad_string_list_item_developer),
                    appInfo.developer);
            list.add(bean);
        }

        /**
         * 应用版本名称
         */
        if (!TextUtils.isEmpty(appInfo.versionName)) {
            KNAdPopItemBean bean = new KNAdPopItemBean(
                    ResourceUtils.getStringSafe(R.string.kn_ad_string_list_item_version),
                    appInfo.versionName);
            list.add(bean);
        }

        /**
         * 应用功能
         */
        if (!TextUtils.isEmpty(appInfo.getDescription())) {
            // This title is the same resource that KNAdPopAdapter compares against when it strips
            // HTML from the content, so this row's description is shown as plain text.
            KNAdPopItemBean bean = new KNAdPopItemBean(
                    ResourceUtils.getStringSafe(R.string.kn_ad_string_list_item_function),
                    appInfo.getDescription());
            list.add(bean);
        }

        // 展示列表弹窗
        ElementListPopup popup = new ElementListPopup(context, parentView, list,
                ResourceUtils.getStringSafe(R.string.kn_ad_string_detail));
        popup.show();
    }

    public static void showPermissionPopup(Context context,
                                           KNAdsItem adItem,
                                           ViewGroup parentView,
                                           String adScene,
                                           int adAreaId) {
        if (adItem == null || adItem.appInfo == null) {
            return;
        }

        // Reported before the empty check below, so a click is logged even when no popup appears.
        AdReporter.reportAdClickEvent(19, adItem, adScene, adAreaId);
        KNAdsItem.AppInfo appInfo = adItem.appInfo;

        List<KNAdPopItemBean> list = new ArrayList<>();


        /**
         * 权限元素
         */
        List<KNAdsItem.PermissionItem> permissionList = appInfo.permission;
        if (!CollectionUtils.isCollectionEmpty(permissionList)) {
            // Null entries are skipped, and title and describe are passed through unchecked.
            for (KNAdsItem.PermissionItem permissionItem : permissionList) {
                if (permissionItem == null) {
                    continue;
                }
                KNAdPopItemBean bean = new KNAdPopItemBean(permissionItem.title, permissionItem.describe);
                list.add(bean);
            }
        }

        // Example: a permission list of [null], or no list at all, leaves zero rows, and the
        // method returns without a popup.
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }

        // 展示列表弹窗
        ElementListPopup popup = new ElementListPopup(context, parentView, list,
                ResourceUtils.getStringSafe(R.string.kn_ad_string_five_item_permission));
        popup.show();
    }

    public static void showPrivacyPopup(Context context,
                                        KNAdsItem adItem,
                                        ViewGroup parentView,
                                        String adScene,
                                        int adAreaId) {

        if (adItem == null || adItem.appInfo == null) {
            return;
        }

        KNAdsItem.AppInfo appInfo = adItem.appInfo;

        String privacyPolicyUrl = appInfo.privacyPolicyUrl;
        if (TextUtils.isEmpty(privacyPolicyUrl)) {
            return;
        }

        // Unlike the other two popups, the click is reported only after a privacy URL is found.
        AdReporter.reportAdClickEvent(19, adItem, adScene, adAreaId);
        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(context, parentView, privacyPolicyUrl);
        popup.show();
    }
}
