package ht.spotlig.rcheck.internal.mvp.contract;

import java.util.List;

import ht.spotlig.rcheck.api.model.Brand;
import ht.spotlig.rcheck.api.model.MessageBrands;
import mvp.MvpView;

/**
 * The brand subscription screen as its presenter drives it: the brands, a page at a time, and the
 * subscriptions changed in its edit mode.
 */
public interface LoadMoreView extends MvpView {
    /** The brands loaded so far; following: whether the user follows any of them. */
    void onBrandsLoaded(MessageBrands brands, boolean following);

    void setLoadingMore(boolean loadingMore);

    void showLoadDone();

    void showLoadError();

    void retryLoad();

    void onBrandClick(Brand brand);

    void showActionLoading();

    void onSubscriptionsChanged(List<Brand> subs, List<Brand> unSubs);

    void showSubscriptionError();
}
