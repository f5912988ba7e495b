package clusterview;

import com.google.maps.android.clustering.Cluster;

import java.util.Set;

import cluster.ClusterItem;
import cluster.ClusterManager;

/**
 * Draws the clusters that a ClusterManager computes and hands marker clicks to its listeners.
 */
public interface ClusterRenderer<T extends ClusterItem> {

    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener);

    void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<T> listener);

    void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener);

    void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener);

    void onAdd();

    void onRemove();
}
