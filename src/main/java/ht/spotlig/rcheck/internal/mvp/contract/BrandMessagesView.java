package ht.spotlig.rcheck.internal.mvp.contract;

import mvp.MvpView;

/**
 * The brand messages screen: it hosts the message list of its brand, which loads by itself.
 */
public interface BrandMessagesView extends MvpView {
}
