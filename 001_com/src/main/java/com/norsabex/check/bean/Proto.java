/*
 * Holds a method prototype's parameter type names and return type. The array is stored and
 * returned as given, so callers share it.
 */
package com.norsabex.check.bean;

/**
 * A method prototype: parameter types and return type.
 */
public class Proto {
    private String[] parameterTypes;
    private String returnType;

    public Proto(String[] parameterTypes, String returnType) {
        this.parameterTypes = parameterTypes;
        this.returnType = returnType;
    }

    public String[] getParameterTypes() {
        return parameterTypes;
    }

    public String getReturnType() {
        return returnType;
    }
}
