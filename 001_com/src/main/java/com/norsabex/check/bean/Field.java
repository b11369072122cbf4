package com.norsabex.check.bean;

/**
 * A field reference of a scanned class: the class that defines it, its name and its type.
 */
public class Field {
    private String owner;
    private String name;
    private String type;

    public Field(String owner, String name, String type) {
        this.owner = owner;
        this.name = name;
        this.type = type;
    }

    public String getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
