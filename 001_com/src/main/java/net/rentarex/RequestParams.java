/*
 * Request fields with a completeness check whose required fields depend on actionType.
 */
package net.rentarex;

import android.text.TextUtils;

public class RequestParams {

    public int actionType;
    public String host;
    public String path;
    public String query;
    public String token;

    public String key;

    public RequestParams(int actionType, String host, String path, String query, String token,
            String key) {
        this.actionType = actionType;
        this.host = host;
        this.path = path;
        this.query = query;
        this.token = token;
        this.key = key;
    }

    /**
     * Action 2 needs host, path, query and token, and action 4 needs key and token. Every other
     * action counts as complete whatever its fields hold, even when all of them are null.
     */
    public boolean isComplete() {
        if (actionType == 2) {
            return !TextUtils.isEmpty(this.host)
                    && !TextUtils.isEmpty(this.path)
                    && !TextUtils.isEmpty(this.query)
                    && !TextUtils.isEmpty(this.token);
        } else if (actionType == 4) {
            return !TextUtils.isEmpty(this.key)
                    && !TextUtils.isEmpty(this.token);
        } else {
            return true;
        }
    }
}
