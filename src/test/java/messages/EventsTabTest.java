package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.valvilio.check.lib.web.WebWindowOptions;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import campaigns.CampaignsFragment;
import ht.spotlig.rcheck.api.model.Campaign;
import ht.spotlig.rcheck.api.model.Campaigns;
import java.time.Duration;
import java.util.Collections;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.SignedIn;
import start.StartProgramTest;

/**
 * A link to a campaign opens the main screen on the Events tab: the campaigns are paged on until
 * the linked one is there, the list scrolls to it, and a tap on it opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTabTest {

  private final Application app = RuntimeEnvironment.getApplication();
  @Rule
  public final SignedIn user = new SignedIn();

  @Test
  public void linkScrollsToTheCampaignAndATapOpensItsLink() throws Exception {
    // A user who has seen the campaigns: the main screen's new-campaign count is 0. With new ones,
    // its answer force-refreshes the list to the first page, and may land after the linked page.
    app.getSharedPreferences("RPrefsModule", 0).edit()
        .putLong("campaignRefreshTime", System.currentTimeMillis()).commit();
    Activity main = StartProgramTest.start(app, "rcheck://open/campaigns?campaign_id=3");
    RecyclerView list = StartProgramTest.await(() -> main.findViewById(id("campaigns_components")));
    StartProgramTest.await(() -> list.getAdapter().getItemCount() > 3 ? true : null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    View campaign = list.findViewHolderForAdapterPosition(2).itemView;
    // The linked campaign is the first row, or the list is scrolled to its end (the rows from it on
    // can be shorter than the list, whose height changes as the main screen's parts load).
    assertTrue(list.getChildAdapterPosition(list.getChildAt(0)) == 2
        || list.computeVerticalScrollOffset() > 0 && !list.canScrollVertically(1));

    while (shadowOf(app).getNextStartedActivity() != null) {
      // what the main screen opened on its own
    }
    campaign.findViewById(id("card_message_item")).performClick();
    Intent opened = shadowOf(app).getNextStartedActivity();
    WebWindowOptions options = opened.getParcelableExtra("WebWindow#Options");
    assertEquals("https://app-support.example/campaign/3", options.url);
  }

  @Test
  public void aCampaignIntoTheNextYearShowsTheYearOfItsEnd() throws Exception {
    Activity main = StartProgramTest.start(app, "rcheck://open/campaigns");
    RecyclerView list = StartProgramTest.await(() -> main.findViewById(id("campaigns_components")));
    StartProgramTest.await(() -> list.getAdapter().getItemCount() > 1 ? true : null);
    // Monday 1 January 2024 to Monday 6 January 2025, each at noon in Japan
    Campaign campaign = new Campaign();
    campaign.setId(9);
    campaign.setTitle("New year");
    campaign.setCover("files/campaign1.png");
    campaign.setStartDate(1704078000L);
    campaign.setEndDate(1736132400L);
    Campaigns page = new Campaigns();
    page.setImageBaseUrl("");
    page.setCampaigns(Collections.singletonList(campaign));
    CampaignsFragment fragment = FragmentManager.findFragment(list);
    fragment.showLoading(false);
    fragment.showCampaigns(page, true, Integer.MIN_VALUE);
    shadowOf(Looper.getMainLooper()).idle();
    TextView dates = list.findViewHolderForAdapterPosition(0).itemView.findViewById(id("tv_campaign_dates"));
    assertTrue(dates.getText().toString(), dates.getText().toString().contains("2025年"));
  }

  private int id(String name) {
    return app.getResources().getIdentifier(name, "id", app.getPackageName());
  }
}
