/*
 * Binds the two views of the load-more row, a progress bar and the text with id
 * tv_no_more_to_load, to MessagesLoadMoreViewHolder. unbind nulls both after dropping its target
 * and throws if it is called again.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.widget.adapter.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class MessagesLoadMoreViewHolder_ViewBinding implements Unbinder {
    private MessagesLoadMoreViewHolder target;

    public MessagesLoadMoreViewHolder_ViewBinding(MessagesLoadMoreViewHolder target, View source) {
        this.target = target;

        target.pbLoading = Utils.c(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        // The field name tvAllLoaded differs from the id tv_no_more_to_load; the quoted
        // description names the field, not the id.
        target.tvAllLoaded = Utils.c(source, R.id.tv_no_more_to_load, "field 'tvAllLoaded'", TextView.class);
    }

    @Override
    public void unbind() {
        MessagesLoadMoreViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbLoading = null;
        target.tvAllLoaded = null;
    }
}
