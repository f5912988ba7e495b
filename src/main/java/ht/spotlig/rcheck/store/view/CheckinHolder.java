/*
 * Fills a check-in panel from a StoreDetail with the store name, a promotion label with an icon, a
 * background colour and a status text. The constructor binds the four views, after which
 * showDetail can be called. The label icon comes from a remote image that Picasso loads into the
 * nested IconTarget, which scales it and sets it as the label's left drawable. When there is no
 * image, a built-in drawable is chosen by promotion kind. The promotion's own label text, when
 * present, replaces any default text.
 */
package ht.spotlig.rcheck.store.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Promotion;
import ht.spotlig.rcheck.api.model.PromotionKind;
import ht.spotlig.rcheck.api.model.Store;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.internal.AppUtils;

public final class CheckinHolder {
  @BindView(R.id.checkin_panel) View mPanel;
  @BindView(R.id.checkin_spot) AutoResizeTextView mCheckinSpot;
  @BindView(R.id.tv_kind_label) TextView mKindLabel;
  @BindView(R.id.tv_checkin_status) TextView mTvCheckinStatus;

  public CheckinHolder(View view) {
    ButterKnife.bind(this, view);
  }

  public void showDetail(Context ctx, StoreDetail storeDetail) {
    final Store store = storeDetail.getStore();
    final Promotion promotion = storeDetail.getPromotion();

    // This one flag decides both the panel colour and whether the status line is shown.
    final boolean isChecked = promotion.isCheckinEnabled();
    final int points = ((int) promotion.getPoint());

    String shopName = store.getName();

    // The icon URL is read into a variable named slogan; TextUtils.isEmpty treats null and ""
    // alike, so either means no remote icon.
    String slogan = promotion.getIconUrl();
    String kindTitle = promotion.getLabel();
    boolean hasImage = !TextUtils.isEmpty(slogan);
    boolean hasTitle = !TextUtils.isEmpty(kindTitle);

    if (hasImage) {// try url
      // Picasso keeps only a weak reference to a Target, so IconTarget.create stores the target in
      // the label's tag to keep it alive until the load finishes.
      Picasso.with(mKindLabel.getContext()).load(AppUtils.resolveImageUrl(slogan)).into(IconTarget.create(mKindLabel));
    } else {
      // A missing kind is treated as RPOINT, which gives the points drawable and the points text.
      PromotionKind promotionKind = promotion.getKind() != null ? promotion.getKind() : PromotionKind.RPOINT;

      // Any kind not listed in these cases leaves the label's drawable and text as they were.
      switch (promotionKind) {
        case RPOINT:
        case SELECTPOINT:
          mKindLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_kind_point, 0, 0, 0);
          if (!hasTitle) {
            mKindLabel.setText(ctx.getString(R.string.storedet_act_checkin_panel_tv_label_points, points));
          }
          break;

        case LOT:
        case LOTTERY:
          mKindLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_kind_lot, 0, 0, 0);
          if (!hasTitle) {
            mKindLabel.setText(R.string.storedet_act_checkin_panel_tv_label_lottery);
          }
          break;
      }
    }

    // A non-empty promotion label overwrites any default text set above and makes the label
    // visible; without one, the label's visibility is not changed here.
    if (hasTitle) {
      mKindLabel.setText(kindTitle);
      mKindLabel.setVisibility(View.VISIBLE);
    }

    // Enabled promotions get the primary colour with the status line hidden and emptied. Others
    // get the disabled background and a visible status line.
    if (isChecked) {
      mPanel.setBackgroundColor(ContextCompat.getColor(ctx, R.color.primary600));
      mTvCheckinStatus.setVisibility(View.GONE);
      mTvCheckinStatus.setText(null);
    } else {
      mPanel.setBackgroundColor(ContextCompat.getColor(ctx, R.color.disabled_bg_color));
      mTvCheckinStatus.setVisibility(View.VISIBLE);
      // A null or empty status text from the promotion falls back to the default status string.
      String promoTvAvail = !TextUtils.isEmpty(promotion.getStatusText()) ? promotion.getStatusText() :
          ctx.getString(R.string.storedet_act_checkin_panel_tv_checkin_status_default);

      mTvCheckinStatus.setText(promoTvAvail);
    }

    mCheckinSpot.setText(shopName);
    mPanel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
      }
    });
  }

  /**
   * A Picasso target that sets the loaded bitmap as the left compound drawable of a TextView,
   * sized to fit a square whose side is store_det_checkin_panel_icon_size pixels.
   */
  private static final class IconTarget implements Target {

    private final TextView textView;

    public static IconTarget create(TextView textView) {
      IconTarget target = new IconTarget(textView);
      // A later call for the same view replaces the tag, so the earlier target loses its strong
      // reference.
      textView.setTag(target);
      return target;
    }

    IconTarget(TextView textView) {
      this.textView = textView;
    }

    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      int width, height;
      width = height = textView.getResources().getDimensionPixelSize(R.dimen.store_det_checkin_panel_icon_size);
      // The longer side is fitted to the square. For example, with a 48 px side and a 96×64
      // bitmap, the scale is 48/96 = 0.5; when the drawable's intrinsic size equals the bitmap
      // size, the bounds come to 48×32.
      float scale = (bitmap.getWidth() == width && bitmap.getHeight() == height) ? 1.0f :
          ((float) width / Math.max(bitmap.getWidth(), bitmap.getHeight()));
      BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
      drawable.setBounds(0, 0,
          (int) (drawable.getIntrinsicWidth() * scale),
          (int) (drawable.getIntrinsicHeight() * scale)
      );
      // setCompoundDrawables keeps the bounds set above, unlike the WithIntrinsicBounds variant.
      textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override public void onBitmapFailed(Drawable errorDrawable) {
      // On failure the label is left with no compound drawable at all.
      textView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Nothing changes while loading, so whatever drawable the label already had stays in place.
     */
    @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
  }
}
