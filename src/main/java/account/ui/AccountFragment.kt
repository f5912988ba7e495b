/*
 * Builds account fragments that carry AccountPresenter.Parameters as arguments, attached through
 * AppUtils.attachParcelable.
 */
package account.ui

import android.os.Parcelable
import app.deeplink.AppUtils
import app.mvp.base.BaseFragment
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter

/**
 * メインアカウント画面
 *
 */
class AccountFragment : account.ui3.AccountFragment() {

    /**
     * パラメータ用のファクトリークラス
     */
    companion object Factory {

        /**
         * Stores the parameters as the fragment's arguments.
         */
        fun newInstance(parameters: AccountPresenter.Parameters): AccountFragment =
                AppUtils.attachParcelable(AccountFragment(), parameters)

        /**
         * Accepts any Parcelable. Anything other than AccountPresenter.Parameters is dropped and
         * replaced by a default Parameters(), so both branches hand newInstance a parameters
         * object.
         */
        fun <T : Parcelable> newInstanceFrom(params: T): AccountFragment =
                when (params) {
                    is AccountPresenter.Parameters -> newInstance(params)
                    else -> newInstance(AccountPresenter.Parameters())
                }
    }
}
