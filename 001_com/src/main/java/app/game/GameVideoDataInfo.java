/*
 * Parses one game's video payload: the game's package and version, two jump-link blocks and two
 * video lists, one flagged current and one flagged early. Each video is built by GameVideoItemInfo
 * and receives this object's cpPkgName, so cpPkgName must be read before the lists are parsed.
 * versionCode and cpName are never read from JSON and change only through their setters.
 */
package app.game;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏视频
 *
 */
public class GameVideoDataInfo {

    private String cpPkgName;
    private String cpVersion;
    private int versionCode;
    private String cpName;
    private JumpLinks moreVideosLink;
    private JumpLinks moreGamePkLink;
    private List<GameVideoItemInfo> currentVideos;
    private List<GameVideoItemInfo> earlyVideos;

    public GameVideoDataInfo() {
    }

    /**
     * Builds one item per array slot, flags it with current and keeps it only if the list does not
     * already contain an equal item. A null array, or an exception partway through the loop, is
     * logged and the items built so far are returned, so the result is never null.
     */
    private List<GameVideoItemInfo> parseVideoList(JSONArray array, boolean current, String pkgName) {
        List<GameVideoItemInfo> models = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                GameVideoItemInfo model = new GameVideoItemInfo(json, pkgName);
                model.setCurrent(current);
                if (!models.contains(model)) {
                    models.add(model);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("GameVideoDataInfo", "parseVideoList error ", e);
        }

        return models;
    }

    public String getCpPkgName() {
        return cpPkgName;
    }

    public List<GameVideoItemInfo> getCurrentVideos() {
        return currentVideos;
    }

    public List<GameVideoItemInfo> getEarlyVideos() {
        return earlyVideos;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getCpName() {
        return cpName;
    }

    public JumpLinks getMoreGamePkLink() {
        return moreGamePkLink;
    }

    public JumpLinks getMoreVideosLink() {
        return moreVideosLink;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("cpPkgName").append(":").append(cpPkgName).append("\n");
        builder.append("cpVersion").append(":").append(cpVersion).append("\n");
        builder.append("cpVersion").append(":").append(cpVersion).append("\n");
        return builder.toString();
    }

    ;

    /**
     * Order matters: cpPkgName is assigned first so both parseVideoList calls can pass it on. If
     * json is null the first call throws, the error is logged and every reference field, both
     * lists included, stays null.
     */
    public GameVideoDataInfo(JSONObject json) {

        try {

            cpPkgName = json.optString("cpPkgName");
            cpVersion = json.optString("cpVersion");
            moreVideosLink = new JumpLinks(json.optJSONObject("moreVideosLink"));
            moreGamePkLink = new JumpLinks(json.optJSONObject("moreGamePkLink"));
            currentVideos = parseVideoList(json.optJSONArray("currentVideos"), true, cpPkgName);
            earlyVideos = parseVideoList(json.optJSONArray("earlyVideos"), false, cpPkgName);

        } catch (Exception e) {
            AppLog.errorWithThrowable("GameVideoDataInfo", "parse error ", e);
        }

    }


}
