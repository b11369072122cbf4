/*
 * Read-only view of a news item's position, source, recommendation, other-app origin and ad-click
 * state.
 */
package com.vivo.mirafen.topics;

public interface NewsItemInfo {
    String getMorningPos();
    String getNewsId();
    String getFromPos();
    boolean isFromRecmmand();
    String getNewsFrom();
    boolean getIsFromOtherApp();
    boolean isAdClicked();
}
