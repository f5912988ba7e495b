package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raizlabs.android.dbflow.config.FlowManager;

import ht.spotlig.rcheck.api.model.Spot;
import ht.spotlig.rcheck.lib.discovery.internal.discovery.db.DiscoveredSpot;
import ht.spotlig.rcheck.lib.discovery.internal.discovery.db.DiscoveredSpotAdapter;
import ht.spotlig.rcheck.lib.discovery.internal.discovery.db.DiscoveryMessage;
import ht.spotlig.rcheck.lib.discovery.internal.discovery.db.DiscoveryMessageAdapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import query.ModelQuery;

/**
 * The discovery records as the discovery module keeps them: save() inserts a new record and updates
 * a saved one, and the lookups find them by their columns.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryRecordsTest {

  @Before
  public void init() {
    FlowManager.init(RuntimeEnvironment.getApplication());
  }

  @Test
  public void savesInsertsThenUpdatesAndLooksUpByColumns() {
    DiscoveredSpot spot = new DiscoveredSpot();
    spot.spotId = "spot-1";
    spot.spotType = Spot.SpotType.GEOFENCE;
    spot.save();
    spot.shownLastTs = 1234L;
    spot.save();

    DiscoveredSpot found = ModelQuery.select().from(DiscoveredSpot.class)
        .where(DiscoveredSpotAdapter.SPOT_ID.eq("spot-1"))
        .and(DiscoveredSpotAdapter.SPOT_TYPE.eq(Spot.SpotType.GEOFENCE))
        .findFirst();
    assertEquals(spot.id, found.id);
    assertEquals(Long.valueOf(1234L), found.shownLastTs);
    assertNull(ModelQuery.select().from(DiscoveredSpot.class)
        .where(DiscoveredSpotAdapter.SPOT_TYPE.eq(Spot.SpotType.IBEACON)).findFirst());

    DiscoveryMessage message = new DiscoveryMessage();
    message.messageId = 7L;
    message.shownCount = 1;
    message.save();
    DiscoveryMessage record = ModelQuery.select().from(DiscoveryMessage.class)
        .where(DiscoveryMessageAdapter.MESSAGE_ID.eq(7L)).findFirst();
    assertEquals(Integer.valueOf(1), record.shownCount);
    assertNull(record.shownLastTs);
  }
}
