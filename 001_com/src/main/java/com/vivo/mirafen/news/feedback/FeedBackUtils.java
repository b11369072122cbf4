/*
 * An empty final class with no members, state or behavior.
 */
package com.vivo.mirafen.news.feedback;

public final class FeedBackUtils {
}
