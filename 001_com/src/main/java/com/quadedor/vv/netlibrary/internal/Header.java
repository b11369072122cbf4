package com.quadedor.vv.netlibrary.internal;

/**
 * One request header, name and value as given.
 */
public class Header {
    private final String mName;
    private final String mValue;

    public Header(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
