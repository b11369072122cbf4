/*
 * Sends auction win or loss notices for a mediation provider. It loads a provider-specific
 * INoticeUrlProvider by reflection, asks it to assemble the notice URL, and requests that URL
 * through UrlRequester. A null data object, a null config or any failure to create the provider
 * makes reporting return without doing anything.
 */
package com.qq.ads.comm.plugin;

import com.qq.e.mediation.interfaces.INoticeUrlProvider;

import java.util.List;

public class NoticeUrlUtil {

    private static INoticeUrlProvider createNoticeUrlProvider(final ProviderConfig sdkInfo) {
        if (sdkInfo == null) {
            return null;
        }
        INoticeUrlProvider urlProvider = null;
        try {
            // Splitting the package on pairs of dot-ended words leaves its last piece: for
            // a.b.c.d.e that piece is e. The package is cut just before that piece and
            // util.NoticeUrlProviderImpl is appended, giving a.b.c.d.util.NoticeUrlProviderImpl.
            // That class must implement INoticeUrlProvider and have an accessible no-argument
            // constructor.
            final Class<? extends INoticeUrlProvider> UTILImpl =
                    Class.forName(sdkInfo.getProviderPackage()
                                    .split(sdkInfo.getProviderPackage().split("(\\w+\\.){2}")[sdkInfo
                                            .getProviderPackage()
                                            .split("(\\w+\\.){2}").length - 1])[0]
                            + "util.NoticeUrlProviderImpl")
                            .asSubclass(INoticeUrlProvider.class);
            urlProvider = UTILImpl.newInstance();
        } catch (final Exception e) {
            e.toString();
        }
        return urlProvider;
    }

    public static void reportNotice(final NoticeData data, final ProviderConfig sdkInfo, final boolean win, boolean winEcpmd,
                                    String secondaryPrice) {
        if (data == null) {
            return;
        }
        INoticeUrlProvider noticeProvider = createNoticeUrlProvider(sdkInfo);
        if (noticeProvider == null) {
            return;
        }
        String finalUrl = null;
        if (win) {
            finalUrl = noticeProvider.getAssembledWinNoticeUrl(data.getWinParam(), secondaryPrice, winEcpmd);
        } else {
            finalUrl = noticeProvider
                    .getAssembledLossNoticeUrl(data.getLossParam(), secondaryPrice, winEcpmd);
        }
        UrlRequester.request(finalUrl);
        // When winEcpmd is false, each extra loss parameter gets its own loss URL request, sent
        // after the main one.
        if (!winEcpmd) {
            List<String> paramList = data.getOtherLossParams();
            for (int i = 0; i < paramList.size(); i++) {
                UrlRequester.request(noticeProvider
                        .getOtherAssembledLossNoticeUrl(paramList.get(i), secondaryPrice));
            }
        }
    }
}
