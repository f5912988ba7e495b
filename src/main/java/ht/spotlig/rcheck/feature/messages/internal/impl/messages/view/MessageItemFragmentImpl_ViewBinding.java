/*
 * Links MessageItemFragmentImpl to its view tree by assigning messageItems from the view with id
 * message_items. unbind drops the binding's hold on the fragment, then clears that field, and
 * fails if it is called twice.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageItemFragmentImpl_ViewBinding implements Unbinder {
    private MessageItemFragmentImpl target;

    public MessageItemFragmentImpl_ViewBinding(MessageItemFragmentImpl target, View source) {
        this.target = target;

        target.messageItems = Utils.c(source, R.id.message_items, "field 'messageItems'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MessageItemFragmentImpl target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageItems = null;
    }
}
