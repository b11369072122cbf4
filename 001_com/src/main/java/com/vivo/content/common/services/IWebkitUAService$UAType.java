/*
 * Declares an annotation type with no members; with no retention annotation it keeps class-file
 * retention.
 */
package com.vivo.content.common.services;

public @interface IWebkitUAService$UAType {}
