package evnora;

import mvp.MvpView;

/**
 * Loading, network-error and retry controls of a dismissable progress display.
 */
public interface ProgressView extends MvpView {

    void setLoading(boolean loading);

    void showNetworkError();

    void setRetryEnabled(boolean b);

    void dismiss();
}
