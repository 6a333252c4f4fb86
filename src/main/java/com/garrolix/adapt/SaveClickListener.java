/*
 * Handles the save choice in the photo long-press dialog: saves the photo its parent listener
 * holds, then dismisses the adapter's dialog.
 */
package com.garrolix.adapt;

import android.view.View;

class SaveClickListener implements View.OnClickListener{

    final PhotoLongClickListener parent;

    SaveClickListener(PhotoLongClickListener photoLongClickListener){
        this.parent = photoLongClickListener;
    }

    @Override
    public void onClick(View v) {

        this.parent.adapter.saveImage(this.parent.photo);
        this.parent.adapter.dialog.dismiss();
    }
}
