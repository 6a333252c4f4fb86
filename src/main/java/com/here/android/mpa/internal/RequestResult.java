package com.here.android.mpa.internal;

import com.here.android.mpa.routing.RouteManager;
import com.here.android.mpa.search.ErrorCode;

/**
  * This is a wrapper class for storing the outcome of a request
  */
public class RequestResult<ResultType> {
	/**
	 * Plain holder with public mutable fields and no checks. Unset fields stay null.
	 */
	public ResultType result;
	public RequestSource source;
	public String message;
	public ErrorCode errorCode;
	public RouteManager.Error routeError;
	
}
