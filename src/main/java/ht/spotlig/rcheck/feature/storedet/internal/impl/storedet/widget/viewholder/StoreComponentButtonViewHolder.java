/*
 * Shows a button whose text comes from the component label. A click logs a tap event and opens the
 * component's URL through the link router. The URL is kept in the button's tag, so the click
 * listener reads whatever the latest bind stored there.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.valvilio.check.lib.web.WebWindowOptions;

import com.tracking.lib.android.core.events.Action;
import com.tracking.lib.android.core.events.Category;
import com.tracking.lib.android.core.events.Screen;
import com.tracking.lib.android.core.events.Tracker;

import app.core.feature.store.detail.common.util.UrlSchemeHandler;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreComponentButton;
import ht.spotlig.rcheck.api.model.StoreDetail;

public class StoreComponentButtonViewHolder extends StoreComponentViewHolder<StoreComponentButton> {

  private final Tracker tracker;
  private final UrlSchemeHandler linkRouter;
  /**
   * Set by ButterKnife.bind in the constructor.
   */
  Button mButton;

  public StoreComponentButtonViewHolder(Tracker tracker, UrlSchemeHandler linkRouter, View view) {
    super(view);
    this.tracker = tracker;
    this.linkRouter = linkRouter;
    ButterKnife.bind(this, view);
  }

  @Override
  public void bind(StoreDetail storeDetail, StoreComponentButton model) {
    String label = model.getLabel();
    if (TextUtils.isEmpty(label)) {
      // A null or empty label falls back to the read-more string.
      label = mButton.getContext().getString(R.string.btn_read_more);
    }
    mButton.setText(label);
    mButton.setOnClickListener(v -> {
      WebWindowOptions options = new WebWindowOptions();
      // The web window title is copied from the button text when that text is non-empty; otherwise
      // the title is left unset.
      if (!TextUtils.isEmpty(mButton.getText())) {
        options.title = mButton.getText().toString();
      }
      // Read when the button is clicked, not captured at bind time, so a rebind before the click
      // changes the destination.
      String url = (String) mButton.getTag();
      // The event label is the store id as a decimal string, so id 42 becomes "42".
      tracker.track(
          Screen.STORE_INFO,
          Category.UI,
          Action.TAP,
          "Link",
          Long.toString(storeDetail.getStore().getId()),
          false
      );
      linkRouter.buildLink(v.getContext(), url)
          .open(v.getContext());
    });
    // Set after the listener is attached, but the listener reads the tag only on click, so the tag
    // is in place by then.
    mButton.setTag(model.getUrl());
  }
}
