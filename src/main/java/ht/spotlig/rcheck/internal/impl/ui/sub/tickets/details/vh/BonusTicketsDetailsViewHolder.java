/*
 * Fills one row of the bonus ticket details list. bind writes the formatted expiry label and tints
 * it and adds a warning icon when expiry is within seven days. It then picks an image and title
 * from the ticket type, and a non-empty ticket title or image URL replaces those. Views are bound
 * once in the constructor and reused for each ticket the recycled holder shows.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.details.vh;

import hirondelle.date4j.DateTime;

import android.content.Context;
import android.content.res.ColorStateList;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.util.DateFormatter;

import java.util.TimeZone;

public final class BonusTicketsDetailsViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.tv_bonus_ticket_expires)
  TextView mTvExpires;

  @BindView(R.id.tv_bonus_ticket_title)
  TextView mTvTitle;

  @BindView(R.id.iv_bonus_ticket_image)
  ImageView mIvImage;

  /**
   * Captured before any bind changes the colour, so later binds can restore the theme's original
   * colours.
   */
  private final ColorStateList mDefaultExpiresColors;

  public BonusTicketsDetailsViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    // Must follow ButterKnife.bind, since mTvExpires is null until then.
    mDefaultExpiresColors = mTvExpires.getTextColors();
  }

  public void bind(String baseUrl, BonusTicket ticket) {
    Context context = mTvExpires.getContext();

//    Ticket expires
    CharSequence expires = TextUtils.expandTemplate(context.getText(
      R.string.bonus_ticket_expires_label), DateFormatter.formatDate(ticket.getExpiresAt()));
    mTvExpires.setText(expires);

    // Highlight tickets that expire within the next 7 days
    DateTime expireSoonDate = DateTime.today(TimeZone.getDefault()).plusDays(7);
    // With today as day D, the threshold is D+7. An expiry on D+6 or earlier, including one
    // already past, is highlighted. Because lt is strict, a value equal to the threshold is not
    // highlighted.
    if (DateFormatter.toDateTime(ticket.getExpiresAt()).lt(expireSoonDate)) {
      mTvExpires.setTextColor(ContextCompat.getColor(context, R.color.bonus_ticket_details_expire_soon));
      mTvExpires.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_bonus_ticket_expire_soon, 0);
    } else {
      // Resetting colour and icon stops a recycled row from keeping the highlight of a previous,
      // soon-expiring ticket.
      mTvExpires.setTextColor(mDefaultExpiresColors);
      mTvExpires.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    // Sets fallback image and title from the ticket type; the title and URL checks below can
    // override both.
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
      // A non-empty ticket title replaces the type's default title.
      mTvTitle.setText(ticket.getTitle());
    }

//    Ticket image
    if (!TextUtils.isEmpty(ticket.getImageUrl())) {
      // The ticket's image URL is resolved against the base URL passed down from showTickets.
      String resolvedUrl = AppUtils.buildImageUrl(baseUrl, ticket.getImageUrl());
      Picasso.get()
        .load(resolvedUrl)
        .into(mIvImage);
    } else {
      // Cancels any pending load into this recycled view so a previous ticket's image cannot
      // arrive later; the type drawable set above stays visible.
      Picasso.get().cancelRequest(mIvImage);
    }
  }

}
