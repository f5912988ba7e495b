/*
 * Shows a store's address, opening hours and phone number, with a map centred on the store. The
 * constructor binds the views, initialises the map view and applies map settings once the map is
 * ready. The owner should forward onStart, onResume and onDestroy, each of which calls a method on
 * the map view while it is still bound. showStore fills the text views, then waits for a layout
 * pass before requesting the map, placing a pin on the store and moving the camera. onDestroy also
 * unbinds the views, and the null checks on mPlaceMap make any later call or callback do nothing.
 */
package ht.spotlig.rcheck.store.view;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import ht.spotlig.lib.permission.PermissionUtils;
import ht.spotlig.lib.util.BitmapUtils;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Store;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.util.DateFormatter;

import java.util.Locale;

public class StoreInfoHolder {
    @BindView(R.id.place_map)
    MapView mPlaceMap;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.tel)
    TextView mTel;
    @BindView(R.id.time)
    TextView mTime;

    /**
     * Returned by ButterKnife.bind and used only by onDestroy to clear the view fields.
     */
    Unbinder unbinder;

    public void onStart() {
        // After onDestroy has unbound the views, mPlaceMap is null and these lifecycle calls
        // become no-ops.
        if (mPlaceMap != null) {
            mPlaceMap.a();
        }
    }

    public void onResume() {
        if (mPlaceMap != null) {
            mPlaceMap.b();
        }
    }

    public void onDestroy() {

        if (mPlaceMap != null) {
            mPlaceMap.c();
        }

        // A second onDestroy would call unbind again, which the generated binding rejects with
        // IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void showStore(final Context context, StoreDetail detail) {
        final Store store = detail.getStore();

        // A detail without a store leaves every view untouched. Otherwise the coordinate list must
        // hold latitude at index 0 and longitude at index 1.
        if (store == null) return;
        final Location targetLocation = new Location("TARGET");
        targetLocation.setLatitude(store.getCoordinates().get(0).doubleValue());
        targetLocation.setLongitude(store.getCoordinates().get(1).doubleValue());

        String address = store.getAddress();
        mAddress.setText(address);
        // Empty or null opening-hours text falls back to a string built from the formatted open
        // and close times.
        if (TextUtils.isEmpty(store.getOpeningHours())) {
            mTime.setText(mTime.getResources().getString(R.string.store_opening_hours, DateFormatter.formatTime(store.getOpenTime()), DateFormatter.formatTime(store.getCloseTime())));
        } else {
            mTime.setText(store.getOpeningHours());
        }
        if (!TextUtils.isEmpty(store.getTel())) {
            final String phone = store.getTel();
            // From Lollipop on, the number is formatted for the device locale's country, and the
            // raw number is used when formatNumber returns null. Older versions apply Japanese
            // formatting in place on a spannable copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String formatted = PhoneNumberUtils.formatNumber(phone, Locale.getDefault().getCountry());
                mTel.setText(formatted != null ? formatted : phone);
            } else {
                SpannableStringBuilder sb = new SpannableStringBuilder(phone);
                PhoneNumberUtils.formatJapaneseNumber(sb);
                mTel.setText(sb);
            }
            mTel.setVisibility(View.VISIBLE);
        } else {
            mTel.setVisibility(View.GONE);
        }


        // The map work waits for a layout pass because newLatLngBounds with padding needs the map
        // to have a size.
        mPlaceMap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mPlaceMap == null) {
                    return;
                }

                // The listener removes itself on its first call, so each showStore call requests
                // the map only once.
                mPlaceMap.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                mPlaceMap.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(final GoogleMap googleMap) {
                        // The holder may have been destroyed while the map was loading.
                        if (mPlaceMap == null) return;

                        final LatLng storeLatlng = DateFormatter.toLatLng(
                                targetLocation
                        );
                        // The extra callback is registered only when fine location permission is
                        // granted. It fits the camera to bounds around the store with a radius
                        // equal to the distance to the received location plus a third of that
                        // location's accuracy. For example, a location 600 m away with 30 m
                        // accuracy gives a radius of 610 m, shown with 100 px padding.
                        if (PermissionUtils.check(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).
                                getResult() == PermissionUtils.Result.OK) {
                            googleMap.a(new GoogleMap.k() {
                                @Override
                                public void a(Location location) {
                                    float distance = targetLocation.distanceTo(location);
                                    LatLngBounds boundsBuilder = DateFormatter.toBounds(
                                            targetLocation,
                                            distance + location.getAccuracy() / 3.f);

                                    googleMap.a(CameraUpdateFactory.newLatLngBounds(boundsBuilder, 100));
                                }
                            });
                        }
                        googleMap.b();
                        // The pin icon is made by turning the ic_map_pin drawable into a bitmap.
                        googleMap.addMarker(new MarkerOptions().position(storeLatlng).
                                icon(BitmapDescriptorFactory.a(BitmapUtils.getBitmap(context, R.drawable.ic_map_pin))));

                        // The first camera position centres the store at zoom 18; the location
                        // callback may move it later.
                        googleMap.a(CameraUpdateFactory.newLatLngZoom(storeLatlng, 18f));
                    }
                });
            }
        });
    }

    public StoreInfoHolder(final View view) {
        unbinder = ButterKnife.bind(this, view);

        // A null bundle is passed, so no saved map state is restored.
        mPlaceMap.a((Bundle) null);
        mPlaceMap.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                UiSettings uiSettings = googleMap.d();
                uiSettings.c(false);

                // The same fine location permission check is made again in showStore, each time
                // with the context available there.
                if (PermissionUtils.check(view.getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).
                        getResult() == PermissionUtils.Result.OK) {
                    googleMap.d(true);
                }
            }
        });
    }
}
