/*
 * Finds the toolbar and the brand list under the activity's view and stores them on the activity;
 * unbind clears both, and because the target is nulled first, a second unbind throws
 * IllegalStateException.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.manager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageBrandsManagerActImpl_ViewBinding implements Unbinder {
  private MessageBrandsManagerActImpl target;

  public MessageBrandsManagerActImpl_ViewBinding(MessageBrandsManagerActImpl target,
      View source) {
    this.target = target;

    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", Toolbar.class);
    // The view under message_brands must be a RecyclerView; any other view type fails here with an
    // exception naming mMessageBrands.
    target.mMessageBrands = Utils.findRequiredViewAsType(source, R.id.message_brands, "field 'mMessageBrands'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageBrandsManagerActImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopToolbar = null;
    target.mMessageBrands = null;
  }
}
