/*
 * Sealed base shared by the loading and place holders of the onboarding list.
 */
package onboarding.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal sealed class OnboardingViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView)
