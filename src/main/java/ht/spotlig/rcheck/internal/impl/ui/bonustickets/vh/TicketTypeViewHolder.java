/*
 * Binds one ticket-type row: title, description and image, then one of two states. If tickets are
 * left, the row shows the count and a clickable card that asks the presenter to issue the ticket.
 * If none are left, it shows a dimmed, disabled card with the next batch time. Rows are recycled,
 * so each branch resets every view property the other branch sets.
 */
package ht.spotlig.rcheck.internal.impl.ui.bonustickets.vh;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Ticket;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsListPresenter;
import ht.spotlig.rcheck.util.DateFormatter;

public final class TicketTypeViewHolder extends BaseTicketViewHolder {

    @BindView(R.id.ticket_data)
    CardView mTicket;

    @BindView(R.id.iv_ticket)
    ImageView mIvTicketImage;

    @BindView(R.id.tv_ticket_title)
    TextView mTvTitle;

    @BindView(R.id.tv_ticket_description)
    TextView mTvDescription;

    @BindView(R.id.tv_ticket_remaining_count)
    TextView mTvTicketRemainingCount;

    public TicketTypeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final Ticket data, String baseUrl, final BonusTicketsListPresenter presenter) {
        // With null data the row keeps whatever it showed before.
        if (data == null) {
            return;
        }

        Context context = mIvTicketImage.getContext();
        // The default image is set and any pending Picasso request on this view is cancelled, so a
        // recycled row does not later receive the previous ticket's image.
        mIvTicketImage.setImageResource(R.drawable.bonus_ticket_type_2xpoints);
        Picasso.get().cancelRequest(mIvTicketImage);
        mTvTitle.setText(data.getTitle());
        mTvDescription.setText(data.getDescription());
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            // Load the remote ticket image over the default one
            Picasso.get().load(AppUtils.buildImageUrl(baseUrl, data.getImageUrl())).into(mIvTicketImage);
        }
        // The available count decides the state: for example, 3 gives the available label
        // formatted with 3 and a clickable card, while 0 or less gives the unavailable label.
        if (data.getAvailableLeft() > 0) {
            // Tickets of the current type are available
            mTvTicketRemainingCount.setText(context.getString(R.string.bonus_tickets_list_item_available_label, data.getAvailableLeft()));
            // The text appearance is applied before the color, because setTextAppearance also sets
            // a text color from the style and would overwrite an earlier color.
            mTvTicketRemainingCount.setTextAppearance(context, R.style.TextAppearance_Rcheck_Medium);
            mTvTicketRemainingCount.setTextColor(ContextCompat.getColor(context, R.color.primary400));
            // Removes the clock icon that the unavailable branch may have left on a recycled row.
            mTvTicketRemainingCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mIvTicketImage.setAlpha(1.0f);
            mTicket.setCardElevation(4.0f);
            mTicket.setEnabled(true);
            // The listener captures this row's ticket, so the click issues exactly the ticket that
            // was bound.
            mTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.issueTicket(data);
                    }
                }
            });
        } else {
            // There are no tickets of the current type available
            mTvTicketRemainingCount.setText(context.getString(R.string.bonus_tickets_list_item_unavailable_label, DateFormatter.format(data.getNextBatchTimestamp())));
            // Same order as the available branch: the style first, then the color that overrides
            // it.
            mTvTicketRemainingCount.setTextAppearance(context, R.style.TextAppearance_Rcheck_Small);
            mTvTicketRemainingCount.setTextColor(ContextCompat.getColor(context, R.color.gray600));
            mTvTicketRemainingCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock, 0, 0, 0);
            mIvTicketImage.setAlpha(0.5f);
            mTicket.setCardElevation(0.0f);
            mTicket.setEnabled(false);
            // Besides disabling the card, the listener is removed, so the row keeps no click path
            // to an earlier ticket.
            mTicket.setOnClickListener(null);
        }
    }
}
