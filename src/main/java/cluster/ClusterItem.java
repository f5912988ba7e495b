/*
 * Redeclares the library's item contract: a map position plus title and snippet text.
 */
package cluster;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem extends com.google.maps.android.clustering.ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();

}
