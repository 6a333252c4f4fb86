/*
 * Lets the keyboard's action key start the same search as the search button.
 */
package com.garrolix.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Starts a search on IME_ACTION_SEND, IME_ACTION_DONE, or an Enter key-down.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;

    EditorActionListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only key-down is checked, so one Enter press, which also sends a key-up, searches once;
        // event is null for plain IME actions.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
            fragment.performSearch();
        }
        // Returning false leaves the action unconsumed, so the system still applies its default
        // handling.
        return false;
    }
}
