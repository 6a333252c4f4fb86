/*
 * Field names for a comment post; CommentRequest reads json and widgetid through toString.
 */
package com.app.request;

public enum CommentKey {
	appid,
	widgetid,
	content,
	replyid,
	json
}
