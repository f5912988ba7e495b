/*
 * Unbinder for MessageDetailsFrgImpl: the constructor fills each @BindView field of the fragment
 * from the inflated view and wires btn_close to onCloseDialog, and unbind nulls them all again.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;

public class MessageDetailsFrgImpl_ViewBinding implements Unbinder {
  private MessageDetailsFrgImpl target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View closeButton;

  public MessageDetailsFrgImpl_ViewBinding(final MessageDetailsFrgImpl target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has another type, so
    // these fields are non-null once binding succeeds.
    target.mNestedScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mIvCover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvAltTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_alttitle, "field 'mTvAltTitle'", TextView.class);
    target.mTvStoreName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
    target.mTvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AutoResizeTextView.class);
    target.mFrameBrandColor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.frame_brand_color, "field 'mFrameBrandColor'", LinearLayout.class);
    target.mMessageComponents = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.message_components, "field 'mMessageComponents'", RecyclerView.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseDialog'");
    closeButton = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onCloseDialog.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseDialog();
      }
    });
  }

  @Override
  public void unbind() {
    MessageDetailsFrgImpl target = this.target;
    // A second unbind throws instead of passing silently, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollView = null;
    target.mIvCover = null;
    target.mTvAltTitle = null;
    target.mTvStoreName = null;
    target.mTvTitle = null;
    target.mFrameBrandColor = null;
    target.mMessageComponents = null;

    // Removing the listener drops the anonymous class's hold on the target fragment.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
