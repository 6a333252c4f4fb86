/*
 * Callback that receives the entire favorites list after an entry changes.
 */
package com.garrolix.fragment;

import com.garrolix.model.PostInfo;

import java.util.ArrayList;

public interface FavoritesChangeListener {
	public void onFavoritesDataChange(ArrayList<PostInfo> items);
}
