/*
 * Renders a store component as a button whose label is the component text, or a string resource
 * when that text is empty. Each bind stores the component link in the button tag and installs a
 * fresh click listener. On tap, the listener reads the tag and the label, logs a tap event
 * carrying the store id, and opens the link through a LinkRouter built from the application's link
 * configuration.
 */
package ht.spotlig.rcheck.store.view.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.lib.web.WebWindowOptions;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreComponentButton;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.util.LinkRouter;

public class StoreComponentButtonViewHolder
        extends ComponentViewHolder<StoreComponentButton> {

    @BindView(R.id.store_component_button)
    Button mButton;

    public StoreComponentButtonViewHolder(View itemView) {
        super(itemView);
        // Fields are bound here, so mButton is set before any bind call.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final StoreDetail detail, StoreComponentButton component) {
        String text = component.getText();
        if(TextUtils.isEmpty(text)) {
            text = mButton.getContext().getString(R.string.storedet_act_read_more);
        }
        mButton.setText(text);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WebWindowOptions wwo = new WebWindowOptions();
                // The title comes from the label shown at tap time; an empty label leaves the
                // title unset.
                if(!TextUtils.isEmpty(mButton.getText())) {
                    wwo.title = mButton.getText().toString();
                }
                // The link is read from the tag when tapped, so it reflects the latest bind and
                // not the component that was current when this listener was created.
                String link = (String) mButton.getTag();

                Analytics.trackEvent(Analytics.Screen.STORE_INFO,
                        Analytics.EventCategory.UI,
                        Analytics.Action.TAP,
                        "Link",
                        Long.toString(detail.getStore().getId()),
                        false);

                // The application context must implement ComponentProvider, or this cast throws
                // ClassCastException.
                LinkRouter.create(
                        v.getContext(),
                        ((ComponentProvider)
                                v.getContext().getApplicationContext()
                        ).getAppComponent().getLinkConfig(), link
                ).open(v.getContext());

            }
        });
        // Setting the tag after the listener is registered is fine, because the listener reads it
        // only when tapped.
        mButton.setTag(component.getLink());
    }
}
