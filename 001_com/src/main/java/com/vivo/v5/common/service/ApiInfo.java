package com.vivo.v5.common.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a web view core interface with the core version that first serves it
 * and, where it matters, the process the call must run in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiInfo {
    int version();

    int process() default 0;
}
