/*
 * A plain holder for the fields of a comment query response; @Keep keeps it through code
 * shrinking.
 */
package com.quadedor.vv.comment.douyin.output;

import androidx.annotation.Keep;

@Keep
public class WebCommentQueryOutput {
	public String encryptOpenID;
	public String commentUrl;
	public String toutiaoToken;
}
