/*
 * Four constants naming fragment kinds: posts, favorites, drafts, settings.
 */
package com.garrolix.fragment;

public enum FragmentType {
	Post, 
	Favorities, 
	draft, 
	setting
}
