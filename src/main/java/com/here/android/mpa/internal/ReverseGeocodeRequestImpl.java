/*
 * Turns a coordinate into an address. validate requires a location context; executeSearch then
 * starts a LocationSearchTask over that context with a fixed radius, and the task's callbacks post
 * either the first result's address or the failure's error code to the main thread for the
 * listener. searchTask is replaced on every executeSearch, so cancelSearch reaches only the most
 * recently started task.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.ReverseGeocodeRequest;

import java.util.List;

public class ReverseGeocodeRequestImpl extends BaseRequest<Address> {

    private LocationSearchTask searchTask = null;

    /**
     * Radius handed to setSearchArea for every reverse geocode; being static, it is the same for
     * all instances.
     */
    private static int defaultRadius = 10000;

    /**
     * The converters are static, so they are shared by all instances and replaced on each
     * setConverters call.
     */
    private static Converter<ReverseGeocodeRequest, ReverseGeocodeRequestImpl> wrapper = null;

    private static ObjectUnwrapper<ReverseGeocodeRequest, ReverseGeocodeRequestImpl> unwrapper = null;

    static {
        // Runs once when the class is loaded, registering the public ReverseGeocodeRequest class
        // with ClassRegistry.
        ClassRegistry.register(ReverseGeocodeRequest.class);
    }

    public static void setConverters(
            Converter<ReverseGeocodeRequest, ReverseGeocodeRequestImpl> wrapper,
            ObjectUnwrapper<ReverseGeocodeRequest, ReverseGeocodeRequestImpl> unwrapper) {
        ReverseGeocodeRequestImpl.wrapper = wrapper;
        ReverseGeocodeRequestImpl.unwrapper = unwrapper;
    }

    public ReverseGeocodeRequestImpl() {
        super(RequestType.REVERSE_GEOCODE);
    }

    @Override
    ErrorCode validate() {
        ErrorCode errorCode = ErrorCode.NONE;

        if (locationContext == null) {
            errorCode = ErrorCode.QUERY_LOCATION_CONTEXT_MISSING;
        }

        return errorCode;
    }

    @Override
    void executeSearch(final ResultListener<Address> listener) {
        searchTask = new LocationSearchTask(requestType) {
            @Override
            protected void onSuccess(List<Location> result) {
                if (listener != null) {
                    // An empty result list gives a null address that is still reported with
                    // ErrorCode.NONE, so listeners must treat null as no match.
                    final Address address = (result.size() > 0) ? result.get(0).getAddress()
                            : null;

                    // deliver results on main thread
                    MainThreadRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            deliverResult(listener, address, ErrorCode.NONE);
                        }
                    });
                }
            }

            @Override
            protected void onFailure(final TaskFailure failure) {
                if (listener != null) {
                    // deliver results on main thread
                    MainThreadRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            deliverResult(listener, null, failure.getErrorCode());
                        }
                    });
                }
            }
        };
        searchTask.setSearchArea(locationContext, defaultRadius);
        searchTask.send();
    }

    @Override
    boolean cancelSearch() {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        // Reports true whether or not a task existed to cancel.
        return true;
    }
}
