/*
 * The kinds of travel a search or route request can be tagged with, in declared order.
 */
package com.here.android.mpa.internal;

enum MobilityMode { UNKNOWN, DRIVE, WALK, PUBLIC_TRANSPORT }
