/*
 * Opens the author zone of the reply at a fixed list position when its avatar is clicked, by
 * calling ReplyListAdapter.openAuthorZone.
 */
package com.garrolix.adapt;

import android.view.View;

class ReplyClickListener implements View.OnClickListener{

    final ReplyListAdapter adapter;
    final int position;


    ReplyClickListener(ReplyListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        this.adapter.openAuthorZone(this.position);
    }
}
