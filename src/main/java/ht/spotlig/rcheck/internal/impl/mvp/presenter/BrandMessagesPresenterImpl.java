package ht.spotlig.rcheck.internal.impl.mvp.presenter;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.internal.mvp.contract.BrandMessagesView;
import ht.spotlig.rcheck.internal.mvp.presenter.BrandMessagesPresenter;

/**
 * The brand messages screen's presenter: the screen keeps its brand, and its message list loads
 * the brand's messages through its own presenter.
 */
public final class BrandMessagesPresenterImpl extends BasePresenter<BrandMessagesView, BrandMessagesPresenter.Parameters>
        implements BrandMessagesPresenter {
}
