package com.norsabex.check.bean;

/**
 * One method of a scanned class: name, defining class and prototype. Sorted by name, then
 * defining class, so the written order does not depend on the order the dex is read.
 */
public class TargetMethod implements Comparable<TargetMethod> {
    private String name;
    private String owner;
    private Proto proto;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Proto getProto() {
        return proto;
    }

    public void setProto(Proto proto) {
        this.proto = proto;
    }

    @Override
    public int compareTo(TargetMethod other) {
        int c = compareText(name, other.name);
        return c != 0 ? c : compareText(owner, other.owner);
    }

    private static int compareText(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }
}
