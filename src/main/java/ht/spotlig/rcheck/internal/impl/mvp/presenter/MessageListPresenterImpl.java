package ht.spotlig.rcheck.internal.impl.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import api.repository2.ApiRepository;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;
import app.deeplink.AppUtils;
import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.api.model.OngoingMessage;
import ht.spotlig.rcheck.api.model.OngoingMessages;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;
import ht.spotlig.rcheck.feature.messagedetails.messagedetails.MessageDetailsAct;
import ht.spotlig.rcheck.internal.mvp.contract.ListScreen;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageBrandsManagerPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageListPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import ht.spotlig.rcheck.message.MessageBrandsManagerAct;

/**
 * Loads a brand's ongoing messages page by page (GET message/brands/{id}, by cursor) and opens the
 * one tapped: its link, or else the message's details.
 */
public final class MessageListPresenterImpl extends BasePresenter<ListScreen, MessageListPresenter.Parameters>
        implements MessageListPresenter {

    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;
    private final ActivityWatcher watcher;
    private final long brandId;
    private OngoingMessages loaded;
    private boolean pending;
    private int generation;

    public MessageListPresenterImpl(ApiRepository api, NetworkResponseReceiver receiver, ActivityWatcher watcher,
                                    MessageListPresenter.Parameters parameters) {
        this.api = api;
        this.receiver = receiver;
        this.watcher = watcher;
        this.brandId = parameters.getBrandId();
    }

    /** The list's menu: the brands the user follows. */
    @Override
    public void openMessage(Activity activity) {
        activity.startActivity(AppUtils.createIntent(activity, MessageBrandsManagerAct.class,
                new MessageBrandsManagerPresenter.Parameters()));
    }

    @Override
    public void openMessageDetail(Activity activity, OngoingMessage message, Bundle options) {
        activity.startActivity(AppUtils.createIntent(activity, MessageDetailsAct.class,
                MessageDetailsPresenter.Parameters.create()
                        .setMessageId(message.getMessageId())
                        .setMessageTitle(message.getTitle())
                        .setAltTitle(message.getAltTitle())
                        .setMessageCover(message.getCover())
                        .setBrandName(message.getBrandName())
                        .setBrandColor(message.getBrandColor())
                        .setStoreName(message.getStoreName())), options);
    }

    /** A message without a link: its details, its views carried over as the shared elements. */
    @Override
    @SuppressWarnings("unchecked")
    public void selectMessage(MessageWithViews holder) {
        final Activity activity = watcher.getCurrentActivity();
        if (activity != null) {
            openMessageDetail(activity, holder.message, ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    holder.transitionViews.toArray(new Pair[0])).toBundle());
        }
    }

    /** A message or article with a link: the link, as the app opens links handed to it. */
    @Override
    public void openLink(String link) {
        final Activity activity = watcher.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    /** true (pulled down, or new parameters): loads the messages anew from the first page. */
    @Override
    public void setRefreshing(boolean refresh) {
        if (refresh) {
            loaded = null;
            forEachView(view -> view.showLoading(true));
            fetch(null);
        }
    }

    /** Shows the messages loaded, or loads the first page when none are. */
    @Override
    public void refresh() {
        if (loaded != null) {
            forEachView(view -> view.showMessages(loaded, loaded.getNextCursor() == null));
        } else if (!pending) {
            forEachView(view -> view.showLoading(false));
            fetch(null);
        }
    }

    /** The screen stops: the answer of the request in flight is no longer shown. */
    @Override
    public void cancelLoading() {
        pending = false;
    }

    /** Whether a further page is there to load. */
    @Override
    public boolean canLoadMore() {
        return loaded != null && loaded.getNextCursor() != null;
    }

    /** The load-more row shows: loads the next page, unless one is loading. */
    @Override
    public void loadMore() {
        if (canLoadMore() && !pending) {
            fetch(loaded.getNextCursor());
        }
    }

    /** Loads again the page that failed. */
    @Override
    public void retry() {
        forEachView(view -> view.showLoading(loaded != null));
        fetch(loaded == null ? null : loaded.getNextCursor());
    }

    /** The error row's retry. */
    @Override
    public void reset() {
        retry();
    }

    private void fetch(final String cursor) {
        pending = true;
        final int token = ++generation;
        api.requestOnce(api.getMessageApi().fetchBrandMessages(brandId, cursor), OngoingMessages.class,
                new ResultDispatcher<OngoingMessages, ResponseError>() {
                    @Override
                    public void onSuccess(long requestId, OngoingMessages page) {
                        if (!pending || token != generation) return;
                        pending = false;
                        if (cursor == null || loaded == null) {
                            loaded = page;
                        } else {
                            loaded.getMessages().addAll(page.getMessages());
                            loaded.setNextCursor(page.getNextCursor());
                        }
                        forEachView(view -> view.showMessages(loaded, loaded.getNextCursor() == null));
                    }

                    @Override
                    public void onErrorBody(long requestId, int statusCode, Class<OngoingMessages> type, ResponseError error) {
                        pending = false;
                        forEachView(ListScreen::showErrorState);
                    }

                    @Override
                    public void onFailure(long requestId, int statusCode, Class<OngoingMessages> type, String message,
                                          Throwable throwable) {
                        pending = false;
                        forEachView(ListScreen::showNetworkError);
                    }

                    @Override
                    public void onUnavailable(long requestId, Class<OngoingMessages> type, UnavailableResult reason) {
                        pending = false;
                        receiver.showServerError(reason);
                        forEachView(ListScreen::showErrorState);
                    }
                });
    }
}
