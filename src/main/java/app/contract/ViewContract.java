/*
 * An MVP view with one extra callback, onRefresh.
 */
package app.contract;

import mvp.MvpView;

public interface ViewContract extends MvpView {
    void onRefresh();
}
