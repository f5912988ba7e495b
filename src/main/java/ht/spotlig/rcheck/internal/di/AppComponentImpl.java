package ht.spotlig.rcheck.internal.di;

import api.repository2.ApiRepository;
import ht.spotlig.rcheck.internal.api.callback.ApiCallbackRegistry;
import ht.spotlig.rcheck.internal.impl.mvp.presenter.BonusTicketsDetailsPresenterImpl;
import ht.spotlig.rcheck.internal.impl.mvp.presenter.BrandMessagesPresenterImpl;
import ht.spotlig.rcheck.internal.impl.mvp.presenter.BonusTicketsListPresenterImpl;
import ht.spotlig.rcheck.internal.impl.mvp.presenter.LotteryHistoryPresenterImpl;
import ht.spotlig.rcheck.internal.impl.mvp.presenter.MessageBrandsManagerPresenterImpl;
import ht.spotlig.rcheck.internal.impl.mvp.presenter.MessageListPresenterImpl;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsDetailsPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.BrandMessagesPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsListPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.LotteryHistoryPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageBrandsManagerPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageListPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import ht.spotlig.rcheck.modules.ActivityProvider;

/**
 * The older screens' graph over the main program's parts: its API client, its handling of failed
 * calls, its MeApi, and its ActivityWatcher (which ActivityProvider shows the older dialogs through).
 */
public final class AppComponentImpl implements AppComponent, PresenterComponent, ApiComponent {
    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;
    private final ApiCallbackRegistry callbackRegistry;
    private final ActivityWatcher watcher;

    public AppComponentImpl(app.component.AppComponentImpl main) {
        this.api = main.apiRepository();
        this.receiver = main.getNetworkResponseReceiver();
        this.callbackRegistry = new ApiCallbackRegistry(main.meApi());
        this.watcher = main.getActivityWatcher();
        ActivityProvider.getInstance().setActivityWatcher(watcher);
    }

    @Override
    public ApiComponent getApiComponent() {
        return this;
    }

    @Override
    public ApiCallbackRegistry getCallbackRegistry() {
        return callbackRegistry;
    }

    @Override
    public PresenterComponent getBonusTicketsListComponent() {
        return this;
    }

    @Override
    public PresenterComponent presenterComponent() {
        return this;
    }

    @Override
    public BonusTicketsListPresenter bonusTicketsListPresenter(BonusTicketsListPresenter.Parameters parameters) {
        return new BonusTicketsListPresenterImpl(api, receiver);
    }

    @Override
    public BonusTicketsDetailsPresenter bonusTicketsDetailsPresenter(BonusTicketsDetailsPresenter.Parameters parameters) {
        return new BonusTicketsDetailsPresenterImpl(parameters);
    }

    @Override
    public LotteryHistoryPresenter lotteryHistoryPresenter(LotteryHistoryPresenter.Parameters parameters) {
        return new LotteryHistoryPresenterImpl(api, receiver);
    }

    @Override
    public MessageBrandsManagerPresenter messageBrandsManagerPresenter(MessageBrandsManagerPresenter.Parameters parameters) {
        return new MessageBrandsManagerPresenterImpl(api, receiver);
    }

    @Override
    public BrandMessagesPresenter brandMessagesPresenter(BrandMessagesPresenter.Parameters parameters) {
        return new BrandMessagesPresenterImpl();
    }

    @Override
    public MessageListPresenter messageListPresenter(MessageListPresenter.Parameters parameters) {
        return new MessageListPresenterImpl(api, receiver, watcher, parameters);
    }
}
