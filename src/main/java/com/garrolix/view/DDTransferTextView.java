package com.garrolix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class DDTransferTextView extends TextView {
	
	public DDTransferTextView(Context context) {
		super(context);
	}

	public DDTransferTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DDTransferTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Null or empty text leaves the current text as it is.
	 */
	public void setTransferredText(String text) {
		if (!TextUtils.isEmpty(text)) {
			setText(unescapeHtml(text));
		}
	}

	/**
	 * replaceAll takes regexes, but these patterns contain no special characters. &amp; is left
	 * encoded, and &lsquo; becomes a plain apostrophe.
	 */
	public String unescapeHtml(String str) {
		return str
			.replaceAll("&lt;", "<")
			.replaceAll("&gt;", ">")
			.replaceAll("&quot;", "\"")
			.replaceAll("&lsquo;","'");
	}
		
	public void setStrngText(String text)
	{
		setText(text);
	}

}
