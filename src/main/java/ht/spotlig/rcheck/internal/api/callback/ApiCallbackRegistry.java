package ht.spotlig.rcheck.internal.api.callback;

import java.util.ArrayList;
import java.util.List;

import api.MeApi;
import ht.spotlig.rcheck.api.model.Me;
import ht.spotlig.rcheck.api.model.ResponseError;

/**
 * Hands the answers of the user's data (GET me, through the main program's MeApi) to the older
 * screens registered for them. Registering asks for the data; each answer goes to every listener
 * registered at the time.
 */
public final class ApiCallbackRegistry implements MeApi.MeCallback {

    /** What a registered screen hears of the user's data. */
    public interface ResultListener {
        void onMeLoaded(long requestId, Me data);

        void onMeError(long requestId, ResponseError error);

        void onMeFailure(long requestId, Throwable throwable);
    }

    private final MeApi meApi;
    private final List<ResultListener> listeners = new ArrayList<>();

    public ApiCallbackRegistry(MeApi meApi) {
        this.meApi = meApi;
    }

    public void register(ResultListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        meApi.getMe(this);
    }

    public void unregister(ResultListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onSuccess(long id, Me me) {
        for (ResultListener listener : new ArrayList<>(listeners)) {
            listener.onMeLoaded(id, me);
        }
    }

    @Override
    public void onError(long id, ResponseError error) {
        for (ResultListener listener : new ArrayList<>(listeners)) {
            listener.onMeError(id, error);
        }
    }

    @Override
    public void onFailure(long id, Throwable t) {
        for (ResultListener listener : new ArrayList<>(listeners)) {
            listener.onMeFailure(id, t);
        }
    }
}
