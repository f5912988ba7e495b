package analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import api.MeApi;
import ht.spotlig.rcheck.api.model.Me;
import ht.spotlig.rcheck.api.model.ResponseError;

/**
 * The user's profile (Me) as the screens share it: fetched from the server through MeApi, kept
 * until reset, and handed to every registered listener.
 */
public final class Analytics {

    /** Told of each profile loaded (fromCache is true when it is the kept one), and of a failed fetch. */
    public interface AnalyticsListener {
        void onMeLoaded(Me me, boolean fromCache);

        void showLoadError();
    }

    private static final Analytics INSTANCE = new Analytics();

    private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();

    private volatile Me me;

    private volatile MeApi api;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AnalyticsListener listener) {
        listeners.remove(listener);
    }

    /** Forgets the kept profile, so the next start or load fetches it again. */
    public void reset() {
        me = null;
    }

    /** Fetches the profile unless one is kept; later loads fetch through the same api. */
    public void start(MeApi meApi) {
        api = meApi;
        if (me == null) {
            fetch(meApi);
        }
    }

    /** Hands the kept profile to the listeners, then fetches it anew. */
    public void load() {
        final Me kept = me;
        if (kept != null) {
            notifyLoaded(kept, true);
        }
        if (api != null) {
            fetch(api);
        }
    }

    /** Fetches the profile from the server; a failed fetch keeps what was kept and tells the listeners. */
    public void fetch(MeApi meApi) {
        api = meApi;
        meApi.getMe(new MeApi.MeCallback() {
            @Override
            public void onSuccess(long id, Me result) {
                me = result;
                notifyLoaded(result, false);
            }

            @Override
            public void onError(long id, ResponseError error) {
                notifyFailed();
            }

            @Override
            public void onFailure(long id, Throwable t) {
                notifyFailed();
            }
        });
    }

    private void notifyFailed() {
        for (AnalyticsListener listener : listeners) {
            listener.showLoadError();
        }
    }

    private void notifyLoaded(Me loaded, boolean fromCache) {
        for (AnalyticsListener listener : listeners) {
            listener.onMeLoaded(loaded, fromCache);
        }
    }
}
