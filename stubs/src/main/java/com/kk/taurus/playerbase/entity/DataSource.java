// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// what to play: tag (the app's video id), data (the URL), title, source id, extra headers, start position.
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;
import java.util.HashMap;

public class DataSource implements Serializable {
    private String tag;
    private String sid;
    private String data;
    private String title;
    private HashMap<String, String> extra;
    private int startPos;
    public boolean playWhenReady = true;

    public DataSource() { }

    public DataSource(String data) { this.data = data; }

    public DataSource(String tag, String data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public HashMap<String, String> getExtra() { return extra; }
    public void setExtra(HashMap<String, String> extra) { this.extra = extra; }
    public int getStartPos() { return startPos; }
    public void setStartPos(int startPos) { this.startPos = startPos; }

    @Override public String toString() {
        return "DataSource{tag='" + tag + "', sid='" + sid + "', data='" + data + "', title='" + title
                + "', startPos=" + startPos + ", playWhenReady=" + playWhenReady + "}";
    }
}
