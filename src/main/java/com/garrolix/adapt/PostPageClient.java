/*
 * Ties one magazine page's WebView to its position and holder; when the page finishes loading it
 * asks the adapter to load that post's avatar into the page, and leaves URL loading to the default
 * behavior.
 */
package com.garrolix.adapt;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PostPageClient extends WebViewClient{

    final DDMagazineAdapter2 adapter;
    final int position;
    final MagazineViewHolder holder;

    PostPageClient(DDMagazineAdapter2 adapter, int position, MagazineViewHolder magazineViewHolder){
        this.adapter = adapter;
        this.position = position;
        this.holder = magazineViewHolder;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // items may have been swapped by setItems since this client was created, so a position
        // outside the current list skips the avatar.
        if (this.position >= this.adapter.items.size() || this.position < 0){
            return;
        }

        adapter.injectAvatar(holder.contentWebView,
                adapter.items.get(this.position).getAvatarPath());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        return super.shouldOverrideUrlLoading(view, url);
    }
}
