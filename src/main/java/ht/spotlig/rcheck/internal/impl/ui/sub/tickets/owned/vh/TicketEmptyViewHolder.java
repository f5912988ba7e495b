/*
 * Renders the empty-state row of the owned-tickets list. The constructor binds an image and two
 * text views through ButterKnife, and bind fills them with a fixed drawable and two string
 * resources. The model, presenter and item list passed to bind are ignored, so every empty row
 * shows the same content whatever data arrives.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.api.model.BonusTicketsOwned;
import ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned.TicketViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsOwnedPresenter;

import java.util.List;

public final class TicketEmptyViewHolder extends TicketViewHolder {

    @BindView(R.id.iv_empty_image)
    ImageView mIvImage;

    @BindView(R.id.tv_empty_title)
    TextView mTvTitle;

    @BindView(R.id.tv_empty_info)
    TextView mTvInfo;

    /**
     * ButterKnife.bind runs right after super so the three fields are set before any bind call; a
     * layout lacking one of the ids fails here, when the holder is created.
     */
    public TicketEmptyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public TicketViewType getTicketType() {
        return TicketViewType.EMPTY;
    }

    @Override
    public void bind(BonusTicketsOwned model, BonusTicketsOwnedPresenter presenter, List<BonusTicket> ownedDisplayItems) {
        // The Context comes from a bound view, so bind can resolve string resources without taking
        // a Context parameter.
        Context context = mIvImage.getContext();

        mIvImage.setImageResource(R.drawable.img_no_ticket);
        mTvTitle.setText(context.getString(R.string.empty_title_tickets));
        mTvInfo.setText(context.getString(R.string.empty_info_tickets));

    }

}
