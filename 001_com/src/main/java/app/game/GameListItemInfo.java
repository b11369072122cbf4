/*
 * Models one game entry for a draggable list, filled either by setters or from a JSON object whose
 * id and liveCate2 values are combined into a query string. That query is the item's identity:
 * getUniqueId returns it and equals compares it, so two entries with the same id and category
 * count as the same item. The JSON constructor derives the query itself, while the no-argument
 * constructor leaves it null until setQuery is called.
 */
package app.game;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.log.AppLog;
import com.vivo.mirafen.ui.widget.drag.DragItemInfo;

import org.json.JSONObject;

/**
 * 游戏数据
 *
 */
public class GameListItemInfo extends DragItemInfo {

    private String query;
    private int id;
    private int liveCategory;
    private String logo;

    /**
     * Starts at 1 with either constructor; the JSON constructor never reads a status key, so only
     * setStatus changes it.
     */
    private int status = 1;
    private int flags;
    private String name;

    private String pkgName;

    public GameListItemInfo() {
    }

    public int getId() {
        return id;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiveCategory(int liveCategory) {
        this.liveCategory = liveCategory;
    }

    public int getLiveCategory() {
        return liveCategory;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getUniqueId() {
        return getQuery();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GameListItemInfo other = (GameListItemInfo) obj;
        return TextUtils.equals(getQuery(), other.getQuery());
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Builds the identity string from id and liveCategory without storing it; for id 42 and
     * category 7 it returns id=42&liveCate2=7. Changing id or category later does not update the
     * stored query.
     */
    public String buildQuery() {
        StringBuilder query = new StringBuilder();
        query.append("id=").append(id);
        query.append("&liveCate2=").append(liveCategory);
        return query.toString();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id").append(":").append(id).append("\n");
        builder.append("name").append(":").append(name).append("\n");
        builder.append("logo").append(":").append(logo).append("\n");
        builder.append("pkgName").append(":").append(pkgName).append("\n");
        return builder.toString();
    }

    ;

    /**
     * A missing key leaves the opt default rather than throwing; a null json makes the first call
     * throw, which is logged, leaving every field at its default and query null.
     */
    public GameListItemInfo(JSONObject json) {

        try {
            id = json.optInt("id");
            liveCategory = json.optInt("liveCate2");
            name = json.optString("name");
            logo = json.optString("logo");
            pkgName = json.optString("pkgName");
            query = buildQuery();
        } catch (Exception e) {
            AppLog.errorWithThrowable("GameListItemInfo", "parse error ", e);
        }


    }


}
