/*
 * Shows a store's address, hours, phone and location on an embedded Google map in the store detail
 * screen. The constructor creates the MapView and turns off its toolbar, compass and my-location
 * button. bind fills the text fields and defers map work to the next layout pass, then drops a pin
 * at the store and zooms to it. Tapping the map opens the Google Maps app at the store, tapping
 * the phone hands the raw number to the dial helper, and location updates refit the camera around
 * the store and the user. The owning screen must forward onResume, onPause and onDestroy to keep
 * the MapView in step with its lifecycle.
 */
package app.store.holders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ht.spotlig.lib.permission.Permissions;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Store;
import ht.spotlig.rcheck.api.model.StoreDetail;

import app.deeplink.AppUtils;
import app.deeplink.DateLocationUtils;
import app.util.DrawableUtils;

import java.util.Locale;

public class MapSectionHolder {
    TextView addressText;
    TextView hoursText;
    TextView telText;
    MapView mapView;

    @SuppressLint("MissingPermission")
    public MapSectionHolder(View container) {
        this.addressText = container.findViewById(R.id.address);
        this.hoursText = container.findViewById(R.id.time);
        this.telText = container.findViewById(R.id.tel);
        this.mapView = container.findViewById(R.id.place_map);
        // A MapView must get onCreate before getMapAsync. Passing null restores no saved state.
        this.mapView.onCreate(null);
        this.mapView.getMapAsync(controller -> configureMap(container, controller));
    }

    private static void dialPhone(final Context context, final String tel, View v) {
        AppUtils.dialNumber(context, tel);
    }

    private static void configureMap(View container, GoogleMap mapController) {
        mapController.getUiSettings().setMapToolbarEnabled(false);
        mapController.getUiSettings().setCompassEnabled(false);
        mapController.getUiSettings().setMyLocationButtonEnabled(false);
        // The my-location layer is turned on only with coarse location permission. The lint
        // suppression on the constructor covers this call.
        if (Permissions.isGranted(container.getContext(), "android.permission.ACCESS_COARSE_LOCATION")) {
            mapController.setMyLocationEnabled(true);
        }
    }

    private void openMapsApp(Context context, LatLng target) {
        // %f gives six decimals, and Locale.US a dot, so latitude 35.5 becomes 35.500000.
        Uri uri = Uri.parse(String.format(Locale.US, "geo:0,0?q=%f,%f", target.latitude, target.longitude));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Limiting the intent to the Google Maps package means no other map app is offered.
        intent.setPackage("com.google.android.apps.maps");
        // If no activity handles the intent, resolveActivity returns null and the tap does nothing
        // instead of throwing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public void bind(Context context, StoreDetail storeDetail) {
        Store store = storeDetail.getStore();

        // A null store leaves every field as it was, including values from a previous bind.
        if (store == null) {
            return;
        }

        Location targetLocation = new Location("TARGET");
        // The location list is read as latitude at index 0 and longitude at index 1. A list
        // shorter than two throws.
        targetLocation.setLatitude(store.getLocation().get(0));
        targetLocation.setLongitude(store.getLocation().get(1));

        String address = store.getAddress();

        this.addressText.setText(address);

        // Without a free-text hours string, the hours are built by filling the opening-hours
        // template with the formatted open and close times.
        if(TextUtils.isEmpty(store.getHours())){
            this.hoursText.setText(this.hoursText.getResources()
                    .getString(R.string.store_opening_hours,
                            DateLocationUtils.formatTime(store.getOpen()),
                            DateLocationUtils.formatTime(store.getClose()))
                    );
        }else{
            this.hoursText.setText(store.getHours());
        }

        if (!TextUtils.isEmpty(store.getContact())) {
            final String telNumber = store.getContact();
            // Only the display is formatted for the device's country, or shown as given where that
            // fails. The raw number is what gets dialed.
            String formattedTel = PhoneNumberUtils.formatNumber(telNumber, Locale.getDefault().getCountry());
            this.telText.setText(formattedTel != null ? formattedTel : telNumber);
            this.telText.setOnClickListener(v -> dialPhone(context, telNumber, v));
            this.telText.setVisibility(View.VISIBLE);
        } else {
            // The listener is cleared so a view bound to a store without a number cannot dial an
            // earlier store's number.
            this.telText.setOnClickListener(null);
            this.telText.setVisibility(View.GONE);
        }

        // Each bind registers a new one-shot layout listener that fetches the map and places the
        // marker once layout happens.
        this.mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Called from the map click listener, this opens the Maps app at the store and
                    // ignores the tapped point.
                    private void addCurrentPositionPolyline(final LatLng target, LatLng location) {
                        launchMaps(MapSectionHolder.this, MapSectionHolder.this.mapView.getContext(), target);
                    }

                    // Fits the camera to bounds around the store with 50 px padding. The radius is
                    // the distance to the user plus a third of the fix accuracy, so a user 300 m
                    // away with 30 m accuracy gives 310 m.
                    private static void addCircle(final Location targetLocation, final GoogleMap mapController, final Location location) {
                        mapController.moveCamera(CameraUpdateFactory.newLatLngBounds(
                                DateLocationUtils.boundsAround(
                                        targetLocation,
                                        targetLocation.distanceTo(location) + location.getAccuracy() / 3),
                                50));
                    }

                    private void setupMarker(final Location targetLocation, final Context context, final StoreDetail storeDetail, final GoogleMap mapController) {
                        if (mapView == null) return;

                        final LatLng target = DateLocationUtils.toLatLng(targetLocation);

                        mapController.setOnMapClickListener(ownLocation -> addCurrentPositionPolyline(target, ownLocation));

                        // Camera refits on location change are registered only when fine location
                        // permission is granted.
                        if (Permissions.checkPermissionsFor(
                                context,
                                "android.permission.ACCESS_FINE_LOCATION"
                        ).getResult() == Permissions.Outcome.OK) {
                            mapController.setOnMyLocationChangeListener(ownLocation -> addCircle(targetLocation, mapController, ownLocation));
                        }

                        // Clearing first keeps repeated binds from stacking pins on the same map.
                        mapController.clear();
                        mapController.addMarker(new MarkerOptions()
                                .position(target)
                                .icon(BitmapDescriptorFactory.fromBitmap(DrawableUtils.getBitmap(context, R.drawable.ic_map_pin)))
                        );
                        // The camera first centers on the pin at zoom 18. A later location change
                        // may replace this with the wider fit.
                        mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 18.0f));
                    }

                    @Override
                    public void onGlobalLayout() {
                        if (mapView == null) {
                            return;
                        }
                        // The listener removes itself before fetching the map, so it runs once per
                        // bind.
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        mapView.getMapAsync(mapController ->
                                setupMarker(
                                        targetLocation,
                                        context,
                                        storeDetail,
                                        mapController
                                )
                        );
                    }
                });
    }

    /**
     * These three methods pass host lifecycle events to the MapView, which needs them to resume,
     * pause and release the map.
     */
    public void onResume() {
        if (this.mapView != null) {
            this.mapView.onResume();
        }
    }

    public void onPause() {
        if (this.mapView != null) {
            this.mapView.onPause();
        }
    }

    public void onDestroy() {
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
    }

    /**
     * A static bridge that lets the anonymous listener reach the private openMapsApp.
     */
    static void launchMaps(MapSectionHolder holder, Context context, LatLng target) {
        holder.openMapsApp(context, target);
    }
}
