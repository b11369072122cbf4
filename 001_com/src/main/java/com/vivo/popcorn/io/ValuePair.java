package com.vivo.popcorn.io;

/**
 * A name and its value, used for request headers and query parameters.
 */
public class ValuePair {
    private final String name;
    private final String value;

    public ValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name() {
        return name;
    }

    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
