/*
 * Turns the search field's search action or Enter key into a new SearchSummaryFragment that holds
 * the trimmed query. The fragment is pushed through the delegate's addCommonFragment after the
 * keyboard is hidden.
 */
package com.garrolix.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garrolix.util.DeviceUtil;

class SearchActionListener implements TextView.OnEditorActionListener {
    final DiscoveryFragment fragment;

    SearchActionListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean entered = false;
        // Anything else returns false, so default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Enter arrives as a down event and then an up event. Only the down event opens the
            // summary; the up event is consumed with true, so one press opens one fragment.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            DeviceUtil.hideKeyboard(this.fragment.getDelegate());
            // The query is trimmed but not checked, so an empty field still opens a summary.
            SearchSummaryFragment summaryFragment = new SearchSummaryFragment(this.fragment.searchInput.getText().toString().trim());
            this.fragment.getDelegate().addCommonFragment(summaryFragment);
            entered = true;
        }
        return entered;
    }
}
