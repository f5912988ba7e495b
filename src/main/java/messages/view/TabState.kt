package messages.view

import androidx.annotation.LayoutRes
import ht.spotlig.rakutenchk.R

/**
 * Tab-area states with the layout each shows. LOADED has none, so getLayoutRes returns null there.
 */
internal enum class TabState(@LayoutRes private val layoutRes: Int?) {
    LOADING(R.layout.messages_loading),
    ERROR(R.layout.messages_error),
    EMPTY(R.layout.messages_empty_tabs),
    LOADED(null);

    @LayoutRes
    fun getLayoutRes(): Int? = layoutRes
}
