/*
 * Tells whether a request is answered online or offline.
 */
package com.here.android.mpa.internal;

enum RequestSource { ONLINE, OFFLINE }
