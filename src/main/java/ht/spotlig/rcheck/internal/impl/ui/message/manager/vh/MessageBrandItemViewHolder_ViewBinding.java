/*
 * Assigns the five views of a brand list row (root, logo, name, unread badge and subscription
 * switch) to the item view holder, and nulls all five on unbind so the holder keeps none of them
 * once cleared.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.manager.vh;

import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageBrandItemViewHolder_ViewBinding implements Unbinder {
  private MessageBrandItemViewHolder target;

  public MessageBrandItemViewHolder_ViewBinding(MessageBrandItemViewHolder target, View source) {
    this.target = target;

    // mRoot and mUnreadBadge are fetched as plain Views, so any view type is accepted for them;
    // the other three must match their declared classes, or the lookup throws.
    target.mRoot = Utils.findRequiredView(source, R.id.message_brand, "field 'mRoot'");
    target.mIvBrandLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'mIvBrandLogo'", ImageView.class);
    target.mBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mBrandName'", TextView.class);
    target.mUnreadBadge = Utils.findRequiredView(source, R.id.new_messages_badge, "field 'mUnreadBadge'");
    target.mSwitchSubscription = Utils.findRequiredViewAsType(source, R.id.switch_subscription, "field 'mSwitchSubscription'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    MessageBrandItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mIvBrandLogo = null;
    target.mBrandName = null;
    target.mUnreadBadge = null;
    target.mSwitchSubscription = null;
  }
}
