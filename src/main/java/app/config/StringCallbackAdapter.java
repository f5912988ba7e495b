package app.config;

import sdk.ResultListener;
import sdk.StringSource;

public final class StringCallbackAdapter implements ResultListener {
    public final StringSource.Callback callback;

    @Override
    public void onResult(Object obj) {
        // A non-String result throws ClassCastException here; null is passed on to onSuccess.
        String str = (String) obj;
        this.callback.onSuccess(str);
    }

    public StringCallbackAdapter(StringSource.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable th) {
        this.callback.onError(th);
    }
}
