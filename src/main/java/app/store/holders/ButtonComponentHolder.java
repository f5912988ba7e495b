/*
 * Shows one button in the store component list that opens the component's link when tapped. bind
 * sets the label, using the read-more string when the text is empty, and stores the link in the
 * button's tag. The click handler reads that tag and the current label back, logs a tap carrying
 * the store ID, and passes the link with a trigger point to the URL router. It then executes the
 * router's result in the view's context.
 */
package app.store.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.valvilio.check.lib.monitoring.analytics.Trigger;
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint;
import com.valvilio.check.lib.web.WebWindowOptions;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreComponentButton;
import ht.spotlig.rcheck.api.model.StoreDetail;

import app.deeplink.UrlRouter;

import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.UserAction;

import java.util.HashMap;
import java.util.Map;

public class ButtonComponentHolder extends StoreComponentHolder<StoreComponentButton> {
    Button button;

    private final UrlRouter linkOpener;
    private final Loggable tracker;

    public ButtonComponentHolder(Loggable tracker, UrlRouter linkOpener, View view) {
        super(view);
        this.tracker = tracker;
        this.linkOpener = linkOpener;
        button = view.findViewById(R.id.store_component_button);
    }

    private void openLink(StoreDetail storeDetail, View view) {
        WebWindowOptions options = new WebWindowOptions();
        // An empty label leaves the web window title unset.
        if (!TextUtils.isEmpty(button.getText())) {
            options.title = button.getText().toString();
        }
        // bind writes the tag, so a recycled holder opens the link of the component it was last
        // bound to.
        String link = (String) button.getTag();
        Map<String, String> params = new HashMap<>();
        params.put("url", link);
        tracker.logEvent(Screen.STORE_INFO, EventCategory.UI, UserAction.TAP, "Link", Long.toString(storeDetail.getStore().getStoreId()), false);
        // The params map carries the link under url for the open trigger.
        TriggerPoint checkingEvent = new TriggerPoint(Trigger.create(Screen.STORE_INFO, UserAction.OPEN, "Link", params), null);
        linkOpener.resolve(view.getContext(), link, checkingEvent).execute(view.getContext());
    }

    @Override
    public void bind(StoreDetail storeDetail, StoreComponentButton component) {
        String text = component.getText();
        if (TextUtils.isEmpty(text)) {
            text = button.getContext().getString(R.string.btn_read_more);
        }
        button.setText(text);
        button.setOnClickListener(view -> openLink(storeDetail, view));
        button.setTag(component.getLink());
    }
}
