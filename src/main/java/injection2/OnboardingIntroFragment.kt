/*
 * Shows an animated intro in a dialog style without a title. Its continue button dismisses the
 * dialog and then tells the host activity to continue, if the activity implements
 * OnboardingListener. A background-location hint is shown only on API 29 (Q).
 */
package injection2

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.OnboardingIntroBinding
import ht.spotlig.rakutenchk.R

/**
 * An animated intro
 */
abstract class OnboardingIntroFragment : DialogFragment() {

    private var _binding: OnboardingIntroBinding? = null

    private val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Points the animation view's image lookups at the raw/ assets folder.
        binding.animationView.setImageAssetsFolder("raw/")

        binding.continueButton.setOnClickListener(this::onContinueClick)

        // The hint is hidden on every API level except 29; for example, it is hidden on both 28
        // and 30.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            binding.tvSearchBackgroundLocation.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.ThemeOverlay_RakutenCheck_Dialog_Colored)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OnboardingIntroBinding.inflate(inflater, container, false)

        return binding.root
    }

    private fun onContinueClick(view: View) {
        // The host is reached through the activity; a host that is not an OnboardingListener gets
        // no callback, and the dialog still closes.
        dismiss()

        (activity as? OnboardingListener)?.onContinue()
    }

    interface OnboardingListener {
        fun onContinue()
    }
}
