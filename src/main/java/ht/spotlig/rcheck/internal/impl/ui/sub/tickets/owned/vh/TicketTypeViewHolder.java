/*
 * Fills the part of a row shared by ticket types, from the owned tickets of one type. The first
 * ticket picks the default image, title and description by its type; its own title, description
 * and image URL replace those defaults when non-empty. The list size becomes the count, and the
 * warning icon is shown if any ticket in the list passes the expiry test. Subclasses call this
 * bind first and then fill their own views; a null or empty list leaves every view untouched.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.c.u;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.api.model.BonusTicketsOwned;
import ht.spotlig.rcheck.cache.CacheUtils;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsOwnedPresenter;
import ht.spotlig.rcheck.util.DateFormatter;
import ht.spotlig.rcheck.util.NumberFormats;
import a.a.a_2;

import java.util.List;
import java.util.TimeZone;

public abstract class TicketTypeViewHolder extends TicketViewHolder {

    @BindView
    ImageView mIvTicketImage, mIvExpireWarning;

    @BindView
    TextView mTvTitle, mTvTicketCount, mTvDescription;

    /**
     * Package-private, so only holders in this package can extend it.
     */
    TicketTypeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(
            final BonusTicketsOwned model,
            final BonusTicketsOwnedPresenter presenter,
            List<BonusTicket> ownedDisplayItems) {

        // Only the first item decides the type, title, description and image; the others count
        // only toward the total and the expiry check.
        if ((ownedDisplayItems != null) && (!ownedDisplayItems.isEmpty())) {

            BonusTicket ticket = ownedDisplayItems.get(0);

            Context context = mIvTicketImage.getContext();

            // Only LOTTERY and POINTS set defaults; any other type keeps the image and text from
            // an earlier bind unless the overrides below apply.
            switch (ticket.getType()) {
                case LOTTERY: {
                    mIvTicketImage.setImageResource(R.drawable.bonus_ticket_type_lottery);
                    mTvTitle.setText(context.getString(R.string.bonus_tickets_item_type_lottery_title));
                    // Max points are shown only when positive; for example 500 is formatted by
                    // NumberFormats and inserted into the description, while 0 or a null model
                    // falls back to the generic text.
                    if ((model != null) && (model.getLotteryMaxPoints() > 0)) {
                        mTvDescription.setText(context.getString(R.string.bonus_tickets_item_type_lottery_max_points_description, NumberFormats.format(model.getLotteryMaxPoints())));
                    } else {
                        mTvDescription.setText(context.getString(R.string.bonus_tickets_item_type_lottery_description));
                    }
                    break;
                }

                case POINTS: {
                    mIvTicketImage.setImageResource(R.drawable.bonus_ticket_type_2xpoints);
                    mTvTitle.setText(context.getString(R.string.bonus_tickets_item_type_points_title));
                    mTvDescription.setText(context.getString(R.string.bonus_tickets_item_type_points_description));
                    break;
                }
            }

            // The overrides run after the switch so the ticket's own non-empty text wins over the
            // resource defaults.
            if (!TextUtils.isEmpty(ticket.getTitle())) {
                mTvTitle.setText(ticket.getTitle());
            }

            if (!TextUtils.isEmpty(ticket.getDescription())) {
                mTvDescription.setText(ticket.getDescription());
            }

            // Load the ticket's own image into the image view
            if (!TextUtils.isEmpty(ticket.getImageUrl())) {
                // The image path is joined to the cache's base URL by AppUtils.buildUrl before it
                // is passed to u.
                u.a(context)
                        .a(AppUtils.buildUrl(CacheUtils.getImageBaseUrl(), ticket.getImageUrl()))
                        .a(mIvTicketImage);
            }

            // The count is the full list size; for example three owned tickets insert 3 into the
            // count string.
            mTvTicketCount.setText(context.getString(R.string.bonus_tickets_item_owned_count, ownedDisplayItems.size()));

            // Hidden first so a recycled row does not keep the warning from earlier data; the loop
            // below can only turn it back on.
            mIvExpireWarning.setVisibility(View.GONE);

            // Show the warning when any ticket expires within the next 7 days
            a_2 warnEndTime = a_2.c(TimeZone.getDefault()).a(7);

            // Each expiry is converted by DateFormatter.toTimeFormatter and tested against
            // warnEndTime through b; the first match shows the icon and stops the scan, so later
            // tickets are never converted.
            for (BonusTicket t : ownedDisplayItems) {
                a_2 tt = DateFormatter.toTimeFormatter(t.getExpiresAt());
                if (tt.b(warnEndTime)) {
                    mIvExpireWarning.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

}
