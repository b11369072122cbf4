/*
 * An annotation type declared with no members, target or retention.
 */
package com.quadedor.vv.comment.edit.network;

public @interface ICommentEditConstants$CommentEditLoadType {
}
