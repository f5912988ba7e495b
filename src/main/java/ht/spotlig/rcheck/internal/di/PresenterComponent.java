package ht.spotlig.rcheck.internal.di;

import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsDetailsPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.BrandMessagesPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsListPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.LotteryHistoryPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageBrandsManagerPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageListPresenter;

/**
 * Makes the presenters of the older screens, each for the parameters its screen was started with.
 */
public interface PresenterComponent {
    BonusTicketsListPresenter bonusTicketsListPresenter(BonusTicketsListPresenter.Parameters parameters);

    BonusTicketsDetailsPresenter bonusTicketsDetailsPresenter(BonusTicketsDetailsPresenter.Parameters parameters);

    LotteryHistoryPresenter lotteryHistoryPresenter(LotteryHistoryPresenter.Parameters parameters);

    MessageBrandsManagerPresenter messageBrandsManagerPresenter(MessageBrandsManagerPresenter.Parameters parameters);

    BrandMessagesPresenter brandMessagesPresenter(BrandMessagesPresenter.Parameters parameters);

    MessageListPresenter messageListPresenter(MessageListPresenter.Parameters parameters);
}
