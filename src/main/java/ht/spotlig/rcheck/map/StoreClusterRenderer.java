/*
 * Renders store markers and grouped markers on a Google map for the clustering library, drawing
 * each icon as a bitmap from one of two reused copies of the map_marker layout. Items are grouped
 * only when bounds are set, the bounds span less than 2000 metres, and the group holds more than
 * one item. Store markers start with a placeholder image; onClusterItemRendered then starts an
 * image load whose ImageLoadCallback redraws the icon with the store's picture, and
 * storeBitmapCache tracks the newest pending callback per store. Camera callbacks keep lastZoom
 * and forward zoom changes to a ClusterZoomListener.
 */
package ht.spotlig.rcheck.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.c.ad;
import com.g.c.u;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Cluster;
import ht.spotlig.rcheck.api.model.MapStore;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.monitoring.Analytics;

import java.lang.ref.WeakReference;

public class StoreClusterRenderer extends DefaultClusterRenderer<StoreItem>
        implements GoogleMap.a_2, GoogleMap.b_2,
        GoogleMap.c_3 {
    private final IconGenerator storeIconFactory;

    private final IconGenerator clusterIconFactory;

    private final MarkerViewHolder storeViewHolder;

    private final MarkerViewHolder clusterViewHolder;

    /**
     * Holds (0,0) and the cluster drawable's intrinsic width and height. The constructor fills it,
     * and getPoints hands out this same array.
     */
    private final Point[] points = new Point[2];

    /**
     * Holds at most one pending image callback per store. The latest registered callback wins, and
     * only that callback removes the entry.
     */
    private final android.support.v4.f.a_2<MapStore, ImageLoadCallback> storeBitmapCache = new android.support.v4.f.a_2<>();

    /**
     * Last zoom reported through onCameraMoveStarted. a() and b() reset it to Integer.MIN_VALUE,
     * so onZoomStarted receives that value if a() runs twice without a camera move in between.
     */
    private int lastZoom;

    private final ClusterZoomListener zoomListener;

    private LatLngBounds bounds = null;

    @Override
    public void a() {
        // The listener gets the zoom recorded before the reset, so the reset must follow this
        // call.
        zoomListener.onZoomStarted(lastZoom);
        lastZoom = Integer.MIN_VALUE;
    }

    @Override
    public void b() {
        lastZoom = Integer.MIN_VALUE;
    }

    @Override
    public void onCameraMoveStarted(final int zoom) {
        zoomListener.onZoomFinished(zoom);
        lastZoom = zoom;
    }

    @Override
    protected boolean shouldRenderAsCluster(final ht.spotlig.rcheck.api.model.Cluster<StoreItem> cluster) {
        // Example: if the two bounds points lie 1500 m apart, isWithinBounds is false, so a 3-item
        // cluster is grouped and a 1-item cluster is drawn as its item. With no bounds, or a span
        // of 2000 m or more, nothing is grouped.
        return !isWithinBounds() && cluster.getSize() > 1;
    }

    @Override
    protected void onBeforeClusterRendered(final ht.spotlig.rcheck.api.model.Cluster<StoreItem> cluster,
                              final MarkerOptions markerOptions) {
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        // Sums what each item stands for: a pre-grouped item adds its own count and a store adds
        // 1. For example, items with counts 5 and 3 plus one store label the marker 9.
        int total = 0;
        for (StoreItem item : cluster.getItems()) {
            total = (int) (total + (item.isCluster() ? item.getCluster().getCount() : 1L));
            // Every item position is included, so the group marker is placed at the centre of the
            // items' bounding box.
            builder.include(item.getPosition());
        }

        final Bitmap bitmap = createClusterBitmap(total);
        // When no bitmap comes back, the options are left untouched.
        if (bitmap != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(builder.build().getCenter());
        }
    }

    @Override
    protected void onBeforeClusterItemRendered(final StoreItem item, final MarkerOptions markerOptions) {
        // Items flagged isCluster are drawn in the group style with their own count. Plain stores
        // get the loading placeholder until their image arrives.
        final Bitmap bitmap = item.isCluster() ?
                createClusterBitmap(item.getCluster()) :
                createStoreBitmap(item.getStore(), null);

        if (bitmap != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(item.getPosition());
        }
    }

    @Override
    protected void onClusterItemRendered(final StoreItem item,
                              final Marker marker) {
        super.onClusterItemRendered(item, marker);
        // Image loading applies only to store items; grouped items keep the fixed cluster
        // drawable.
        if (!item.isCluster()) {
            if (marker.c() == null) {
                marker.a("MARKER");
            }

            // Each render creates a new ImageLoadCallback for the store, which replaces any
            // earlier pending entry for that store in storeBitmapCache.
            u.a(storeViewHolder.icon.getContext()).
                    a(AppUtils.resolveImageUrl(item.getStore().getIconUrl())).a(
                new ImageLoadCallback(item.getStore(), marker));
        }
    }


    public boolean isWithinBounds() {
        // Starts the distance at 2000, so a missing bounds takes the same branch as a wide one.
        final float[] results = new float[1];
        results[0] = 2000;
        if (bounds != null) {
            // Location.distanceBetween writes the distance in metres between the two stored
            // coordinate pairs into results[0].
            Location.distanceBetween(bounds.b.a,bounds.b.b,bounds.a.a,bounds.a.b,results);
        }
        if (bounds == null || results[0] >= 2000) {
            return true;
        }
        return false;
    }

    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    /**
     * Returns the internal array itself, so callers that change its Points change the renderer's
     * copy.
     */
    public Point[] getPoints() {
        return points;
    }

    public StoreClusterRenderer(final Context context, final GoogleMap map,
                                final ClusterManager<StoreItem> clusterManager,
                                final ClusterZoomListener zoomListener) {
        super(context, map, clusterManager);

        storeIconFactory = new IconGenerator(context);
        this.zoomListener = zoomListener;
        clusterIconFactory = new IconGenerator(context);

        // Two separate inflations give stores and groups independent views, so setting a store
        // label never disturbs the group view, and vice versa.
        final View storeView = LayoutInflater.from(context).inflate(R.layout.map_marker, null);
        storeViewHolder = new MarkerViewHolder(storeView);
        final View clusterView = LayoutInflater.from(context).inflate(R.layout.map_marker, null);
        clusterViewHolder = new MarkerViewHolder(clusterView);

        storeIconFactory.setContentView(storeView);
        clusterIconFactory.setContentView(clusterView);
        // Zero padding and no background make the generated bitmap exactly the inflated layout.
        storeIconFactory.setContentPadding(0, 0, 0, 0);
        clusterIconFactory.setContentPadding(0, 0, 0, 0);
        storeIconFactory.setBackground(null);
        clusterIconFactory.setBackground(null);
        storeViewHolder.text.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_color));
        clusterViewHolder.text.setBackgroundColor(ContextCompat.getColor(context, R.color.secondary_color));
        clusterViewHolder.icon.setImageResource(R.drawable.ic_map_cluster);

        final Drawable markerBg = ContextCompat.getDrawable(context, R.drawable.ic_map_cluster);
        points[0] = new Point(0, 0);
        // Only the drawable's intrinsic size is used; the Drawable is measured but never attached
        // to a view.
        points[1] = new Point(markerBg.getIntrinsicWidth(), markerBg.getIntrinsicHeight());
    }

    private Bitmap createClusterBitmap(final int count) {
        // The shared view is changed and then turned into a bitmap. Holding the lock across both
        // steps keeps concurrent callers from drawing each other's label into the icon.
        synchronized (clusterViewHolder) {
            clusterViewHolder.text.setText(clusterViewHolder.text.getResources()
                    .getString(R.string.map_frg_cluster_label, count));
            return clusterIconFactory.makeIcon();
        }
    }

    private Bitmap createClusterBitmap(final Cluster cluster) {
        synchronized (clusterViewHolder) {
            clusterViewHolder.text.setText(clusterViewHolder.text.getResources()
                    .getString(R.string.map_frg_cluster_label, cluster.getCount()));
            return clusterIconFactory.makeIcon();
        }
    }

    private Bitmap createStoreBitmap(final MapStore store, final Bitmap icon) {
        // The label is formatted before taking the lock, because formatting does not touch the
        // shared view.
        final String text = StoreItem.formatStoreInfo(storeViewHolder.icon.getContext(),
                store, R.string.map_marker_kind_points_label);

        synchronized (storeViewHolder) {
            // A null icon selects the loading placeholder. ImageLoadCallback later calls this
            // again with the loaded bitmap to redraw the marker.
            if (icon == null) {
                storeViewHolder.icon.setImageResource(R.drawable.iv_loading_bg);
            } else {
                storeViewHolder.icon.setImageBitmap(icon);
            }
            storeViewHolder.text.setText(text);
            return storeIconFactory.makeIcon();
        }
    }

    /**
     * onZoomStarted is called from a() with the previous lastZoom; onZoomFinished is called from
     * onCameraMoveStarted with the new zoom.
     */
    public interface ClusterZoomListener {

        void onZoomStarted(int zoomBefore);

        void onZoomFinished(int newZoom);

    }

    static final class MarkerViewHolder {

        @BindView(R.id.tv_reward_label)
        public TextView text;

        @BindView(R.id.iv_store_icon)
        public ImageView icon;

        MarkerViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }

    }

    private class ImageLoadCallback implements ad {

        /**
         * A weak reference, so a pending image load does not keep a removed marker reachable; if
         * the reference is cleared, the update is skipped.
         */
        private final WeakReference<Marker> markerRef;

        private final MapStore store;

        ImageLoadCallback(final MapStore store, final Marker marker) {
            this.store = store;
            // The latest callback per store is recorded and replaces any earlier one.
            synchronized (storeBitmapCache) {
                storeBitmapCache.put(store, this);
            }
            markerRef = new WeakReference<>(marker);
        }

        @Override
        public void b(final Drawable drawable) {
        }

        @Override
        public void a(final Drawable drawable) {
            // Only clears this callback's pending entry; the marker's icon is left as it was.
            removePending();
        }

        @Override
        public void a(final Bitmap bitmap, final u.d_2 from) {
            // Cleared first, so the entry is removed even when the marker is gone or the redraw
            // throws.
            removePending();

            final Marker marker = markerRef.get();
            if (marker == null) {
                return;
            }

            try {
                // Redraws the store bitmap with the loaded image in place of the placeholder,
                // through the same locked shared view as the first render.
                final BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                        createStoreBitmap(store, bitmap));
                if (marker.c() != null) {
                    marker.setIcon(icon);
                }
            } catch (final IllegalArgumentException e) {
                Analytics.reportException(e);
            }
        }

        private void removePending() {
            synchronized (storeBitmapCache) {
                // The identity check stops an older callback that finishes late from removing a
                // newer callback registered for the same store.
                if (storeBitmapCache.containsKey(store) &&
                        storeBitmapCache.get(store) == this) {
                    storeBitmapCache.remove(store);
                }
            }
        }

    }

}
