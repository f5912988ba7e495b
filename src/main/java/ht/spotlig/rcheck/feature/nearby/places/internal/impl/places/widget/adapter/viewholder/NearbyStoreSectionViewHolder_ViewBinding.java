/*
 * Fills the five section header fields by id and nulls them on unbind. Unbind may run only once; a
 * second call throws.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyStoreSectionViewHolder_ViewBinding implements Unbinder {
  private NearbyStoreSectionViewHolder target;

  public NearbyStoreSectionViewHolder_ViewBinding(NearbyStoreSectionViewHolder target, View source) {
    this.target = target;

    target.section = Utils.findRequiredViewAsType(source, R.id.nearby_store_section, "field 'section'", ConstraintLayout.class);
    // viewBg is looked up as a plain View, since the holder only sets its background color and
    // reads its context.
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.headLine = Utils.findRequiredViewAsType(source, R.id.section_headline, "field 'headLine'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.section_subTitle, "field 'subTitle'", TextView.class);
    // Uses the same type-checked lookup as the text views, so a missing id or a non-ImageView
    // fails at bind time.
    target.headerImage =
        Utils.findRequiredViewAsType(source, R.id.header_image, "field 'headerImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    NearbyStoreSectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled only after target is cleared, so a half-finished unbind cannot be
    // repeated.
    target.section = null;
    target.viewBg = null;
    target.headLine = null;
    target.subTitle = null;
    target.headerImage = null;
  }
}
