// Stand-in for the VIPC SDK's LiveData (com.vivo.vipc.livedata): one data record a producer hands
// to consumers. Holds the JSON payload the producer sets.
package com.vivo.vipc.livedata;

import org.json.JSONObject;

public class LiveData {
    private JSONObject data;

    public static LiveData obtain() {
        return new LiveData();
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
