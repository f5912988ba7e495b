package network;

import static org.junit.Assert.assertEquals;

import api.CampaignApi;
import api.repository.CampaignApiFactory;
import app.callbacks.CampaignsCountRepository;
import app.callbacks.NewCampaignsCountDataCallback;
import app.campaigns2.CampaignsCache;
import app.campaigns2.CampaignsDataCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The Events tab's data: a linked campaign that sits on a later page is found by paging on through
 * the cursor, each page handed on, and its position counts from the top of the whole list; the
 * badge counts the campaigns created since the last visit.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignsPagingTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void linkedCampaignOnSecondPageIsFoundAndBadgeCountsNewOnes() throws Exception {
    ApiGraph graph = new ApiGraph();
    graph.login("test");
    CampaignApi api = CampaignApiFactory.newInstance(graph.api, graph.receiver);

    List<Long> shown = new ArrayList<>();
    AtomicReference<Integer> target = new AtomicReference<>();
    CampaignsCache.INSTANCE.addCallback(new CampaignsDataCallback(
        more -> Unit.INSTANCE,
        (campaigns, cached, position) -> {
          campaigns.getCampaigns().forEach(c -> shown.add(c.getId()));
          target.set(position);
          return Unit.INSTANCE;
        },
        () -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE));
    CampaignsCache.INSTANCE.load(api, 3L);
    assertEquals(2, (int) StartProgramTest.await(() -> target.get() != null && target.get() >= 0 ? target.get() : null));
    assertEquals(List.of(1L, 2L, 3L), shown);

    AtomicReference<Long> count = new AtomicReference<>();
    CampaignsCountRepository.INSTANCE.addCallback(new NewCampaignsCountDataCallback(
        () -> Unit.INSTANCE, c -> { count.set(c.getCount()); return Unit.INSTANCE; }, () -> Unit.INSTANCE));
    CampaignsCountRepository.INSTANCE.requestCampaignsCount(api, 1700000001L);
    assertEquals(2L, (long) StartProgramTest.await(count::get));
  }
}
