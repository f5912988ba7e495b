package ht.spotlig.rcheck.internal.impl.mvp.presenter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import api.repository2.ApiRepository;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;
import app.deeplink.AppUtils;
import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.api.model.Brand;
import ht.spotlig.rcheck.api.model.ChangeBrandSubscriptions;
import ht.spotlig.rcheck.api.model.ChangeBrandSubscriptionsBody;
import ht.spotlig.rcheck.api.model.MessageBrands;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.cache.BrandCache;
import ht.spotlig.rcheck.internal.mvp.contract.LoadMoreView;
import ht.spotlig.rcheck.internal.mvp.presenter.BrandMessagesPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageBrandsManagerPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import ht.spotlig.rcheck.message.BrandMessagesAct;

/**
 * Loads the brands that send messages page by page (GET message/brands, by cursor) and changes which
 * of them the user follows (POST message/brands/subscriptions).
 */
public final class MessageBrandsManagerPresenterImpl
        extends BasePresenter<LoadMoreView, MessageBrandsManagerPresenter.Parameters>
        implements MessageBrandsManagerPresenter {

    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;
    private MessageBrands loaded;
    private boolean pending;
    private int generation;

    public MessageBrandsManagerPresenterImpl(ApiRepository api, NetworkResponseReceiver receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    /** The brand's messages. */
    @Override
    public void showBrandDetail(Activity activity, Brand brand) {
        activity.startActivity(AppUtils.createIntent(activity, BrandMessagesAct.class,
                BrandMessagesPresenter.Parameters.forBrand(brand)));
    }

    @Override
    public void selectBrand(Brand brand) {
        forEachView(view -> view.onBrandClick(brand));
    }

    /** Follows the brands switched on and stops following those switched off. */
    @Override
    public void saveSubscriptions(List<BrandCache.BrandEntry> changes) {
        final ChangeBrandSubscriptionsBody body = new ChangeBrandSubscriptionsBody();
        final List<Long> subscribe = new ArrayList<>();
        final List<Long> unsubscribe = new ArrayList<>();
        for (BrandCache.BrandEntry change : changes) {
            (change.isSubscribed() ? subscribe : unsubscribe).add(change.getBrand().getBrandId());
        }
        body.setSubscribeIds(subscribe);
        body.setUnsubscribeIds(unsubscribe);
        forEachView(LoadMoreView::showActionLoading);
        api.requestOnce(api.getMessageApi().changeBrandSubscriptions(body), ChangeBrandSubscriptions.class,
                new ResultDispatcher<ChangeBrandSubscriptions, ResponseError>() {
                    @Override
                    public void onSuccess(long requestId, ChangeBrandSubscriptions changed) {
                        final List<Brand> subs = new ArrayList<>();
                        final List<Brand> unSubs = new ArrayList<>();
                        for (BrandCache.BrandEntry change : changes) {
                            Brand brand = change.getBrand();
                            if (changed.getSubscribedIds().contains(brand.getBrandId())) {
                                brand.setFollowing(true);
                                subs.add(brand);
                            } else if (changed.getUnsubscribedIds().contains(brand.getBrandId())) {
                                brand.setFollowing(false);
                                unSubs.add(brand);
                            }
                        }
                        forEachView(view -> view.onSubscriptionsChanged(subs, unSubs));
                        showLoaded();
                    }

                    @Override
                    public void onErrorBody(long requestId, int statusCode, Class<ChangeBrandSubscriptions> type,
                                            ResponseError error) {
                        forEachView(LoadMoreView::showSubscriptionError);
                    }

                    @Override
                    public void onFailure(long requestId, int statusCode, Class<ChangeBrandSubscriptions> type,
                                          String message, Throwable throwable) {
                        forEachView(LoadMoreView::showSubscriptionError);
                    }

                    @Override
                    public void onUnavailable(long requestId, Class<ChangeBrandSubscriptions> type, UnavailableResult reason) {
                        receiver.showServerError(reason);
                        forEachView(LoadMoreView::showSubscriptionError);
                    }
                });
    }

    /** true: loads the brands anew from the first page. */
    @Override
    public void setLoading(boolean value) {
        if (value) {
            reset();
            loadBrands();
        }
    }

    /** Shows the brands loaded, or loads the first page when none are. */
    @Override
    public void loadBrands() {
        if (loaded != null) {
            showLoaded();
        } else {
            forEachView(view -> view.setLoadingMore(false));
            fetch(null);
        }
    }

    /** Forgets the brands loaded, so the next load starts from the first page. */
    @Override
    public void reset() {
        loaded = null;
        pending = false;
        generation++;
    }

    /** Loads the next page (the see-more row asks once it shows). */
    @Override
    public void loadMore() {
        if (canLoadMore()) {
            fetch(loaded.getNextCursor());
        }
    }

    /** Whether a further page is there to load and none is loading. */
    @Override
    public boolean canLoadMore() {
        return loaded != null && loaded.getNextCursor() != null && !pending;
    }

    /** The error row's retry. */
    @Override
    public void retry() {
        forEachView(LoadMoreView::retryLoad);
    }

    private void fetch(final String cursor) {
        pending = true;
        final int gen = generation;
        api.requestOnce(api.getMessageApi().fetchMessageBrands(cursor), MessageBrands.class,
                new ResultDispatcher<MessageBrands, ResponseError>() {
                    @Override
                    public void onSuccess(long requestId, MessageBrands page) {
                        if (!pending || gen != generation) return;
                        pending = false;
                        if (cursor == null || loaded == null) {
                            loaded = page;
                        } else {
                            loaded.getBrands().addAll(page.getBrands());
                            loaded.setNextCursor(page.getNextCursor());
                        }
                        showLoaded();
                    }

                    @Override
                    public void onErrorBody(long requestId, int statusCode, Class<MessageBrands> type, ResponseError error) {
                        failed();
                    }

                    @Override
                    public void onFailure(long requestId, int statusCode, Class<MessageBrands> type, String message,
                                          Throwable throwable) {
                        failed();
                    }

                    @Override
                    public void onUnavailable(long requestId, Class<MessageBrands> type, UnavailableResult reason) {
                        receiver.showServerError(reason);
                        failed();
                    }
                });
    }

    private void failed() {
        pending = false;
        forEachView(LoadMoreView::showLoadError);
    }

    private void showLoaded() {
        if (loaded == null) return;
        boolean following = false;
        for (Brand brand : loaded.getBrands()) {
            following |= brand.getFollowing();
        }
        final boolean anyFollowing = following;
        forEachView(view -> view.onBrandsLoaded(loaded, anyFollowing));
        if (loaded.getNextCursor() == null) {
            forEachView(LoadMoreView::showLoadDone);
        } else {
            forEachView(view -> view.setLoadingMore(true));
        }
    }
}
