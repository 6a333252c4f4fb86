/*
 * Single-method callback that passes a URL string to its implementer.
 */
package com.garrolix.fragment;

public interface StartAnimListener {

    void toStartAnim(String url);
}
