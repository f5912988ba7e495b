/*
 * Draws store items on a map as marker bitmaps: a labelled marker for each store and a count
 * marker for each group. Two icon generators each render one shared inflated marker view, so
 * making an icon means setting that view's text or image and then rendering it, under a lock on
 * its holder. Store markers first show a loading image; once a marker exists, the store's icon
 * image is requested and a MarkerImageTarget redraws the marker when the bitmap arrives. Camera
 * callbacks pass a cluster key to the ClusterListener, and setVisibleBounds feeds isCompactBounds,
 * which gates the overridden b(cluster).
 */
package ht.spotlig.rcheck.feature.map.internal.map.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import analytics.AnalyticsTracker;

import base.util.ArgumentUtils;

import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import common.util.ThemeUtils;

import d.h.b.d0;
import d.h.b.u;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Cluster;
import ht.spotlig.rcheck.api.model.MapStore;

import java.lang.ref.WeakReference;

/**
 * Renderer class which can control whether a marker/cluster-icon is displayed differently when it
 * is a single marker, e.g. one store, or a cluster which represents multiple stores.
 */
public class StoreClusterRenderer extends d.d.c.a.h.e.b<StoreItem>
        implements GoogleMap.b, GoogleMap.c_3, GoogleMap.d_2 {
    /**
     * Receives exceptions raised while applying a loaded icon to a marker, and is handed to each
     * MarkerImageTarget.
     */
    private final AnalyticsTracker errorReporter;
    private final ClusterListener listener;
    private final com.google.maps.android.ui.IconGenerator storeIconGenerator;
    private final com.google.maps.android.ui.IconGenerator clusterIconGenerator;
    /**
     * Index 0 is the origin and index 1 is the intrinsic size of ic_map_cluster in pixels, both
     * set once in the constructor.
     */
    private final Point[] anchors = new Point[2];
    /**
     * Each holder wraps its own inflated map_marker view and is reused for every icon of its kind,
     * so it also serves as the lock for that reuse.
     */
    private final MarkerViewHolder storeViewHolder;
    private final MarkerViewHolder clusterViewHolder;
    /**
     * The latest pending image target for each store, guarded by synchronizing on itself; entries
     * leave when their target's callback removes them.
     */
    private final c.e.a<MapStore, MarkerImageTarget> markerTargets = new c.e.a<>();
    /**
     * The key from the last a(int) call, reset to Integer.MIN_VALUE by d() and k(); it is 0 before
     * any call.
     */
    private int lastClusterKey;
    /**
     * Null until setVisibleBounds is called, and isCompactBounds treats null as compact.
     */
    private LatLngBounds visibleBounds = null;

    public StoreClusterRenderer(Context context, AnalyticsTracker errorReporter, GoogleMap map,
                         d.d.c.a.h.c_2<StoreItem> clusterManager, ClusterListener listener) {
        super(context, map, clusterManager);

        this.errorReporter = errorReporter;

        this.storeIconGenerator = new com.google.maps.android.ui.IconGenerator(context);

        this.listener = listener;

        this.clusterIconGenerator = new com.google.maps.android.ui.IconGenerator(context);

        // Each holder needs its own inflated view, because each icon generator renders its own
        // content view and the two kinds get different colours and icons.
        View multiProfile = LayoutInflater
                .from(new c.a.o.d_2(context, R.style.Theme_RakutenCheck))
                .inflate(R.layout.map_marker, null);

        this.storeViewHolder = new MarkerViewHolder(multiProfile);

        View markerView = LayoutInflater
                .from(new c.a.o.d_2(context, R.style.Theme_RakutenCheck))
                .inflate(R.layout.map_marker, null);

        clusterViewHolder = new MarkerViewHolder(markerView);

        this.storeIconGenerator.setContentView(multiProfile);
        this.clusterIconGenerator.setContentView(markerView);

        // With no padding and no background, the generated bitmap is just the marker view itself.
        this.storeIconGenerator.setContentPadding( 0, 0, 0, 0);
        this.clusterIconGenerator.setContentPadding( 0, 0, 0, 0);

        this.storeIconGenerator.setBackground((Drawable) null);
        this.clusterIconGenerator.setBackground((Drawable) null);

        storeViewHolder.text.setBackgroundColor(ThemeUtils.getThemeColor(context,
                R.style.Theme_RakutenCheck, R.attr.colorPrimary));
        clusterViewHolder.text.setBackgroundColor(ThemeUtils.getThemeColor(context,
                R.style.Theme_RakutenCheck, R.attr.colorSecondary));

        // The cluster holder's image is fixed here and only its text changes per cluster, while
        // makeStoreIcon swaps the store holder's image on every call.
        clusterViewHolder.icon.setImageResource(R.drawable.ic_map_cluster);
        Drawable clusterIcon = ContextCompat.getDrawable(context, R.drawable.ic_map_cluster);

        this.anchors[0] = new Point(0, 0);
        this.anchors[1] = new Point(clusterIcon.getIntrinsicWidth(),
                clusterIcon.getIntrinsicHeight());
    }

    @Override
    protected boolean b(d.d.c.a.h.a<StoreItem> cluster) {
        // True only when the visible span is under 2000 m and cluster.b() exceeds 1; when no
        // bounds are set this is always false.
        return !isCompactBounds() && cluster.b() > 1;
    }

    @Override
    public void d() {
        // Reports the key saved by a(int) and then clears it, so a second d() without a new a(int)
        // reports Integer.MIN_VALUE.
        listener.onCameraMoveEnded(lastClusterKey);
        lastClusterKey = Integer.MIN_VALUE;
    }

    /**
     * Returns the internal array itself, so any change a caller makes to it also changes this
     * renderer's anchors.
     */
    public Point[] getAnchors() {
        return anchors;
    }

    public boolean isCompactBounds() {
        // distance starts at 2000 so the check holds without bounds; Location.distanceBetween
        // writes the distance in metres between visibleBounds.f and visibleBounds.e into
        // distance[0].
        float[] distance = new float[] { 2000 };
        if (visibleBounds != null) {
            Location.distanceBetween(
                    visibleBounds.f.e, visibleBounds.f.f,
                    visibleBounds.e.e, visibleBounds.e.f,
                    distance);
        }
        // Example: points 1500 m apart give false, and points 2500 m apart give true.
        return visibleBounds == null || distance[0] >= 2000.0f;
    }

    @Override
    public void k() {
        // Clears the saved key without notifying the listener.
        lastClusterKey = Integer.MIN_VALUE;
    }

    /**
     * Sets the count label on the shared cluster view and renders it; the lock keeps the label and
     * the rendered bitmap paired if calls overlap.
     */
    private Bitmap makeCountIcon(int pointsCount) {
        synchronized (clusterViewHolder) {
            clusterViewHolder.text.setText(clusterViewHolder.text.getResources()
                    .getString(R.string.map_frg_cluster_label, pointsCount));
            return clusterIconGenerator.makeIcon();
        }
    }

    @Override
    public void a(int clusterId) {
        listener.onCameraMoveStarted(clusterId);
        // Saved so that the next d() passes the same key to onCameraMoveEnded.
        lastClusterKey = clusterId;
    }

    @Override
    protected void a(d.d.c.a.h.a<StoreItem> cluster, MarkerOptions markerOptions) {
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        int pointsCount = 0;
        // A cluster item adds its own count and any other item adds 1, so one cluster of 5 plus
        // two stores gives 7.
        for (StoreItem item : cluster.a()) {
            pointsCount += (item.isCluster() ? item.getCluster().getCount() : 1);
            // Extend bounds to include pin
            boundsBuilder.include(item.getPosition());
        }

        // If no bitmap comes back the options are left as they were; otherwise the marker is
        // placed at the centre of the bounds around all member positions.
        Bitmap countIcon = makeCountIcon(pointsCount);
        if (countIcon != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(countIcon));
            markerOptions.position(boundsBuilder.build().getCenter());
        }
    }

    @Override
    protected void a(StoreItem item, MarkerOptions markerOptions) {
        // Cluster items get a count icon, and store items get their label with the loading_bg
        // image until the real icon arrives.
        Bitmap bitmap = null;
        if (item.isCluster()) {
            bitmap = makeClusterIcon(item.getCluster());
        } else {
            bitmap = makeStoreIcon(item.getStore(), null);
        }
        if (bitmap != null){
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            markerOptions.position(item.getPosition());
        }
    }

    @Override
    protected void a(StoreItem item, Marker marker) {
        super.a(item, marker);

        // Only store markers request a remote image; the new MarkerImageTarget registers itself in
        // markerTargets and holds the marker weakly.
        if (!item.isCluster()) {
            if (marker.b() == null) {
                marker.a("MARKER");
            }

            // load the store icon asynchronously
            u.a(storeViewHolder.icon.getContext())
                    .a(ArgumentUtils.resolveUrl(item.getStore().getIconUrl()))
                    .a(new MarkerImageTarget(errorReporter, item.getStore(), marker));
        }
    }

    /**
     * isCompactBounds sees only the last value passed here; passing null makes it report compact
     * again.
     */
    public void setVisibleBounds(LatLngBounds bounds) {
        this.visibleBounds = bounds;
    }

    /**
     * Like makeCountIcon, but the count comes from the Cluster itself.
     */
    private Bitmap makeClusterIcon(Cluster cluster) {
        synchronized (clusterViewHolder) {
            clusterViewHolder.text.setText(clusterViewHolder.text.getResources()
                    .getString(R.string.map_frg_cluster_label, cluster.getCount()));
            return clusterIconGenerator.makeIcon();
        }
    }

    private Bitmap makeStoreIcon(MapStore store, Bitmap bitmap) {
        // The label is built outside the lock, because only the view updates and the render touch
        // the shared view.
        String label = StoreItem.makeLabel(storeViewHolder.icon.getContext(),
                store,  R.string.map_marker_kind_points_label);
        synchronized (storeViewHolder) {
            // A null bitmap means no image has loaded yet, so loading_bg is shown in its place.
            if (bitmap == null) {
                storeViewHolder.icon.setImageResource(R.drawable.loading_bg);
            } else {
                storeViewHolder.icon.setImageBitmap(bitmap);
            }
            storeViewHolder.text.setText(label);
            return storeIconGenerator.makeIcon();
        }
    }

    /**
     * markerTargets holds a strong reference to the latest target per store until that target's
     * load succeeds or fails. A later target for the same store replaces it.
     */
    protected class MarkerImageTarget implements d0 {
        private final AnalyticsTracker errorReporter;
        private final MapStore store;
        /**
         * Held weakly so that a pending load does not keep a removed marker alive.
         */
        private final WeakReference<Marker> markerRef;

        MarkerImageTarget(AnalyticsTracker errorReporter, MapStore store, Marker marker) {
            this.errorReporter = errorReporter;
            this.store = store;
            synchronized (markerTargets) {
                // Registering here replaces any earlier target for the same store.
                markerTargets.put(this.store, this);
            }
            markerRef = new WeakReference<>(marker);
        }

        @Override
        public void a(Bitmap bitmap, u.e_2 from) {
            // Runs first so that the entry is dropped even when the marker is already gone.
            removeFromCache();

            Marker marker = markerRef.get();
            if (marker == null) {
                return;
            }

            try {
                // Renders the store view again, this time with the loaded bitmap in place of
                // loading_bg.
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(makeStoreIcon(store, bitmap));
                if (marker.b() != null) {
                    marker.setIcon(markerIcon);
                }
            } catch (IllegalArgumentException ex) {
                // An IllegalArgumentException from building or applying the icon is logged instead
                // of being rethrown.
                errorReporter.logException(ex);
            }
        }

        @Override
        public void a(Drawable drawable) {
            // This callback also ends the target's entry in markerTargets; b(Drawable) leaves it
            // in place.
            removeFromCache();
        }

        @Override
        public void b(Drawable drawable) { }

        private void removeFromCache() {
            synchronized (markerTargets) {
                // Removes only its own entry: if a store got target A and then a newer target B, A
                // finishing late leaves B registered.
                if (markerTargets.containsKey(store) && markerTargets.get(store) == this) {
                    markerTargets.remove(store);
                }
            }
        }
    }

    /**
     * onCameraMoveStarted receives the key given to a(int); onCameraMoveEnded receives the saved
     * key, which can be Integer.MIN_VALUE or 0 as described at lastClusterKey.
     */
    public interface ClusterListener {
        void onCameraMoveStarted(int size);

        void onCameraMoveEnded(int size);
    }

    /**
     * Holds the label text and icon of one inflated map_marker view; ButterKnife.bind fills them
     * through StoreClusterRenderer$MarkerViewHolder_ViewBinding.
     */
    static final class MarkerViewHolder {
        public TextView text;

        public ImageView icon;

        MarkerViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
