/*
 * Callback that receives the whole post list after it changes.
 */
package com.garrolix.fragment;

import com.garrolix.model.PostInfo;

import java.util.ArrayList;

public interface PostDataChangeListener {

	void onPostDataChange(ArrayList<PostInfo> posts);
}
