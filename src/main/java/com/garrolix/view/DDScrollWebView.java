/*
 * WebView that sorts every scroll change into bottom, top or middle and forwards it to one
 * BoundsListener, through a different callback for each case. Two flags set by the caller answer
 * the ExpandableItem queries.
 */
package com.garrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.garrolix.androidlib.ui.pullable.ExpandableItem;
import com.garrolix.util.Logger;

public class DDScrollWebView extends WebView implements ExpandableItem{
	public BoundsListener scrollListener;
	private boolean canPullDown = false;
	private boolean canPullUp = false;
	public DDScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DDScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public DDScrollWebView(Context context) {
		super(context);
	}

	/**
	 * 滑动距离发生变化时会触发
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// At the bottom when the scaled content height differs from view height plus scroll offset
		// by under one pixel: content 500 at scale 2 is 1000 px, and a view 800 tall scrolled 200
		// matches. Bottom is tested first, so content that exactly fits reports bottom at scroll
		// 0.
		if (Math.abs( (getContentHeight() * getScale() - (getHeight() + getScrollY())))<1) {
			//已经处于底端  
			Logger.log("TAG1","已经处于底端");
			// The bottom goes to onSizeChanged, the top to onScrollChanged and the middle to
			// onLayoutUpdated, each with the raw scroll values.
			if (scrollListener != null) {
				scrollListener.onSizeChanged(l, t, oldl, oldt);
			}

		} else if (getScrollY() == 0) {
			//已经处于顶端  
			Logger.log("TAG1","已经处于顶端");
			if (scrollListener != null) {
				scrollListener.onScrollChanged(l, t, oldl, oldt);
			}
		} else {
			//处于中间位置  
			if (scrollListener != null) {
				scrollListener.onLayoutUpdated(l, t, oldl, oldt);
			}
		}
	}

	/**
	 * 设置滑动接口监听器
	 */
	public void setOnScrollChangeListener(BoundsListener listener) {
		this.scrollListener = listener;
	}
	@Override
	public boolean isExpanded() {
		// isExpanded reports the pull-down flag and isExpandable the pull-up flag, and both are
		// false until set.
		return canPullDown;
	}

	@Override
	public boolean isExpandable() {
		return canPullUp;
	}
	
	public void setIsCanPullDown(boolean canPullDown){
		this.canPullDown = canPullDown;
	}
	public void setIsCanPullUp(boolean canPullUp){
		this.canPullUp = canPullUp;
	}
}
