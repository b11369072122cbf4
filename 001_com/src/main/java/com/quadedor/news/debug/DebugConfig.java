package com.quadedor.news.debug;

/**
 * Holds no members.
 */
public final class DebugConfig {

}
