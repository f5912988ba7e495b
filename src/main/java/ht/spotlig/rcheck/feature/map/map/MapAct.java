/*
 * Hosts the map screen: it builds the map fragment on first use, and when one already exists it
 * applies new launch parameters to that fragment's map instead. Both onCreate and onNewIntent
 * route the intent through handleIntent, which reads MapPresenter.Parameters from it. onCreate
 * sets the layout first because handleIntent places the fragment into its content_frame.
 */
package ht.spotlig.rcheck.feature.map.map;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMapOptions;

import app.map.FeatureInjector;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.map.internal.map.presenter.MapPresenter;

import mapscreen.MapFragment;

import app.mvp.base.PlainActivity;

import app.deeplink.FragmentLookup;

import events.Screen;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public class MapAct extends PlainActivity {
    @Override
    protected void injectDependencies() {
        FeatureInjector.injectMap(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before handleIntent, which replaces content_frame from this layout with the
        // map fragment.
        setContentView(R.layout.map_act);
        handleIntent(getIntent());
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        settings.handleNotificationIntent(this, intent);

        // The result may be null; copyFrom and applyParameters both accept null.
        var params = (MapPresenter.Parameters) settings.readParcelableExtra(this, intent, MapPresenter.Parameters.class);

        // The "map" tag is the one the new fragment is added under below, so a later intent finds
        // the existing fragment here.
        MapFragment mapFrag = (MapFragment) FragmentLookup.findFragment(this, "map");
        if (mapFrag == null) {
            var options = new GoogleMapOptions()
                    .ambientEnabled(false)
                    .compassEnabled(false)
                    .mapToolbarEnabled(false)
                    .mapType(GoogleMap.MAP_TYPE_NORMAL)
                    .rotateGesturesEnabled(true)
                    .scrollGesturesEnabled(true)
                    .tiltGesturesEnabled(true)
                    .useViewLifecycleInFragment(true)
                    .zoomControlsEnabled(false)
                    .zoomGesturesEnabled(true);
            // Initial coordinates and the route flag are copied from the intent's parameters and
            // the filter comes from prefs. The options above turn off the compass, toolbar and
            // zoom controls but keep gestures.
            var frg = (MapFragment) fragmentFactory.create(R.id.frg_map, this, MapPresenter.Parameters.create().copyFrom(prefs, params).setMapOptions(options));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, frg, "map")
                    .commit();
            // Runs the commit at once so the fragment is attached before handleIntent returns,
            // instead of later on the main thread.
            getSupportFragmentManager().executePendingTransactions();
        } else {
            // The existing fragment keeps its state; only the initial coordinates are applied, by
            // moving the camera once the map is ready.
            mapFrag.getMapAsync(controller -> applyParameters(params, controller));
        }
    }

    private static void applyParameters(MapPresenter.Parameters params, GoogleMap controller) {
        if (params == null) {
            return;
        }
        if (params.getInitCoords() != null) {
            controller.moveCamera(CameraUpdateFactory.newLatLng(params.getInitCoords()));
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.top_toolbar);
        setSupportActionBar(toolbar);
        var actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }
    }

    private void initViews() {
        setupToolbar();
    }

    @Override
    public Screen getScreen() {
        return Screen.MAP;
    }

}
