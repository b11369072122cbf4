package com.vivo.hiboard.video.tipoff;

/**
 * One tip-off reason offered on the tip-off page: the id sent with the report and the shown name.
 */
public class Tipoff {
    private final String id;
    private final String name;

    public Tipoff(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
