/*
 * Base activity for a bonus ticket details list, left abstract for subclasses to finish. The two
 * overrides of BaseActivity hooks narrow its untyped Parcelable to
 * BonusTicketsDetailsPresenter.Parameters, which is read from the intent and passed to the
 * injected presenter component. onCreate inflates the layout and wires the list and toolbar.
 * onStart and onStop start and finish the presenter, which sends its data back through showTickets
 * into the shared adapter.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.mvp.contract.BonusTicketsDetailsView;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsDetailsPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;

import java.util.List;

public abstract class BonusTicketsDetailsActImpl extends BaseActivity implements ComponentProvider, BonusTicketsDetailsView {

  /**
   * Created with the activity rather than in onCreate, so showTickets always has an adapter to
   * write into.
   */
  private final TicketsDetailsAdapter adapter = new TicketsDetailsAdapter();

  @BindView(R.id.wbt_details_components)
  RecyclerView mWBTDetailsComponents;

  @Override
  protected Presenter createPresenter(Parcelable parameters) {
    // The cast throws ClassCastException for any Parcelable that is not a Parameters instance.
    return createPresenter((BonusTicketsDetailsPresenter.Parameters) parameters);
  }

  @Override
  protected Parcelable parseIntent(Intent intent) {
    return parseParameters(intent);
  }

  /**
   * Protected so a subclass can supply a different presenter; the default comes from the component
   * graph reached through getComponent().
   */
  protected BonusTicketsDetailsPresenter createPresenter(BonusTicketsDetailsPresenter.Parameters parameters) {
    return getComponent().presenterComponent().bonusTicketsDetailsPresenter(parameters);
  }

  protected BonusTicketsDetailsPresenter.Parameters parseParameters(Intent intent) {
    return AppUtils.parseExtra(this, intent, BonusTicketsDetailsPresenter.Parameters.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be inflated before bindViews, because ButterKnife looks up
    // wbt_details_components in it and fails when the id is absent.
    setContentView(R.layout.bonus_tickets_details_act);
    bindViews();

    // Records a screen view on every onCreate, so a recreated activity is counted again.
    Analytics.track(Analytics.Screen.TICKETS_DETAILS, Analytics.EventCategory.UI, Analytics.Action.SHOW);
  }

  @Override
  protected void onStart() {
    // The presenter starts only after the base class has run its own onStart.
    super.onStart();
    ((BonusTicketsDetailsPresenter) getPresenter()).start();
  }

  @Override
  protected void onStop() {
    ((BonusTicketsDetailsPresenter) getPresenter()).finish();
    // The presenter is finished before the base class stops, which mirrors the order in onStart.
    super.onStop();
  }

  @Override
  public void showTickets(String imageBaseUrl, List<BonusTicket> components) {
    adapter.setTickets(imageBaseUrl, components);
  }

  private void bindViews() {
    // Binding comes first because setupRecyclerView dereferences mWBTDetailsComponents, which is
    // null until then.
    ButterKnife.bind(this);
    setupRecyclerView();
    setupToolbar();
  }

  private void setupRecyclerView() {
    NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(this);
    // Auto-measure lets the list size itself to its content.
    layoutManager.setAutoMeasureEnabled(true);
    mWBTDetailsComponents.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    mWBTDetailsComponents.setAdapter(adapter);
    mWBTDetailsComponents.setLayoutManager(layoutManager);
    // Fixed size tells RecyclerView that adapter changes never change the list's own dimensions.
    mWBTDetailsComponents.setHasFixedSize(true);
  }

  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.top_toolbar);
    setSupportActionBar(toolbar);
    // setSupportActionBar has just installed the toolbar, so the action bar returned here is that
    // toolbar, showing the up arrow and no title.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
  }

}
