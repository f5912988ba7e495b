package map;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import ht.spotlig.rcheck.api.model.NearbyParks;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.NearbyStoreElement;
import ht.spotlig.rcheck.api.model.NearbyStoreList;
import ht.spotlig.rcheck.api.model.NearbyStoreSection;
import ht.spotlig.rcheck.api.model.SingleStoreElement;
import java.util.ArrayList;
import java.util.List;
import nearbystores.NearbyStoreSections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the nearby list merges the parks around the fix into the stores' distance bands: at most
 * three parks join the near band, the next within the middle limit (at most five) form one group in
 * the middle band, nearest first; with no store sections at all the parks stand alone.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbySectionsTest {

  private static final double METERS_PER_DEGREE = 111195;

  @Test
  public void parksJoinTheStoresBandsByDistance() {
    Location here = location(35.0);
    List<NearbyStoreElement> stores = new ArrayList<>();
    stores.add(section("near", 1000));
    stores.add(new NearbyStoreList());
    List<NearbyStoreElement> listing = NearbyStoreSections.INSTANCE.buildListing(stores,
        parks(400, 100, 300, 200, 2000), here);

    assertEquals(7, listing.size());
    assertEquals("near", ((NearbyStoreSection) listing.get(0)).getId());
    assertEquals(List.of("p100", "p200", "p300"), List.of(name(listing.get(2)), name(listing.get(3)), name(listing.get(4))));
    assertEquals("middle", ((NearbyStoreSection) listing.get(5)).getId());
    List<NearbyStore> middle = ((NearbyStoreList) listing.get(6)).getStores();
    assertEquals(List.of("p400", "p2000"), List.of(middle.get(0).getStoreName(), middle.get(1).getStoreName()));
    assertEquals("2.0km", middle.get(1).getDistance());
  }

  @Test
  public void withoutStoresTheParksStandAloneNearestFirst() {
    List<NearbyStoreElement> listing = NearbyStoreSections.INSTANCE.buildListing(new ArrayList<>(),
        parks(20000, 300), location(35.0));
    assertEquals("near", ((NearbyStoreSection) listing.get(0)).getId());
    assertEquals("p300", name(listing.get(1)));
    assertEquals("far", ((NearbyStoreSection) listing.get(2)).getId());
    assertEquals("p20000", name(listing.get(3)));
    assertEquals("20km", ((SingleStoreElement) listing.get(3)).getStore().getDistance());
  }

  private static NearbyParks parks(int... meters) {
    NearbyParks parks = new NearbyParks();
    List<NearbyStore> list = new ArrayList<>();
    for (int m : meters) {
      NearbyStore park = new NearbyStore();
      park.setStoreName("p" + m);
      park.setLat(35.0 + m / METERS_PER_DEGREE);
      park.setLon(139.0);
      list.add(park);
    }
    parks.setParks(list);
    parks.setNear(section("near", 1000));
    parks.setMiddle(section("middle", 5000));
    parks.setFar(section("far", 50000));
    return parks;
  }

  private static NearbyStoreSection section(String id, long maxMeters) {
    NearbyStoreSection section = new NearbyStoreSection();
    section.setId(id);
    section.setMaxDistanceMeter(maxMeters);
    return section;
  }

  private static Location location(double latitude) {
    Location location = new Location("gps");
    location.setLatitude(latitude);
    location.setLongitude(139.0);
    return location;
  }

  private static String name(NearbyStoreElement element) {
    return ((SingleStoreElement) element).getStore().getStoreName();
  }
}
