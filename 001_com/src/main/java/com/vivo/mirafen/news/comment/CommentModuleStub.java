/*
 * Empty final class with no members, state or behaviour.
 */
package com.vivo.mirafen.news.comment;

public final class CommentModuleStub {
}
