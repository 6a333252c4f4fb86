package com.garrolix.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Starts a search on IME_ACTION_SEND (4), IME_ACTION_DONE (6), or an Enter (66) key-down (0).
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;

    EditorActionListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == 4 || actionId == 6 || (event != null && 66 == event.getKeyCode() && event.getAction() == 0)) {
            fragment.performSearch();
        }
        // Returning false lets the default editor handling run as well.
        return false;
    }
}
