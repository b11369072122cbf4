/*
 * Handles the result of a network request that returns a WebCommentQueryOutput for a
 * CommentWebViewScript. It keeps the owning script and three strings from construction. On success
 * and on failure alike, it passes the script to access$3000 and then logs a warning under the
 * "ouid" tag. It reads neither the response nor the exception.
 */
package com.quadedor.vv.comment.douyin;

import com.quadedor.vv.comment.douyin.output.WebCommentQueryOutput;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import logging.Logger;

class CommentWebViewScript$1 implements INetCallback<WebCommentQueryOutput> {
	final CommentWebViewScript bridge;
	final String callbackInfo;
	final String callbackName;
	final String actionInfo;

	CommentWebViewScript$1(CommentWebViewScript commentWebViewScript, String str, String str2, String str3) {
		this.bridge = commentWebViewScript;
		this.callbackInfo = str;
		this.callbackName = str2;
		this.actionInfo = str3;
	}

	@Override
	public void onSuccess(NetResponse<WebCommentQueryOutput> response) {
		CommentWebViewScript.access$3000(bridge);
		Logger.warn("ouid", "onSuccess() actionListener == null");
	}

	@Override
	public void onFailure(NetException netException) {
		CommentWebViewScript.access$3000(bridge);
		Logger.warn("ouid", "onFailure() actionListener == null");
	}
}
