package ht.spotlig.rcheck.internal.api.loader;

import ht.spotlig.rcheck.api.model.Dashboard;
import ht.spotlig.rcheck.api.model.ResponseError;

/**
 * Loads the older dashboard's data; each answer comes back under the hash of its request type.
 */
public interface DataLoader {
    enum RequestType { DASHBOARD }

    void loadDashboard(DashboardCallback callback);

    interface DashboardCallback {
        void onDashboardLoaded(long id, Dashboard dashboard);

        void onLoadError(long id, ResponseError error);

        void onLoadError(long id, Throwable error);
    }
}
