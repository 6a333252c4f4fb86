/*
 * Carries an image's URL, its page element name and the fragment that owns it.
 */
package com.garrolix.fragment;

class ImageInfo {
    final BaseFragment fragment;
    public String url;
    public String name;

    public ImageInfo(BaseFragment fragment, String url, String name) {
        this.fragment = fragment;
        this.url = url;
        this.name = name;
    }
}
