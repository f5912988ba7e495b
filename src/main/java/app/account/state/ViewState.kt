package app.account.state

import ht.spotlig.rakutenchk.R

/**
 * The states of the account tab's StateView; a state's ordinal is the index of its child there,
 * and STATE_NORMAL has no layout (the view hides itself).
 */
enum class ViewState(val layoutRes: Int) {
    STATE_LOADING(R.layout.default_loading_layout),
    STATE_EMPTY(R.layout.default_empty_layout),
    STATE_ERROR(R.layout.default_error_layout),
    STATE_NORMAL(0)
}
