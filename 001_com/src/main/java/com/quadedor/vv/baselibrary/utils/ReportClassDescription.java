package com.quadedor.vv.baselibrary.utils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a page class of the video side for reports: its kind, what it shows and who owns it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReportClassDescription {

    ClassType classType();

    String description();

    String author() default "";
}
