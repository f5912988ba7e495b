package cluster;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Receives three g5.c_2 callbacks and regroups the items on a background task when the camera's b
 * value differs from the last one handled.
 */
public class ClusterManager<T extends ClusterItem> implements g5.c_2.a_2, g5.c_2.i_2, g5.c_2.d_2 {

    private final ReadWriteLock clusterLock = new ReentrantReadWriteLock();
    private final ReadWriteLock taskLock = new ReentrantReadWriteLock();
    private g5.c_2 map;
    private final e9.a_2 renderer;
    private final e9.a_2.a_3 clusterMarkers;
    private final e9.a_2.a_3 itemMarkers;
    private h9.a_2<T> clusterAgent;
    private g9.a_2<T> algorithm;
    private CameraPosition lastCameraPosition;
    private ClusterTask clusterTask;
    private OnClusterClickListener<T> clusterListener;
    private OnClusterInfoWindowClickListener<T> clusterInfoWindowListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private OnClusterItemInfoWindowClickListener<T> itemInfoWindowListener;

    /**
     * Builds its own marker manager for the map; use the other constructor to share one.
     */
    public ClusterManager(Context context, g5.c_2 map) {
        this(context, map, new e9.a_2(map));
    }

    public ClusterManager(Context context, g5.c_2 map, e9.a_2 markerManager) {
        this.map = map;
        this.renderer = markerManager;
        this.clusterMarkers = markerManager.e();
        this.itemMarkers = markerManager.e();
        clusterAgent = new h9.b_2<T>(context, map, this);
        algorithm = new g9.c_2<T>(new g9.b_2<T>());
        clusterTask = new ClusterTask();
        // Called last, once every field is assigned, because the agent was handed this manager.
        clusterAgent.c();
    }

    @Override
    public void B() {
        if (clusterAgent instanceof g5.c_2.a_2) {
            ((g5.c_2.a_2) clusterAgent).B();
        }

        // Only recluster when the zoom has changed.
        CameraPosition position = this.map.e();
        // The first call always reclusters, since nothing is recorded yet; after that, only a
        // change in b does.
        if (this.lastCameraPosition != null && this.lastCameraPosition.b == position.b) {
            return;
        }
        this.lastCameraPosition = this.map.e();
        recluster();
    }

    @Override
    public boolean a(i5.c_2 marker) {
        return getRenderer().a(marker);
    }

    @Override
    public void b(i5.c_2 marker) {
        getRenderer().b(marker);
    }


    /**
     * Adds a collection of items to the ClusterManager.
     */
    public void addItems(Collection<T> items) {
        // The write lock keeps a running ClusterTask from reading the algorithm while items
        // change; the new items show only after recluster().
        clusterLock.writeLock().lock();
        try {
            algorithm.b(items);
        } finally {
            clusterLock.writeLock().unlock();
        }
    }


    /**
     * Removes items from the ClusterManager.
     */
    public void clearItems() {
        clusterLock.writeLock().lock();
        try {
            algorithm.c();
        } finally {
            clusterLock.writeLock().unlock();
        }
    }


    /**
     * Force a re-cluster. You may want to call this after adding new item(s).
     */
    public void recluster() {
        // The task lock makes cancel-and-replace atomic, so concurrent calls cannot leave an
        // earlier task running uncancelled.
        taskLock.writeLock().lock();
        try {
            // A cancelled AsyncTask skips onPostExecute, so a superseded task's result is never
            // drawn.
            clusterTask.cancel(true);
            clusterTask = new ClusterTask();
            // The thread pool lets tasks overlap; the zoom is read now, on the calling thread.
            clusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    map.e().b);
        } finally {
            taskLock.writeLock().unlock();
        }
    }


    /**
     * Get the marker collection representing clusters.
     *
     * @return the marker collection representing clusters.
     */
    public e9.a_2.a_3 getClusterMarkers() {
        return clusterMarkers;
    }


    /**
     * Get the marker collection representing individual items.
     *
     * @return the marker collection representing individual items.
     */
    public e9.a_2.a_3 getItemMarkers() {
        return itemMarkers;
    }

    /**
     * Get the marker manager which contains both clusterMarkers and itemMarkers.
     *
     * @return the marker manager which contains both clusterMarkers and itemMarkers.
     */
    public e9.a_2 getRenderer() {
        return renderer;
    }

    public void setClusterClickListener(OnClusterClickListener<T> clusterListener) {
        this.clusterListener = clusterListener;
        clusterAgent.f(clusterListener);
    }

    public void setClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        this.clusterInfoWindowListener = listener;
        clusterAgent.b(listener);
    }

    public void setItemClickListener(OnClusterItemClickListener<T> listener) {
        this.itemClickListener = listener;
        clusterAgent.a(listener);
    }

    public void setItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        this.itemInfoWindowListener = listener;
        clusterAgent.e(listener);
    }

    /**
     * Sets the agent that decides how to convert Cluster, ClusterItem into markers.
     */
    public void setRenderer(h9.a_2<T> view) {
        // The outgoing agent and both marker collections are handled before the new agent is
        // assigned and started with c().
        clusterAgent.f(null);
        clusterAgent.a(null);
        clusterMarkers.d();
        itemMarkers.d();
        clusterAgent.i();

        clusterAgent = view;
        clusterAgent.c();

        // Re-apply the stored listeners to the new renderer.
        clusterAgent.f(clusterListener);
        clusterAgent.b(clusterInfoWindowListener);
        clusterAgent.a(itemClickListener);
        clusterAgent.e(itemInfoWindowListener);
        // Reclusters at once so the new agent draws the current items.
        recluster();
    }

    /**
     * Called when a Cluster is clicked.
     */
    public interface OnClusterClickListener<T extends ClusterItem> {

        boolean onClusterClick(Cluster2<T> cluster);
    }

    /**
     * Called when a Cluster's InfoWindow is clicked.
     */
    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {

        void onClusterInfoWindowClick(Cluster2<T> cluster);
    }

    /**
     * Called when an individual ClusterItem is clicked.
     */
    public interface OnClusterItemClickListener<T extends ClusterItem> {

        boolean onClusterItemClick(T item);
    }

    /**
     * Called when an individual ClusterItem's InfoWindow is clicked.
     */
    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {

        void onClusterItemInfoWindowClick(T item);
    }

    private class ClusterTask extends AsyncTask<Float, Void, Set<? extends Cluster2<T>>> {

        @Override
        protected Set<? extends Cluster2<T>> doInBackground(Float... zoom) {
            // Shared read lock: several tasks may compute together, while addItems and clearItems
            // wait.
            clusterLock.readLock().lock();
            try {
                // Only the first argument is used; recluster always passes exactly one value.
                return algorithm.a((float) (zoom[0]));
            } finally {
                clusterLock.readLock().unlock();
            }
        }

        @Override
        protected void onPostExecute(Set<? extends Cluster2<T>> clusters) {
            // Runs on the main thread, so the agent receives the clusters there.
            clusterAgent.d(clusters);
        }
    }

}
