/*
 * Error row of the ticket list: its retry button asks the presenter to refresh. The ticket and
 * base URL passed to bind are not used.
 */
package ht.spotlig.rcheck.internal.impl.ui.bonustickets.vh;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;

import ht.spotlig.rcheck.api.model.Ticket;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsListPresenter;

public final class TicketErrorViewHolder extends BaseTicketViewHolder {

    @BindView(R.id.btn_retry)
    Button mBtnRetry;

    public TicketErrorViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Ticket data, String baseUrl, final BonusTicketsListPresenter presenter) {
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null presenter turns the click into a no-op; otherwise the presenter is asked
                // to refresh.
                if (presenter != null) {
                    presenter.setRefreshing(true);
                }
            }
        });
    }
}
