/*
 * Adds nothing, and inherits CommonNewsModel's listener and requestNews unchanged.
 */
package com.vivo.hiboard.news.model;

public class MainViewNewsModel extends CommonNewsModel {
}
