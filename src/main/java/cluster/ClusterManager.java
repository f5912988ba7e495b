package cluster;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator;
import com.google.maps.android.collections.MarkerManager;

import clustering.DefaultClusterRenderer;
import clusterview.ClusterRenderer;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Receives three GoogleMap callbacks and regroups the items on a background task when the camera's
 * zoom differs from the last one handled.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    private final ReadWriteLock clusterLock = new ReentrantReadWriteLock();
    private final ReadWriteLock taskLock = new ReentrantReadWriteLock();
    private GoogleMap map;
    private final MarkerManager renderer;
    private final MarkerManager.Collection clusterMarkers;
    private final MarkerManager.Collection itemMarkers;
    private ClusterRenderer<T> clusterAgent;
    private Algorithm<T> algorithm;
    private CameraPosition lastCameraPosition;
    private ClusterTask clusterTask;
    private OnClusterClickListener<T> clusterListener;
    private OnClusterInfoWindowClickListener<T> clusterInfoWindowListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private OnClusterItemInfoWindowClickListener<T> itemInfoWindowListener;

    /**
     * Builds its own marker manager for the map; use the other constructor to share one.
     */
    public ClusterManager(Context context, GoogleMap map) {
        this(context, map, new MarkerManager(map));
    }

    public ClusterManager(Context context, GoogleMap map, MarkerManager markerManager) {
        this.map = map;
        this.renderer = markerManager;
        this.clusterMarkers = markerManager.newCollection();
        this.itemMarkers = markerManager.newCollection();
        clusterAgent = new DefaultClusterRenderer<T>(context, map, this);
        algorithm = new PreCachingAlgorithmDecorator<T>(new NonHierarchicalDistanceBasedAlgorithm<T>());
        clusterTask = new ClusterTask();
        // Called last, once every field is assigned, because the agent was handed this manager.
        clusterAgent.onAdd();
    }

    @Override
    public void onCameraIdle() {
        if (clusterAgent instanceof GoogleMap.OnCameraIdleListener) {
            ((GoogleMap.OnCameraIdleListener) clusterAgent).onCameraIdle();
        }

        // Only recluster when the zoom has changed.
        CameraPosition position = this.map.getCameraPosition();
        // The first call always reclusters, since nothing is recorded yet; after that, only a
        // change in zoom does.
        if (this.lastCameraPosition != null && this.lastCameraPosition.zoom == position.zoom) {
            return;
        }
        this.lastCameraPosition = this.map.getCameraPosition();
        recluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return getRenderer().onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        getRenderer().onInfoWindowClick(marker);
    }


    /**
     * Adds a collection of items to the ClusterManager.
     */
    public void addItems(Collection<T> items) {
        // The write lock keeps a running ClusterTask from reading the algorithm while items
        // change; the new items show only after recluster().
        clusterLock.writeLock().lock();
        try {
            algorithm.addItems(items);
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
            algorithm.clearItems();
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
                    map.getCameraPosition().zoom);
        } finally {
            taskLock.writeLock().unlock();
        }
    }


    /**
     * Get the marker collection representing clusters.
     *
     * @return the marker collection representing clusters.
     */
    public MarkerManager.Collection getClusterMarkers() {
        return clusterMarkers;
    }


    /**
     * Get the marker collection representing individual items.
     *
     * @return the marker collection representing individual items.
     */
    public MarkerManager.Collection getItemMarkers() {
        return itemMarkers;
    }

    /**
     * Get the marker manager which contains both clusterMarkers and itemMarkers.
     *
     * @return the marker manager which contains both clusterMarkers and itemMarkers.
     */
    public MarkerManager getRenderer() {
        return renderer;
    }

    public void setClusterClickListener(OnClusterClickListener<T> clusterListener) {
        this.clusterListener = clusterListener;
        clusterAgent.setOnClusterClickListener(clusterListener);
    }

    public void setClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        this.clusterInfoWindowListener = listener;
        clusterAgent.setOnClusterInfoWindowClickListener(listener);
    }

    public void setItemClickListener(OnClusterItemClickListener<T> listener) {
        this.itemClickListener = listener;
        clusterAgent.setOnClusterItemClickListener(listener);
    }

    public void setItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        this.itemInfoWindowListener = listener;
        clusterAgent.setOnClusterItemInfoWindowClickListener(listener);
    }

    /**
     * Sets the agent that decides how to convert Cluster, ClusterItem into markers.
     */
    public void setRenderer(ClusterRenderer<T> view) {
        // The outgoing agent and both marker collections are handled before the new agent is
        // assigned and started with onAdd().
        clusterAgent.setOnClusterClickListener(null);
        clusterAgent.setOnClusterItemClickListener(null);
        clusterMarkers.clear();
        itemMarkers.clear();
        clusterAgent.onRemove();

        clusterAgent = view;
        clusterAgent.onAdd();

        // Re-apply the stored listeners to the new renderer.
        clusterAgent.setOnClusterClickListener(clusterListener);
        clusterAgent.setOnClusterInfoWindowClickListener(clusterInfoWindowListener);
        clusterAgent.setOnClusterItemClickListener(itemClickListener);
        clusterAgent.setOnClusterItemInfoWindowClickListener(itemInfoWindowListener);
        // Reclusters at once so the new agent draws the current items.
        recluster();
    }

    /**
     * Called when a Cluster is clicked.
     */
    public interface OnClusterClickListener<T extends ClusterItem> {

        boolean onClusterClick(Cluster<T> cluster);
    }

    /**
     * Called when a Cluster's InfoWindow is clicked.
     */
    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {

        void onClusterInfoWindowClick(Cluster<T> cluster);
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

    private class ClusterTask extends AsyncTask<Float, Void, Set<? extends Cluster<T>>> {

        @Override
        protected Set<? extends Cluster<T>> doInBackground(Float... zoom) {
            // Shared read lock: several tasks may compute together, while addItems and clearItems
            // wait.
            clusterLock.readLock().lock();
            try {
                // Only the first argument is used; recluster always passes exactly one value.
                return algorithm.getClusters((float) (zoom[0]));
            } finally {
                clusterLock.readLock().unlock();
            }
        }

        @Override
        protected void onPostExecute(Set<? extends Cluster<T>> clusters) {
            // Runs on the main thread, so the agent receives the clusters there.
            clusterAgent.onClustersChanged(clusters);
        }
    }

}
