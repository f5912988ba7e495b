package cluster;

import com.google.android.gms.maps.model.LatLng;

/**
 * One item placed on the map at getPosition, with a title and snippet.
 */
public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();

}
