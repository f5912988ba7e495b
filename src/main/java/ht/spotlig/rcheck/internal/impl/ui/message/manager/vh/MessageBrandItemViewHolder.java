package ht.spotlig.rcheck.internal.impl.ui.message.manager.vh;

import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Brand;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.impl.ui.message.manager.MessageBrandViewType;
import ht.spotlig.rcheck.internal.impl.ui.message.manager.MessageBrandsAdapter;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageBrandsManagerPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;

public class MessageBrandItemViewHolder extends MessageBrandViewHolder {

  @BindView(R.id.message_brand)
  View mRoot;

  @BindView(R.id.iv_brand_logo)
  ImageView mIvBrandLogo;

  @BindView(R.id.tv_brand_name)
  TextView mBrandName;

  @BindView(R.id.new_messages_badge)
  View mUnreadBadge;

  @BindView(R.id.switch_subscription)
  SwitchCompat mSwitchSubscription;

  @Override
  public MessageBrandViewType getViewType() {
    return MessageBrandViewType.BRAND;
  }

  public void bind(final Brand brand, final boolean isSubscribed
      , final boolean isLoading, final boolean isEditMode
      , final MessageBrandsAdapter.SubscriptionListener subscriptionListener
      , final MessageBrandsManagerPresenter presenter) {

    // Brand id 1 is handled separately. It never gets the off marker, gets no switch in edit mode,
    // and is drawn grey there.
    boolean isSpecialBrand = brand.getBrandId() == 1L;

    Picasso.get()
        .load(AppUtils.toImageUrl(brand.getBrandLogo()))
        .placeholder(R.drawable.img_brand_logo_placeholder)
        .into(mIvBrandLogo);

    mBrandName.setText(brand.getBrandName());

    // The end marker shows only outside edit mode for brands that are not followed. Otherwise it
    // is cleared explicitly, because a recycled row may still carry it.
    if (!isSpecialBrand && !isEditMode && !brand.getFollowing()) {
      mBrandName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_subscription_off, 0);
    } else {
      mBrandName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    // There are three states. A brand with ongoing messages outside edit mode is clickable. Edit
    // mode shows switches. Anything else is grey and inert.
    if (brand.getHasOngoing() && !isEditMode) {

      mBrandName.setTextColor(androidx.core.content.ContextCompat.getColor(mBrandName.getContext(), R.color.gray700));
      mUnreadBadge.setVisibility(brand.getHasUnread() ? View.VISIBLE : View.INVISIBLE);
      mSwitchSubscription.setVisibility(View.GONE);

      mRoot.setEnabled(true);
      mRoot.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The unread flag is cleared on the model before the hand-off, so the next bind hides
          // the badge.
          brand.setHasUnread(false);
          if (presenter != null) presenter.selectBrand(brand);
        }
      });
    } else {
      if (isEditMode) {
        int colorRes = isSpecialBrand ? R.color.gray400 : R.color.gray700;
        mBrandName.setTextColor(androidx.core.content.ContextCompat.getColor(mBrandName.getContext(), colorRes));

        mUnreadBadge.setVisibility(View.INVISIBLE);

        if (!isSpecialBrand) {
          mSwitchSubscription.setVisibility(View.VISIBLE);

          // The listener is removed before setChecked, so restoring a recycled row's state is not
          // reported as a user change.
          mSwitchSubscription.setOnCheckedChangeListener(null);
          mSwitchSubscription.setChecked(isSubscribed);
          mSwitchSubscription.setEnabled(!isLoading);

          // While a change is in flight the switch is disabled and has no listener.
          if (!isLoading) {
            mSwitchSubscription.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Analytics.track(Analytics.Screen.BRAND_SUBSCRIPTIONS
                    , Analytics.EventCategory.UI
                    , Analytics.Action.TAP
                    , "Subscribe" + (isChecked ? "ON" : "OFF")
                    , brand.getBrandId()
                    , false);
                subscriptionListener.onSubscriptionChanged(brand, isChecked);
              }
            });
          }
        }

        // In edit mode the row itself takes no clicks. Only the switch reacts.
        mRoot.setEnabled(false);
        mRoot.setOnClickListener(null);
      } else {
        mBrandName.setTextColor(androidx.core.content.ContextCompat.getColor(mBrandName.getContext(), R.color.gray400));

        mUnreadBadge.setVisibility(View.INVISIBLE);
        mSwitchSubscription.setVisibility(View.GONE);

        mRoot.setEnabled(false);
        mRoot.setOnClickListener(null);
      }
    }
  }

  public MessageBrandItemViewHolder(View root) {
    super(root);
    ButterKnife.bind(this, root);
  }
}
