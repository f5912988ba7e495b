/*
 * Assigns the entry row's text view and timestamp view, found by id, to the holder's fields when
 * constructed, and nulls both on unbind. A missing id, or a view that is not a TextView, makes
 * construction throw.
 */
package ht.spotlig.rcheck.feature.history.internal.impl.history.widget.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class CyneTecEntryViewHolder_ViewBinding implements Unbinder {
    private CyneTecEntryViewHolder target;

    public CyneTecEntryViewHolder_ViewBinding(CyneTecEntryViewHolder target, View source) {
        this.target = target;

        target.mHistoryText = Utils.findRequiredViewAsType(source, R.id.history_text, "field 'mHistoryText'", TextView.class);
        target.mHistoryTimestamp = Utils.findRequiredViewAsType(source, R.id.history_timestamp, "field 'mHistoryTimestamp'", TextView.class);
    }

    @Override
    public void unbind() {
        CyneTecEntryViewHolder target = this.target;
        // Calling unbind again throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryText = null;
        target.mHistoryTimestamp = null;
    }
}
