package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

/**
 * One state the player went through, with the wall-clock time (milliseconds, as text) when the
 * engine received it and an optional extra (a cost time, a call stack...). The list of these goes
 * into the report as JSON.
 */
@Keep
public class PlayerStateBean {
    public String state;            //状态名
    public String receiveStateTime; //收到状态的时间戳
    public String extra;            //附加信息

    public PlayerStateBean(String state) {
        this(state, null);
    }

    public PlayerStateBean(String state, String extra) {
        this.state = state;
        this.extra = extra;
        this.receiveStateTime = String.valueOf(System.currentTimeMillis());
    }
}
