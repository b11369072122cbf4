/*
 * Serializable error holder pairing a long pcode, matching HttpConstants values, with a message;
 * fields are public and also have accessors.
 */
package com.norsabex.android.sdk.net;

import java.io.Serializable;

public class Perror implements Serializable {
    public long pcode;
    public String pmessage;

    public long getPcode() {
        return pcode;
    }

    public String getPmessage() {
        return pmessage;
    }

    public void setPcode(long pcode) {
        this.pcode = pcode;
    }

    public void setPmessage(String pmessage) {
        this.pmessage = pmessage;
    }
}
