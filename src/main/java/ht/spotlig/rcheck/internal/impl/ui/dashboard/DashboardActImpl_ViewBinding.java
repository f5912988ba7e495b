/*
 * Wires the dashboard activity's views and click handlers after MainScreenActImpl_ViewBinding has
 * bound the inherited fields, and undoes that wiring in unbind. The constructor looks up each view
 * in the source hierarchy by resource id and stores it in a field of DashboardActImpl. Views that
 * also take clicks are kept in private fields here so unbind can detach their listeners. unbind
 * works only once, and it clears this class's fields before delegating to the superclass, the
 * reverse of the constructor's order.
 */
package ht.spotlig.rcheck.internal.impl.ui.dashboard;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.impl.ui.MainScreenActImpl_ViewBinding;

public class DashboardActImpl_ViewBinding extends MainScreenActImpl_ViewBinding {
  /**
   * Held only until unbind; a null value marks the binding as already cleared.
   */
  private DashboardActImpl target;

  /**
   * These five fields keep each clickable view so unbind can remove its listener even after the
   * target's own fields are nulled; the three see-all buttons all route to the same
   * onSeeAllBtnClicked handler.
   */
  private View rangeSliderView;

  private View seeAllActivitiesView;

  private View checkinView;

  private View seeAllEventsView;

  private View seeAllMessagesView;

  public DashboardActImpl_ViewBinding(final DashboardActImpl target, View source) {
    // The superclass binds first, so its fields are set before any dashboard view is looked up
    // here.
    super(target, source);

    this.target = target;

    View view;
    // Required lookups fail with the quoted description when the id is absent, while optional
    // ones, such as the three counts below, leave the field null, so DashboardActImpl has to
    // tolerate null for those.
    target.mDashboardContent = Utils.findRequiredViewAsType(source, R.id.dashboard_content, "field 'mDashboardContent'", NestedScrollView.class);
    target.availablePointsCount = Utils.findOptionalViewAsType(source, R.id.available_points_count, "field 'availablePointsCount'", TextView.class);
    target.availableStoresCount = Utils.findOptionalViewAsType(source, R.id.available_stores_count, "field 'availableStoresCount'", TextView.class);
    target.availableParksCount = Utils.findOptionalViewAsType(source, R.id.available_parks_count, "field 'availableParksCount'", TextView.class);
    // Plain findViewById with no type check, so this field is null when the layout lacks
    // range_slider_top.
    target.rangeSliderTopLine = source.findViewById(R.id.range_slider_top);
    // One lookup serves both the rangeSlider field and the click handler; the description string
    // is what appears in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.range_slider, "method 'onChangeSliderVisibility'");
    target.rangeSlider = Utils.castView(view, R.id.range_slider, "field 'rangeSlider'", TextView.class);
    rangeSliderView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // released, so a quick double tap reaches onChangeSliderVisibility once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeSliderVisibility();
      }
    });
    target.seekActivityRange = Utils.findOptionalViewAsType(source, R.id.seek_activity_range, "field 'seekActivityRange'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_see_all_activities, "method 'onSeeAllBtnClicked'");
    // The same view object goes into both the target field and the local listener field.
    target.seeAllActivities = view;
    seeAllActivitiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeAllBtnClicked(v);
      }
    });
    target.eventsLabel = Utils.findOptionalViewAsType(source, R.id.events_label, "field 'eventsLabel'", TextView.class);
    target.newEventsCount = Utils.findOptionalViewAsType(source, R.id.new_events_count, "field 'newEventsCount'", TextView.class);
    target.availableForEntryCount = Utils.findOptionalViewAsType(source, R.id.available_for_entry_count, "field 'availableForEntryCount'", TextView.class);
    target.endingSoonCount = Utils.findOptionalViewAsType(source, R.id.ending_soon_count, "field 'endingSoonCount'", TextView.class);
    target.rvNearbyStores = Utils.findOptionalViewAsType(source, R.id.rv_nearby_stores, "field 'rvNearbyStores'", RecyclerView.class);
    // Like rangeSliderTopLine, this is bound with findViewById, so it may be null.
    target.cardFeaturedEvents = source.findViewById(R.id.card_featured_events);
    target.rvFeaturedEventList = Utils.findOptionalViewAsType(source, R.id.rv_featured_event_list, "field 'rvFeaturedEventList'", RecyclerView.class);
    // From here on every lookup is required, so a layout missing any of these ids fails the whole
    // bind.
    target.cardReminders = Utils.findRequiredView(source, R.id.card_reminders, "field 'cardReminders'");
    target.rvReminderList = Utils.findRequiredViewAsType(source, R.id.rv_reminder_list, "field 'rvReminderList'", RecyclerView.class);
    target.spacerBwFeaturedAndReminders = Utils.findRequiredView(source, R.id.spacer_between_featured_and_reminders, "field 'spacerBwFeaturedAndReminders'");
    target.allMessageCount = Utils.findRequiredViewAsType(source, R.id.all_message_count, "field 'allMessageCount'", TextView.class);
    target.newMessagesCount = Utils.findRequiredViewAsType(source, R.id.new_messages_count, "field 'newMessagesCount'", TextView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.vBonusTicket = Utils.findRequiredView(source, R.id.bonus_tickets, "field 'vBonusTicket'");
    target.ivBonusTicketImage = Utils.findRequiredViewAsType(source, R.id.iv_bonus_ticket_image, "field 'ivBonusTicketImage'", ImageView.class);
    target.tvBonusTicketDescription = Utils.findRequiredViewAsType(source, R.id.tv_bonus_ticket_description, "field 'tvBonusTicketDescription'", TextView.class);
    target.tvBonusTicketStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_bonus_ticket_status, "field 'tvBonusTicketStatusLabel'", TextView.class);
    target.sessionCheckout = Utils.findRequiredView(source, R.id.session_checkout, "field 'sessionCheckout'");
    // checkinButton is both a field and a click target; its listener passes the clicked view on to
    // onGlobalCheckin.
    view = Utils.findRequiredView(source, R.id.btn_checkin, "field 'checkinButton' and method 'onGlobalCheckin'");
    target.checkinButton = view;
    checkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGlobalCheckin(v);
      }
    });
    // The events and messages buttons get no target field, only a listener, and the clicked view v
    // is the only argument that differs between the three see-all calls.
    view = Utils.findRequiredView(source, R.id.btn_see_all_events, "method 'onSeeAllBtnClicked'");
    seeAllEventsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeAllBtnClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_see_all_messages, "method 'onSeeAllBtnClicked'");
    seeAllMessagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeAllBtnClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DashboardActImpl target = this.target;
    // A second unbind call throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that any later unbind call hits the guard above.
    this.target = null;

    target.mDashboardContent = null;
    target.availablePointsCount = null;
    target.availableStoresCount = null;
    target.availableParksCount = null;
    target.rangeSliderTopLine = null;
    target.rangeSlider = null;
    target.seekActivityRange = null;
    target.seeAllActivities = null;
    target.eventsLabel = null;
    target.newEventsCount = null;
    target.availableForEntryCount = null;
    target.endingSoonCount = null;
    target.rvNearbyStores = null;
    target.cardFeaturedEvents = null;
    target.rvFeaturedEventList = null;
    target.cardReminders = null;
    target.rvReminderList = null;
    target.spacerBwFeaturedAndReminders = null;
    target.allMessageCount = null;
    target.newMessagesCount = null;
    target.swipeToRefresh = null;
    target.vBonusTicket = null;
    target.ivBonusTicketImage = null;
    target.tvBonusTicketDescription = null;
    target.tvBonusTicketStatusLabel = null;
    target.sessionCheckout = null;
    target.checkinButton = null;

    // Listeners are detached through the fields kept here, because target.seeAllActivities and
    // checkinButton are already null and the events and messages buttons never had target fields.
    rangeSliderView.setOnClickListener(null);
    rangeSliderView = null;
    seeAllActivitiesView.setOnClickListener(null);
    seeAllActivitiesView = null;
    checkinView.setOnClickListener(null);
    checkinView = null;
    seeAllEventsView.setOnClickListener(null);
    seeAllEventsView = null;
    seeAllMessagesView.setOnClickListener(null);
    seeAllMessagesView = null;

    // The superclass unbinds last, reversing the constructor order.
    super.unbind();
  }
}
