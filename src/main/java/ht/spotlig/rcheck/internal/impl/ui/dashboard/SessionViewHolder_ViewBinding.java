/*
 * Assigns the seven views of SessionViewHolder from the card layout, including the
 * UntilTimerTextView and SessionTimerTextView, and nulls each one in unbind. The holder is kept
 * only until unbind, so a second unbind call throws.
 */
package ht.spotlig.rcheck.internal.impl.ui.dashboard;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.checkin.SessionTimerTextView;
import ht.spotlig.rcheck.checkin.UntilTimerTextView;

public class SessionViewHolder_ViewBinding implements Unbinder {
    private SessionViewHolder target;

    public SessionViewHolder_ViewBinding(SessionViewHolder target, View source) {
        this.target = target;

        // Each lookup is required and type-checked: if the layout lacks an id, or the view under
        // tv_session_until or tv_session_until_time is not the expected timer class, construction
        // fails and the error names the field.
        target.card = Utils.findRequiredViewAsType(source, R.id.card_session, "field 'card'", CardView.class);
        target.storeName = Utils.findRequiredViewAsType(source, R.id.tv_session_store_name, "field 'storeName'", TextView.class);
        target.sessionText = Utils.findRequiredViewAsType(source, R.id.tv_session_text, "field 'sessionText'", TextView.class);
        target.untilLabel = Utils.findRequiredViewAsType(source, R.id.tv_session_until_label, "field 'untilLabel'", TextView.class);
        target.sessionUntil = Utils.findRequiredViewAsType(source, R.id.tv_session_until, "field 'sessionUntil'", UntilTimerTextView.class);
        target.sessionUntilTime = Utils.findRequiredViewAsType(source, R.id.tv_session_until_time, "field 'sessionUntilTime'", SessionTimerTextView.class);
        target.sessionAction = Utils.findRequiredViewAsType(source, R.id.btn_session_action, "field 'sessionAction'", Button.class);
    }

    @Override
    public void unbind() {
        SessionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard above catches any later unbind.
        this.target = null;

        // After this, the holder's bind would fail on the nulled views, so it must not be called
        // once unbound.
        target.card = null;
        target.storeName = null;
        target.sessionText = null;
        target.untilLabel = null;
        target.sessionUntil = null;
        target.sessionUntilTime = null;
        target.sessionAction = null;
    }
}
