/*
 * Event carrying a page string in a public, mutable field.
 */
package com.vivo.mirafen.news.message;

public class OnActivityDestroyMessage {
    public String page;

    public OnActivityDestroyMessage(String page) {
        this.page = page;
    }
}
