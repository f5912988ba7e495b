/*
 * Draws store and cluster markers on a Google map, building each icon from one of two reusable
 * inflated views and swapping in the store's brand logo once Picasso loads it. Camera listeners
 * save the truncated zoom when a move starts and report it to a RendererListener at the start of
 * the move and again when the camera goes idle. Whether items merge into clusters depends on the
 * bounds passed to setBounds. A store marker first gets a placeholder icon; onClusterItemRendered
 * then starts the logo load, and ImageLoadTarget redraws the icon through renderStoreIcon.
 */
package map;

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

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Cluster;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.feature.map.internal.map.cluster.StoreItem;

import androidx.collection.ArrayMap;
import app.deeplink.AppUtils;
import app.util2.ThemeAttrs;
import bubble.BubbleIconFactory;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import events.Loggable;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import android.view.ContextThemeWrapper;

import java.lang.ref.WeakReference;

public class StoreClusterRenderer extends DefaultClusterRenderer<StoreItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveCanceledListener {

    private final Loggable analytics;
    private final BubbleIconFactory storeIconGenerator, clusterIconGenerator;
    private final RendererListener listener;
    private final MarkerViewHolder clusterViews, storeViews;
    /**
     * Index 0 is always (0,0); index 1 holds the intrinsic size of the cluster drawable, set in
     * the constructor.
     */
    private final Point[] markerSizes = new Point[2];
    /**
     * Holds each store's pending logo target strongly until Picasso calls back; Picasso keeps
     * targets only weakly, so without this entry a target could be collected before it fires.
     */
    private final ArrayMap<NearbyStore, ImageLoadTarget> storeTargetCache = new ArrayMap<NearbyStore, ImageLoadTarget>();

    /**
     * Stays null until setBounds is called, and while it is null isWithinRange reports true.
     */
    private LatLngBounds bounds = null;

    /**
     * The zoom captured when a camera move starts; it is Integer.MIN_VALUE after an idle or
     * cancelled move, and 0 before the first move.
     */
    private int zoomLevel;

    private final GoogleMap map;

    public StoreClusterRenderer(Context context, Loggable analytics, GoogleMap map, ClusterManager<StoreItem> clusterManager, RendererListener listener) {
        super(context, map, clusterManager);

        this.analytics = analytics;
        this.map = map;
        this.storeIconGenerator = new BubbleIconFactory(context);
        this.listener = listener;

        this.clusterIconGenerator = new BubbleIconFactory(context);

        // Each generator gets its own map_marker view inflated under the app theme, so store icons
        // and cluster icons are built without touching each other's text or image.
        final View storeView = LayoutInflater.from(new ContextThemeWrapper(context, R.style.Theme_RakutenCheck)).inflate(R.layout.map_marker, null);
        this.storeViews = new MarkerViewHolder(storeView);
        final View clusterView = LayoutInflater.from(new ContextThemeWrapper(context, R.style.Theme_RakutenCheck)).inflate(R.layout.map_marker, null);
        this.clusterViews = new MarkerViewHolder(clusterView);

        this.storeIconGenerator.setContentView(storeView);
        this.clusterIconGenerator.setContentView(clusterView);

        // Zero padding and no background make the created bitmap consist of the inflated view
        // alone.
        this.storeIconGenerator.setContentPadding(0, 0, 0, 0);
        this.clusterIconGenerator.setContentPadding(0, 0, 0, 0);
        this.storeIconGenerator.setBackground(null);
        this.clusterIconGenerator.setBackground(null);

        // Store labels use the theme's primary colour and cluster labels its secondary colour.
        MarkerViewHolder.getLabel(storeViews).setBackgroundColor(ThemeAttrs.resolveAttrInThemeWrapper(context, R.style.Theme_RakutenCheck, R.attr.colorPrimary));
        MarkerViewHolder.getLabel(clusterViews).setBackgroundColor(ThemeAttrs.resolveAttrInThemeWrapper(context, R.style.Theme_RakutenCheck, R.attr.colorSecondary));

        MarkerViewHolder.getIcon(clusterViews).setImageResource(R.drawable.ic_map_cluster);

        final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_map_cluster);
        markerSizes[0] = new Point(0, 0);
        markerSizes[1] = new Point(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

    }

    @Override
    public void onCameraIdle() {
        // Reports the zoom saved at move start and then clears it; if the move was cancelled
        // first, the listener receives Integer.MIN_VALUE.
        listener.onRendererZoomReset(zoomLevel);
        zoomLevel = Integer.MIN_VALUE;
    }

    private Bitmap renderClusterIcon(int size) {
        // One view is reused for every cluster icon, so the label update and the bitmap capture
        // run under one lock to keep them matched.
        synchronized (clusterViews) {
            MarkerViewHolder.getLabel(clusterViews).setText(MarkerViewHolder.getLabel(clusterViews).getResources().getString(R.string.map_frg_cluster_label, size));
            return clusterIconGenerator.createIcon();
        }
    }

    /**
     * Draws the same way as renderClusterIcon, with the count taken from a server-side cluster's
     * size.
     */
    private Bitmap renderClusterBitmap(Cluster cluster) {
        synchronized (clusterViews) {
            MarkerViewHolder.getLabel(clusterViews).setText(MarkerViewHolder.getLabel(clusterViews).getResources().getString(R.string.map_frg_cluster_label, cluster.getSize()));
            return clusterIconGenerator.createIcon();
        }
    }

    private Bitmap renderStoreIcon(NearbyStore store, Bitmap thumbnail) {
        // The label is formatted outside the lock; only the view updates and createIcon are
        // serialized.
        final String formattedLabel = StoreItem.formatSnippet(MarkerViewHolder.getIcon(storeViews).getContext(), store, R.string.map_marker_kind_points_label);
        synchronized (storeViews) {

            // A null thumbnail, as passed before the logo arrives, draws the loading_bg
            // placeholder.
            if (thumbnail == null) {
                MarkerViewHolder.getIcon(storeViews).setImageResource(R.drawable.loading_bg);
            } else {
                MarkerViewHolder.getIcon(storeViews).setImageBitmap(thumbnail);
            }

            MarkerViewHolder.getLabel(storeViews).setText(formattedLabel);
            return storeIconGenerator.createIcon();
        }
    }

    @Override
    protected void onBeforeClusterRendered(com.google.maps.android.clustering.Cluster<StoreItem> cluster, MarkerOptions options) {
        // Items that are themselves server clusters add their full size, so one server cluster of
        // 5 plus two single stores gives the label 7.
        int count = 0;
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        Bitmap bmp;
        for (StoreItem marker : cluster.getItems()) {
            count += marker.isCluster() ? marker.getCluster().getSize() : 1;
            builder.include(marker.getPosition());
        }
        // The marker is placed at the centre of the bounds around all item positions rather than
        // at any single item.
        if ((bmp = renderClusterIcon(count)) != null)
            options.icon(BitmapDescriptorFactory.fromBitmap(bmp)).
                    position(builder.build().getCenter());
    }

    @Override
    protected boolean shouldRenderAsCluster(com.google.maps.android.clustering.Cluster<StoreItem> cluster) {
        // Clusters form only when bounds are known, their diagonal is under 2000 m and the group
        // has more than one item; a 1500 m viewport clusters, while a 3000 m one shows every item
        // separately.
        return !isWithinRange() && cluster.getSize() > 1;
    }

    /**
     * Returns the field array itself, so callers see and can change the same points.
     */
    public Point[] getMarkerSizes() {
        return markerSizes;
    }

    @Override
    protected void onBeforeClusterItemRendered(StoreItem marker, MarkerOptions options) {
        Bitmap bmp;
        // Server clusters that arrive as single items get a count icon; stores get the placeholder
        // icon that the logo load later replaces.
        if (marker.isCluster()) {
            bmp = renderClusterBitmap(marker.getCluster());
        } else {
            bmp = renderStoreIcon(marker.getStore(), null);
        }

        if (bmp != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(bmp))
                    .position(marker.getPosition());
        }
    }

    @Override
    protected void onClusterItemRendered(StoreItem item, Marker marker) {
        super.onClusterItemRendered(item, marker);

        // Server-cluster items keep their count icon and load no logo.
        if (item.isCluster()) return;

        // The tag marks this marker as eligible for the logo icon in
        // ImageLoadTarget.onBitmapLoaded.
        if (marker.getTag() == null) {
            marker.setTag("MARKER");
        }
        // A new target is made for each render, and its constructor registers it in
        // storeTargetCache.
        Picasso.get().load(AppUtils.buildRemoteUri(item.getStore().getBrandLogo()))
                .into(new ImageLoadTarget(analytics, item.getStore(), marker));
    }

    public boolean isWithinRange() {
        // Starting at 2000 means that with no bounds the result is true without measuring
        // anything.
        final float[] distance = {2000};

        if (bounds != null)
            Location.distanceBetween(bounds.northeast.latitude, bounds.northeast.longitude,
                    bounds.southwest.latitude, bounds.southwest.longitude,
                    distance);

        // true when no bounds are known or the viewport diagonal is at least 2000 m
        return bounds == null || distance[0] >= 2000;
    }

    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // The zoom is truncated, so 14.7 is reported and stored as 14.
        final int currentZoom = (int) map.getCameraPosition().zoom;
        listener.onRendererZoomChanged(currentZoom);
        zoomLevel = currentZoom;
    }

    @Override
    public void onCameraMoveCanceled() {
        // The value is cleared without notifying the listener, so the next onCameraIdle reports
        // Integer.MIN_VALUE.
        zoomLevel = Integer.MIN_VALUE;
    }

    /**
     * Caches the label and icon views of one inflated marker layout.
     */
    private static final class MarkerViewHolder {

        private final TextView label;
        private final ImageView icon;

        MarkerViewHolder(View view) {
            label = view.findViewById(R.id.tv_reward_label);
            icon = view.findViewById(R.id.iv_store_icon);
        }

        static ImageView getIcon(MarkerViewHolder viewHolder) {
            return viewHolder.icon;
        }

        static TextView getLabel(MarkerViewHolder viewHolder) {
            return viewHolder.label;
        }
    }

    public static interface RendererListener {

        public void onRendererZoomReset(int lastZoomLevel);

        public void onRendererZoomChanged(int newZoomLevel);
    }

    /**
     * Receives one store's logo from Picasso and redraws that store's marker icon with it.
     */
    protected class ImageLoadTarget implements Target {

        private final Loggable analytics;
        private final NearbyStore store;
        /**
         * Held weakly so a marker removed from the map can be collected; onBitmapLoaded then does
         * nothing.
         */
        private final WeakReference<Marker> markerRef;

        ImageLoadTarget(Loggable analytics, NearbyStore store, Marker marker) {
            this.analytics = analytics;
            // store is set before registerTarget runs because the cache key is read from this
            // field.
            this.store = store;
            synchronized (storeTargetCache) {
                // The latest target for a store is registered and replaces any earlier one.
                registerTarget(store);
            }
            this.markerRef = new WeakReference<Marker>(marker);
        }

        private ImageLoadTarget registerTarget(NearbyStore s) {
            return storeTargetCache.put(store, this);
        }

        /**
         * Removes the entry only if it is still this target, so an older target finishing late
         * does not evict a newer one for the same store.
         */
        private void unregisterTarget() {
            synchronized (storeTargetCache) {
                if (storeTargetCache.containsKey(store) && storeTargetCache.get(store) == this) {
                    storeTargetCache.remove(store);
                }
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // A failed load only drops the cache entry, and the placeholder icon stays.
            unregisterTarget();
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            unregisterTarget();
            Marker marker = this.markerRef.get();
            if (marker == null) return;
            try {
                // Renders the logo through the shared store view and its lock.
                final BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(renderStoreIcon(store, bitmap));
                // Only markers tagged in onClusterItemRendered receive the logo icon.
                if (marker.getTag() != null) {
                    marker.setIcon(descriptor);
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from building or setting the icon is logged rather
                // than thrown.
                analytics.logError(e);
            }
        }

        /**
         * No placeholder is shown here; the loading_bg icon was already drawn when the marker was
         * first rendered.
         */
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
