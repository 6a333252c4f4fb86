// Stand-in for the HERE SDK's search Request: hands execute and cancel on to the internal request.
package com.here.android.mpa.search;

import com.here.android.mpa.internal.BaseRequest;

public abstract class Request<T> {
    final BaseRequest<T> impl;

    Request(BaseRequest<T> impl) {
        this.impl = impl;
    }

    public ErrorCode execute(ResultListener<T> listener) {
        return impl.execute(listener);
    }

    public boolean cancel() {
        return impl.cancel();
    }
}
