package ht.spotlig.rcheck.internal.mvp.contract;

import ht.spotlig.rcheck.api.model.OngoingMessages;
import mvp.MvpView;

/**
 * The message list sub-screen as its presenter drives it.
 */
public interface ListScreen extends MvpView {
    void showErrorState();

    void showNetworkError();

    void showContent();

    /** pullToRefresh: the list shown stays while it reloads. */
    void showLoading(boolean pullToRefresh);

    void retryLoad();

    void reloadData();

    /** The messages loaded so far; messagesAllLoaded: no further page. */
    void showMessages(OngoingMessages messages, boolean messagesAllLoaded);
}
