/*
 * Holds one video's title, covers, type and jump link parsed from JSON, plus an owning package
 * name supplied by the caller and a current flag the caller sets after construction.
 */
package app.game;

import app.log.AppLog;

import org.json.JSONObject;

/**
 * 游戏视频
 *
 */
public class GameVideoItemInfo {

    private String title;
    private String videoCover;
    private String randCover;
    private int gameVideoType = 0;
    private boolean current;

    private JumpLinks link;
    private String pkgName;

    public GameVideoItemInfo() {
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getGameVideoType() {
        return gameVideoType;
    }

    public JumpLinks getLink() {
        return link;
    }

    public String getRandCover() {
        return randCover;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * pkgName is assigned last, so if json is null the first optString throws, the error is logged
     * and pkgName stays null along with the other reference fields, while gameVideoType stays 0.
     */
    public GameVideoItemInfo(JSONObject json, String pkgName) {

        try {
            title = json.optString("title");
            videoCover = json.optString("videoCover");
            randCover = json.optString("randCover");
            gameVideoType = json.optInt("gameVideoType");
            link = new JumpLinks(json.optJSONObject("link"));
            this.pkgName = pkgName;
        } catch (Exception e) {
            AppLog.errorWithThrowable("GameVideoItemInfo", "GameVideoItemInfo error ", e);
        }

    }


}
