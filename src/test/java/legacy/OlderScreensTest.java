package legacy;

import static start.StartProgramTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.deeplink.AppUtils;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsDetailsPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageBrandsManagerPresenter;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The older screens (bonus tickets, the invitation code, the brand subscriptions), each started by its own intent (as the
 * manifest registers it) for a signed-in user, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private AppServer server;
    private Application app;

    @Before
    public void signIn() throws Exception {
        server = AppServer.start();
        app = StartProgramTest.signedIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The list shows each ticket type with how many are left; opening one issues it (the dialog names
     * it, and closing it closes the list), and a second one of that type is refused as already issued.
     */
    @Test
    public void listIssuesATicketOnce() throws Exception {
        Activity list = openList();
        RecyclerView rows = list.findViewById(id(list, "bonus_tickets"));
        View lottery = rows.getChildAt(0);
        assertEquals("Monthly lottery", text(lottery, "tv_ticket_title"));
        assertEquals("2 left", text(lottery, "tv_ticket_remaining_count"));
        assertFalse(rows.getChildAt(1).findViewById(id(list, "ticket_data")).isEnabled());

        lottery.findViewById(id(list, "ticket_data")).performClick();
        Dialog issued = await(ShadowDialog::getLatestDialog);
        assertEquals("Monthly lottery", text(issued, "alertTitle"));
        issued.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());

        Activity again = openList();
        View row = ((RecyclerView) again.findViewById(id(again, "bonus_tickets"))).getChildAt(0);
        assertEquals("1 left", text(row, "tv_ticket_remaining_count"));
        row.findViewById(id(again, "ticket_data")).performClick();
        Dialog refused = await(() -> ShadowDialog.getLatestDialog() != issued ? ShadowDialog.getLatestDialog() : null);
        assertEquals(again.getString(again.getResources().getIdentifier(
                "bonus_ticket_issue_error_reason_alreadyissued_title", "string", again.getPackageName())),
                text(refused, "alertTitle"));
    }

    /**
     * The screen recreated (as on rotation) while the issued ticket's dialog shows: the dialog comes back naming the same
     * ticket, and closes.
     */
    @Test
    public void issuedDialogComesBackOnRecreation() throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                PointServicesTest.registeredActivity(".ticket.", "BonusTicketsListAct"), new Intent()).setup();
        Activity list = controller.get();
        RecyclerView rows = list.findViewById(id(list, "bonus_tickets"));
        await(() -> rows.getChildCount() == 2 ? rows : null);
        rows.getChildAt(0).findViewById(id(list, "ticket_data")).performClick();
        Dialog issued = await(ShadowDialog::getLatestDialog);

        controller.recreate();
        Dialog restored = await(() -> ShadowDialog.getLatestDialog() != issued ? ShadowDialog.getLatestDialog() : null);
        assertEquals("Monthly lottery", text(restored, "alertTitle"));
        restored.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A refresh while the server is in maintenance shows the retry row; retry then loads the tickets. */
    @Test
    public void listRetriesAfterMaintenance() throws Exception {
        Activity list = openList();
        RecyclerView rows = list.findViewById(id(list, "bonus_tickets"));
        server.setMaintenance(true);
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        View retry = await(() -> rows.getChildCount() == 1 ? rows.getChildAt(0).findViewById(id(list, "btn_retry")) : null);

        server.setMaintenance(false);
        click(retry);
        await(() -> rows.getChildCount() == 2 ? rows : null);
        assertEquals("Monthly lottery", text(rows.getChildAt(0), "tv_ticket_title"));
    }

    /** The lottery history lists the periods newest first, with the tickets each took. */
    @Test
    public void lotteryHistoryNewestFirst() throws Exception {
        Activity history = Robolectric.buildActivity(PointServicesTest.registeredActivity(".ticket.", "LotteryHistoryAct"),
                new Intent()).setup().get();
        RecyclerView rows = history.findViewById(id(history, "lottery_history_components"));
        await(() -> rows.getChildCount() == 2 ? rows : null);
        assertEquals("Period 2", text(rows.getChildAt(0), "tv_period_number"));
        assertEquals("Period 1", text(rows.getChildAt(1), "tv_period_number"));
        assertEquals("3 tickets applied", text(rows.getChildAt(1), "tv_tickets_applied"));
    }

    /** The ticket details list the tickets it is started with; one expiring within a week is marked. */
    @Test
    public void detailsMarkTicketsExpiringSoon() throws Exception {
        ArrayList<BonusTicket> tickets = new ArrayList<>();
        tickets.add(ticket("Monthly lottery", BonusTicket.TicketType.LOTTERY, 3));
        tickets.add(ticket("Double points", BonusTicket.TicketType.POINTS, 20));
        Class<? extends Activity> details = PointServicesTest.registeredActivity(".ticket.", "BonusTicketsDetailsAct");
        Activity shown = Robolectric.buildActivity(details, AppUtils.createIntent(app, details,
                BonusTicketsDetailsPresenter.Parameters.create().setTickets(tickets).setImageBaseUrl("https://static.example/")))
                .setup().get();
        RecyclerView rows = shown.findViewById(id(shown, "wbt_details_components"));
        await(() -> rows.getChildCount() == 2 ? rows : null);
        assertEquals("Double points", text(rows.getChildAt(1), "tv_bonus_ticket_title"));
        int soon = shown.getColor(shown.getResources().getIdentifier("bonus_ticket_details_expire_soon", "color", shown.getPackageName()));
        assertEquals(soon, ((TextView) rows.getChildAt(0).findViewById(id(shown, "tv_bonus_ticket_expires"))).getCurrentTextColor());
        assertNotEquals(soon, ((TextView) rows.getChildAt(1).findViewById(id(shown, "tv_bonus_ticket_expires"))).getCurrentTextColor());
    }

    private static BonusTicket ticket(String title, BonusTicket.TicketType type, int expiresInDays) {
        BonusTicket ticket = new BonusTicket();
        ticket.setTitle(title);
        ticket.setType(type);
        ticket.setExpiresAt(System.currentTimeMillis() / 1000 + expiresInDays * 86400L);
        return ticket;
    }

    /**
     * Started without a code, the invitation screen shows the user's code from the server; copy puts
     * it on the clipboard, and the share button for any app sends the invitation with it.
     */
    @Test
    public void invitationCodeFromServerIsCopiedAndShared() throws Exception {
        Activity screen = Robolectric.buildActivity(PointServicesTest.registeredActivity(".settings.", "InvitationCodeAct"),
                new Intent()).setup().get();
        TextView code = screen.findViewById(id(screen, "tv_invitation_code"));
        await(() -> code.getText().toString().endsWith("INV4821Q") ? code : null);

        click(screen.findViewById(id(screen, "setting_copy_invitation_code")));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INV4821Q", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ViewGroup apps = screen.findViewById(id(screen, "setting_sns_list"));
        click(apps.getChildAt(apps.getChildCount() - 1));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("INV4821Q"));
    }

    /**
     * The brand subscription manager loads the brands page by page; in its edit mode a switch turned
     * off and applied stops following the brand, which is then marked so.
     */
    @Test
    public void brandManagerPagesAndUnsubscribes() throws Exception {
        Class<? extends Activity> manager = PointServicesTest.registeredActivity(".message.", "MessageBrandsManagerAct");
        Activity screen = Robolectric.buildActivity(manager,
                AppUtils.createIntent(app, manager, new MessageBrandsManagerPresenter.Parameters())).setup().get();
        RecyclerView rows = screen.findViewById(id(screen, "message_brands"));
        int brandName = id(screen, "tv_brand_name");
        await(() -> rows.getChildCount() == 3 && rows.getChildAt(2).findViewById(brandName) != null ? rows : null);
        assertEquals("Book Market", text(rows.getChildAt(2), "tv_brand_name"));

        shadowOf(screen).clickMenuItem(id(screen, "manage_subscriptions"));
        shadowOf(Looper.getMainLooper()).idle();
        ((CompoundButton) rows.getChildAt(1).findViewById(id(screen, "switch_subscription"))).setChecked(false);
        ((ActionMode.Callback) screen).onActionItemClicked(null, new RoboMenuItem(id(screen, "apply")));
        TextView bakery = await(() -> {
            TextView name = rows.getChildAt(1).findViewById(id(screen, "tv_brand_name"));
            return name.getCompoundDrawables()[2] != null ? name : null;
        });
        assertEquals("Corner Bakery", bakery.getText().toString());
        assertNull(((TextView) rows.getChildAt(2).findViewById(id(screen, "tv_brand_name"))).getCompoundDrawables()[2]);
    }

    /**
     * Tapping a brand opens its messages; reaching the end of the list loads the next page (the article). A message opens
     * its details, an article its link.
     */
    @Test
    public void brandManagerOpensTheBrandsMessages() throws Exception {
        AppCompatActivity messages = openBrandMessages(false);
        assertEquals("Book Market", messages.getSupportActionBar().getTitle().toString());
        RecyclerView rows = messages.findViewById(id(messages, "messages_components"));
        await(() -> rows.getAdapter().getItemCount() == 4 ? rows : null);
        assertEquals("Book Market message 2", text(rows.getChildAt(1), "tv_title"));
        assertEquals("Book Market article 3", text(rows.getChildAt(2), "tv_title"));
        // A message opens its details; the article, its link.
        click(rows.getChildAt(0));
        assertTrue(shadowOf(messages).getNextStartedActivity().getComponent().getClassName().endsWith(".MessageDetailsAct"));
        click(rows.getChildAt(2));
        assertEquals("https://app-support.example/article/3", shadowOf(messages).getNextStartedActivity().getDataString());
    }

    /** A brand's messages that fail to load (the server in maintenance) show the retry row alone; retry loads them. */
    @Test
    public void brandMessagesRetryAfterMaintenance() throws Exception {
        AppCompatActivity messages = openBrandMessages(true);
        RecyclerView rows = messages.findViewById(id(messages, "messages_components"));
        View retry = await(() -> rows.getChildCount() == 1 ? rows.getChildAt(0).findViewById(id(messages, "btn_retry")) : null);

        server.setMaintenance(false);
        click(retry);
        await(() -> rows.getAdapter().getItemCount() >= 3 ? rows : null);
        assertEquals("Book Market message 1", text(rows.getChildAt(0), "tv_title"));
    }

    /** The brand subscriptions, then a tap on the third brand (Book Market): the screen it starts (the server in maintenance or not). */
    private AppCompatActivity openBrandMessages(boolean maintenance) throws Exception {
        Class<? extends Activity> manager = PointServicesTest.registeredActivity(".message.", "MessageBrandsManagerAct");
        Activity screen = Robolectric.buildActivity(manager,
                AppUtils.createIntent(app, manager, new MessageBrandsManagerPresenter.Parameters())).setup().get();
        RecyclerView brands = screen.findViewById(id(screen, "message_brands"));
        click(await(() -> brands.getChildCount() == 3 ? brands.getChildAt(2).findViewById(id(screen, "message_brand")) : null));
        Intent open = shadowOf(screen).getNextStartedActivity();
        server.setMaintenance(maintenance);
        return (AppCompatActivity) StartProgramTest.launch(open);
    }

    /** Taps as a user does, one tap after another (the buttons ignore taps in quick succession). */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity openList() throws Exception {
        Activity list = Robolectric.buildActivity(PointServicesTest.registeredActivity(".ticket.", "BonusTicketsListAct"),
                new Intent()).setup().get();
        RecyclerView rows = list.findViewById(id(list, "bonus_tickets"));
        await(() -> rows.getChildCount() == 2 ? rows : null);
        return list;
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(dialog.getContext(), name))).getText().toString();
    }

    private static String text(View row, String name) {
        return ((TextView) row.findViewById(id(row.getContext(), name))).getText().toString();
    }

    private static int id(android.content.Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

}
