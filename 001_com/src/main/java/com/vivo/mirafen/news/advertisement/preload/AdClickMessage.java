/*
 * Holds one advert string in a public field, set through the constructor.
 */
package com.vivo.mirafen.news.advertisement.preload;

public class AdClickMessage {
    public String advertStr;
    public AdClickMessage(String advertStr) {
        this.advertStr = advertStr;
    }
}
