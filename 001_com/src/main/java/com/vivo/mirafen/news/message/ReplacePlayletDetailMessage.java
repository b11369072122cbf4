/*
 * Event carrying a JSON string of the replacement bean in a public field.
 */
package com.vivo.mirafen.news.message;

public class ReplacePlayletDetailMessage {
    public String replaceBeanJson;

    public ReplacePlayletDetailMessage(String replaceBeanJson) {
        this.replaceBeanJson = replaceBeanJson;
    }

}
