/*
 * Row holder for gallery rows, keeping the gallery view and the card adapter bound to it.
 */
package com.garrolix.adapt;

import com.garrolix.view.DDSlideOnePageGallery;

final class GalleryViewHolder extends BaseViewHolder {
    
    DDSlideOnePageGallery gallery;
    
    JsonCardAdapter galleryAdapter;
    
    GalleryViewHolder(MessageGroupAdapter adapter) {
        super(adapter);
    }

}
