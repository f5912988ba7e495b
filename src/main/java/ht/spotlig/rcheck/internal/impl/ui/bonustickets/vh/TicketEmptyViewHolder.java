/*
 * Row shown when there are no tickets to list: a fixed image, title and info text. The views are
 * bound in the constructor, and bind ignores its ticket, base URL and presenter arguments.
 */
package ht.spotlig.rcheck.internal.impl.ui.bonustickets.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Ticket;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsListPresenter;

public final class TicketEmptyViewHolder extends BaseTicketViewHolder {

    @BindView(R.id.iv_empty_image)
    ImageView mIvImage;

    @BindView(R.id.tv_empty_title)
    TextView mTvTitle;

    @BindView(R.id.tv_empty_info)
    TextView mTvInfo;

    public TicketEmptyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Ticket data, String baseUrl, BonusTicketsListPresenter presenter) {
        // The image view's context resolves the strings; because data, baseUrl and presenter are
        // not read, null values for them are fine.
        Context context = mIvImage.getContext();
        mIvImage.setImageResource(R.drawable.img_no_ticket);
        mTvTitle.setText(context.getString(R.string.empty_title_tickets));
        mTvInfo.setText(context.getString(R.string.empty_info_tickets));
    }
}
