// Stand-in for the HERE SDK's search ErrorCode: the outcome of a search request.
package com.here.android.mpa.search;

public enum ErrorCode {
    NONE, QUERY_LOCATION_CONTEXT_MISSING, NETWORK_COMMUNICATION, BAD_REQUEST, NOT_FOUND,
    SERVER_INTERNAL, UNKNOWN
}
