package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.details.vh;

import a.a.a_2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.c.u;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.util.DateFormatter;

import java.util.TimeZone;

public final class BonusTicketsDetailsViewHolder extends RecyclerView.ViewHolder {

  @BindView
  TextView mTvExpires;

  @BindView
  TextView mTvTitle;

  @BindView
  ImageView mIvImage;

  public BonusTicketsDetailsViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  /**
   * Rows are reused, so every call rewrites the expiry text. The context can come from any bound
   * view.
   */
  public void bind(String baseUrl, BonusTicket ticket) {
    Context context = mTvExpires.getContext();

//    Ticket expires
    CharSequence expires = TextUtils.expandTemplate(context.getText(
      R.string.bonus_ticket_expires_label), DateFormatter.formatDate(ticket.getExpiresAt()));
    mTvExpires.setText(expires);

    // Highlight tickets that expire within the next 7 days
    a_2 expireSoonDate = a_2.c(TimeZone.getDefault()).a(7);
    // The cutoff is based on the device's default time zone, so the highlight follows the user's
    // local calendar.
    if (DateFormatter.toDateTime(ticket.getExpiresAt()).b(expireSoonDate)) {
      mTvExpires.setTextColor(ContextCompat.c(context, R.color.bonus_ticket_details_expire_soon));
      mTvExpires.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_bonus_ticket_expire_soon, 0);
    }

    // Switching on a null type throws NullPointerException. Types other than LOTTERY and POINTS
    // leave the image and title as they were.
    switch (ticket.getType()) {
      case LOTTERY:
        mIvImage.setImageResource(R.drawable.bonus_ticket_type_lottery);
        mTvTitle.setText(context.getString(R.string.bonus_tickets_item_type_lottery_title));
        break;
      case POINTS:
        mIvImage.setImageResource(R.drawable.bonus_ticket_type_2xpoints);
        mTvTitle.setText(context.getString(R.string.bonus_tickets_item_type_points_title));
        break;
    }

//    Ticket title
    if (!TextUtils.isEmpty(ticket.getTitle())) {
      mTvTitle.setText(ticket.getTitle());
    }

//    Ticket image
    if (!TextUtils.isEmpty(ticket.getImageUrl())) {
      // Only a non-empty image URL is resolved against baseUrl. Otherwise the type drawable set
      // above remains.
      String resolvedUrl = AppUtils.resolveUrl(baseUrl, ticket.getImageUrl());
      u.a(context)
        .a(resolvedUrl)
        .a(mIvImage);
    }
  }

}
