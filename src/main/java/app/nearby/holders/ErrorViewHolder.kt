package app.nearby.holders

import android.view.View
import android.widget.Button
import ht.spotlig.rakutenchk.R
import nearby.store.StoreViewType

/**
 * RecyclerView.ViewHolder used to show an error message to the user
 * */
class ErrorViewHolder(
    itemView: View
) : BaseViewHolder(itemView) {

    private val status = StoreViewType.ERROR
    /**
     * Looked up once at construction; the inflated layout must contain btn_retry.
     */
    private var retryButton: Button = itemView.findViewById(R.id.btn_retry)

    /**
     * Hides the retry button UI element
     * */
    fun hideRetryButton() {
        // GONE also releases the button's layout space, unlike INVISIBLE.
        retryButton.visibility = View.GONE
    }
}
