package com.norsabex.check.bean;

/**
 * One field of a scanned class, with its constant value when the dex holds one.
 */
public class TargetFieldNode {
    private Field field;
    private Object cst;

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public Object getCst() {
        return cst;
    }

    public void setCst(Object cst) {
        this.cst = cst;
    }
}
