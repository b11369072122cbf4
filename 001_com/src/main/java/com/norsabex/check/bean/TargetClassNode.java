/*
 * Mutable record of one scanned class, filled through setters and read through getters with no
 * checks. Every field stays null until it is set. interfaceNames holds type names, and the two
 * lists hold the class's field and method entries.
 */
package com.norsabex.check.bean;

import java.util.List;

/**
 * The per-class record of the code scan, written to and read back from JSON.
 */
public class TargetClassNode {
    private String className;
    private String superClass;
    /**
     * The array is kept by reference, so later changes to the array that was passed in show
     * through the getter.
     */
    private String[] interfaceNames;
    private List<TargetFieldNode> fields;
    private List<TargetMethod> methods;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSuperClass() {
        return superClass;
    }

    public void setSuperClass(String superClass) {
        this.superClass = superClass;
    }

    public String[] getInterfaceNames() {
        return interfaceNames;
    }

    public void setInterfaceNames(String[] interfaceNames) {
        this.interfaceNames = interfaceNames;
    }

    public List<TargetFieldNode> getFields() {
        return fields;
    }

    public void setFields(List<TargetFieldNode> fields) {
        this.fields = fields;
    }

    public List<TargetMethod> getMethods() {
        return methods;
    }

    public void setMethods(List<TargetMethod> methods) {
        this.methods = methods;
    }
}
