/*
 * Describes one card change to dispatch. It holds a type key, an action (add, update, delete or
 * notification, values 0 to 3), a data string, and the wall-clock time in milliseconds taken at
 * construction. Setters return this so calls can be chained. time is set only by the constructor,
 * and setAction does not refresh it.
 */
package com.vivo.mirafen.model.dynamic.vipc;

import java.io.Serializable;

public class DispatcherCard implements Serializable {
    public static final int ACTION_ADD = 0;
    public static final int ACTION_UPDATE = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_NOTIFICATION = 3;
    private String typeKey;
    private int action; // 0-add, 1-update,2-delete 3-notification
    private String data;
    private long time;

    public DispatcherCard(int action) {
        this.action = action;
        time = System.currentTimeMillis();
    }

    public int getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public DispatcherCard setAction(int action) {
        this.action = action;
        return this;
    }

    public DispatcherCard setData(String data) {
        this.data = data;
        return this;
    }

    public DispatcherCard setTypeKey(String typeKey) {
        this.typeKey = typeKey;
        return this;
    }
}
