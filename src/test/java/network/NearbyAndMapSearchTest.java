package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Location;
import api.repository.MapsApi;
import api.repository.MapsApiFactory;
import api.repository.NearbyStoreRepositoryFactory;
import api.result.ResultDispatcher;
import app.deeplink.LocationSource;
import com.google.android.gms.maps.model.LatLng;
import ht.spotlig.rcheck.api.model.NearbyStoreElements;
import ht.spotlig.rcheck.api.model.NearbyStoreList;
import ht.spotlig.rcheck.api.model.NearbyStoreSection;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule.ShowFilter;
import ht.spotlig.rcheck.location.gms.model.Directions;
import ht.spotlig.rcheck.location.gms.model.GeocoderResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import nearby.cache.NearbyStoreCache;
import nearby.cache.NearbyStoreCache.CacheListener;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.MapsWebServer;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The data the Nearby tab and the map search run on, for a logged-in, verified user: the nearby
 * cache loads my/places by place (sections and store lists) and then the next page by its cursor;
 * the map's address search and route go through MapsApi and LocationSource to the geocoding and
 * directions services.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyAndMapSearchTest {

  private final AppServer server = AppServer.start();
  private final MapsWebServer maps = new MapsWebServer();

  @After
  public void stop() {
    server.stop();
    maps.stop();
  }

  @Test
  public void nearbyStoresLoadByPlaceThenByCursor() throws Exception {
    ApiGraph graph = new ApiGraph();
    graph.login("test");
    List<NearbyStoreElements> pages = new ArrayList<>();
    List<Boolean> appended = new ArrayList<>();
    NearbyStoreCache cache = NearbyStoreCache.getInstance();
    cache.addListener(new Pages(pages, appended));
    Location here = new Location("gps");
    here.setLatitude(35.6581);
    here.setLongitude(139.7017);
    var stores = NearbyStoreRepositoryFactory.create(graph.api, graph.receiver);

    assertTrue(cache.loadNearby(here, stores, ShowFilter.ALL));
    NearbyStoreElements first = StartProgramTest.await(() -> pages.isEmpty() ? null : pages.get(0));
    assertEquals("near", ((NearbyStoreSection) first.getElements().get(0)).getId());
    // The section, its store list, then the park near the place (parks/{geohash}) merged into the band.
    NearbyStoreList list = (NearbyStoreList) first.getElements().get(1);
    assertFalse(list.getStores().isEmpty());
    assertFalse(appended.get(0));

    assertTrue(cache.loadNextPage(stores, ShowFilter.ALL));
    StartProgramTest.await(() -> pages.size() > 1 ? pages.get(1) : null);
    assertTrue(appended.get(1));
  }

  @Test
  public void addressSearchAndRouteOnTheMap() throws Exception {
    maps.start();
    ApiGraph graph = new ApiGraph();
    graph.login("test");
    MapsApi mapsApi = MapsApiFactory.newInstance(graph.api);

    AtomicReference<GeocoderResponse> geocoded = new AtomicReference<>();
    mapsApi.geocode("Shibuya, Tokyo", "key", new ResultDispatcher<GeocoderResponse, GeocoderResponse>() {
      @Override public void onSuccess(long id, GeocoderResponse response) { geocoded.set(response); }
    });
    List<Address> addresses = LocationSource.fromGeocoder(StartProgramTest.await(geocoded::get));
    assertEquals(1, addresses.size());
    assertEquals(35.658034, addresses.get(0).getLatitude(), 1e-6);

    LatLng from = new LatLng(35.658034, 139.701636);
    LatLng to = new LatLng(35.690921, 139.700258);
    AtomicReference<Directions> routed = new AtomicReference<>();
    mapsApi.getDirections(from, to, "key", new ResultDispatcher<Directions, Directions>() {
      @Override public void onSuccess(long id, Directions response) { routed.set(response); }
    });
    List<LatLng> route = LocationSource.fromDirections(StartProgramTest.await(routed::get));
    assertTrue(route.size() > 2);
    assertEquals(from.latitude, route.get(0).latitude, 1e-5);
    assertEquals(to.latitude, route.get(route.size() - 1).latitude, 1e-5);
  }

  private static final class Pages implements CacheListener {
    private final List<NearbyStoreElements> pages;
    private final List<Boolean> appended;

    Pages(List<NearbyStoreElements> pages, List<Boolean> appended) {
      this.pages = pages;
      this.appended = appended;
    }

    @Override public void onElementsLoaded(ShowFilter filter, NearbyStoreElements elements, boolean fromCache,
        boolean isAppend, ListSource source) {
      appended.add(isAppend);
      pages.add(elements);
    }

    @Override public void onRefreshed(ShowFilter filter, ListSource source) { }
    @Override public void onLoadingChanged(ShowFilter filter, boolean loading, ListSource source) { }
    @Override public void onEmpty(ShowFilter filter, ListSource source) { }
    @Override public void onLoadFailed(ShowFilter filter, ListSource source) { }
  }
}
