package com.vivo.mirafen.news.info;

/**
 * The "choose your interests" card the news server places in the main list (content type
 * "preference"); it carries no data of its own, the list shows the preference chooser for it.
 */
public class PrefChooseInfo extends NewsInfo {
    public PrefChooseInfo() {
        super();
    }
}
