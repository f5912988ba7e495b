/*
 * Shows a store's address, opening hours and phone number, and pins the store on an embedded map.
 * The constructor binds the views and prepares the map, and the owner must forward onResume,
 * onPause and onDestroy to this holder; onDestroy also unbinds the views. bind fills the text
 * views at once but waits to set up the map until the map view has been laid out. It then drops a
 * pin at the store and, when fine location is granted, refits the camera around the store and the
 * user whenever the user's position changes.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valvilio.check.lib.utils.DrawableUtils;

import app.core.feature.store.detail.common.util.CampaignDateFormatter;

import ht.spotlig.lib.permission.PermissionChecker;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Store;
import ht.spotlig.rcheck.api.model.StoreDetail;

import java.util.Locale;

public class StoreInfoHolder {

  TextView mAddress;

  TextView mTime;

  TextView mTel;

  MapView mPlaceMap;

  /**
   * Kept so that onDestroy can release the bound views.
   */
  Unbinder unbinder;

  @SuppressLint("MissingPermission")
  public StoreInfoHolder(View view) {

    unbinder = ButterKnife.bind(this, view);
    mPlaceMap.a((Bundle) null);
    mPlaceMap.getMapAsync(googleMap -> {
      googleMap.d().b(false);
      // The extra map call below runs only when fine location permission is granted at
      // construction time.
      if (PermissionChecker.check(view.getContext(), "android.permission.ACCESS_FINE_LOCATION").getStatus()
          == PermissionChecker.Status.OK) {
        googleMap.c(true);
      }
    });
  }

  public void onDestroy() {
    // The null checks in the lifecycle methods let them be called after the views have been
    // unbound.
    if (mPlaceMap != null) {
      mPlaceMap.a();
    }
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  public void onResume() {
    if (mPlaceMap != null) {
      mPlaceMap.b();
    }
  }

  public void onPause() {
    if (mPlaceMap != null) {
      mPlaceMap.c();
    }
  }

  public void bind(Context context, StoreDetail appStoreDetail) {
    Store store = appStoreDetail.getStore();
    // A detail without a store leaves all views as they were.
    if (store == null) {
      return;
    }

    Location targetStoreLocation = new Location("TARGET");
    // Index 0 of the coordinates list holds the latitude and index 1 the longitude, so the list
    // needs at least two entries.
    targetStoreLocation.setLatitude(store.getCoordinates().get(0));
    targetStoreLocation.setLongitude(store.getCoordinates().get(1));

    String location = store.getAddress();
    mAddress.setText(location);
    if (TextUtils.isEmpty(store.getOpeningHours())) {
      // With no opening-hours text, the label is built from the formatted open and close times.
      mTime.setText(mTime.getResources().getString(R.string.store_opening_hours,
          CampaignDateFormatter.format(store.getOpenTime()), CampaignDateFormatter.format(store.getCloseTime())));
    } else {
      mTime.setText(store.getOpeningHours());
    }
    if (!TextUtils.isEmpty(store.getPhone())) {
      String tel = store.getPhone();
      // The number is formatted for the device's default country, or shown as given if that fails.
      String formattedTel = PhoneNumberUtils.formatNumber(tel, Locale.getDefault().getCountry());
      mTel.setText(formattedTel != null ? formattedTel : tel);
      mTel.setVisibility(View.VISIBLE);
    } else {
      mTel.setVisibility(View.GONE);
    }

    // Map work waits for a layout pass, so the map view has a size before the camera fits bounds
    // with padding.
    mPlaceMap.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            if (mPlaceMap == null) {
              return;
            }
            // The listener removes itself on its first call, so each registration runs the map
            // setup once.
            mPlaceMap.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mPlaceMap.getMapAsync(googleMap -> {
              // The holder may have been destroyed while the map was loading.
              if (mPlaceMap == null) {
                return;
              }
              LatLng latLng = CampaignDateFormatter.toLatLng(targetStoreLocation);

              if (PermissionChecker.check(context, "android.permission.ACCESS_FINE_LOCATION")
                  .getStatus() == PermissionChecker.Status.OK) {
                // Fit the camera so both the store and the current position are visible
                googleMap.setOnMyLocationChangeListener(location -> {
                  // The bounds radius is the distance from the store to the user plus a third of
                  // the fix accuracy. A user 300 m away with 60 m accuracy gives 320 m around the
                  // store, framed with 100 px of padding.
                  float distance = targetStoreLocation.distanceTo(location);
                  LatLngBounds camPos =
                      CampaignDateFormatter.toOffsetLatLng(
                          targetStoreLocation,
                          distance + location.getAccuracy() / 3);
                  CameraUpdate latLngBounds = CameraUpdateFactory.newLatLngBounds(camPos, 100);
                  googleMap.b(latLngBounds);
                });
              }

              googleMap.a();

              MarkerOptions markerOptions = new MarkerOptions();
              markerOptions.position(latLng);
              markerOptions.icon(BitmapDescriptorFactory.a(DrawableUtils
                  .toBitmap(context, R.drawable.ic_map_pin)));
              googleMap.addMarker(markerOptions);
              // The first view centers on the pin at zoom 18 and stays there until a location
              // update refits the camera.
              CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 18);
              googleMap.b(cu);
            });
          }
        });
  }
}
