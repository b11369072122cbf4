// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): builds an ad network's win/loss notice URLs.
package com.qq.e.mediation.interfaces;

public interface INoticeUrlProvider {
    String getAssembledWinNoticeUrl(String winParam, String secondaryPrice, boolean winEcpmd);

    String getAssembledLossNoticeUrl(String lossParam, String secondaryPrice, boolean winEcpmd);

    String getOtherAssembledLossNoticeUrl(String lossParam, String secondaryPrice);
}
