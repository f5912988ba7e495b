/*
 * Connects the fragment's two view fields to views found by id in the inflated layout, and clears
 * them again on unbind. findRequiredViewAsType throws when an id is missing or its view has
 * another type, and the quoted field name goes into that error message.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.messages;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageListFragmentImpl_ViewBinding implements Unbinder {
  private MessageListFragmentImpl target;

  public MessageListFragmentImpl_ViewBinding(MessageListFragmentImpl target, View source) {
    this.target = target;

    target.mSwipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
    target.mMessagesComponents = Utils.findRequiredViewAsType(source, R.id.messages_components, "field 'mMessagesComponents'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageListFragmentImpl target = this.target;
    // Clearing the target makes a second unbind fail fast with IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeToRefresh = null;
    target.mMessagesComponents = null;
  }
}
