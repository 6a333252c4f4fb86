/*
 * Plain holder for share data: a JSON array, title, keyword, sid, remark and a bitmap, with
 * getters and setters and no checks.
 */
package com.garrolix.fragment;

import android.graphics.Bitmap;

import org.json.JSONArray;

public class ShareInfo2 {

	/**
	 * Holds the JSONArray passed to setDatas, and getDatas returns that same reference, so a
	 * change made through either side is seen by both.
	 */
	private JSONArray datas;
	private String title;
	private String keyword;
	private String sid;
	private String remark;
	private Bitmap image;

	public Bitmap getImage() {
		return image;
	}
	public void setImage(Bitmap image) {
		this.image = image;
	}
	public JSONArray getDatas() {
		return datas;
	}
	public void setDatas(JSONArray datas) {
		this.datas = datas;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	@Override
	public String toString() {
		// datas may be null and is then shown as null. image and remark are left
		// out.
		return "{datas:" + datas + 
				", title:" + title + 
				", keyword:" + keyword
				+ ", sid:" + sid
				 + "}";
	}
}
